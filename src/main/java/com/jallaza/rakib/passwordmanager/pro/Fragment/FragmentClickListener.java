/*
 * Routes a view click to a static fragment handler picked by mode. Modes 0 and 1 cast the fragment
 * to AccountSettings and the callback to I0.l_2 for cancelling fingerprint and saving to the
 * device. Any other mode casts them to PasswordRecords and EditText to close the search bar.
 */
package com.jallaza.rakib.passwordmanager.pro.Fragment;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

/** View-click bridge for the small handlers in Fragments. */
public final class FragmentClickListener implements View.OnClickListener {
 public final int mode;
 public final Fragment fragment;
 public final KeyEvent.Callback callback;

 public FragmentClickListener(Fragment f, KeyEvent.Callback cb, int which) {
 mode = which;
 fragment = f;
 callback = cb;
 }

 @Override
 public final void onClick(View v) {
 switch (mode) {
 case 0: AccountSettings.cancelFingerprintClick(
 (AccountSettings) fragment, (I0.l_2) callback, v); break;
 case 1: AccountSettings.saveToDevice(
 (AccountSettings) fragment, (I0.l_2) callback, v); break;
 default: PasswordRecords.closeSearchBar(
 (PasswordRecords) fragment, (EditText) callback, v); break;
 }
 }
}
