/*
 * Routes clicks on AddPasswordBottomSheet views to one of four static handlers on that sheet,
 * picked by the integer fixed at construction, so one class can serve several buttons that each
 * get their own instance.
 */
package com.jallaza.rakib.passwordmanager.pro.BottomSheet;

import android.view.View;

public final class AddPasswordClickListener implements View.OnClickListener {
    public final AddPasswordBottomSheet sheet;
    public final int id;

    @Override
    public final void onClick(View view) {
        switch (this.id) {
            case 0:
                AddPasswordBottomSheet.onDismissClicked(this.sheet, view);
                return;
            case 1:
                AddPasswordBottomSheet.onColorPickerClicked(this.sheet, view);
                return;
            case 2:
                AddPasswordBottomSheet.onSaveClicked(this.sheet, view);
                return;
            // Any id other than 0, 1 or 2, negatives included, reaches the generator handler.
            default:
                AddPasswordBottomSheet.onGeneratorClicked(this.sheet, view);
                return;
        }
    }

    public AddPasswordClickListener(AddPasswordBottomSheet addPasswordBottomSheet, int i) {
        this.id = i;
        this.sheet = addPasswordBottomSheet;
    }
}
