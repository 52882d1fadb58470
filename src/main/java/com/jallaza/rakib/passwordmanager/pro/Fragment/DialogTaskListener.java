/*
 * Routes a Play Services Task's success and failure callbacks into PasswordRecordsTaskHandler's
 * static delete handlers. It passes along the handler and dialog captured at construction, so each
 * listener serves exactly one dialog.
 */
package com.jallaza.rakib.passwordmanager.pro.Fragment;

import android.content.DialogInterface;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

public final class DialogTaskListener implements OnSuccessListener, OnFailureListener {
    public final PasswordRecordsTaskHandler handler;
    public final DialogInterface dialog;


    public DialogTaskListener(PasswordRecordsTaskHandler handler, DialogInterface dialog) {
        this.handler = handler;
        this.dialog = dialog;
    }

    @Override
    public void onFailure(Exception e) {
        PasswordRecordsTaskHandler.invokeDeleteFailure(this.handler, this.dialog, e);
    }

    @Override
    public void onSuccess(Object result) {
        DialogInterface dialog = this.dialog;
        // The task completes with no value, so result is cast to Void only to match the handler's
        // parameter type.
        Void unused = (Void)result;
        PasswordRecordsTaskHandler.invokeDeleteSuccess(this.handler, dialog, unused);
    }
}
