/*
 * Locks the app behind a four-digit PIN, with an optional fingerprint shortcut. Keypad taps build
 * the PinCode string, and four circle images show how many digits have been entered. After the
 * fourth digit, a spinner shows and checkPin runs two seconds later. checkPin encrypts the entry
 * and compares it with getPin, which the Firebase listener registered in onActivityCreated keeps
 * current. On a match it saves the plain PIN locally and starts NavigationDrawer; otherwise it
 * resets the keypad and shakes the circles. The same listener offers the biometric prompt, whose
 * results PinCodeFragmentTask handles, and onDestroyView detaches it.
 */
package com.jallaza.rakib.passwordmanager.pro.Fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.jallaza.rakib.passwordmanager.pro.Class.AES256;
import com.jallaza.rakib.passwordmanager.pro.Class.FirebaseDatabaseInitialize;
import com.jallaza.rakib.passwordmanager.pro.NavigationDrawer;
import com.jallaza.rakib.passwordmanager.pro.R;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

import java.util.concurrent.Executor;

import androidx.core.content.ContextCompat;

public class PinCodeFragment extends Fragment {
    /**
     * Always equals PinCode.length() after each keypad action and stays between 0 and 4;
     * fillCircle uses it to pick how many circles to fill.
     */
    int size = 0;
    /**
     * Digits typed so far, reset to empty after every check.
     */
    String PinCode = "";
    ImageView circle1;
    ImageView circle2;
    ImageView circle3;
    ImageView circle4;
    SharedPreferences sharedPref;
    SharedPreferences.Editor editor;
    Button oneButton,
            twoButton,
            threeButton,
            fourButton,
            fiveButton,
            sixButton,
            sevenButton,
            eightButton,
            nineButton,
            zeroButton,
            deleteButton;
    /**
     * sharedPin is the local "pin" preference read when the view is created, or "no" when none is
     * stored.
     */
    String decrytedPassword = null, user_UID, sharedPin;

    TextView forgetpin;
    Button buttonFingerprint;
    private BiometricPrompt biometricPrompt;
    private BiometricPrompt.PromptInfo promptInfo;
    FirebaseUser currentUser;
    /**
     * Static, so every instance shares one reference; each onActivityCreated overwrites it before
     * attaching its own listener.
     */
    private static DatabaseReference databaseReference;
    private ValueEventListener pinListener;
    /**
     * Latest value of the remote PIN node: empty until the first onDataChange, and null when the
     * node does not exist.
     */
    String getPin = "";
    /**
     * All three show the same message: on Android P and later checkPin alternates between toastOne
     * and toastTwo, while older versions reuse invalidPinToast.
     */
    Toast invalidPinToast, toastOne, toastTwo;
    /**
     * Runs the delayed checkPin; its pending callbacks are cleared before leaving the screen on P
     * and later.
     */
    Handler handler;
    private ProgressDialog progressDialog;

    /**
     * Flips on every wrong PIN on P and later, selecting which of the two toasts is shown next.
     */
    private boolean isToastOneshown = false;
    public PinCodeFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pin_code, container, false);
        forgetpin = view.findViewById(R.id.forgetpin);
        oneButton = view.findViewById(R.id.button1);
        twoButton = view.findViewById(R.id.button2);
        threeButton = view.findViewById(R.id.button3);
        fourButton = view.findViewById(R.id.button4);
        fiveButton = view.findViewById(R.id.button5);
        sixButton = view.findViewById(R.id.button6);
        sevenButton = view.findViewById(R.id.button7);
        eightButton = view.findViewById(R.id.button8);
        nineButton = view.findViewById(R.id.button9);
        zeroButton = view.findViewById(R.id.button0);
        deleteButton = view.findViewById(R.id.buttondel);
        buttonFingerprint = view.findViewById(R.id.buttonFingerprint);
        circle1 = view.findViewById(R.id.imageview_circle1);
        circle2 = view.findViewById(R.id.imageview_circle2);
        circle3 = view.findViewById(R.id.imageview_circle3);
        circle4 = view.findViewById(R.id.imageview_circle4);

        invalidPinToast = Toast.makeText(getActivity(), getString(R.string.invalid_pin_please_try_again), Toast.LENGTH_SHORT);
        toastOne = Toast.makeText(getActivity(), getString(R.string.invalid_pin_please_try_again), Toast.LENGTH_SHORT);
        toastTwo = Toast.makeText(getActivity(), getString(R.string.invalid_pin_please_try_again), Toast.LENGTH_SHORT);
        // "DATA" holds "pin", where "no" means no local PIN, and "biometric_enabled".
        sharedPref = getActivity().getSharedPreferences("DATA", Context.MODE_PRIVATE);
        sharedPin = sharedPref.getString("pin", "no");
        editor = sharedPref.edit();
        handler = new Handler();
        // Non-cancelable spinner at the top of the screen, shown for the two-second wait in
        // pinCode and dismissed by checkPin.
        progressDialog = new ProgressDialog(getActivity(), R.style.MyProgressdialog);
        progressDialog.setIndeterminate(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.getWindow().setGravity(Gravity.TOP);
        progressDialog.setCancelable(false);

        oneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pinCode("1");
            }
        });
        twoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pinCode("2");
            }
        });
        threeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pinCode("3");
            }
        });
        fourButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pinCode("4");
            }
        });
        fiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pinCode("5");
            }
        });
        sixButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pinCode("6");
            }
        });
        sevenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pinCode("7");
            }
        });
        eightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pinCode("8");
            }
        });
        nineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pinCode("9");
            }
        });
        zeroButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pinCode("0");
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty entry nothing is removed; size is then recomputed from the string,
                // so "123" becomes "12" with two circles filled.
                if (size > 0) {
                    PinCode = PinCode.substring(0, PinCode.length() - 1);
                }
                size = PinCode.length();
                fillCircle(size);
            }
        });

        forgetpin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Swaps this screen for the recovery sign-in fragment in main_fragment_container,
                // sliding in from the left.
                PinRecoverSigninFragment passFragment = new PinRecoverSigninFragment();
                FragmentManager fragmentManager=getActivity().getSupportFragmentManager();
                androidx.fragment.app.FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
                // On P and later, pending toasts and any queued checkPin are cancelled first so
                // none fires after the swap; exceptions in this block are discarded.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    try {
                        if (toastOne != null) {
                            toastOne.cancel();
                        }
                        if (toastTwo != null) {
                            toastTwo.cancel();
                        }
                        handler.removeCallbacksAndMessages(null);
                        ft.replace(R.id.main_fragment_container, passFragment);
                        ft.commit();
                    } catch (Exception ex) {
                    }
                } else {
                    ft.replace(R.id.main_fragment_container, passFragment);
                    ft.commit();
                }

            }
        });
        // Shows the prompt only once setupBiometricAuth has built it; before that the tap does
        // nothing.
        buttonFingerprint.setOnClickListener(v -> showBiometricPrompt());
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // reload refreshes the account in the background, so the UID read next comes from the
        // already cached user.
        currentUser = (FirebaseAuth.getInstance()).getCurrentUser();
        currentUser.reload();

        user_UID = currentUser.getUid();

        // Points at the PIN node under the user's UID; keepSynced keeps a local copy current, so
        // the listener can also deliver cached data.
        databaseReference = FirebaseDatabaseInitialize.FireBaseDatabase().getReference(user_UID).child("PIN");
        databaseReference.keepSynced(true);
        // Fires once with the current value and again on every change, so each update re-evaluates
        // the fingerprint button and may show the prompt again.
        pinListener = databaseReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // Stored (encrypted) PIN of the user
                getPin = snapshot.getValue(String.class);
                boolean biometricEnabled = sharedPref.getBoolean("biometric_enabled", false);
                // PIN must be set both locally and remotely
                String localPin = sharedPref.getString("pin", "no");
                // Both sides are required: with local "no", pinExists is false whatever the remote
                // value is.
                boolean pinExists = !localPin.equals("no") && getPin != null && !getPin.isEmpty();
                // Show fingerprint button only if biometric is enabled AND PIN exists
                buttonFingerprint.setVisibility(biometricEnabled && pinExists ? View.VISIBLE : View.GONE);

                if (biometricEnabled && pinExists) {
                    // Only while the fragment is attached and its activity is alive
                    if (isAdded() && getActivity() != null && !getActivity().isFinishing()) {
                        // Post to the main looper
                        new Handler(getActivity().getMainLooper()).post(() -> {
                            // The fragment can detach between posting and running, so the check is
                            // repeated inside the posted task.
                            if (isAdded() && getActivity() != null && !getActivity().isFinishing()) {
                                // Must run first, because showBiometricPrompt ignores the call
                                // while the prompt or its info is still null.
                                setupBiometricAuth();
                                showBiometricPrompt();
                            }
                        });
                    }
                }


            }

            @Override
            public void onCancelled(DatabaseError error) {
                // A cancelled read hides the fingerprint option; getPin keeps whatever value it
                // last received.
                buttonFingerprint.setVisibility(View.GONE);
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the remote listener so later changes no longer reach the views of this
        // destroyed layout.
        databaseReference.removeEventListener(pinListener);
    }

    private void shakeCircle() {
        // One animation instance drives all four circles, so they shake together.
        Animation shakeAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
        circle1.startAnimation(shakeAnimation);
        circle2.startAnimation(shakeAnimation);
        circle3.startAnimation(shakeAnimation);
        circle4.startAnimation(shakeAnimation);
    }

    private void emptyCircle() {
        circle1.setImageResource(R.drawable.ic_circle);
        circle2.setImageResource(R.drawable.ic_circle);
        circle3.setImageResource(R.drawable.ic_circle);
        circle4.setImageResource(R.drawable.ic_circle);
    }

    /**
     * Fills the first size circles and empties the rest; any value outside 0 to 4 empties all of
     * them.
     */
    private void fillCircle(int size) {

        switch (size) {
            case 0:
                emptyCircle();
                break;
            case 1:
                circle1.setImageResource(R.drawable.ic_circlefill);
                circle2.setImageResource(R.drawable.ic_circle);
                circle3.setImageResource(R.drawable.ic_circle);
                circle4.setImageResource(R.drawable.ic_circle);
                break;
            case 2:
                circle1.setImageResource(R.drawable.ic_circlefill);
                circle2.setImageResource(R.drawable.ic_circlefill);
                circle3.setImageResource(R.drawable.ic_circle);
                circle4.setImageResource(R.drawable.ic_circle);

                break;
            case 3:
                circle1.setImageResource(R.drawable.ic_circlefill);
                circle2.setImageResource(R.drawable.ic_circlefill);
                circle3.setImageResource(R.drawable.ic_circlefill);
                circle4.setImageResource(R.drawable.ic_circle);
                break;
            case 4:
                circle1.setImageResource(R.drawable.ic_circlefill);
                circle2.setImageResource(R.drawable.ic_circlefill);
                circle3.setImageResource(R.drawable.ic_circlefill);
                circle4.setImageResource(R.drawable.ic_circlefill);
                break;
            default:
                emptyCircle();
        }
    }

    private void pinCode(String digit) {
        // Taps beyond four digits are ignored until checkPin or the delete key shortens the entry.
        if (size < 4) {
            PinCode += digit;
            size = PinCode.length();
            fillCircle(size);
            if (size == 4) {
                progressDialog.show();

                // The runnable reads the PinCode field when it runs, so a digit deleted during the
                // two-second wait changes what checkPin receives.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                       try {
                           checkPin(PinCode);
                       }
                       catch (Exception ignore){

                       }
                    }
                }, 2000);
            }
        }
    }

    private void checkPin(String PIN) {
        String encryptedPin = null;
        try {
            // The entered PIN is both the key and the input, so a match needs the stored string to
            // have been produced the same way from the same PIN.
            AES256 aes256 = new AES256(PIN);
            encryptedPin = aes256.encrypt(PIN);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Compares against getPin, the value last delivered by the database listener.
        if (encryptedPin.equals(getPin)) {
            if (currentUser != null) {
                // Navigate to Main Activity
                PinCode = "";
                size = 0;
                emptyCircle();
                {
                    // Storing the plain PIN under "pin" makes pinExists true on later listener
                    // calls, which enables the fingerprint path.
                    editor.putString("pin", PIN);
                    editor.commit();
                }
                progressDialog.dismiss();

                // On P and later, queued callbacks and the shared invalid-PIN toast are cleared
                // before NavigationDrawer starts; exceptions there are discarded.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    try {
                        handler.removeCallbacksAndMessages(null);
                        if (invalidPinToast != null) {
                            invalidPinToast.cancel();
                        }
                        startActivity(new Intent(getActivity(), NavigationDrawer.class));
                    } catch (Exception ex) {
                    }
                } else {
                    startActivity(new Intent(getActivity(), NavigationDrawer.class));
                }

            }
        } else {
            // Clears the entry so the next tap starts a new four-digit attempt.
            PinCode = "";
            emptyCircle();
            size = 0;
            progressDialog.dismiss();
            shakeCircle();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // For example, the first wrong PIN shows toastTwo because the flag starts false,
                // the second shows toastOne, and each show cancels the other toast.
                if (isToastOneshown) {
                    try {
                        toastOne.show();

                    } catch (Exception e) {
                    }
                    if (toastTwo != null)
                        toastTwo.cancel();
                } else {
                    try {
                        toastTwo.show();

                    } catch (Exception e) {
                    }
                    if (toastOne != null)
                        toastOne.cancel();
                }
                isToastOneshown = !isToastOneshown;
            } else {
                invalidPinToast.show();
            }


        }
    }

    /**
     * Requires a strong biometric that is ready to use; otherwise it hides the button and leaves
     * biometricPrompt unset, which turns showBiometricPrompt into a no-op.
     */
    private void setupBiometricAuth() {
        BiometricManager biometricManager = BiometricManager.from(requireContext());
        if (biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG)
                != BiometricManager.BIOMETRIC_SUCCESS) {
            buttonFingerprint.setVisibility(View.GONE);
            return;
        }

        Executor executor = ContextCompat.getMainExecutor(requireContext());
        // Callbacks arrive on the main thread, and the negative button lets the user fall back to
        // the keypad.
        biometricPrompt = new BiometricPrompt(this, executor, new PinCodeFragmentTask(this));
        promptInfo = new BiometricPrompt.PromptInfo.Builder()
                .setTitle(getString(R.string.unlock_password_manager))
                .setSubtitle(getString(R.string.use_fingerprint_to_unlock))
                .setNegativeButtonText(getString(R.string.use_pin))
                .build();
    }

    /**
     * Package-private; called from the fingerprint button and from the database listener.
     */
    void showBiometricPrompt() {
        if (biometricPrompt != null && promptInfo != null) {
            biometricPrompt.authenticate(promptInfo);
        }
    }
}
