/*
 * Forwards a task failure, along with its input layout, button and progress bar, to a static
 * AccountSettings handler. Mode 0 shows a delete-account error, and any other mode shows a
 * password-update error.
 */
package com.jallaza.rakib.passwordmanager.pro.Fragment;

import android.widget.ProgressBar;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

/** Failure callback that forwards the error and its views to AccountSettings. */
public final class ProgressFailureListener implements OnFailureListener {
 public final int mode;
 public final TextInputLayout layout;
 public final MaterialButton button;
 public final ProgressBar progressBar;

 /**
  * Holds no fragment, so the handlers receive only the views and the exception.
  */
 public ProgressFailureListener(TextInputLayout l, MaterialButton b, ProgressBar p, int which) {
 mode = which;
 layout = l;
 button = b;
 progressBar = p;
 }

 @Override
 public final void onFailure(Exception e) {
 switch (mode) {
 case 0: AccountSettings.showDeleteAccountError(layout, button, progressBar, e); break;
 default: AccountSettings.showPasswordUpdateError(layout, button, progressBar, e); break;
 }
 }
}
