/*
 * Routes a checkbox change to one of two static fragment handlers. Mode 0 casts the fragment to
 * AccountSettings for the screenshot toggle, and any other mode casts it to
 * GeneratePasswordFragment.
 */
package com.jallaza.rakib.passwordmanager.pro.Fragment;

import android.widget.CompoundButton;

import androidx.fragment.app.Fragment;

/** Checkbox bridge used by AccountSettings and GeneratePasswordFragment. */
public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
 public final int mode;
 public final Fragment fragment;

 /**
  * The fragment must match the mode, because onCheckedChanged casts it unchecked and throws
  * ClassCastException on a mismatch.
  */
 public CheckedChangeListener(Fragment f, int which) {
 mode = which;
 fragment = f;
 }

 @Override
 public final void onCheckedChanged(CompoundButton view, boolean checked) {
 switch (mode) {
 case 0: AccountSettings.onScreenshotToggle(
 (AccountSettings) fragment, view, checked); break;
 default: GeneratePasswordFragment.onSpecialCheckedChanged(
 (GeneratePasswordFragment) fragment, view, checked); break;
 }
 }
}
