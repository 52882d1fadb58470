/*
 * Forwards a failed task's exception to AccountSettings.onPinRecoveryError. The stored fragment is
 * cast to AccountSettings and the view to TextInputLayout, so both must have those types.
 */
package com.jallaza.rakib.passwordmanager.pro.Fragment;

import L0.h_2;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.material.textfield.TextInputLayout;

/** Failure callback that reports the error on an AccountSettings input layout. */
public final class FragmentFailureListener implements OnFailureListener, h_2 {
 public final Fragment fragment;
 public final View view;

 public FragmentFailureListener(Fragment f, View v) {
 fragment = f;
 view = v;
 }

 @Override
 public void onFailure(Exception e) {
 AccountSettings.onPinRecoveryError(
 (AccountSettings) fragment, (TextInputLayout) view, e);
 }
}
