/*
 * Routes a click to an AccountSettings share or export handler by mode. Modes 0 and 1 cast extra
 * to a Uri and pass it to one of two share handlers. Any other mode casts extra to a
 * TextInputEditText for the PDF export, so the type of extra must match the mode.
 */
package com.jallaza.rakib.passwordmanager.pro.Fragment;

import android.net.Uri;
import android.view.View;

import com.google.android.material.textfield.TextInputEditText;

/** Forwards a click with a Uri or text field to an AccountSettings handler, chosen by mode. */
public final class UriClickListener implements View.OnClickListener {
 public final int mode;
 public final AccountSettings settings;
 public final Object extra;
 public final I0.l_2 callback;

 public UriClickListener(AccountSettings s, Object value, I0.l_2 cb, int which) {
 mode = which;
 settings = s;
 extra = value;
 callback = cb;
 }

 @Override
 public final void onClick(View v) {
 switch (mode) {
 case 0: AccountSettings.shareViaDrive(settings, (Uri) extra, callback, v); break;
 case 1: AccountSettings.shareViaOtherApps(settings, (Uri) extra, callback, v); break;
 default: AccountSettings.exportPdfClick(settings, (TextInputEditText) extra, callback, v); break;
 }
 }
}
