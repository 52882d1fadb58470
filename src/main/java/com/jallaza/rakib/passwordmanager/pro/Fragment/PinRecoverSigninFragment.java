/*
 * Lets a user who has forgotten the PIN confirm their identity by signing in with email and
 * password through Firebase Authentication, and only then opens the PIN recovery screen.
 * onCreateView inflates the layout, builds a spinner dialog anchored to the bottom of the screen
 * and wires two buttons. The back button swaps PinCodeFragment into the main container. The
 * sign-in button validates the fields, hides the keyboard, shows the dialog and starts an
 * asynchronous sign-in whose listeners either swap in pinRecoverFragment or show the error
 * message. The firebaseAuth field is assigned in onActivityCreated, which the fragment lifecycle
 * runs after onCreateView, so the sign-in handler relies on that callback having run before any
 * tap.
 */
package com.jallaza.rakib.passwordmanager.pro.Fragment;

import android.app.ProgressDialog;
import android.content.Context;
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jallaza.rakib.passwordmanager.pro.AppResources;
import com.jallaza.rakib.passwordmanager.pro.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;

public class PinRecoverSigninFragment extends Fragment {

    private EditText emailET, passwordET;
    private Button signInBT;
    private Button backBT;
    TextInputLayout emailTextInputLayout;
    TextInputLayout passwordTextInputLayout;
    /**
     * Shared by the click handler, which shows it, and by both task listeners, which cancel it.
     */
    private ProgressDialog progressDialog;
    /**
     * Null until onActivityCreated runs.
     */
    private FirebaseAuth firebaseAuth;

    public PinRecoverSigninFragment() {
        // Required empty public constructor
    }

    /**
     * checks if necessary fields are empty or not
     *
     * @return true if all fields contains data else return false
     */
    private boolean validateForm() {
        // Both fields are checked even when the first fails, so both error messages can appear at
        // once.
        boolean valid = true;

        String email = emailET.getText().toString();
        if (TextUtils.isEmpty(email)) {
            emailTextInputLayout.setError(getString(AppResources.string.email_required));
            valid = false;
        } else {
            // Clears an error left over from an earlier failed attempt once the field has text.
            emailTextInputLayout.setError(null);
        }

        String password = passwordET.getText().toString();
        if (TextUtils.isEmpty(password)) {
            passwordTextInputLayout.setError(getString(AppResources.string.password_required));
            valid = false;
        } else {
            passwordTextInputLayout.setError(null);
        }
        return valid;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        firebaseAuth = FirebaseAuth.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(AppResources.layout.fragment_pin_recover_signin, container, false);

        // Built once per view with the app's dialog style; the whole sign-in request reuses it.
        progressDialog = new ProgressDialog(getActivity(), AppResources.style.MyProgressdialog);
        progressDialog.setIndeterminate(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        Window window = progressDialog.getWindow();
        // Anchors the spinner to the bottom of the screen so it does not cover the form.
        window.setGravity(Gravity.BOTTOM);

        emailET = v.findViewById(AppResources.id.email_edittext);
        passwordET = v.findViewById(AppResources.id.password_edittext);

        signInBT = v.findViewById(AppResources.id.signInbutton);
        emailTextInputLayout = v.findViewById(AppResources.id.EmailTextInputLayout);
        passwordTextInputLayout = v.findViewById(AppResources.id.PasswordTextInputLayout);
        backBT = v.findViewById(AppResources.id.backBT);


        // Returns to the PIN entry screen, sliding in from the right.
        backBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PinCodeFragment pinCodeFragment = new PinCodeFragment();
                FragmentManager accountFm = getActivity().getSupportFragmentManager();
                FragmentTransaction accountFt = accountFm.beginTransaction();
                accountFt.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left);
                accountFt.replace(AppResources.id.main_fragment_container, pinCodeFragment);
                accountFt.commit();
            }
        });

        signInBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops before any network call when a field is empty; validateForm has already
                // set the error text.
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

                // Shown before the request starts; each outcome cancels it, through the success
                // branch or the failure listener.
                progressDialog.show();
                // Both listeners are attached to the same task. On failure the complete listener
                // also runs with an unsuccessful task and does nothing, so the failure listener
                // alone reports the error.
                firebaseAuth.signInWithEmailAndPassword(emailET.getText().toString(), passwordET.getText().toString())
                        .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                            @Override
                            public void onComplete(@NonNull Task<AuthResult> task) {
                                // The user may have left this screen before the reply came.
                                if (!isAdded()) {
                                    return;
                                }
                                // Only the success case is handled here.
                                if (task.isSuccessful()) {
                                    Toast.makeText(getActivity(), getString(AppResources.string.signed_In_succesfully), Toast.LENGTH_SHORT).show();
                                    progressDialog.cancel();
                                    // Opens the recovery screen with the slide direction reversed
                                    // from the back button.
                                    pinRecoverFragment pinFragment = new pinRecoverFragment();
                                    FragmentManager tcFm = getActivity().getSupportFragmentManager();
                                    FragmentTransaction tcFt = tcFm.beginTransaction();
                                    tcFt.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
                                    tcFt.replace(AppResources.id.main_fragment_container, pinFragment);
                                    tcFt.commit();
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
                                // Concatenating with an empty string turns a null message into the
                                // text "null" rather than passing null to the toast.
                                Toast.makeText(getActivity(), "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                                progressDialog.cancel();

                            }
                        });
            }
        });
        return v;
    }

}
