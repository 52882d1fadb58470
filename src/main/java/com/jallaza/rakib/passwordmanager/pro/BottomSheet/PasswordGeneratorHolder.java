/*
 * Wraps one final reference to a PasswordGeneratorBottomSheet, set once by the constructor.
 */
package com.jallaza.rakib.passwordmanager.pro.BottomSheet;

public final class PasswordGeneratorHolder {
    public final PasswordGeneratorBottomSheet sheet;

    public PasswordGeneratorHolder(PasswordGeneratorBottomSheet passwordGeneratorBottomSheet) {
        this.sheet = passwordGeneratorBottomSheet;
    }
}
