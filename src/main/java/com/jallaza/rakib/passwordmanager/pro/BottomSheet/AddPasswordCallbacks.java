/*
 * Adapts two callback interfaces to one AddPasswordBottomSheet: a generated password string and a
 * completed Task are each forwarded unchanged to static handlers on that sheet.
 */
package com.jallaza.rakib.passwordmanager.pro.BottomSheet;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class AddPasswordCallbacks implements PasswordGeneratorBottomSheet.PasswordGeneratedListener, OnCompleteListener {
    public final AddPasswordBottomSheet sheet;

    @Override
    public void onPasswordGenerated(String str) {
        AddPasswordBottomSheet.onPasswordGenerated(this.sheet, str);
    }

    public AddPasswordCallbacks(AddPasswordBottomSheet addPasswordBottomSheet) {
        this.sheet = addPasswordBottomSheet;
    }

    @Override
    public void onComplete(Task task) {
        // The raw Task is passed on as is, without checking here whether it succeeded.
        AddPasswordBottomSheet.onSaveComplete(this.sheet, task);
    }
}
