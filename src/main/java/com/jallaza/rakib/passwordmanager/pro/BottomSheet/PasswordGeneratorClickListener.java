/*
 * Routes clicks in PasswordGeneratorBottomSheet to four static handlers on that sheet, chosen by
 * the integer stored at construction, so several views can share this class with different ids.
 */
package com.jallaza.rakib.passwordmanager.pro.BottomSheet;

import android.view.View;

public final class PasswordGeneratorClickListener implements View.OnClickListener {
    public final int id;
    public final PasswordGeneratorBottomSheet sheet;

    @Override
    public final void onClick(View view) {
        switch (this.id) {
            case 0:
                PasswordGeneratorBottomSheet.onGenerateClicked(this.sheet, view);
                return;
            case 1:
                PasswordGeneratorBottomSheet.onSelectSymbolsClicked(this.sheet, view);
                return;
            case 2:
                PasswordGeneratorBottomSheet.onCharacterSetClicked(this.sheet, view);
                return;
            // Ids outside 0 to 2 all reach onUseClicked.
            default:
                PasswordGeneratorBottomSheet.onUseClicked(this.sheet, view);
                return;
        }
    }

    /**
     * Both fields are final and set once, so a listener's target and action never change after it
     * is attached.
     */
    public PasswordGeneratorClickListener(PasswordGeneratorBottomSheet passwordGeneratorBottomSheet, int i) {
        this.id = i;
        this.sheet = passwordGeneratorBottomSheet;
    }
}
