/*
 * Forwards color picker selections to either AddPasswordBottomSheet or PasswordDetailsBottomSheet,
 * chosen by the integer given at construction, and casts the stored sheet to match that choice.
 */
package com.jallaza.rakib.passwordmanager.pro.BottomSheet;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import com.skydoves.colorpickerview.ColorEnvelope;
import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener;

public final class ColorSelectionListener implements ColorEnvelopeListener {
    public final int id;
    public final BottomSheetDialogFragment sheet;

    @Override
    public final void onColorSelected(ColorEnvelope colorEnvelope, boolean z) {
        switch (this.id) {
            case 0:
                AddPasswordBottomSheet.onColorSelected((AddPasswordBottomSheet) this.sheet, colorEnvelope, z);
                return;
            // Every id other than 0 casts to PasswordDetailsBottomSheet, so the id must agree with
            // the real type of the sheet passed in, or the cast throws ClassCastException when a
            // color is picked.
            default:
                PasswordDetailsBottomSheet.onColorSelected((PasswordDetailsBottomSheet) this.sheet, colorEnvelope, z);
                return;
        }
    }

    public ColorSelectionListener(BottomSheetDialogFragment bottomSheet, int i) {
        this.id = i;
        this.sheet = bottomSheet;
    }
}
