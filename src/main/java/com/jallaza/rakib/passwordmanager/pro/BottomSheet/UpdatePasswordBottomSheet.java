/*
 * Shows a bottom sheet for changing one stored password: it reads the record at the signed-in
 * user's DATA node in Firebase Realtime Database, decrypts its password with an AES256 instance
 * built from the "pin" preference, and writes the record back with the new text encrypted.
 * onCreate builds the database reference from the passwordId argument; onCreateView wires the
 * views, creates the cipher and starts a one-shot read that fills currentPassword. Clicks arrive
 * through UpdatePasswordClickListener and write results through UpdatePasswordCallbacks, both
 * calling the public static entry points, which forward to private handlers. The strength meter is
 * recomputed on every change to the password field.
 */
package com.jallaza.rakib.passwordmanager.pro.BottomSheet;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.jallaza.rakib.passwordmanager.pro.Class.AES256;
import com.jallaza.rakib.passwordmanager.pro.Model.PasswordModel;
import com.jallaza.rakib.passwordmanager.pro.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.security.SecureRandom;
import java.util.Random;
import java.util.regex.Pattern;

public class UpdatePasswordBottomSheet extends BottomSheetDialogFragment {
    /**
     * Points at userId/DATA/passwordId and is set only when arguments exist; loadPasswordData
     * dereferences it, so the sheet must be given arguments before it is created.
     */
    private DatabaseReference databaseReference;
    /**
     * Stays null if building AES256 threw; loadPasswordData then leaves the fields empty.
     */
    private AES256 aes;
    private String passwordId;
    /**
     * Null until the single read in loadPasswordData returns a record; updatePassword mutates this
     * object and writes it back.
     */
    private PasswordModel currentPassword;

    // UI Components
    private TextInputEditText titleEditText;
    private TextInputEditText passwordEditText;
    private TextInputLayout titleLayout;
    private TextInputLayout passwordLayout;
    private TextView passwordStrengthText;
    private LinearProgressIndicator passwordStrengthMeter;
    private MaterialButton updateButton;
    private ImageButton generatePasswordButton;
    private ImageButton closeButton;

    // Entry points used by the listener classes of this package
    public static void onCloseClicked(UpdatePasswordBottomSheet sheet, View view) {
        sheet.handleCloseClick(view);
    }

    public static void onUpdateFailed(UpdatePasswordBottomSheet sheet, Exception e) {
        sheet.handleUpdateFailure(e);
    }

    public static void onUpdateClicked(UpdatePasswordBottomSheet sheet, View view) {
        sheet.handleUpdateClick(view);
    }

    public static void onUpdateSucceeded(UpdatePasswordBottomSheet sheet, Void v) {
        sheet.handleUpdateSuccess(v);
    }

    public static void onGenerateClicked(UpdatePasswordBottomSheet sheet, View view) {
        sheet.handleGenerateClick(view);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            // The lookup only finds a view when the dialog's layout contains
            // R.id.compactBottomSheet; otherwise the behavior settings below are skipped.
            View bottomSheet = getDialog().findViewById(R.id.compactBottomSheet);
            if (bottomSheet != null) {
                // Expanded with collapse skipped and hiding disabled, so the sheet opens fully and
                // cannot be dragged into a collapsed or hidden state; its height then wraps the
                // content.
                BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                behavior.setSkipCollapsed(true);
                behavior.setHideable(false);
                behavior.setFitToContents(true);
                bottomSheet.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            if (getDialog().getWindow() != null) {
                getDialog().getWindow().setNavigationBarColor(Color.WHITE);
                // ADJUST_RESIZE shrinks the window when the keyboard opens, keeping the fields and
                // update button reachable.
                getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                // Position at bottom of screen
                getDialog().getWindow().setGravity(Gravity.BOTTOM);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run in onCreate, before the dialog is built, for the custom theme to take
        // effect.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialog);

        if (getArguments() != null) {
            passwordId = getArguments().getString("passwordId");
            setupDatabaseReference();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_sheet_update_password, container, false);
        // Views are bound first so the load callback has fields to fill, and the cipher is created
        // before the read starts so aes is ready when the callback checks it.
        initializeViews(view);
        setupEncryption();
        loadPasswordData();
        return view;
    }

    private void setupDatabaseReference() {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        // getCurrentUser() is dereferenced directly, so a user must be signed in when the sheet is
        // created.
        String userId = auth.getCurrentUser().getUid();
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        databaseReference = database.getReference(userId).child("DATA").child(passwordId);
    }

    private void setupEncryption() {
        // If reading the pin or constructing AES256 throws, only a toast is shown and aes stays
        // null.
        try {
            SharedPreferences masterPasswordPref = requireActivity()
                    .getSharedPreferences("DATA", Context.MODE_PRIVATE);
            String masterPassword = masterPasswordPref.getString("pin", "");
            aes = new AES256(masterPassword);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getContext(), getString(R.string.error_init_encryption), Toast.LENGTH_SHORT).show();
        }
    }

    private void initializeViews(View view) {
        titleEditText = view.findViewById(R.id.titleEditText);
        passwordEditText = view.findViewById(R.id.passwordEditText);
        titleLayout = view.findViewById(R.id.titleLayout);
        passwordLayout = view.findViewById(R.id.passwordLayout);
        passwordStrengthText = view.findViewById(R.id.passwordStrengthText);
        passwordStrengthMeter = view.findViewById(R.id.passwordStrengthMeter);
        updateButton = view.findViewById(R.id.updateButton);
        generatePasswordButton = view.findViewById(R.id.generatePasswordButton);
        closeButton = view.findViewById(R.id.closeButton);

        // Set click listeners
        closeButton.setOnClickListener(new UpdatePasswordClickListener(this, 0));

        // Set text change listener for password strength
        passwordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, including the setText calls from loading and
                // generating, so the meter always reflects the field's current text.
                updatePasswordStrength(s.toString());
            }
        });

        // Set click listeners
        generatePasswordButton.setOnClickListener(new UpdatePasswordClickListener(this, 1));
        // Ids 0 and 1 select close and generate; 2 reaches the default branch of
        // UpdatePasswordClickListener, which calls onUpdateClicked.
        updateButton.setOnClickListener(new UpdatePasswordClickListener(this, 2));
    }

    private void handleCloseClick(View view) {
        dismiss();
    }

    private void handleGenerateClick(View view) {
        generatePassword();
    }

    private void handleUpdateClick(View view) {
        updatePassword();
    }

    private void handleUpdateSuccess(Void v) {
        Toast.makeText(getContext(),
                getString(R.string.password_updated_successfully),
                Toast.LENGTH_SHORT).show();
        // The sheet is dismissed only on success; on failure it stays open with the typed text so
        // the write can be retried.
        dismiss();
    }

    private void handleUpdateFailure(Exception e) {
        Toast.makeText(getContext(),
                getString(R.string.failed_to_update_password),
                Toast.LENGTH_SHORT).show();
    }

    private void loadPasswordData() {
        // A single-value read fires once and does not follow later database changes, so edits made
        // elsewhere after opening are not shown.
        databaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // getValue yields null when the node does not exist, in which case both fields
                // stay empty.
                currentPassword = snapshot.getValue(PasswordModel.class);
                if (currentPassword != null && aes != null) {
                    try {
                        // Set title
                        titleEditText.setText(currentPassword.getHeaderText());
                        // Decrypt and set password
                        String decryptedPassword = aes.decrypt(currentPassword.getPassword());
                        // Setting the text triggers the TextWatcher, so the meter is updated for
                        // the loaded password.
                        passwordEditText.setText(decryptedPassword);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getContext(),
                                getString(R.string.error_loading_password),
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
                Toast.makeText(getContext(),
                        getString(R.string.failed_to_load_password),
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void generatePassword() {
        // Generate a strong password
        final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789!@#$%^&*()";
        StringBuilder password = new StringBuilder();
        // Each of the 16 characters is drawn independently and uniformly from the 72-character set
        // (26 upper, 26 lower, 10 digits, 10 symbols) by SecureRandom.
        Random random = new SecureRandom();

        // Because draws are independent, a result may lack a class; with no digit, for example, it
        // scores at most 3 of 4 in updatePasswordStrength.
        for (int i = 0; i < 16; i++) {
            password.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }

        // Replacing the field text also reruns the strength check through the watcher.
        passwordEditText.setText(password.toString());
    }

    private void updatePasswordStrength(String password) {
        // Four independent checks each add one point, and progress = score * 100 / 4 gives only 0,
        // 25, 50, 75 or 100. Example: "abc123" earns just the lowercase-plus-digit point, progress
        // 25, shown as weak; "Abcdef123456!" (13 characters) earns all four, progress 100; an
        // empty string scores 0, very weak.
        int score = 0;

        // Length check
        if (password.length() >= 12) score++;

        // Uppercase check
        if (Pattern.compile("[A-Z]").matcher(password).find()) score++;

        // Lowercase and numbers check
        if (Pattern.compile("[a-z]").matcher(password).find() &&
                Pattern.compile("[0-9]").matcher(password).find()) score++;

        // Special characters check
        if (Pattern.compile("[!@#$%^&*(),.?\":{}|<>]").matcher(password).find()) score++;

        // Update strength meter (0-100)
        int progress = (score * 100) / 4;
        // The thresholds below map the five possible progress values one to one: 100 very strong,
        // 75 strong, 50 medium, 25 weak, 0 very weak.
        passwordStrengthMeter.setProgress(progress);

        // Update text based on strength
        if (progress >= 100) {
            passwordStrengthText.setText(getString(R.string.strength_very_strong));
            passwordStrengthMeter.setIndicatorColor(getResources().getColor(android.R.color.holo_green_dark));
        } else if (progress >= 75) {
            passwordStrengthText.setText(getString(R.string.strength_strong));
            passwordStrengthMeter.setIndicatorColor(getResources().getColor(android.R.color.holo_blue_dark));
        } else if (progress >= 50) {
            passwordStrengthText.setText(getString(R.string.strength_medium));
            passwordStrengthMeter.setIndicatorColor(getResources().getColor(android.R.color.holo_orange_dark));
        } else if (progress > 0) {
            passwordStrengthText.setText(getString(R.string.strength_weak));
            passwordStrengthMeter.setIndicatorColor(getResources().getColor(android.R.color.holo_red_dark));
        } else {
            passwordStrengthText.setText(getString(R.string.strength_very_weak));
            passwordStrengthMeter.setIndicatorColor(getResources().getColor(android.R.color.holo_red_dark));
        }
    }

    /**
     * The text is encrypted as typed, spaces included. If nothing is left after trimming, the
     * error is shown and no write happens.
     */
    private void updatePassword() {
        // Only the password field is read; currentPassword keeps the header text it was loaded
        // with.
        String newPassword = passwordEditText.getText().toString();
        if (newPassword.trim().isEmpty()) {
            passwordLayout.setError(getString(R.string.password_cannot_be_empty));
            return;
        }

        try {
            // Encrypt the new password
            String encryptedPassword = aes.encrypt(newPassword);
            // If aes is null or the load has not returned yet, this block throws a
            // NullPointerException that the catch below reports with the update error toast. The
            // loaded model is changed in place, so its other fields are written back as they were
            // read.
            currentPassword.setPassword(encryptedPassword);

            // Update in database
            databaseReference.setValue(currentPassword)
                    .addOnSuccessListener(new UpdatePasswordCallbacks(this))
                    .addOnFailureListener(new UpdatePasswordCallbacks(this));

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getContext(),
                    getString(R.string.error_updating_password),
                    Toast.LENGTH_SHORT).show();
        }
    }
}
