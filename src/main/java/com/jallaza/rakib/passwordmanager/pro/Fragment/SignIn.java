/*
 * Signs an existing user in with email and password through Firebase Authentication and decides
 * where to go next, and also links to the sign-up and password reset screens. onCreateView builds
 * a bottom-anchored spinner dialog, opens the "DATA" shared preferences and prepares a success
 * toast. It then wires three click handlers: two swap a fragment into the main container and one
 * starts the sign-in. After a successful sign-in on API 28 (Android 9) and above, the route
 * depends on whether "DATA" holds any entry: with entries it opens NavigationDrawer, with none it
 * shows PinCodeFragment. Below API 28 it shows the toast and opens NavigationDrawer directly. The
 * firebaseAuth field is assigned in onActivityCreated, which runs after onCreateView.
 */
package com.jallaza.rakib.passwordmanager.pro.Fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

import com.jallaza.rakib.passwordmanager.pro.AppResources;
import com.jallaza.rakib.passwordmanager.pro.R;
import com.jallaza.rakib.passwordmanager.pro.NavigationDrawer;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;

public class SignIn extends Fragment {
    private EditText emailET, passwordET;
    private TextView forgottenTV;
    private Button signInBT, signUpBT;
    private TextView signUpTV;
    TextInputLayout emailTextInputLayout;
    TextInputLayout passwordTextInputLayout;
    private ProgressDialog progressDialog;
    private FirebaseAuth firebaseAuth;
    /**
     * Read on API 28 and above to decide whether setup data already exists on this device.
     */
    SharedPreferences sharedPref ;
    /**
     * Built once in onCreateView and shown only on the success path below API 28.
     */
    Toast mainToast ;
    /**
     * Flipped after each reported failure on API 28 and above to pick which of the two toasts is
     * shown.
     */
    private boolean isToastOneshown = false;

    public SignIn() {
        // Required empty public constructor
    }
    private boolean validateForm() {
        // Both fields are always checked, so an empty email and an empty password are flagged
        // together.
        boolean valid = true;

        String Email = emailET.getText().toString();
        if (TextUtils.isEmpty(Email)) {
            emailTextInputLayout.setError(getString(AppResources.string.email_required));
            valid = false;
        } else {
            // Removes a stale error once the field has text.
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v =  inflater.inflate(AppResources.layout.fragment_sign_in, container, false);

        // One dialog per view, shown while the sign-in request runs.
        progressDialog = new ProgressDialog(getActivity(), AppResources.style.MyProgressdialog);
        progressDialog.setIndeterminate(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        Window window = progressDialog.getWindow();
        // Keeps the spinner at the bottom so the form stays visible.
        window.setGravity(Gravity.BOTTOM);

        emailET = v.findViewById(AppResources.id.email_edittext);
        passwordET = v.findViewById(AppResources.id.password_edittext);
        forgottenTV = v.findViewById(AppResources.id.forgotten_password);
        signInBT = v.findViewById(AppResources.id.signInbutton);
        signUpBT = v.findViewById(AppResources.id.signUpbutton);
        emailTextInputLayout = v.findViewById(AppResources.id.EmailTextInputLayout);
        passwordTextInputLayout = v.findViewById(AppResources.id.PasswordTextInputLayout);

        // The same preferences file SignUpTwo writes the "pin", "flag" and "logout" keys to after
        // creating an account.
        sharedPref = getActivity().getSharedPreferences("DATA", Context.MODE_PRIVATE);
        mainToast = Toast.makeText(getActivity(), getString(AppResources.string.signed_In_succesfully), Toast.LENGTH_SHORT);


        // Opens the sign-up screen, sliding in from the right.
        signUpBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SignUpTwo tcFr = new SignUpTwo();
                FragmentManager tcFm = getActivity().getSupportFragmentManager();
                FragmentTransaction tcFt = tcFm.beginTransaction();
                tcFt.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left);
                tcFt.replace(AppResources.id.main_fragment_container, tcFr);
                tcFt.commit();
            }
        });

        signInBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns early with the field errors already set, so nothing is sent for an empty
                // field.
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
                // Cancelled by the success branch or by the failure listener.
                progressDialog.show();
                // On failure the complete listener still runs but does nothing, because it only
                // handles success; the failure listener reports the error.
                firebaseAuth.signInWithEmailAndPassword(emailET.getText().toString(), passwordET.getText().toString())
                        .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                            @Override
                            public void onComplete(@NonNull Task<AuthResult> task) {
                                // The user may have left this screen before the reply came.
                                if (!isAdded()) {
                                    return;
                                }

                                if (task.isSuccessful()) {
                                    // Dismissed before any navigation so the dialog does not stay
                                    // over the next screen.
                                    progressDialog.cancel();
                                    // VERSION_CODES.P is API level 28; this branch routes by
                                    // stored data, while the older path goes straight to the
                                    // drawer.
                                    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.P){
                                        // Counts every key in the file, not a particular one.
                                        // After SignUpTwo has written its three keys the size is
                                        // 3, so the drawer opens; on a device with no entries the
                                        // PIN setup screen appears instead.
                                        if(sharedPref.getAll().size()!=0){
                                            startActivity(new Intent(getActivity(), NavigationDrawer.class));
                                        }
                                        else {
                                            PinCodeFragment pinCodeFragment = new PinCodeFragment();
                                            FragmentManager pinCodeFm = getActivity().getSupportFragmentManager();
                                            FragmentTransaction pinCodeFt = pinCodeFm.beginTransaction();
                                            // Slides from the left, the opposite direction to the
                                            // sign-up link.
                                            pinCodeFt.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
                                            pinCodeFt.replace(AppResources.id.main_fragment_container, pinCodeFragment);
                                            pinCodeFt.commit();
                                        }
                                    }
                                    else {
                                        // Reuses the toast prepared in onCreateView.
                                        mainToast.show();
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
                                // Cancelled before any message so the spinner does not outlive the
                                // request.
                                progressDialog.cancel();

                                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.P){
                                    if (e == null || !e.getMessage().isEmpty()){

                                        Toast toast= Toast.makeText(getActivity(),e.getMessage(),Toast.LENGTH_SHORT);
                                        Toast toast1= Toast.makeText(getActivity(),e.getMessage(),Toast.LENGTH_SHORT);
                                        // Each failure builds two toasts with the same text, shows
                                        // the one chosen by the flag and cancels the other; the
                                        // flag then flips, so the next failure takes the other
                                        // branch.
                                        if (isToastOneshown) {
                                            toast.show();
                                            if (toast1 != null) toast1.cancel();
                                        }
                                        else {
                                            toast1.show();
                                            if (toast != null) toast.cancel();
                                        }
                                    isToastOneshown = !(isToastOneshown);


                                    }
                                }
                                else {

                                    // Below API 28 one toast is shown; the empty-string
                                    // concatenation turns a null message into "null".
                                    Toast.makeText(getActivity(), "" + e.getMessage(), Toast.LENGTH_SHORT).show();}
                            }
                        });
            }
        });
        // Opens the password reset screen, sliding in from the left.
        forgottenTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PasswordReset pwRecover = new PasswordReset();
                FragmentManager pwRecoverFm = getActivity().getSupportFragmentManager();
                FragmentTransaction pwRecoverFt = pwRecoverFm.beginTransaction();
                pwRecoverFt.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
                pwRecoverFt.replace(AppResources.id.main_fragment_container, pwRecover);
                pwRecoverFt.commit();
            }
        });

        return v;
    }
}
