/*
 * Sends clicks in SymbolSelectionBottomSheet to one of two static handlers on that sheet, chosen
 * by the id given at construction.
 */
package com.jallaza.rakib.passwordmanager.pro.BottomSheet;

import android.view.View;

public final class SymbolSelectionClickListener implements View.OnClickListener {
    public final SymbolSelectionBottomSheet sheet;
    public final int id;

    @Override
    public final void onClick(View view) {
        switch (this.id) {
            case 0:
                SymbolSelectionBottomSheet.onCloseClicked(this.sheet, view);
                return;
            // Every id other than 0 goes to onApplyClicked.
            default:
                SymbolSelectionBottomSheet.onApplyClicked(this.sheet, view);
                return;
        }
    }

    public SymbolSelectionClickListener(SymbolSelectionBottomSheet symbolSelectionBottomSheet, int i) {
        this.id = i;
        this.sheet = symbolSelectionBottomSheet;
    }
}
