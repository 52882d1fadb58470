/*
 * Creates a new Firebase Authentication account from an email and password and stores the PIN the
 * user chose. onCreateView binds the form, builds a bottom-anchored spinner dialog, opens the
 * "DATA" preferences editor and a success toast, then wires three handlers: a privacy policy link,
 * the sign-up button and a back link to SignIn. The sign-up handler runs validateForm, hides the
 * keyboard, shows the dialog and calls createUserWithEmailAndPassword. On success the complete
 * listener writes "pin", "flag" and "logout" to "DATA" and opens NavigationDrawer; on failure the
 * failure listener shows the error message. The firebaseAuth field is assigned in
 * onActivityCreated, which runs after onCreateView, so a tap always finds it set.
 */
package com.jallaza.rakib.passwordmanager.pro.Fragment;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jallaza.rakib.passwordmanager.pro.Class.AES256;
import com.jallaza.rakib.passwordmanager.pro.AppResources;
import com.jallaza.rakib.passwordmanager.pro.R;
import com.jallaza.rakib.passwordmanager.pro.NavigationDrawer;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;

public class SignUpTwo extends Fragment {

    String email, password;
    private EditText emailET, passwordET, pinET;
    Button signUpButton;
    TextInputLayout emailTextInputLayout;
    /**
     * Each layout shows the error text for its matching field in validateForm.
     */
    TextInputLayout passwordTextInputLayout, pinTextInputLayout;
    TextView backTV, PvTV;
    private FirebaseAuth firebaseAuth;
    ProgressDialog progressDialog;
    /**
     * The same "DATA" file SignIn checks for entries after a sign-in on API 28 and above.
     */
    SharedPreferences sharedPref;
    /**
     * Created once in onCreateView and used for the single write after a successful sign-up.
     */
    SharedPreferences.Editor editor;
    /**
     * Flipped after each reported failure on API 28 and above to choose which of two toasts is
     * shown.
     */
    private boolean isToastOneshown = false;

    public SignUpTwo() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(AppResources.layout.fragment_sign_up_two, container, false);
        pinET = v.findViewById(AppResources.id.pin_edittext);
        emailET = v.findViewById(AppResources.id.email_edittext);
        passwordET = v.findViewById(AppResources.id.password_edittext);
        signUpButton = v.findViewById(AppResources.id.signUpbutton2);
        backTV = v.findViewById(AppResources.id.signUpbackTV);
        emailTextInputLayout = v.findViewById(AppResources.id.EmailTextInputLayout);
        passwordTextInputLayout = v.findViewById(AppResources.id.PasswordTextInputLayout);
        pinTextInputLayout = v.findViewById(AppResources.id.PinTextInputLayout);
        PvTV = v.findViewById(AppResources.id.pvTV);

        // One dialog per view, shown while the account request runs.
        progressDialog = new ProgressDialog(getActivity(), AppResources.style.MyProgressdialog);
        progressDialog.setIndeterminate(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        Window window = progressDialog.getWindow();
        // Keeps the spinner at the bottom so the form stays visible.
        window.setGravity(Gravity.BOTTOM);

        sharedPref = getActivity().getSharedPreferences("DATA", Context.MODE_PRIVATE);
        editor = sharedPref .edit();

        // Declared final so the anonymous complete listener can capture it; it is shown on success
        // and cancelled on API 28 and above just before the drawer opens.
        final Toast mainToast = Toast.makeText(getActivity(), getString(AppResources.string.account_created_successfully), Toast.LENGTH_SHORT);
        PvTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = null;
                // Opens the policy page in whatever app handles ACTION_VIEW for that link; if none
                // exists, startActivity throws ActivityNotFoundException and the catch block tries
                // a chooser instead.
                try {
                    intent = new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://policy.example/privacy"));
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    intent = new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://policy.example/privacy"));
                    // The system's chooser tells the user that no app can open the link.
                    startActivity(Intent.createChooser(intent, null));
                }

            }
        });
        signUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops early when any field fails its check, leaving the field errors on screen.
                if (!validateForm()) {
                    return;
                }

                try {
                    InputMethodManager inputManager = (InputMethodManager)
                            getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

                    inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                } catch (Exception e) {
                    // ignored: no focused view to hide the keyboard from
                }
                // Cancelled by the success branch or at the end of the failure listener.
                progressDialog.show();
                // On failure the complete listener also runs but skips everything, because it only
                // handles a successful task.
                firebaseAuth.createUserWithEmailAndPassword(emailET.getText().toString(), passwordET.getText().toString())
                        .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                            @Override
                            public void onComplete(@NonNull Task<AuthResult> task) {
                                if (task.isSuccessful()) {
                                    // Trimmed here, while validateForm measured the untrimmed
                                    // text; for " 123", with a leading space, the check sees
                                    // length 4 and passes, but "123" is stored.
                                    String pIN = pinET.getText().toString().trim();
                                    mainToast.show();
                                    progressDialog.cancel();
                                    try {
                                        AES256 aes256 = new AES256(pIN);
                                        String encrypttedPin = aes256.encrypt(pIN);
                                    } catch (Exception e) {

                                        e.printStackTrace();
                                    }
                                    // The PIN is written as plain text under "pin", together with
                                    // "flag" set to true and "logout" set to false.
                                    editor.putString("pin", pIN);
                                    editor.putBoolean("flag", true);
                                    editor.putBoolean("logout",false );
                                    // commit writes synchronously, so the values are on disk
                                    // before the isAdded check below can return early.
                                    editor.commit();
                                    // The account and its PIN are kept even if the user has left
                                    // this screen before the reply came.
                                    if (!isAdded()) {
                                        return;
                                    }

                                    // Both branches open NavigationDrawer; on API 28 and above the
                                    // success toast is cancelled first.
                                    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.P) {
                                        if(mainToast!=null){
                                            mainToast.cancel();
                                        }
                                        startActivity(new Intent(getActivity(), NavigationDrawer.class));
                                    }
                                    else {
                                        startActivity(new Intent(getActivity(), NavigationDrawer.class));
                                    }
                                }
                            }
                        })
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                // The user may have left this screen before the reply came.
                                if (!isAdded()) {
                                    return;
                                }
                                // API 28 and above uses the alternating two-toast display; older
                                // versions show one toast.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                    if (e == null || !e.getMessage().isEmpty()){
                                        Toast toast= Toast.makeText(getActivity(),e.getMessage(),Toast.LENGTH_SHORT);
                                        Toast toast1= Toast.makeText(getActivity(),e.getMessage(),Toast.LENGTH_SHORT);
                                        // Shows the toast chosen by the flag and cancels its twin;
                                        // the flag flip below makes consecutive failures alternate
                                        // branches.
                                        if (isToastOneshown) {
                                            toast.show();
                                            if (toast1 != null) toast1.cancel();
                                        }
                                        else {
                                            toast1.show();
                                            if (toast != null) toast.cancel();
                                        }
                                    isToastOneshown = !(isToastOneshown);}
                                } else {
                                    Toast.makeText(getActivity(), "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                                // Cancelled after the message in both branches.
                                progressDialog.cancel();

                            }
                        });
            }
        });

        // Returns to the sign-in screen, sliding in from the left.
        backTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SignIn signIn = new SignIn();
                FragmentManager tcFm = getActivity().getSupportFragmentManager();
                FragmentTransaction tcFt = tcFm.beginTransaction();
                tcFt.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
                tcFt.replace(AppResources.id.main_fragment_container, signIn);
                tcFt.commit();
            }
        });
        return v;
    }

    private boolean validateForm() {
        // Every field is checked even after one fails, so all errors appear together.
        boolean valid = true;

        String Email = emailET.getText().toString();
        if (TextUtils.isEmpty(Email)) {
            emailTextInputLayout.setError(getString(AppResources.string.email_required));
            valid = false;
        } else {
            emailTextInputLayout.setError(null);
        }

        String password = passwordET.getText().toString();
        if (TextUtils.isEmpty(password)) {
            passwordTextInputLayout.setError(getString(AppResources.string.password_required));
            valid = false;
        } else if (password.length() < 6) {
            passwordTextInputLayout.setError(getString(AppResources.string.password_should_be_atleast_6_characters));
            valid = false;
        } else {
            passwordTextInputLayout.setError(null);
        }

        String pin = pinET.getText().toString();
        if (TextUtils.isEmpty(pin)) {
            pinTextInputLayout.setError(getString(AppResources.string.pin_required));
            valid = false;
        } else if (pin.length() < 4) {
            pinTextInputLayout.setError(getString(AppResources.string.pin_should_be_4_digits));
            valid = false;
        } else {
            pinTextInputLayout.setError(null);
        }

        return valid;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Assigned here rather than in onCreateView; the sign-up handler reads it only after a
        // tap, by which time this callback has run.
        firebaseAuth = FirebaseAuth.getInstance();
    }
}
