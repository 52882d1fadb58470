package com.jallaza.rakib.passwordmanager.pro.Fragment;

/**
 * Single class that handles both {@link com.google.android.gms.tasks.OnSuccessListener} and
 * {@link com.google.android.gms.tasks.OnFailureListener}, forwarding each result to
 * static helpers of {@link PasswordRecords$7}.
 */
public final class TaskResultListener
        implements com.google.android.gms.tasks.OnSuccessListener,
                   com.google.android.gms.tasks.OnFailureListener {

    /**
     * One instance can be registered for both the success and the failure of the same task.
     */
    public final PasswordRecords$7 owner;

    public TaskResultListener(PasswordRecords$7 owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Object o) {
        // The cast assumes the task's result is Void. Any other non-null result throws
        // ClassCastException.
        PasswordRecords$7.reportSaveSuccess(owner, (Void) o);
    }

    @Override
    public void onFailure(Exception e) {
        PasswordRecords$7.reportSaveError(owner, e);
    }
}
