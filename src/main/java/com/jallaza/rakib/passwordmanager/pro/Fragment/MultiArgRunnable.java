package com.jallaza.rakib.passwordmanager.pro.Fragment;

import android.app.ProgressDialog;

/**
 * Runnable that stores two Object refs and dispatches to a static helper
 * chosen by an action code.
 *
 * actions:
 *  0 — (AccountSettings$10, CharSequence) → AccountSettings$10.showAuthErrorToast
 *  1 — (AccountSettings$9, CharSequence)  → AccountSettings$9.resetBiometricSwitchOnError
 *  2 — (PinCodeFragment$15, CharSequence) → PinCodeFragment$15.showAuthErrorToast
 *  other — (AccountSettings, ProgressDialog) → AccountSettings.onPdfExportReady
 */
public final class MultiArgRunnable implements Runnable {
    public final Object first;
    public final Object second;
    public final int action;

    /**
     * The arguments are not type-checked here. Any action other than 0, 1 or 2, including a
     * negative one, takes the PDF export path.
     */
    public MultiArgRunnable(Object first, Object second, int action) {
        this.action = action;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        // first and second are cast only when run. A pair that does not match the action's types
        // throws ClassCastException here, not at construction.
        switch (action) {
            case 0: AccountSettings$10.showAuthErrorToast((AccountSettings$10) first, (CharSequence) second); break;
            case 1: AccountSettings$9.resetBiometricSwitchOnError((AccountSettings$9) first, (CharSequence) second); break;
            case 2: PinCodeFragment$15.showAuthErrorToast((PinCodeFragment$15) first, (CharSequence) second); break;
            default: AccountSettings.onPdfExportReady((AccountSettings) first, (ProgressDialog) second); break;
        }
    }
}
