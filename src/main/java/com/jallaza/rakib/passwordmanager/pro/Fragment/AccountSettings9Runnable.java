package com.jallaza.rakib.passwordmanager.pro.Fragment;

/**
 * Runnable that forwards to a static helper of {@link AccountSettings$9},
 * chosen by an action code.
 */
public final class AccountSettings9Runnable implements Runnable {
    /**
     * The owner is passed unchanged to whichever static helper the action selects.
     */
    public final AccountSettings$9 owner;
    public final int action;

    /** @param action 0=enableBiometricOnSuccess, otherwise showFingerprintFailedToast */
    public AccountSettings9Runnable(AccountSettings$9 owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Any action other than 0 runs showFingerprintFailedToast, so an unknown code is never
        // rejected.
        switch (action) {
            case 0: AccountSettings$9.enableBiometricOnSuccess(owner); break;
            default: AccountSettings$9.showFingerprintFailedToast(owner); break;
        }
    }
}
