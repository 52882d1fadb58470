package com.jallaza.rakib.passwordmanager.pro.Fragment;

/** Runnable that forwards to one of two AccountSettings callbacks, chosen by mode. */
public final class SettingsRunnable implements Runnable {
 public final int mode;
 public final AccountSettings settings;
 public final I0.l_2 callback;

 public SettingsRunnable(AccountSettings s, I0.l_2 cb, int which) {
 mode = which;
 settings = s;
 callback = cb;
 }

 @Override
 public final void run() {
 // Mode 0 restarts after a PIN reset. Any other value, not only 1, runs the delete-records success
 // path.
 switch (mode) {
 case 0: AccountSettings.restartAfterPinReset(settings, callback); break;
 default: AccountSettings.onDeleteRecordsSucceeded(settings, callback); break;
 }
 }
}
