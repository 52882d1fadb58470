/*
 * Routes clicks on UpdatePasswordBottomSheet's buttons by the id given at construction: 0 to
 * onCloseClicked, 1 to onGenerateClicked, any other value to onUpdateClicked.
 */
package com.jallaza.rakib.passwordmanager.pro.BottomSheet;

import android.view.View;

public final class UpdatePasswordClickListener implements View.OnClickListener {
    public final int id;
    public final UpdatePasswordBottomSheet sheet;

    @Override
    public final void onClick(View view) {
        switch (this.id) {
            case 0:
                UpdatePasswordBottomSheet.onCloseClicked(this.sheet, view);
                return;
            case 1:
                UpdatePasswordBottomSheet.onGenerateClicked(this.sheet, view);
                return;
            default:
                UpdatePasswordBottomSheet.onUpdateClicked(this.sheet, view);
                return;
        }
    }

    /**
     * The sheet passes 0 for the close button, 1 for generate and 2 for update.
     */
    public UpdatePasswordClickListener(UpdatePasswordBottomSheet updatePasswordBottomSheet, int id) {
        this.id = id;
        this.sheet = updatePasswordBottomSheet;
    }
}
