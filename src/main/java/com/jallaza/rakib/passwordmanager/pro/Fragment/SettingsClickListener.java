/*
 * Maps a click to one of six static AccountSettings dismiss handlers by mode, passing the stored
 * I0.l_2 and the clicked view. Modes 0 to 4 each pick one sheet, and any other value picks the
 * change-password sheet.
 */
package com.jallaza.rakib.passwordmanager.pro.Fragment;

import android.view.View;

/** Forwards a click together with a dialog to one AccountSettings handler, chosen by mode. */
public final class SettingsClickListener implements View.OnClickListener {
 public final int mode;
 public final I0.l_2 callback;

 public SettingsClickListener(I0.l_2 cb, int which) {
 mode = which;
 callback = cb;
 }

 @Override
 public final void onClick(View v) {
 switch (mode) {
 case 0: AccountSettings.dismissBottomSheet(callback, v); break;
 case 1: AccountSettings.dismissMasterPinSheet(callback, v); break;
 case 2: AccountSettings.dismissDeleteRecordsSheet(callback, v); break;
 case 3: AccountSettings.dismissDeleteAccountSheet(callback, v); break;
 case 4: AccountSettings.dismissPinResetSheet(callback, v); break;
 default: AccountSettings.dismissChangePasswordSheet(callback, v); break;
 }
 }
}
