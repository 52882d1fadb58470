/*
 * Runs one of two PinCodeFragmentTask actions whenever this Runnable is run: action id 0 runs the
 * primary action, and any other id runs the secondary one.
 */
package com.jallaza.rakib.passwordmanager.pro.Fragment;

public final class PinCodeActionRunnable implements Runnable {
    public final int action;
    public final PinCodeFragmentTask fragment;

    public PinCodeActionRunnable(PinCodeFragmentTask fragment, int id) {
        this.action = id;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                PinCodeFragmentTask.runPrimaryAction(this.fragment);
                break;
            default:
                PinCodeFragmentTask.runSecondaryAction(this.fragment);
        }

    }
}
