/*
 * Screen that asks for an email and requests a Firebase Auth password-reset message for it. The
 * back link swaps this fragment for SignIn in the activity's main container. The reset button
 * first checks that the field is not empty, then sends the request and reports the result with a
 * toast.
 */
package com.jallaza.rakib.passwordmanager.pro.Fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.FirebaseAuth;

public class PasswordReset extends Fragment {

    TextView backTV;
    EditText passwordresetET;
    Button resetBT;
    TextInputLayout emailTextInputLayout;

    public PasswordReset() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(AppResources.layout.fragment_password_reset, container, false);

        backTV = root.findViewById(AppResources.id.backTV);
        passwordresetET = root.findViewById(AppResources.id.password_reset_edittext);
        resetBT = root.findViewById(AppResources.id.resetbutton);
        emailTextInputLayout = root.findViewById(AppResources.id.EmailTextInputLayout);


        // Replaces this screen with a new SignIn using slide animations. The transaction is not
        // added to the back stack, so Back does not return here.
        backTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Fragment fragment = new SignIn();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.enter_from_right,R.anim.exit_to_left);
                fragmentTransaction.replace(AppResources.id.main_fragment_container,fragment);
                fragmentTransaction.commit();

            }
        });


        resetBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The request is sent only when the field has text. validateForm also shows or
                // clears the error on the input layout.
                if (!validateForm()) {
                    return;
                }

                FirebaseAuth auth = FirebaseAuth.getInstance();
                // The text is sent as typed, without trimming or any format check beyond being
                // non-empty.
                String emailAddress = passwordresetET.getText().toString();

                auth.sendPasswordResetEmail(emailAddress)
                        .addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(@NonNull Task<Void> task) {
                                // The user may have left this screen before the reply came.
                                if (!isAdded()) {
                                    return;
                                }
                                // On success the link-sent message is shown and the field is
                                // cleared so the same address is not resent by accident.
                                if (task.isSuccessful()) {
                                    Toast.makeText(getActivity(), getString(AppResources.string.we_sent_a_password_reset_link), Toast.LENGTH_SHORT).show();
                                    passwordresetET.setText("");
                                } else if (task.isComplete()) {
                                    Toast.makeText(getActivity(), getString(AppResources.string.there_is_no_user_record_corresponding_to_this), Toast.LENGTH_SHORT).show();
                                    passwordresetET.setText("");
                                }
                            }
                        });
            }
        });

        return root;
    }


    private boolean validateForm() {

        boolean valid = true;

        //  email validation
        if (TextUtils.isEmpty(passwordresetET.getText().toString())) {
            emailTextInputLayout.setError(getString(AppResources.string.please_enter_your_email));
            valid =  false;
        } else {
            // Clearing the error removes an earlier message once the field has text.
            emailTextInputLayout.setError(null);
        }

        return valid;
    }
}
