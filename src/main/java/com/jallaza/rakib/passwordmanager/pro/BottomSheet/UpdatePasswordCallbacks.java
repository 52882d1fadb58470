/*
 * Receives the outcome of the database write started in UpdatePasswordBottomSheet and passes
 * success or failure back to that sheet's static entry points.
 */
package com.jallaza.rakib.passwordmanager.pro.BottomSheet;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

public final class UpdatePasswordCallbacks implements OnSuccessListener, OnFailureListener {
    public final UpdatePasswordBottomSheet sheet;

    public UpdatePasswordCallbacks(UpdatePasswordBottomSheet updatePasswordBottomSheet) {
        this.sheet = updatePasswordBottomSheet;
    }

    @Override
    public void onSuccess(Object result) {
        // The raw Object is cast to Void to match the Task<Void> that setValue returns.
        UpdatePasswordBottomSheet.onUpdateSucceeded(this.sheet, (Void) result);
    }

    @Override
    public void onFailure(Exception e) {
        UpdatePasswordBottomSheet.onUpdateFailed(this.sheet, e);
    }
}
