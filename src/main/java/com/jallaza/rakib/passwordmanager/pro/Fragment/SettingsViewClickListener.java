/*
 * Sends a click to one of seven static AccountSettings handlers by mode, passing only the fragment
 * and the view. Modes 0 to 5 cover showing the PIN, two support-mail buttons, and three external
 * pages; any other value opens the PDF export sheet.
 */
package com.jallaza.rakib.passwordmanager.pro.Fragment;

import android.view.View;

/** Forwards clicks to one {@link AccountSettings} handler, chosen by mode. */
public final class SettingsViewClickListener implements View.OnClickListener {
 public final int mode;
 public final AccountSettings settings;

 public SettingsViewClickListener(AccountSettings s, int which) {
 mode = which;
 settings = s;
 }

 @Override
 public final void onClick(View v) {
 switch (mode) {
 case 0: AccountSettings.onShowPinClicked(settings, v); break;
 case 1: AccountSettings.sendSupportEmail(settings, v); break;
 case 2: AccountSettings.openDeveloperPage(settings, v); break;
 case 3: AccountSettings.openPrivacyPolicy(settings, v); break;
 case 4: AccountSettings.sendSupportEmailFromFooter(settings, v); break;
 case 5: AccountSettings.openFacebookPage(settings, v); break;
 default: AccountSettings.openPdfExportSheet(settings, v); break;
 }
 }
}
