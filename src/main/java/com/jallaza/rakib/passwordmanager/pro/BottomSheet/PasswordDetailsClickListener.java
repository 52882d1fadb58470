/*
 * Maps click events from PasswordDetailsBottomSheet views to sixteen static handlers on that
 * sheet, one for each id from 0 to 14 plus a default. The id is fixed when the listener is built,
 * so each view gets its own instance carrying the id for its action. A wrong id does not fail; it
 * quietly runs a different action.
 */
package com.jallaza.rakib.passwordmanager.pro.BottomSheet;

import android.view.View;

public final class PasswordDetailsClickListener implements View.OnClickListener {
    public final PasswordDetailsBottomSheet sheet;
    public final int id;

    @Override
    public final void onClick(View view) {
        // Ids are not range-checked: any value above 14 or below 0 reaches onCloseClicked.
        switch (this.id) {
            case 0:
                PasswordDetailsBottomSheet.resetToViewMode(this.sheet, view);
                return;
            case 1:
                PasswordDetailsBottomSheet.onGenerateClicked(this.sheet, view);
                return;
            case 2:
                PasswordDetailsBottomSheet.onEditSaveClicked(this.sheet, view);
                return;
            case 3:
                PasswordDetailsBottomSheet.dismissAfterDelete(this.sheet, view);
                return;
            case 4:
                PasswordDetailsBottomSheet.onLabelClicked(this.sheet, view);
                return;
            case 5:
                PasswordDetailsBottomSheet.onCopyAppNameClicked(this.sheet, view);
                return;
            case 6:
                PasswordDetailsBottomSheet.onCopyUsernameClicked(this.sheet, view);
                return;
            // Ids 7 and 13 go to different handlers, onCopyDecryptedPasswordClicked and
            // onCopyPasswordButtonClicked, so swapping them where the listeners are created
            // changes which one runs.
            case 7:
                PasswordDetailsBottomSheet.onCopyDecryptedPasswordClicked(this.sheet, view);
                return;
            case 8:
                PasswordDetailsBottomSheet.onCopyEmailClicked(this.sheet, view);
                return;
            case 9:
                PasswordDetailsBottomSheet.onCopyNoteClicked(this.sheet, view);
                return;
            case 10:
                PasswordDetailsBottomSheet.onNavigateUrlClicked(this.sheet, view);
                return;
            // Ids 3, 11 and 14 reach three distinct handlers, dismissAfterDelete, onDeleteClicked
            // and onDeleteConfirmed; each must stay wired to the view meant for it.
            case 11:
                PasswordDetailsBottomSheet.onDeleteClicked(this.sheet, view);
                return;
            case 12:
                PasswordDetailsBottomSheet.onColorPreviewClicked(this.sheet, view);
                return;
            case 13:
                PasswordDetailsBottomSheet.onCopyPasswordButtonClicked(this.sheet, view);
                return;
            case 14:
                PasswordDetailsBottomSheet.onDeleteConfirmed(this.sheet, view);
                return;
            default:
                PasswordDetailsBottomSheet.onCloseClicked(this.sheet, view);
                return;
        }
    }

    /**
     * Stores the id and sheet only, with no validation, so routing depends entirely on what the
     * caller passes.
     */
    public PasswordDetailsClickListener(PasswordDetailsBottomSheet passwordDetailsBottomSheet, int i) {
        this.id = i;
        this.sheet = passwordDetailsBottomSheet;
    }
}
