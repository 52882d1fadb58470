/*
 * Forwards a password-update task to AccountSettings. onComplete passes the finished task to
 * onPasswordUpdateResult, and onFailure passes the exception to onPasswordUpdateError, so one
 * instance can be registered for both.
 */
package com.jallaza.rakib.passwordmanager.pro.Fragment;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;

public final class SettingsTaskHandler implements OnCompleteListener, OnFailureListener {
 public final AccountSettings settings;
 public SettingsTaskHandler(AccountSettings s) { settings = s; }
 @Override public void onComplete(Task task) {
 AccountSettings.onPasswordUpdateResult(settings, task);
 }
 @Override public void onFailure(Exception e) { AccountSettings.onPasswordUpdateError(settings, e); }
}
