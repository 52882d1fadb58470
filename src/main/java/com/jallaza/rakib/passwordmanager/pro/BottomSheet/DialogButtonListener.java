/*
 * Dispatches dialog button presses to static handlers that receive only the dialog and the button
 * index; no sheet is stored, so those handlers get no sheet instance.
 */
package com.jallaza.rakib.passwordmanager.pro.BottomSheet;

import android.content.DialogInterface;

public final class DialogButtonListener implements DialogInterface.OnClickListener {
    public final int id;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.id) {
            case 0:
                AddPasswordBottomSheet.dismissDialog(dialogInterface, i);
                return;
            case 1:
                PasswordDetailsBottomSheet.ignoreLabelDialogButton(dialogInterface, i);
                return;
            // Ids other than 0 and 1 all reach the color picker dismissal handler.
            default:
                PasswordDetailsBottomSheet.dismissColorPickerDialog(dialogInterface, i);
                return;
        }
    }

    public DialogButtonListener(int i) {
        this.id = i;
    }
}
