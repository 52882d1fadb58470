/*
 * Relays each password-added event to the static PasswordRecords$4.runClickCallback and holds no
 * state of its own.
 */
package com.jallaza.rakib.passwordmanager.pro.Fragment;

/** Forwards the password-added event to {@link PasswordRecords$4}. */
public final class PasswordAddedCallback
        implements com.jallaza.rakib.passwordmanager.pro.BottomSheet.AddPasswordBottomSheet.PasswordAddedListener {
    @Override
    public final void onPasswordAdded() {
        PasswordRecords$4.runClickCallback();
    }
}
