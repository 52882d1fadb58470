package com.jallaza.rakib.passwordmanager.pro.Fragment;

/**
 * Runnable that forwards to a static helper of {@link AccountSettings$10},
 * chosen by an action code.
 */
public final class AccountSettings10Runnable implements Runnable {
    /**
     * The owner is passed unchanged to whichever static helper the action selects.
     */
    public final AccountSettings$10 owner;
    public final int action;

    /** @param action 0=showAuthFailedToast, otherwise loadPinAfterAuth */
    public AccountSettings10Runnable(AccountSettings$10 owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Any action other than 0 runs loadPinAfterAuth, so an unknown code is never rejected.
        switch (action) {
            case 0: AccountSettings$10.showAuthFailedToast(owner); break;
            default: AccountSettings$10.loadPinAfterAuth(owner); break;
        }
    }
}
