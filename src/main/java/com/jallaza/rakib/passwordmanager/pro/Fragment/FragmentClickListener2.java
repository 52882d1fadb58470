package com.jallaza.rakib.passwordmanager.pro.Fragment;

import androidx.fragment.app.Fragment;

/**
 * Click listener that delegates to a click handler of the target Fragment,
 * chosen by an action code.
 *
 * actions:
 *  0 — GeneratePasswordFragment::onSelectSymbolsClick
 *  1 — GeneratePasswordFragment::onGenerateAndSaveClick
 *  2 — GeneratePasswordFragment::onRegenerateClick
 *  3 — GeneratePasswordFragment::onCopyClick
 *  other — PinCodeFragment::showBiometricPrompt
 */
public final class FragmentClickListener2 implements android.view.View.OnClickListener {
    public final Fragment fragment;
    public final int action;

    /**
     * Accepts any Fragment. Its type is not checked until a click arrives.
     */
    public FragmentClickListener2(Fragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(android.view.View v) {
        // Actions 0 to 3 need a GeneratePasswordFragment, and any other value needs a
        // PinCodeFragment. A mismatch throws ClassCastException on click.
        switch (action) {
            case 0: ((GeneratePasswordFragment) fragment).onSelectSymbolsClick(v); break;
            case 1: ((GeneratePasswordFragment) fragment).onGenerateAndSaveClick(v); break;
            case 2: ((GeneratePasswordFragment) fragment).onRegenerateClick(v); break;
            case 3: ((GeneratePasswordFragment) fragment).onCopyClick(v); break;
            default: ((PinCodeFragment) fragment).showBiometricPrompt(); break;
        }
    }
}
