/*
 * Receives biometric results for a PinCodeFragment prompt. A success starts NavigationDrawer, each
 * rejected fingerprint shows a fixed toast, and an error shows the message the system supplies.
 * Every callback hops to the UI thread through the fragment's activity and does nothing when the
 * fragment has no activity.
 */
package com.jallaza.rakib.passwordmanager.pro.Fragment;

import android.content.Intent;
import android.widget.Toast;

import androidx.biometric.BiometricPrompt;

import com.jallaza.rakib.passwordmanager.pro.NavigationDrawer;
import com.jallaza.rakib.passwordmanager.pro.R;

class PinCodeFragmentTask extends BiometricPrompt.AuthenticationCallback {
    private final PinCodeFragment fragment; // Reference to the outer class

    PinCodeFragmentTask(PinCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {
        // Errors also cover the user tapping the "use PIN" negative button or dismissing the
        // prompt, and each shows its system text.
        super.onAuthenticationError(errorCode, errString);
        if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(() ->
                    showAuthErrorToast(errString));
        }
    }

    @Override
    public void onAuthenticationFailed() {
        super.onAuthenticationFailed();
        if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(this::showAuthFailedToast);
        }
    }

    @Override
    public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
        super.onAuthenticationSucceeded(result);
        if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(this::navigateOnAuthSuccess);
        }
    }

    private void showAuthErrorToast(CharSequence errString) {
        Toast.makeText(fragment.getActivity(), errString, Toast.LENGTH_SHORT).show();
    }

    private void showAuthFailedToast() {
        Toast.makeText(fragment.getActivity(),
                fragment.getString(R.string.fingerprint_authentication_failed),
                Toast.LENGTH_SHORT).show();
    }

    private void navigateOnAuthSuccess() {
        // Opens the main screen from the fragment's activity without going through the PIN check.
        fragment.startActivity(new Intent(fragment.getActivity(), NavigationDrawer.class));
    }
}
