/*
 * Forwards Task results, together with the stored I0.l_2, to static AccountSettings handlers.
 * onComplete picks by mode: 0 for the delete-account result, 1 to confirm account deletion, and
 * any other value for PIN-recovery reauthentication. onSuccess ignores mode and reports a
 * successful record delete.
 */
package com.jallaza.rakib.passwordmanager.pro.Fragment;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

/** Task listener that forwards results to AccountSettings, chosen by mode. */
public final class SettingsTaskListener
 implements OnCompleteListener, OnSuccessListener<Void> {
 public final int mode;
 public final AccountSettings settings;
 public final I0.l_2 callback;

 public SettingsTaskListener(AccountSettings s, I0.l_2 cb, int which) {
 mode = which;
 settings = s;
 callback = cb;
 }

 @Override
 public void onComplete(Task task) {
 switch (mode) {
 case 0: AccountSettings.onDeleteAccountResult(settings, callback, task); break;
 case 1: AccountSettings.confirmAccountDeletion(settings, callback, task); break;
 default: AccountSettings.onPinRecoveryReauthenticated(settings, callback, task); break;
 }
 }

 @Override
 public void onSuccess(Void result) {
 AccountSettings.onRecordsDeleteSucceeded(settings, callback, result);
 }
}
