/*
 * Runs a password manager's account settings screen: changing the sign-in email or password,
 * deleting the account or all stored records, flagging a master PIN reset, switching biometric
 * unlock and screenshot blocking, and exporting stored entries as a password-protected PDF. The
 * email, password, PIN-reset and account-deletion flows first reauthenticate the Firebase user
 * with the static useremail and a typed password. They then act only inside the task callbacks.
 * Flags and the master pin sit in the private "DATA" preferences. The export reads the user's DATA
 * node, decrypts some fields with an AES256 keyed by that pin, draws pages, encrypts the file and
 * hands its URI to share or save handlers.
 */
package com.jallaza.rakib.passwordmanager.pro.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.jallaza.rakib.passwordmanager.pro.Class.AES256;
import com.jallaza.rakib.passwordmanager.pro.Class.FirebaseDatabaseInitialize;
import com.jallaza.rakib.passwordmanager.pro.MainActivity;
import com.jallaza.rakib.passwordmanager.pro.Model.PasswordModel;
import com.jallaza.rakib.passwordmanager.pro.R;
import com.jallaza.rakib.passwordmanager.pro.Utils.ScreenshotPreventionManager;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.EmailAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.itextpdf.kernel.pdf.PdfReader;
import com.itextpdf.kernel.pdf.PdfWriter;
import com.itextpdf.kernel.pdf.WriterProperties;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * onCreateView runs before onActivityCreated. The first binds the views, the preferences, the
 * editor and progressDialog. The second resolves user, sets emailTV and opens the per-user
 * database reference. Click handlers wired in onCreateView use fields set in both, so they assume
 * a signed-in user by the time they fire.
 */
@SuppressWarnings({"ClickableViewAccessibility", "deprecation", "ResultOfMethodCallIgnored", "SpellCheckingInspection", "ConstantConditions"})
public class AccountSettings extends Fragment {

    // Queried for BIOMETRIC_STRONG when the view is built and again on each show-pin click. Unless
    // it reports success, the switch is disabled and a show-pin click does nothing.
    private BiometricManager biometricManager;
    // Its checked state mirrors the biometric_enabled preference. Turning it on opens the enable
    // sheet, and turning it off clears the preference at once. The enable flow unchecks it again
    // on cancel or on a prompt error.
    private SwitchMaterial biometricSwitch;
    // Public and static, so every instance of this fragment shares one value. All reauthentication
    // credentials here are built from it. updateEmail replaces it after a successful change, so
    // later reauthentication uses the new address.
    public static String useremail = "";
    private AlertDialog deleteAccountDialog;

    EditText passemailET,newemailET,retypeemailET;
    Button saveEmailBT,cancelEmailBT;
    boolean radioflag;
    RadioButton onradioButton,offradioButton;
    // Captured once in onActivityCreated. The reauthenticate, updateEmail and delete calls all go
    // through this reference, while updatePassword and the PDF export ask FirebaseAuth for the
    // current user again.
    FirebaseUser user;
    TextView passTV,emailTV,passeditTV;
    MaterialCardView passLT,emailLT,deleteLT;
    private MaterialCardView exportPdfLayout;
    // Both point at the private "DATA" preferences file. Handlers share this one editor, and each
    // put in this class is followed by apply or commit before the value is relied on.
    SharedPreferences sharedPref;
    SharedPreferences.Editor editor;
    // One spinner shared by the email change, PIN reset and password update flows. It is created
    // in onCreateView with its window anchored to the bottom, and onPause dismisses it. The PDF
    // export uses its own local dialog instead.
    ProgressDialog progressDialog;
    // Root node named by the user's uid. Clearing all records removes its "DATA" child through
    // this reference.
    DatabaseReference databaseReference;
    FirebaseDatabase firebaseDatabase;
    FirebaseDatabaseInitialize fireBaseDatabaseInitialize;
    private AlertDialog deletePasswordDailog;
    View privacyPolicyLT;

    // Runs after onCreateView, so emailTV already exists when the signed-in address is shown.
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        user = FirebaseAuth.getInstance().getCurrentUser();
        if (user != null) {
           useremail =  user.getEmail();
           emailTV.setText(useremail);

        }
        fireBaseDatabaseInitialize = new FirebaseDatabaseInitialize();
        firebaseDatabase= FirebaseDatabaseInitialize.FireBaseDatabase();

        // Every per-user delete through the field is rooted at this node. keepSynced(true) asks
        // the Firebase client to keep a local copy of the whole subtree current, so it stays
        // readable while offline.
        databaseReference = firebaseDatabase.getReference(user.getUid());
        databaseReference.keepSynced(true);

    }
    private AlertDialog masterpinresetDialog;
    // Opens a sheet asking for the account password. Proceed hands the field, its layout and the
    // sheet to verifyMasterPinForReset, and Cancel just closes it. The pin value itself is not
    // changed anywhere in this flow; only a flag is set before the app restarts.
    @SuppressLint("RestrictedApi")
    private void showChangeMasterPinBottomSheet() {

        View sheetView = getLayoutInflater().inflate(R.layout.change_master_pin_bottom_sheet, null);

        BottomSheetDialog dialog = new BottomSheetDialog(requireContext(), R.style.MyDialogTheme2);

        dialog.setContentView(sheetView);

        TextInputLayout passwordLayout = sheetView.findViewById(R.id.passwordLayout);
        TextInputEditText passwordET = sheetView.findViewById(R.id.passwordET);
        MaterialButton cancelButton = sheetView.findViewById(R.id.cancelButton);
        MaterialButton proceedButton = sheetView.findViewById(R.id.proceedButton);

        cancelButton.setOnClickListener(v -> dismissBottomSheet(dialog,v));

        proceedButton.setOnClickListener(v -> verifyMasterPinForReset(passwordET, passwordLayout, dialog,v));

        // Clearing the window background leaves only the inflated layout to draw the sheet's
        // shape. Most sheets in this class repeat this step before show.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        dialog.show();
    }

    private static void dismissBottomSheet(BottomSheetDialog dialog, View v) {
        dialog.dismiss();

    }

    // Launches a fresh MainActivity before finishing the current one. The sheet and the shared
    // spinner are both dismissed before finish, so neither window outlives the activity that owns
    // it.
    private void restartAfterPinReset(BottomSheetDialog dialog) {

        startActivity(new Intent(getActivity(), MainActivity.class)); // Restart main activity
        dialog.dismiss();
        progressDialog.dismiss();
        requireActivity().finish();
    }
    // Completion callback of the PIN-reset reauthentication. An unsuccessful task is ignored here,
    // because showPinRecoveryError, registered as the failure listener, already reports the error
    // and hides the spinner.
    private void onPinRecoveryReauthenticated(BottomSheetDialog dialog, Task<Void> task) {

        if (task.isSuccessful()) {
            // commit writes synchronously, so pinrecoveryflag is stored on disk before
            // MainActivity is relaunched two seconds later.
            editor.putBoolean("pinrecoveryflag", true);
            editor.commit();

            // The spinner keeps showing during the 2000 ms delay, and restartAfterPinReset then
            // closes it together with the sheet. The no-argument Handler posts to the calling
            // thread's looper, which is the main thread in this callback.
            new Handler().postDelayed(() -> restartAfterPinReset(dialog), 2000);
        }
    }
    // An empty password gets a required error and returns before the spinner appears. Otherwise
    // the method shows the shared spinner with a checking message, hides the keyboard and
    // reauthenticates. Success and failure are routed to the two callbacks around it.
    private void verifyMasterPinForReset(TextInputEditText passwordET, TextInputLayout passwordLayout, BottomSheetDialog dialog, View v) {

        String password = passwordET.getText().toString();
        if (password.isEmpty()) {
            passwordLayout.setError(getString(R.string.required));
            return;
        }

        progressDialog.setMessage(getString(R.string.checking_account));
        progressDialog.show();

        // getCurrentFocus can be null when no view holds focus. Any exception from hiding the
        // keyboard is therefore swallowed, and the flow goes on. The password and delete sheets
        // use the same guard.
        try {
            InputMethodManager imm =
                    (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(requireActivity().getCurrentFocus().getWindowToken(), 0);
        } catch (Exception ignored) {}

        // The address comes from useremail, not from the form, so the typed password must belong
        // to the account shown on screen.
        AuthCredential authCredential = EmailAuthProvider.getCredential(useremail, password);
        user.reauthenticate(authCredential)
                .addOnCompleteListener(task -> onPinRecoveryReauthenticated(dialog,task))
                .addOnFailureListener(e -> showPinRecoveryError(passwordLayout, e));
    }

    // Failure listener for the PIN reset. It puts the Firebase message under the password field
    // and hides the spinner, leaving the sheet open for another try.
    private void showPinRecoveryError(TextInputLayout passwordLayout, Exception e) {

        passwordLayout.setError(e.getMessage());
        progressDialog.dismiss();
    }
    // Request code for the save-to-device document picker. onActivityResult copies the PDF only
    // when this code comes back.
    private static final int SAVE_PDF_REQUEST_CODE = 1001;
    // Content URI of the most recently exported encrypted PDF. The share handlers receive it as an
    // argument, but onActivityResult reads this field. Saving to the device therefore relies on
    // the export having run in this same fragment instance.
    private Uri tempPdfUri;
    // Builds the change-password sheet with current, new and confirm fields. Update validates
    // locally, swaps its button for a progress bar and reauthenticates with the current password.
    // On success it calls updatePassword and closes the sheet.
    @SuppressLint("RestrictedApi")
    private void showChangePasswordBottomSheet() {

        // Create a view from the layout
        View bottomSheetView = getLayoutInflater().inflate(R.layout.change_password_bottom_sheet, null);

        // Create the bottom sheet dialog
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(
                requireContext(), R.style.MyDialogTheme2);
        bottomSheetDialog.setContentView(bottomSheetView);

        // Get references to views
        TextInputLayout currentPasswordLayout = bottomSheetView.findViewById(R.id.currentPasswordLayout);
        TextInputLayout newPasswordLayout = bottomSheetView.findViewById(R.id.newPasswordLayout);
        TextInputLayout confirmPasswordLayout = bottomSheetView.findViewById(R.id.confirmPasswordLayout);
        TextInputEditText currentPasswordET = bottomSheetView.findViewById(R.id.currentPasswordET);
        TextInputEditText newPasswordET = bottomSheetView.findViewById(R.id.newPasswordET);
        TextInputEditText confirmPasswordET = bottomSheetView.findViewById(R.id.confirmPasswordET);
        MaterialButton cancelButton = bottomSheetView.findViewById(R.id.cancelButton);
        MaterialButton updateButton = bottomSheetView.findViewById(R.id.updateButton);
        ProgressBar progressBar = bottomSheetView.findViewById(R.id.progressBar);

        // Set up button click listeners
        cancelButton.setOnClickListener(v -> dismissChangePasswordSheet(bottomSheetDialog,v));

        // Validation stops at the first problem, so only one field shows an error at a time. The
        // order is empty current, empty new, empty confirm, then a mismatch. For example, new
        // "abc" with confirm "abd" passes the empty checks and fails on equality.
        updateButton.setOnClickListener(v -> {
            // Clear previous errors
            currentPasswordLayout.setError(null);
            newPasswordLayout.setError(null);
            confirmPasswordLayout.setError(null);

            // Get input values
            String currentPassword = currentPasswordET.getText().toString();
            String newPassword = newPasswordET.getText().toString();
            String confirmPassword = confirmPasswordET.getText().toString();

            // Validate inputs
            if (currentPassword.isEmpty()) {
                currentPasswordLayout.setError(getString(R.string.required));
                return;
            }
            if (newPassword.isEmpty()) {
                newPasswordLayout.setError(getString(R.string.required));
                return;
            }
            if (confirmPassword.isEmpty()) {
                confirmPasswordLayout.setError(getString(R.string.required));
                return;
            }
            if (!newPassword.equals(confirmPassword)) {
                confirmPasswordLayout.setError(getString(R.string.you_must_insert_the_same_password_indorder_to_update_it));
                return;
            }

            // Start update process
            updateButton.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);

            try {
                InputMethodManager imm = (InputMethodManager) requireActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(requireActivity().getCurrentFocus().getWindowToken(), 0);
            } catch (Exception ignored) {}

            // Re-authenticate user
            AuthCredential authCredential = EmailAuthProvider.getCredential(useremail, currentPassword);
            // Both listeners fire on failure. The completion callback sees an unsuccessful task
            // and does nothing, and the failure listener reports the error.
            user.reauthenticate(authCredential)
                    .addOnCompleteListener(task -> onPasswordReauthenticated(newPassword,bottomSheetDialog,task))
                    .addOnFailureListener(e -> showPasswordUpdateError(currentPasswordLayout, updateButton, progressBar, e));
        });

        // Show the bottom sheet
        bottomSheetDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        bottomSheetDialog.show();
    }

    private static void dismissChangePasswordSheet(BottomSheetDialog bottomSheetDialog, View v) {
        bottomSheetDialog.dismiss();

    }

    // Runs on every completion, but only a successful reauthentication moves on. The sheet closes
    // right after updatePassword is called, before Firebase answers, so the result reaches the
    // user only as a toast.
    private void onPasswordReauthenticated(String newPassword, BottomSheetDialog dialog, Task<Void> task) {

        if (task.isSuccessful()) {

            updatePassword(newPassword);

            dialog.dismiss();

        }
    }

    // Shows the reauthentication error under the current-password field. It then swaps the
    // progress bar back for the update button so the user can retry.
    private static void showPasswordUpdateError(TextInputLayout passwordLayout, MaterialButton updateButton, ProgressBar progressBar, Exception e) {

        passwordLayout.setError(e.getMessage());
        updateButton.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);

    }

    // Sets the new password on the user FirebaseAuth reports at this moment. Success shows a
    // confirmation toast and failure shows Firebase's message. Both paths call dismiss on the
    // shared spinner, which has no effect when it is not showing.
    private void updatePassword(String password) {

        FirebaseAuth.getInstance().getCurrentUser().updatePassword(password)
                .addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            Toast.makeText(getActivity(), getString(R.string.user_password_updated),
                                    Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();

                        }
                    }
                })
                .addOnFailureListener(new com.google.android.gms.tasks.OnFailureListener() {
                                          @Override
                                          public void onFailure(@NonNull Exception e) {

                                              progressDialog.dismiss();
                                              Toast.makeText(getActivity(), e.getMessage(),
                                                      Toast.LENGTH_SHORT).show();
                                          }
                                      }
                );
    }
    private AlertDialog deleteAllRecordsAlertDialog;
    // Asks for the account password before deletion. Delete rejects an empty field, swaps itself
    // for a progress bar, hides the keyboard and reauthenticates. A wrong password ends in
    // showDeleteAccountError and a correct one in confirmAccountDeletion.
    @SuppressLint("RestrictedApi")
    private void showDeleteAccountBottomSheet() {

        View bottomSheetView = getLayoutInflater().inflate(R.layout.delete_account_bottom_sheet, null);

        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(
                requireContext(), R.style.MyDialogTheme2);
        bottomSheetDialog.setContentView(bottomSheetView);

        TextInputLayout passwordLayout = bottomSheetView.findViewById(R.id.passwordLayout);
        TextInputEditText passwordET = bottomSheetView.findViewById(R.id.passwordET);
        MaterialButton cancelButton = bottomSheetView.findViewById(R.id.cancelButton);
        MaterialButton deleteButton = bottomSheetView.findViewById(R.id.deleteButton);
        ProgressBar progressBar = bottomSheetView.findViewById(R.id.progressBar);

        cancelButton.setOnClickListener(v -> dismissDeleteAccountSheet(bottomSheetDialog,v));

        deleteButton.setOnClickListener(v -> {
            String password = passwordET.getText().toString();

            if (password.isEmpty()) {
                passwordLayout.setError(getString(R.string.required));
                return;
            }

            deleteButton.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);

            try {
                InputMethodManager imm = (InputMethodManager) requireActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(requireActivity().getCurrentFocus().getWindowToken(), 0);
            } catch (Exception ignored) {}

            AuthCredential authCredential = EmailAuthProvider.getCredential(useremail, password);
            user.reauthenticate(authCredential)
                    .addOnCompleteListener(task -> confirmAccountDeletion(bottomSheetDialog,task))
                    .addOnFailureListener(e -> showDeleteAccountError(passwordLayout, deleteButton, progressBar, e));
        });

        bottomSheetDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        bottomSheetDialog.show();
    }
    private static void dismissDeleteAccountSheet(BottomSheetDialog bottomSheetDialog, View v) {
        bottomSheetDialog.dismiss();

    }
    // Deletion runs only after a successful reauthentication. A failed delete closes the sheet
    // and shows the error.
    private void confirmAccountDeletion(BottomSheetDialog dialog, Task<Void> task) {

        if (task.isSuccessful()) {
            // A failed delete comes back to onDeleteAccountResult as an unsuccessful task, so no
            // separate failure listener is attached here.
            user.delete().addOnCompleteListener(t -> onDeleteAccountResult(dialog, t));
        }
    }

    // On success the sheet closes, a toast confirms, logout is stored as false and a fresh
    // MainActivity replaces this one. apply is enough here, because SharedPreferences updates its
    // in-memory copy at once and any reader in this process sees the value right away.
    private void onDeleteAccountResult(BottomSheetDialog dialog, Task<Void> task) {

        if (task.isSuccessful()) {
            dialog.dismiss();
            Toast.makeText(getActivity(), getString(R.string.user_account_deleted), Toast.LENGTH_SHORT).show();
            editor.putBoolean("logout", false);
            editor.apply();
            startActivity(new Intent(getActivity(), MainActivity.class));
            requireActivity().finish();
        } else {
            dialog.dismiss();
            Toast.makeText(getActivity(), task.getException().getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    // Same recovery as showPasswordUpdateError, for the deletion sheet: the error goes under the
    // password field and the Delete button comes back.
    private static void showDeleteAccountError(TextInputLayout passwordLayout, MaterialButton deleteButton, ProgressBar progressBar, Exception e) {

        passwordLayout.setError(e.getMessage());
        deleteButton.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);

    }

    // Offers to erase every stored record. Unlike account deletion it asks for no password: Delete
    // goes straight to deleteAllRecordsClick.
    @SuppressLint("RestrictedApi")
    private void showDeleteAllRecordsBottomSheet() {

        View bottomSheetView = getLayoutInflater().inflate(R.layout.delete_all_records_bottom_sheet, null);

        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(
                requireContext(), R.style.MyDialogTheme2);
        bottomSheetDialog.setContentView(bottomSheetView);

        MaterialButton cancelButton = bottomSheetView.findViewById(R.id.cancelButton);
        MaterialButton deleteButton = bottomSheetView.findViewById(R.id.deleteButton);
        ProgressBar progressBar = bottomSheetView.findViewById(R.id.progressBar);

        cancelButton.setOnClickListener(v -> dismissDeleteRecordsSheet(bottomSheetDialog,v));

        deleteButton.setOnClickListener(v -> deleteAllRecordsClick(deleteButton, progressBar, bottomSheetDialog,v));

        bottomSheetDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        bottomSheetDialog.show();
    }

    private static void dismissDeleteRecordsSheet(BottomSheetDialog bottomSheetDialog, View v) {
        bottomSheetDialog.dismiss();

    }

    // Hides the Delete button behind a progress bar, then removes the whole "DATA" child under the
    // user's node in one call. The sign-in account itself is untouched. The button comes back only
    // if removal fails.
    private void deleteAllRecordsClick(MaterialButton deleteButton, ProgressBar progressBar, BottomSheetDialog dialog, View v) {

        deleteButton.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);

        databaseReference.child("DATA").removeValue()
                .addOnSuccessListener(aVoid -> onRecordsDeleteSucceeded(dialog, aVoid))
                .addOnFailureListener(e -> onDeleteRecordsError(deleteButton, progressBar, e));
    }

    private void onDeleteRecordsError(MaterialButton deleteButton, ProgressBar progressBar, Exception e) {

        deleteButton.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
    }

    // Waits 1000 ms on the main looper before closing the sheet and confirming. The progress bar
    // therefore stays visible for that second after success.
    private void onRecordsDeleteSucceeded(BottomSheetDialog dialog, Void aVoid) {

        new Handler().postDelayed(() -> onDeleteRecordsSucceeded(dialog), 1000);
    }

    private void onDeleteRecordsSucceeded(BottomSheetDialog dialog) {

        dialog.dismiss();
        Toast.makeText(getActivity(), getString(R.string.deleted_all_records), Toast.LENGTH_SHORT).show();
    }
    // Shown when the switch is turned on. Enable starts the biometric prompt. Cancel or backing
    // out unchecks the switch, and the switch listener then stores biometric_enabled as false and
    // shows the disabled toast.
    @SuppressLint("RestrictedApi")
    private void showEnableFingerprintBottomSheet() {

        View bottomSheetView = getLayoutInflater().inflate(R.layout.enable_fingerprint_bottom_sheet, null);

        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(
                requireContext(), R.style.MyDialogTheme2);
        bottomSheetDialog.setContentView(bottomSheetView);

        MaterialButton cancelButton = bottomSheetView.findViewById(R.id.cancelButton);
        MaterialButton enableButton = bottomSheetView.findViewById(R.id.enableButton);
        ProgressBar progressBar = bottomSheetView.findViewById(R.id.progressBar);

        cancelButton.setOnClickListener(v -> cancelFingerprintClick(bottomSheetDialog,v));

        enableButton.setOnClickListener(v -> enableFingerprintClick(enableButton, progressBar, bottomSheetDialog,v));
        // Backing out or swiping the sheet away counts as Cancel.
        bottomSheetDialog.setOnCancelListener(dialog -> biometricSwitch.setChecked(false));

        bottomSheetDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        bottomSheetDialog.show();
    }

    // setChecked(false) fires the switch listener's off branch before the sheet closes.
    private void cancelFingerprintClick(BottomSheetDialog bottomSheetDialog, View v) {
        biometricSwitch.setChecked(false);
        bottomSheetDialog.dismiss();

    }

    // dismiss, unlike cancel, does not fire the sheet's cancel listener. The switch therefore
    // stays checked while the prompt is open, and the prompt's callbacks decide its final state.
    private void enableFingerprintClick(MaterialButton enableButton, ProgressBar progressBar, BottomSheetDialog dialog, View v) {

        enableButton.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        authenticateAndEnable();
        dialog.dismiss();
    }

    // Shows a system biometric prompt with a negative button. Only onAuthenticationSucceeded saves
    // the setting. An error, including a press of the negative button, unchecks the switch. A
    // failed match only shows a toast while the prompt stays open.
    private void authenticateAndEnable() {

        BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder()
                .setTitle(getString(R.string.verify_fingerprint))
                .setSubtitle(getString(R.string.use_fingerprint_to_enable))
                .setNegativeButtonText(getString(R.string.fingerprint_cancel))
                .build();

        // The prompt is bound to this fragment and delivers its callbacks through the main
        // executor. The getActivity checks skip the UI work if the fragment has been detached in
        // the meantime.
        BiometricPrompt biometricPrompt = new BiometricPrompt(
                this,
                ContextCompat.getMainExecutor(requireContext()),
                new BiometricPrompt.AuthenticationCallback() {
                    @Override
                    public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
                        super.onAuthenticationSucceeded(result);
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(() -> enableBiometricOnSuccess());
                        }
                    }

                    @Override
                    public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
                        super.onAuthenticationError(errorCode, errString);
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(() -> resetBiometricSwitchOnError(errString));
                        }
                    }

                    @Override
                    public void onAuthenticationFailed() {
                        super.onAuthenticationFailed();
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(() -> showFingerprintFailedToast());
                        }
                    }
                }
        );

        biometricPrompt.authenticate(promptInfo);
    }

    // Stores biometric_enabled as true and reveals the show-pin card, looked up from the current
    // view. onCreateView and onResume set this same card from that preference.
    private void enableBiometricOnSuccess() {

        editor.putBoolean("biometric_enabled", true);
        editor.apply();
        MaterialCardView showPinLayout = getView().findViewById(R.id.show_pin_layout);
        showPinLayout.setVisibility(View.VISIBLE);
        Toast.makeText(getActivity(), getString(R.string.fingerprint_authentication_enabled), Toast.LENGTH_SHORT).show();
    }

    // Unchecking the switch here also runs its listener's off branch. The stored flag becomes
    // false, and the disabled toast appears along with the error text.
    private void resetBiometricSwitchOnError(CharSequence errString) {

        biometricSwitch.setChecked(false);
        Toast.makeText(getActivity(), errString, Toast.LENGTH_SHORT).show();
    }

    private void showFingerprintFailedToast() {

        Toast.makeText(getActivity(), getString(R.string.fingerprint_authentication_failed), Toast.LENGTH_SHORT).show();
    }

    // Displays a pin in a closable sheet. A null or empty argument falls back to the stored "pin",
    // and if that preference is missing the text reads "No pin found". For example,
    // loadPinAfterAuth passes "" when no pin is stored, and the fallback then yields that message.
    @SuppressLint("RestrictedApi")
    private void showMasterPinDialog(String pin) {

        View bottomSheetView = getLayoutInflater().inflate(R.layout.show_master_pin_bottom_sheet, null);

        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(
                requireContext(), R.style.MyDialogTheme2);
        bottomSheetDialog.setContentView(bottomSheetView);

        TextView pinTextView = bottomSheetView.findViewById(R.id.pinTextView);
        MaterialButton closeButton = bottomSheetView.findViewById(R.id.closeButton);

        String pinToShow = (pin != null && !pin.isEmpty()) ? pin : sharedPref.getString("pin", "No pin found");
        pinTextView.setText(pinToShow);

        closeButton.setOnClickListener(v -> dismissMasterPinSheet(bottomSheetDialog,v));

        bottomSheetDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        bottomSheetDialog.show();
    }

    private static void dismissMasterPinSheet(BottomSheetDialog bottomSheetDialog, View v) {
        bottomSheetDialog.dismiss();

    }

    // Same prompt pattern as authenticateAndEnable, but success opens the pin sheet. An error or a
    // failed match only shows a toast, and no preference changes.
    private void showPinWithBiometric() {
        BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder()
                .setTitle("Verify Fingerprint")
                .setSubtitle("Use your fingerprint to view master pin")
                .setNegativeButtonText("Cancel")
                .build();

        BiometricPrompt biometricPrompt = new BiometricPrompt(
                this,
                ContextCompat.getMainExecutor(requireContext()),
                new BiometricPrompt.AuthenticationCallback() {
                    @Override
                    public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
                        super.onAuthenticationSucceeded(result);
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(() -> loadPinAfterAuth());
                        }
                    }

                    @Override
                    public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
                        super.onAuthenticationError(errorCode, errString);
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(() ->showAuthErrorToast(errString));
                        }
                    }

                    @Override
                    public void onAuthenticationFailed() {
                        super.onAuthenticationFailed();
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(() -> showAuthFailedToast());
                        }
                    }
                }
        );

        biometricPrompt.authenticate(promptInfo);
    }

    // Reads the pin only after the biometric check has passed, then hands it to
    // showMasterPinDialog.
    private void loadPinAfterAuth() {
        String pin = sharedPref.getString("pin", "");
        showMasterPinDialog(pin);
    }

    private void showAuthErrorToast(CharSequence errString) {
        Toast.makeText(getActivity(), errString, Toast.LENGTH_SHORT).show();
    }

    private void showAuthFailedToast() {
        Toast.makeText(getActivity(), "Authentication failed", Toast.LENGTH_SHORT).show();
    }


    // Inflates the layout, opens the private "DATA" preferences and wires every control. Each
    // switch gets its stored value before its listener is attached, so restoring state fires no
    // listener. Strong-biometric availability is checked once here.
    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             final Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.fragment_account_settings, container, false);
        biometricSwitch = rootView.findViewById(R.id.biometric_switch);
        biometricManager = BiometricManager.from(requireContext());
        sharedPref = requireActivity().getSharedPreferences("DATA", Context.MODE_PRIVATE);
        editor = sharedPref.edit();
        SwitchMaterial screenshotSwitch = rootView.findViewById(R.id.screenshot_switch);
        // Screenshot blocking defaults to on when the preference has never been written.
        boolean preventScreenshots = sharedPref.getBoolean("prevent_screenshots", true);
        screenshotSwitch.setChecked(preventScreenshots);
        screenshotSwitch.setTextColor(biometricSwitch.getTextColors());
        screenshotSwitch.setOnCheckedChangeListener(this::onScreenshotToggle);
        boolean biometricEnabled = sharedPref.getBoolean("biometric_enabled", false);
        biometricSwitch.setChecked(biometricEnabled);
        MaterialCardView showPinLayout = rootView.findViewById(R.id.show_pin_layout);
        showPinLayout.setVisibility(biometricEnabled ? View.VISIBLE : View.GONE);
        // BIOMETRIC_STRONG is the class checked both here and in onShowPinClicked. Any result
        // other than success, such as no enrolled fingerprint or no sensor, disables the switch
        // and hides the card. This happens even when biometric_enabled is stored as true.
        if (biometricManager.canAuthenticate(
                BiometricManager.Authenticators.BIOMETRIC_STRONG) != BiometricManager.BIOMETRIC_SUCCESS) {
            biometricSwitch.setEnabled(false);
            showPinLayout.setVisibility(View.GONE);
            Toast.makeText(getActivity(), getString(R.string.fingerprint_not_available), Toast.LENGTH_SHORT).show();
        }
        // On: nothing is stored yet, and the enable sheet and prompt decide. Off: the flag is
        // cleared, the show-pin card hidden and a toast shown. The off branch also runs whenever
        // the enable flow unchecks the switch from code.
        biometricSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                showEnableFingerprintBottomSheet();

            } else {
                editor.putBoolean("biometric_enabled", false);
                editor.apply();
                showPinLayout.setVisibility(View.GONE);
                Toast.makeText(getActivity(), getString(R.string.fingerprint_disabled), Toast.LENGTH_SHORT).show();
            }
        });
        showPinLayout.setOnClickListener(this::onShowPinClicked);
        passemailET =  rootView.findViewById(R.id.pass_emailET);
        newemailET =  rootView.findViewById(R.id.newemailET);
        retypeemailET =  rootView.findViewById(R.id.retypeemailET);
        saveEmailBT =  rootView.findViewById(R.id.emailsaveBT);
        cancelEmailBT =  rootView.findViewById(R.id.emailcancelBT);
        emailTV =  rootView.findViewById(R.id.emaiTV);
        passLT = rootView.findViewById(R.id.pass_layout);
        emailLT = rootView.findViewById(R.id.email_layout);
        deleteLT = rootView.findViewById(R.id.deleteLT);
        deleteallLT = rootView.findViewById(R.id.deleteallLT);
        resetPinLT = rootView.findViewById(R.id.reset_pin_layout);
        passTV = rootView.findViewById(R.id.passTV);
        passeditTV = rootView.findViewById(R.id.edit_passTV);
        privacyPolicyLT = rootView.findViewById(R.id.privacyPolicyLT);
        // The contact row and the footer mail button open the same support-mail chooser. The
        // remaining rows open the store listing, the privacy page and the social page in outside
        // apps.
        View contactLayout = rootView.findViewById(R.id.contactEmailLayout);
        contactLayout.setOnClickListener(this::sendSupportEmail);
        View appsLayout = rootView.findViewById(R.id.moreAppsLayout);
        appsLayout.setOnClickListener(this::openDeveloperPage);
        View privacyLayout = rootView.findViewById(R.id.privacyPolicyLT);
        privacyLayout.setOnClickListener(this::openPrivacyPolicy);
        ImageButton gmailButton = rootView.findViewById(R.id.gmailButton);
        ImageButton fbButton = rootView.findViewById(R.id.fbButton);
        gmailButton.setOnClickListener(this::sendSupportEmailFromFooter);
        fbButton.setOnClickListener(this::openFacebookPage);
        // Built once per view creation and reused by several flows. Setting gravity on its window
        // places the spinner at the bottom of the screen.
        progressDialog = new ProgressDialog(getActivity(),R.style.MyProgressdialog);
        progressDialog.setIndeterminate(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.getWindow().setGravity(Gravity.BOTTOM);
        sharedPref = getActivity().getSharedPreferences(
                "DATA", Context.MODE_PRIVATE);
        editor = sharedPref.edit();
        // Save runs emailvalidateForm first and shows the spinner only if every field passes. It
        // then reauthenticates with the current useremail and the typed password. Success calls
        // updateEmail; failure puts the message on the password field and hides the spinner.
        saveEmailBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog.setMessage(getString(R.string.updating));
                if (emailvalidateForm()) {
                    progressDialog.show();
                    AuthCredential authCredential = EmailAuthProvider.getCredential(useremail,
                            passemailET.getText().toString());
                    user.reauthenticate(authCredential).addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> reauth) {
                            if (reauth.isSuccessful()) {
                                updateEmail(newemailET.getText().toString());
                            }
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            passemailET.setError(e.getMessage());
                            progressDialog.dismiss();
                        }
                    });
                }
            }
        });
        // Account deletion and clearing records each open their own confirmation sheet. Nothing is
        // removed by these clicks alone.
        deleteLT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteAccountBottomSheet();
            }
        });
        deleteallLT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteAllRecordsBottomSheet();
            }
        });
        // Leaves edit mode: hides the three fields and both buttons and brings back the email text
        // and the other rows. Typed text and field errors stay in place for the next time the form
        // opens.
        cancelEmailBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passemailET.setVisibility(View.GONE);
                newemailET.setVisibility(View.GONE);
                retypeemailET.setVisibility(View.GONE);
                saveEmailBT.setVisibility(View.GONE);
                cancelEmailBT.setVisibility(View.GONE);
                emailTV.setVisibility(View.VISIBLE);
                passLT.setVisibility(View.VISIBLE);
                deleteLT.setVisibility(View.VISIBLE);
                deleteallLT.setVisibility(View.VISIBLE);
            }
        });
        // Enters edit mode, the mirror image of Cancel. The form appears while the email text and
        // the password, delete and clear-records rows hide, so only the email change is reachable
        // while editing.
        emailLT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passemailET.setVisibility(View.VISIBLE);
                newemailET.setVisibility(View.VISIBLE);
                retypeemailET.setVisibility(View.VISIBLE);
                saveEmailBT.setVisibility(View.VISIBLE);
                cancelEmailBT.setVisibility(View.VISIBLE);
                emailTV.setVisibility(View.GONE);
                passLT.setVisibility(View.GONE);
                deleteLT.setVisibility(View.GONE);
                deleteallLT.setVisibility(View.GONE);
            }
        });
        passLT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChangePasswordBottomSheet();
            }
        });
        // Opens the PIN reset sheet, which only reauthenticates and sets a flag before restarting
        // the app.
        resetPinLT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               showChangeMasterPinBottomSheet();
            }
        });
       // Export opens the sheet that asks for the PDF password. Nothing is fetched until that
       // sheet's Export button is pressed.
       exportPdfLayout = rootView.findViewById(R.id.export_pdf_layout);
        exportPdfLayout.setOnClickListener(this::openPdfExportSheet);
        return rootView;
    }
    // Asks Firebase to change the user's email. On success the static useremail, the shown text
    // and the form all return to view mode, the spinner closes and a toast confirms. On failure
    // the message goes under the new-email field and the form stays open.
    private void updateEmail(String newEmail) {
        user.updateEmail(newEmail).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> emailtask) {
                if (emailtask.isSuccessful()) {
                    useremail = newEmail;
                    emailTV.setText(useremail);
                    passemailET.setVisibility(View.GONE);
                    newemailET.setVisibility(View.GONE);
                    retypeemailET.setVisibility(View.GONE);
                    saveEmailBT.setVisibility(View.GONE);
                    cancelEmailBT.setVisibility(View.GONE);
                    emailTV.setVisibility(View.VISIBLE);
                    passLT.setVisibility(View.VISIBLE);
                    deleteLT.setVisibility(View.VISIBLE);
                    deleteallLT.setVisibility(View.VISIBLE);
                    // Runs before the fields are cleared below, so it still reads the new address.
                    // Clearing the fields earlier would blank the label.
                    emailTV.setText(newemailET.getText().toString());
                    progressDialog.dismiss();
                    passemailET.setText("");
                    newemailET.setText("");
                    retypeemailET.setText("");
                    Toast.makeText(getActivity(), getString(R.string.email_updated), Toast.LENGTH_SHORT).show();
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                newemailET.setError(e.getMessage());
                progressDialog.dismiss();
            }
        });
    }
    // Checks all three fields without stopping early, so every problem is marked in one pass. It
    // returns true only when all three fields are filled and the new and retyped emails match
    // exactly. The comparison is case-sensitive, so two entries that differ only in letter case
    // fail.
    private boolean emailvalidateForm() {
        boolean status = true;
        if (TextUtils.isEmpty(passemailET.getText().toString())) {
            passemailET.setError(getString(R.string.required));
            status = false;
        } else {
            passemailET.setError(null);
        }
        if (TextUtils.isEmpty(newemailET.getText().toString())) {
            newemailET.setError(getString(R.string.required));
            status = false;
        } else {
            newemailET.setError(null);
        }
        if (TextUtils.isEmpty(retypeemailET.getText().toString())) {
            retypeemailET.setError(getString(R.string.required));
            status = false;

        } else {
            // The match check runs only when the retyped field is filled; an empty one gets the
            // required error instead.
            if (newemailET.getText().toString().equals(retypeemailET.getText().toString())) {
                retypeemailET.setError(null);
            } else {
                retypeemailET.setError(getString(R.string.email_confirm_error));
                status = false;
            }
        }
        return status;
    }
    // Dismisses the shared spinner and any AlertDialog held in the fields before the fragment
    // leaves the foreground. The bottom sheets are kept in local variables, so they are not closed
    // here.
    @Override
    public void onPause() {
        super.onPause();
        // Dismiss progress dialog
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (deleteAccountDialog != null) {
            deleteAccountDialog.dismiss();
        }
        if (deletePasswordDailog != null) {
            deletePasswordDailog.dismiss();
        }
        if (deleteAllRecordsAlertDialog != null) {
            deleteAllRecordsAlertDialog.dismiss();
        }

    }

    // Re-applies the stored biometric_enabled flag to the show-pin card on every resume. The card
    // then matches the preference rather than whatever state the view last had.
    @Override
    public void onResume() {
        super.onResume();
        MaterialCardView showPinLayout = getView().findViewById(R.id.show_pin_layout);
        boolean biometricEnabled = sharedPref.getBoolean("biometric_enabled", false);
        showPinLayout.setVisibility(biometricEnabled ? View.VISIBLE : View.GONE);
    }

    // Validates the export password, draws the header of page one and starts an asynchronous read
    // of the user's DATA node; onPasswordsSnapshot draws the entries and writes the file. Checks
    // run in this order: empty text, password rules, stored pin, signed-in user. Errors before the
    // read starts are caught below.
    private void exportPasswordsAsPdf(String password) {

        // Checked again here even though the sheet's button stays disabled until the rules pass,
        // because the caller trims the text first. For example, "Abcdef " passes in the sheet,
        // where the trailing space counts as the special character, but trims to "Abcdef" and is
        // rejected.
        if (password == null || password.isEmpty()) {
            Toast.makeText(requireContext(),
                    getString(R.string.password_cannot_be_empty),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        if (!isValidPassword(password)) {
            Toast.makeText(requireContext(),
                    getString(R.string.password_requirements_not_met),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // Show progress dialog
        ProgressDialog progressDialog = new ProgressDialog(requireContext());
        // This local dialog shadows the field and cannot be cancelled, so the user cannot close it
        // while the export runs. The completion and error paths below dismiss it.
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        progressDialog.show();

        // Get the master pin from shared preferences
        String masterPin = sharedPref.getString("pin", "");
        // The stored master pin is the AES key used below to decrypt URLs, passwords and notes.
        // Without it nothing can be decrypted, so the export stops before any drawing.
        if (masterPin.isEmpty()) {
            progressDialog.dismiss();
            Toast.makeText(requireContext(), getString(R.string.no_pin_found), Toast.LENGTH_SHORT).show();
            return;
        }

        // Lambdas may capture only effectively final locals. These one-element arrays let the
        // callbacks share and replace the document, the page, the canvas and the y position. The
        // catch blocks use the same holder to close the document if it was created.
        final PdfDocument[] pdfDocumentRef = new PdfDocument[1];

        try {
            // Initialize AES decryption
            AES256 aesDecrypt = new AES256(masterPin);

            // Create PDF document
            pdfDocumentRef[0] = new PdfDocument();
            // Each page is 595 by 842 points, and this PageInfo is reused for every later page.
            // With a left edge of 40 and a right edge of 555, content keeps a 40-point margin on
            // both sides.
            PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(595, 842, 1).create();
            PdfDocument.Page page = pdfDocumentRef[0].startPage(pageInfo);
            Canvas canvas = page.getCanvas();

            // Paint for drawing
            Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // The title, the field names and the divider share one blue. labelPaint is white
            // because it draws on the blue label headers.
            titlePaint.setColor(Color.rgb(33, 150, 243));
            titlePaint.setTextSize(20);
            titlePaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

            Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            labelPaint.setColor(android.graphics.Color.WHITE);
            labelPaint.setTextSize(14);
            labelPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

            Paint fieldPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            fieldPaint.setColor(Color.rgb(33, 150, 243));
            fieldPaint.setTextSize(12);
            fieldPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

            Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            valuePaint.setColor(Color.BLACK);
            valuePaint.setTextSize(10);
            valuePaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));

            Paint datePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            datePaint.setColor(Color.DKGRAY);
            datePaint.setTextSize(9);
            datePaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.ITALIC));

            // drawColor fills the page white before anything else is drawn. Later pages repeat
            // this right after startPage.
            canvas.drawColor(Color.WHITE);

            // Draw app icon
            try {
                // The launcher icon is rasterized into a 60x60 bitmap and drawn at (40, 30). Any
                // failure here only drops the icon, not the export.
                Drawable appIcon = ContextCompat.getDrawable(requireContext(), R.mipmap.ic_launcher);
                if (appIcon != null) {
                    Bitmap bitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
                    Canvas bitmapCanvas = new Canvas(bitmap);
                    appIcon.setBounds(0, 0, 60, 60);
                    appIcon.draw(bitmapCanvas);
                    canvas.drawBitmap(bitmap, 40, 30, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Draw title with subtitle
            canvas.drawText(getString(R.string.password_manager_pro), 120, 50, titlePaint);
            canvas.drawText(getString(R.string.pdf_subtitle), 120, 70, fieldPaint);

            // Draw export date
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault());
            // The date is right-aligned by starting it at 555 minus its measured width. A text 150
            // points wide, for example, starts at x 405 and ends at the margin.
            String dateText = getString(R.string.export_date) + ": " + sdf.format(new Date());
            float textWidth = valuePaint.measureText(dateText);
            canvas.drawText(dateText, 555 - textWidth, 100, valuePaint);

            // Draw divider line
            Paint linePaint = new Paint();
            linePaint.setColor(Color.rgb(33, 150, 243));
            linePaint.setStrokeWidth(1);
            linePaint.setStyle(Paint.Style.STROKE);
            // The divider at y 110 closes the header, and entries start at y 130, the initial
            // yPosition below.
            canvas.drawLine(40, 110, 555, 110, linePaint);

            final int[] yPosition = {130};
            final PdfDocument.Page[] currentPage = {page};
            final Canvas[] currentCanvas = {canvas};

            // Get current user
            FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
            // Throwing here sends control to the catch below, which closes the document and shows
            // the generic error toast.
            if (currentUser == null) {
                throw new SecurityException("User not authenticated");
            }

            // This local reference is built from FirebaseDatabase.getInstance() and the current
            // uid, and it shadows the field. get() fetches the DATA node once.
            DatabaseReference databaseReference = FirebaseDatabase.getInstance()
                    .getReference(currentUser.getUid())
                    .child("DATA");

            // Success hands every drawing object and the dialog to onPasswordsSnapshot, and
            // failure goes to onPdfFetchError. The method returns before either runs, with page
            // one still open.
            databaseReference.get()
                    .addOnSuccessListener(snapshot -> onPasswordsSnapshot(yPosition, pdfDocumentRef, currentPage, pageInfo, currentCanvas, labelPaint, fieldPaint, valuePaint, aesDecrypt, datePaint, password, progressDialog, snapshot))
                    .addOnFailureListener(e -> onPdfFetchError(progressDialog, pdfDocumentRef, e));

        } catch (Exception e) {
            // Only errors raised before the fetch land here; failures after it are handled by the
            // callbacks.
            progressDialog.dismiss();
            if (pdfDocumentRef[0] != null) {
                pdfDocumentRef[0].close();
            }
            Toast.makeText(requireContext(),
                    getString(R.string.error_creating_pdf), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    // Draws the fetched entries grouped by label, then writes a password-protected copy of the PDF
    private void onPasswordsSnapshot(int[] yPosition, PdfDocument[] pdfDocumentRef, PdfDocument.Page[] currentPage,
            PdfDocument.PageInfo pageInfo, Canvas[] currentCanvas, Paint labelPaint, Paint fieldPaint, Paint valuePaint,
            AES256 aesDecrypt, Paint datePaint, String password, ProgressDialog progressDialog, DataSnapshot snapshot) {
        // Any exception in this callback ends in the catch at the bottom, which closes the
        // document and shows the error toast. This includes the two no-passwords cases thrown on
        // purpose.
        try {
            if (!snapshot.exists() || !snapshot.hasChildren()) {
                throw new IllegalStateException(getString(R.string.no_passwords_found));
            }

            // A null or empty label is filed under the localized "others" string. A child that
            // fails to map to PasswordModel is logged and skipped, so one bad record does not stop
            // the export. Within a group, entries keep the order the snapshot yields them.
            HashMap<String, List<PasswordModel>> groupedPasswords = new HashMap<>();
            for (DataSnapshot child : snapshot.getChildren()) {
                try {
                    PasswordModel model = child.getValue(PasswordModel.class);
                    if (model != null) {
                        String label = model.getLabel();
                        if (label == null || label.isEmpty()) {
                            label = getString(R.string.label_others);
                        }
                        if (!groupedPasswords.containsKey(label)) {
                            groupedPasswords.put(label, new ArrayList<>());
                        }
                        groupedPasswords.get(label).add(model);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Reached when the node had children but every one failed to map or mapped to null.
            if (groupedPasswords.isEmpty()) {
                throw new IllegalStateException(getString(R.string.no_passwords_found));
            }

            // Groups print in String natural order, which is case-sensitive. Uppercase letters
            // sort before lowercase ones, so "Work" comes before "banking".
            List<String> labels = new ArrayList<>(groupedPasswords.keySet());
            Collections.sort(labels);

            Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(2);
            borderPaint.setColor(Color.LTGRAY);

            for (String label : labels) {
                // Once yPosition has passed 750, the label header moves to a fresh page whose
                // content starts at y 50. The current page must be finished first, because
                // PdfDocument allows only one open page at a time.
                if (yPosition[0] > 750) {
                    pdfDocumentRef[0].finishPage(currentPage[0]);
                    currentPage[0] = pdfDocumentRef[0].startPage(pageInfo);
                    currentCanvas[0] = currentPage[0].getCanvas();
                    currentCanvas[0].drawColor(Color.WHITE);
                    yPosition[0] = 50;
                }

                // Label header
                Paint headerBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                headerBackgroundPaint.setColor(Color.rgb(33, 150, 243));
                int headerTop = yPosition[0];
                // The header band runs from 3 above yPosition to 15 below it, with the text
                // baseline 11 below. The next 25 points are reserved, so a header at 130 leaves
                // cards starting at 155.
                RectF headerRect = new RectF(40, headerTop - 3, 555, headerTop + 15);
                currentCanvas[0].drawRoundRect(headerRect, 3, 3, headerBackgroundPaint);
                String localizedLabel = getLocalizedLabel(label);
                // Known label names appear in their localized form and are then uppercased; other
                // names are uppercased as stored.
                currentCanvas[0].drawText(localizedLabel.toUpperCase(), 50, yPosition[0] + 11, labelPaint);
                yPosition[0] += 25;

                List<PasswordModel> entries = groupedPasswords.get(label);
                if (entries != null) {
                    for (PasswordModel model : entries) {
                        try {
                            // Base height is 67 with a username line and 55 without, and email and
                            // note add 12 each. Example: username, email and note give 67 + 12 +
                            // 12 = 91. A card starting at 155 then ends at 246, well within 800.
                            int cardHeight = !TextUtils.isEmpty(model.getUsername()) ? 67 : 55;
                            if (!TextUtils.isEmpty(model.getEmail())) {
                                cardHeight += 12;
                            }
                            if (!TextUtils.isEmpty(model.getNote())) {
                                cardHeight += 12;
                            }

                            // A card that ends at or above 800, where the last page's footer
                            // starts, goes on the current page. Otherwise a new page starts, and
                            // its cards begin at y=30, not at the label's 50.
                            if (yPosition[0] + cardHeight > 800) {
                                pdfDocumentRef[0].finishPage(currentPage[0]);
                                currentPage[0] = pdfDocumentRef[0].startPage(pageInfo);
                                currentCanvas[0] = currentPage[0].getCanvas();
                                currentCanvas[0].drawColor(Color.WHITE);
                                yPosition[0] = 30;
                            }

                            // Card background and border
                            Paint cardPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                            cardPaint.setColor(Color.rgb(242, 247, 255));
                            cardPaint.setStyle(Paint.Style.FILL);
                            // The rounded card is filled in pale blue and then outlined in light
                            // gray with the 2-point border paint.
                            RectF cardRect = new RectF(40, yPosition[0], 555, yPosition[0] + cardHeight);
                            currentCanvas[0].drawRoundRect(cardRect, 3, 3, cardPaint);
                            currentCanvas[0].drawRoundRect(cardRect, 3, 3, borderPaint);

                            Paint cardHeaderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                            cardHeaderPaint.setColor(Color.rgb(33, 150, 243));
                            cardHeaderPaint.setAlpha(50);
                            // A 15-point translucent strip, the header blue at alpha 50, tops the
                            // card and holds the header text at baseline +11.
                            RectF cardHeaderRect = new RectF(40, yPosition[0], 555, yPosition[0] + 15);
                            currentCanvas[0].drawRoundRect(cardHeaderRect, 3, 3, cardHeaderPaint);

                            String headerText = model.getHeaderText();
                            if (headerText != null) {
                                currentCanvas[0].drawText(headerText, 50, yPosition[0] + 11, fieldPaint);
                            }

                            // Body lines start 27 below the card top. A present username takes
                            // that first line and moves the next one to +39, and each later field
                            // adds 12 to textY.
                            int textY = yPosition[0] + 27;
                            String username = model.getUsername();
                            if (!TextUtils.isEmpty(username)) {
                                currentCanvas[0].drawText(getString(R.string.username) + ": " + username, 50, textY, valuePaint);
                                textY = yPosition[0] + 39;
                            }

                            String url = model.getUrl();
                            if (!TextUtils.isEmpty(url)) {
                                // URL, password and note go through the pin-keyed AES256 before
                                // drawing, while username, email and header text are drawn as
                                // stored. A decrypt failure throws into the per-card catch, which
                                // logs it and moves on to the next entry.
                                String decryptedUrl = aesDecrypt.decrypt(url);
                                currentCanvas[0].drawText(getString(R.string.url) + ": " + decryptedUrl, 50, textY, valuePaint);
                                textY += 12;
                                cardHeight += 12;
                            }

                            String email = model.getEmail();
                            if (!TextUtils.isEmpty(email)) {
                                currentCanvas[0].drawText(getString(R.string.email) + ": " + email, 50, textY, valuePaint);
                                textY += 12;
                            }

                            String storedPassword = model.getPassword();
                            if (!TextUtils.isEmpty(storedPassword)) {
                                String decryptedPassword = aesDecrypt.decrypt(storedPassword);
                                currentCanvas[0].drawText(getString(R.string.password) + ": " + decryptedPassword, 50, textY, valuePaint);
                                textY += 12;
                            }

                            String note = model.getNote();
                            if (!TextUtils.isEmpty(note)) {
                                String decryptedNote = aesDecrypt.decrypt(note);
                                currentCanvas[0].drawText(getString(R.string.note) + ": " + decryptedNote, 50, textY, valuePaint);
                                textY += 12;
                            }

                            // A created_at of zero or less means no date line. Otherwise the date
                            // is formatted as day, short month and year in the device locale and
                            // filled into the created_at string resource.
                            long createdAt = model.getCreated_at();
                            if (createdAt > 0) {
                                SimpleDateFormat createdFormat = new SimpleDateFormat("dd MMM, yyyy", Locale.getDefault());
                                currentCanvas[0].drawText(getString(R.string.created_at, createdFormat.format(new Date(createdAt))),
                                        50, textY, datePaint);
                            }

                            // 8 points of space follow each card. For example, a 91-point card at
                            // 155 moves yPosition to 254.
                            yPosition[0] += cardHeight + 8;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Another 8 points separate one label group from the next.
                yPosition[0] += 8;
            }

            // Footer
            Paint footerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            footerPaint.setColor(Color.rgb(33, 150, 243));
            footerPaint.setTextSize(10);
            footerPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.ITALIC));
            footerPaint.setTextAlign(Paint.Align.CENTER);
            Paint footerLinePaint = new Paint();
            footerLinePaint.setColor(Color.rgb(33, 150, 243));
            footerLinePaint.setStrokeWidth(1);
            footerLinePaint.setStyle(Paint.Style.STROKE);
            // The footer rule at y 800 and the text lines at 815 and 830 go only on the canvas
            // current after the loop, so only the last page carries them. x 297 is the horizontal
            // center, since the footer paint centers its text.
            currentCanvas[0].drawLine(40, 800, 555, 800, footerLinePaint);
            String generatedBy = getString(R.string.generated_by);
            String reviewRequest = getString(R.string.review_request);
            currentCanvas[0].drawText(generatedBy, 297, 815, footerPaint);
            currentCanvas[0].drawText(reviewRequest, 297, 830, footerPaint);
            // The last page is finished here, because writeTo needs every page finished.
            pdfDocumentRef[0].finishPage(currentPage[0]);

            // The unprotected document is written to a temp file in the cache directory, closed,
            // and then re-read for encryption. outputFile, opened first, receives the encrypted
            // copy, and both names carry the current time in milliseconds.
            File cacheDir = requireContext().getCacheDir();
            File outputFile = new File(cacheDir, "passwords_" + System.currentTimeMillis() + ".pdf");
            FileOutputStream outputStream = new FileOutputStream(outputFile);
            File tempFile = new File(cacheDir, "temp_" + System.currentTimeMillis() + ".pdf");
            try (FileOutputStream tempStream = new FileOutputStream(tempFile)) {
                pdfDocumentRef[0].writeTo(tempStream);
            }
            pdfDocumentRef[0].close();

            // Re-write the unprotected PDF with password encryption
            PdfReader reader = new PdfReader(tempFile);
            // The export password, turned into bytes with the platform default charset, serves as
            // both the user and the owner password. The same text therefore both opens the file
            // and controls its permissions.
            PdfWriter writer = new PdfWriter(outputStream,
                    new WriterProperties().setStandardEncryption(password.getBytes(), password.getBytes(), 2068, 2));
            // Opening an iText document on the reader and writer together copies every page into
            // the encrypted output, and close finishes writing it. The temp file is then deleted,
            // so only the encrypted copy remains in the cache.
            new com.itextpdf.kernel.pdf.PdfDocument(reader, writer).close();
            reader.close();
            tempFile.delete();

            // FileProvider turns outputFile into a content URI under the authority packageName +
            // ".fileprovider". getUriForFile throws if no provider with that authority covers the
            // cache path, which lands in the catch below. The URI is kept in tempPdfUri for the
            // save flow.
            tempPdfUri = FileProvider.getUriForFile(requireContext(),
                    requireContext().getPackageName() + ".fileprovider", outputFile);
            // With the fragment detached, getActivity is null and nothing more happens: no share
            // sheet is shown.
            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> onPdfReady(progressDialog));
            }
        } catch (Exception e) {
            progressDialog.dismiss();
            if (pdfDocumentRef[0] != null) {
                pdfDocumentRef[0].close();
            }
            Toast.makeText(requireContext(), getString(R.string.error_creating_pdf), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    // Closes the export dialog and opens the share choices for the URI stored by the last export.
    private void onPdfReady(ProgressDialog progressDialog) {
        progressDialog.dismiss();
        showShareOptions(tempPdfUri);
    }

    // Runs when reading the DATA node fails. It closes the document still held in the array and
    // reports a fetch error, distinct from the drawing error.
    private void onPdfFetchError(ProgressDialog progressDialog, PdfDocument[] pdfDocumentRef, Exception e) {
        progressDialog.dismiss();
        if (pdfDocumentRef[0] != null) {
            pdfDocumentRef[0].close();
        }
        Toast.makeText(requireContext(), getString(R.string.error_fetching_passwords), Toast.LENGTH_SHORT).show();
        e.printStackTrace();
    }

    // Maps fourteen fixed English label names, compared after lowercasing, to their string
    // resources, so "Banking" and "BANKING" both become the localized banking label. Any other
    // text is returned unchanged, keeping its original case.
    private String getLocalizedLabel(String label) {
        String lowercaseLabel = label.toLowerCase();
        int resourceId;
        switch (lowercaseLabel) {
            case "work":
                resourceId = R.string.label_work;
                break;
            case "personal":
                resourceId = R.string.label_personal;
                break;
            case "social":
                resourceId = R.string.label_social;
                break;
            case "email":
                resourceId = R.string.label_email;
                break;
            case "banking":
                resourceId = R.string.label_banking;
                break;
            case "shopping":
                resourceId = R.string.label_shopping;
                break;
            case "entertainment":
                resourceId = R.string.label_entertainment;
                break;
            case "gaming":
                resourceId = R.string.label_gaming;
                break;
            case "education":
                resourceId = R.string.label_education;
                break;
            case "travel":
                resourceId = R.string.label_travel;
                break;
            case "office":
                resourceId = R.string.label_office;
                break;
            case "medical":
                resourceId = R.string.label_medical;
                break;
            case "service":
                resourceId = R.string.label_service;
                break;
            case "others":
                resourceId = R.string.label_others;
                break;
            default:
                return label; // Return original if no match found
        }
        return getString(resourceId);
    }

    // Needs at least 6 characters, with at least one uppercase letter, one lowercase letter and
    // one character that is neither letter nor digit. Digits count toward length only. "Abc!12"
    // passes, while "abc123" fails for lacking both an uppercase letter and a special character.
    // The export sheet applies the same rules live.
    private boolean isValidPassword(String password) {
        if (password.length() < 6) {
            return false;
        }

        boolean hasUpperCase = false;
        boolean hasLowerCase = false;
        boolean hasSpecialChar = false;

        // The else-if chain puts each character in at most one class. Letters that are neither
        // upper nor lower case, such as many CJK characters, count as none, because
        // isLetterOrDigit is true for them.
        for (char c : password.toCharArray()) {
            if (Character.isUpperCase(c)) hasUpperCase = true;
            else if (Character.isLowerCase(c)) hasLowerCase = true;
            else if (!Character.isLetterOrDigit(c)) hasSpecialChar = true;
        }

        return hasUpperCase && hasLowerCase && hasSpecialChar;
    }
    private void openPdfExportSheet(View v) {
        showPdfExportBottomSheet();
    }

    // Asks for the password that will protect the PDF. A text watcher re-evaluates the four rules
    // on every edit, dims unmet checks to half alpha and enables Export only when all four hold.
    // Export closes the sheet and starts the export with the trimmed text.
    @SuppressLint("RestrictedApi")
    private void showPdfExportBottomSheet() {
        final BottomSheetDialog dialog = new BottomSheetDialog(
                requireContext(), R.style.CustomBottomSheetDialog);


        View view = LayoutInflater.from(requireContext()).inflate(R.layout.bottom_sheet_pdf_export, null);
        dialog.setContentView(view);


        TextInputLayout passwordLayout = view.findViewById(R.id.passwordLayout);
        TextInputEditText etPassword = view.findViewById(R.id.etPassword);
        MaterialButton btnCancel = view.findViewById(R.id.btnCancel);
        MaterialButton btnExport = view.findViewById(R.id.btnExport);
        ImageView checkUppercase = view.findViewById(R.id.checkUppercase);
        ImageView checkLowercase = view.findViewById(R.id.checkLowercase);
        ImageView checkSpecial = view.findViewById(R.id.checkSpecial);
        ImageView checkLength = view.findViewById(R.id.checkLength);

        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                String password = s.toString();
                boolean hasMinLength = password.length() >= 6;
                boolean hasUpperCase = false;
                boolean hasLowerCase = false;
                boolean hasSpecialChar = false;

                for (char c : password.toCharArray()) {
                    if (Character.isUpperCase(c)) hasUpperCase = true;
                    else if (Character.isLowerCase(c)) hasLowerCase = true;
                    else if (!Character.isLetterOrDigit(c)) hasSpecialChar = true;
                }

                // Update check icons alpha based on requirement fulfillment
                checkUppercase.setAlpha(hasUpperCase ? 1.0f : 0.5f);
                checkLowercase.setAlpha(hasLowerCase ? 1.0f : 0.5f);
                checkSpecial.setAlpha(hasSpecialChar ? 1.0f : 0.5f);
                checkLength.setAlpha(hasMinLength ? 1.0f : 0.5f);

                // Enable/disable export button based on all requirements
                boolean isValid = hasUpperCase && hasLowerCase && hasSpecialChar && hasMinLength;
                btnExport.setEnabled(isValid);
            }
        });

        btnCancel.setOnClickListener(v -> dismissPdfExportSheet(dialog, v));
        btnExport.setOnClickListener(v -> exportPasswordsAsPdf(etPassword, dialog, v));

        // Material wraps the content in a container with this id. Forcing it expanded and skipping
        // the collapsed state shows the whole form at once, including the Export button.
        FrameLayout bottomSheet = dialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            behavior.setSkipCollapsed(true);
            behavior.setFitToContents(true);

            // Peek height can be set only after the container has been measured. A one-shot layout
            // listener copies the measured height and unregisters itself on its first call, so it
            // does not run on every later layout.
            bottomSheet.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    bottomSheet.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    behavior.setPeekHeight(bottomSheet.getHeight());
                }
            });
        }

        // Set after the watcher is attached, since the watcher runs only once the text changes and
        // the empty field meets none of the rules.
        btnExport.setEnabled(false);

        dialog.show();
    }

    private static void dismissPdfExportSheet(BottomSheetDialog dialog, View view) {
        dialog.dismiss();
    }

    // Offers three ways out for the encrypted PDF: the Drive app, the system document picker, or
    // any other app that accepts a PDF. Each option closes this sheet whether or not an app was
    // launched.
    private void showShareOptions(Uri uri) {
        View sheetView = getLayoutInflater().inflate(R.layout.bottom_sheet_share_options, null);
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(requireContext());
        bottomSheetDialog.setContentView(sheetView);

        // Drive Option
        sheetView.findViewById(R.id.driveOption).setOnClickListener(v -> shareViaDrive(uri, bottomSheetDialog, v));

        // Save to Device Option
        sheetView.findViewById(R.id.saveOption).setOnClickListener(v -> saveToDevice(bottomSheetDialog, v));

        // Other Options
        sheetView.findViewById(R.id.otherOptions).setOnClickListener(v -> shareViaOtherApps(uri, bottomSheetDialog, v));

        bottomSheetDialog.show();
    }

    // Targets the Drive app by package name. If the app is missing, startActivity throws
    // ActivityNotFoundException and a toast says so. FLAG_GRANT_READ_URI_PERMISSION lets the
    // receiving app read the content URI.
    private void shareViaDrive(Uri uri, BottomSheetDialog dialog, View v) {
        Intent driveIntent = new Intent(Intent.ACTION_SEND);
        driveIntent.setType("application/pdf");
        driveIntent.putExtra(Intent.EXTRA_STREAM, uri);
        driveIntent.setPackage("com.google.android.apps.docs");
        driveIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        try {
            startActivity(driveIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(requireContext(), "Google Drive app not installed", Toast.LENGTH_SHORT).show();
        }

        dialog.dismiss();
    }

    // Starts the system picker to create a PDF, suggesting a name from the current local date and
    // time in the pattern passwords_yyyyMMdd_HHmmss.pdf. The copy happens later in
    // onActivityResult, which checks for this request code.
    private void saveToDevice(BottomSheetDialog dialog, View v) {
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("application/pdf");
        intent.putExtra(Intent.EXTRA_TITLE, "passwords_" +
                new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())
                        .format(new Date()) + ".pdf");
        startActivityForResult(intent, SAVE_PDF_REQUEST_CODE);
        dialog.dismiss();
    }

    // Lists every activity that accepts a PDF send and drops any whose package or class name
    // contains "print" in any letter case. It then builds one package-targeted intent for each
    // remaining activity.
    private void shareViaOtherApps(Uri uri, BottomSheetDialog dialog, View v) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("application/pdf");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        PackageManager pm = requireContext().getPackageManager();
        List<ResolveInfo> activities = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

        List<Intent> targetShareIntents = new ArrayList<>();

        for (ResolveInfo info : activities) {
            String packageName = info.activityInfo.packageName;
            String className = info.activityInfo.name;

            // Skip print services
            if (packageName.toLowerCase().contains("print") ||
                    className.toLowerCase().contains("print") ||
                    packageName.equals("com.android.printspooler") ||
                    packageName.startsWith("com.google.android.print")) {
                continue;
            }

            Intent targetIntent = new Intent(Intent.ACTION_SEND);
            targetIntent.setType("application/pdf");
            targetIntent.putExtra(Intent.EXTRA_STREAM, uri);
            targetIntent.setPackage(packageName);
            targetIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            targetShareIntents.add(targetIntent);
        }

        if (!targetShareIntents.isEmpty()) {
            // The first intent becomes the chooser's main target and the rest go in
            // EXTRA_INITIAL_INTENTS, so all remaining apps appear in one chooser. With no targets
            // left, nothing is started and the sheet just closes.
            Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0),
                    getString(R.string.share_pdf));

            if (!targetShareIntents.isEmpty()) {
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                        targetShareIntents.toArray(new Intent[0]));
            }

            startActivity(chooserIntent);
        }

        dialog.dismiss();
    }

    // Acts only on a successful result for the save request. It copies the bytes behind tempPdfUri
    // into the document the user created, in 1024-byte chunks, then shows a toast. A cancelled
    // picker, a missing URI or a stream that fails to open ends silently; an IOException shows an
    // error toast.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);

        if (requestCode == SAVE_PDF_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            if (resultData != null) {
                Uri uri = resultData.getData();
                if (uri != null) {
                    try {
                        // Copy from temp file to selected location
                        InputStream in = requireContext().getContentResolver().openInputStream(tempPdfUri);
                        OutputStream out = requireContext().getContentResolver().openOutputStream(uri);

                        if (in != null && out != null) {
                            byte[] buffer = new byte[1024];
                            int length;
                            // read returns -1 at end of stream, which ends the loop. With a
                            // non-empty buffer it never returns 0.
                            while ((length = in.read(buffer)) > 0) {
                                out.write(buffer, 0, length);
                            }

                            out.flush();
                            out.close();
                            in.close();

                            Toast.makeText(requireContext(), "PDF saved successfully", Toast.LENGTH_SHORT).show();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(requireContext(), "Error saving PDF", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }



    // Overload called by the sheet's Export button. It trims surrounding whitespace, closes the
    // sheet and runs the full export with the trimmed password, which is checked again there.
    private void exportPasswordsAsPdf(TextInputEditText passwordEditText, BottomSheetDialog dialog, View v) {

        String password = passwordEditText.getText().toString().trim();
        dialog.dismiss();
        exportPasswordsAsPdf(password);
    }


    // Opens a chooser for apps that accept the message/rfc822 type, with the support address and
    // subject filled in. The catch shows a toast if no activity can handle it.
    private void sendSupportEmail(View v){

        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@devstudio.example"});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT,getString(R.string.support_email));

        try {
            startActivity(Intent.createChooser(emailIntent, getString(R.string.send_email)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getContext(), getString(R.string.no_email_client), Toast.LENGTH_SHORT).show();
        }

    }

    // Tries the store app's developer listing first. If no app handles that scheme, it opens the
    // same listing as a web page.
    private void openDeveloperPage(View v) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://developer?id=YOUR_DEVELOPER_ID")));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID")));

        }


    }

    // Opens the privacy policy page in whatever app handles web links, and a toast reports when
    // none exists.
    private void openPrivacyPolicy(View v) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://vault.example/privacy"));
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getContext(),
                    getString(R.string.unable_to_open_browser),
                    Toast.LENGTH_SHORT).show();
        }

    }

    // Footer mail button, building the same support intent and chooser as sendSupportEmail.
    private void sendSupportEmailFromFooter(View v) {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@devstudio.example"});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.support_email));
        
        try {
            startActivity(Intent.createChooser(emailIntent, getString(R.string.send_email)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getContext(), getString(R.string.no_email_client), Toast.LENGTH_SHORT).show();
        }
    }

    // Opens the social page as a web link. Any exception, not only a missing handler, ends in a
    // toast.
    private void openFacebookPage(View v) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://www.facebook.com/exampledevstudio"));
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(getContext(), getString(R.string.unable_to_open_facebook), Toast.LENGTH_SHORT).show();
        }
    }

    // Asks for a strong biometric before revealing the pin. If none is available, the click does
    // nothing, not even a message.
    private void onShowPinClicked(View v) {

        if (biometricManager.canAuthenticate(
                BiometricManager.Authenticators.BIOMETRIC_STRONG) ==
                BiometricManager.BIOMETRIC_SUCCESS) {
            showPinWithBiometric(); // Call the fingerprint authentication method here
        }

    }

    // Passes the new switch state to the ScreenshotPreventionManager singleton for this context.
    // onCreateView restores the stored value before attaching this listener, so restoring state
    // does not call it.
    private void onScreenshotToggle(CompoundButton buttonView, boolean isChecked) {

        ScreenshotPreventionManager.getInstance(requireContext())
                .setPreventScreenshots(isChecked);
    }
    // Clear-records and PIN-reset rows, bound in onCreateView like the fields at the top. Email
    // edit mode hides and restores deleteallLT together with the other rows.
    MaterialCardView deleteallLT;
    MaterialCardView resetPinLT;
}
