/*
 * Routes a click, two stored views and an I0.l_2 callback to an AccountSettings action chosen by
 * mode. Modes 0 and 1 treat label as a MaterialButton and anchor as a ProgressBar, for deleting
 * all records or enabling fingerprint. Any other mode treats them as a TextInputEditText and a
 * TextInputLayout to check the master PIN for a reset.
 */
package com.jallaza.rakib.passwordmanager.pro.Fragment;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/** Forwards a click and its related views to an AccountSettings action, chosen by mode. */
public final class ProgressClickListener implements View.OnClickListener {
 public final int mode;
 public final AccountSettings settings;
 public final TextView label;
 public final View anchor;
 public final I0.l_2 callback;

 /**
  * The views must suit the mode, or onClick throws ClassCastException.
  */
 public ProgressClickListener(AccountSettings s, TextView labelView, View anchorView,
 I0.l_2 cb, int which) {
 mode = which;
 settings = s;
 label = labelView;
 anchor = anchorView;
 callback = cb;
 }

 @Override
 public final void onClick(View v) {
 switch (mode) {
 case 0: AccountSettings.deleteAllRecordsClick(settings,
 (MaterialButton) label, (ProgressBar) anchor, callback, v); break;
 case 1: AccountSettings.enableFingerprintClick(settings,
 (MaterialButton) label, (ProgressBar) anchor, callback, v); break;
 default: AccountSettings.verifyMasterPinForReset(settings,
 (TextInputEditText) label, (TextInputLayout) anchor, callback, v); break;
 }
 }
}
