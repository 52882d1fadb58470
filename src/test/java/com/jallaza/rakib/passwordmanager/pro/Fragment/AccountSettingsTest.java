/*
 * Robolectric tests of the account settings screen, driven through NavigationDrawer after a real
 * sign-up. setUp resets app and biometric state, signs up, reads the new user's uid and opens the
 * settings item, so each test starts signed in on that screen. Tests seed encrypted records
 * straight into the database under the uid, then act through views and the bottom sheets that
 * ShadowDialog reports as latest. They check results in Firebase Auth, the database, shared
 * preferences, toasts, started intents and exported PDFs in the cache dir.
 */
package com.jallaza.rakib.passwordmanager.pro.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.jallaza.rakib.passwordmanager.pro.AppState;
import com.jallaza.rakib.passwordmanager.pro.Class.AES256;
import com.jallaza.rakib.passwordmanager.pro.Flows;
import com.jallaza.rakib.passwordmanager.pro.MainActivity;
import com.jallaza.rakib.passwordmanager.pro.Model.PasswordModel;
import com.jallaza.rakib.passwordmanager.pro.NavigationDrawer;
import com.jallaza.rakib.passwordmanager.pro.R;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.Map;

/**
 * Every test runs against fresh app state and a user signed up with EMAIL, PASSWORD and PIN; the
 * PIN is also the key that seeded records are encrypted with.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest {
    private static final String EMAIL = "ann@example.com";
    private static final String PASSWORD = "secret1";
    private static final String PIN = "1234";

    private NavigationDrawer drawer;
    private String uid;

    @Before
    public void setUp() throws Exception {
        // Reset runs before sign-up so that accounts, data and listeners from an earlier test
        // cannot collide with this test's account.
        AppState.reset();
        ShadowBiometricPrompt.reset();
        // FileProvider keeps each authority's roots for the process; every test has its own cache dir.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        // Sign-up must come before reading the current user; the uid is the root key for every
        // database path the tests read or write.
        drawer = Flows.signUp(EMAIL, PASSWORD, PIN);
        uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        navigate(R.id.accountsettings);
    }

    /**
     * Selects a drawer item through the menu's own action path, as a tap would, then runs the main
     * looper so the new fragment is in place before any view lookup.
     */
    private void navigate(int item) {
        ((NavigationView) drawer.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        Flows.idle();
    }

    private View view(int id) {
        return drawer.findViewById(id);
    }

    /**
     * Bottom sheets are not in the activity's view tree, so their views are looked up on the most
     * recently shown dialog.
     */
    private Dialog sheet() {
        return ShadowDialog.getLatestDialog();
    }

    private static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    /**
     * Idles after the click because the sheets' handlers post their work, such as auth replies and
     * toasts, to the main looper.
     */
    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        Flows.idle();
    }

    private static CharSequence error(Dialog dialog, int layout) {
        return ((TextInputLayout) dialog.findViewById(layout)).getError();
    }

    /**
     * Writes one record under a pushed key in <uid>/DATA, with the password encrypted under PIN; a
     * null label is allowed and later exports as OTHERS. Idling lets the screens' database
     * listeners see the new record.
     */
    private void seed(String title, String label, String password) throws Exception {
        DatabaseReference data = FirebaseDatabase.getInstance().getReference(uid).child("DATA");
        String key = data.push().getKey();
        data.child(key).setValue(new PasswordModel(key, "ann", null, new AES256(PIN).encrypt(password),
                null, 0, title, null, null, label));
        Flows.idle();
    }

    private void changeEmailForm(String password, String email, String retype) {
        Flows.type(drawer, R.id.pass_emailET, password);
        Flows.type(drawer, R.id.newemailET, email);
        Flows.type(drawer, R.id.retypeemailET, retype);
        Flows.click(drawer, R.id.emailsaveBT);
    }

    /**
     * Tapping the email row swaps the shown address for the edit form; a successful save swaps
     * back, shows the new address and clears the inputs.
     */
    @Test
    public void changeEmail() {
        Flows.click(drawer, R.id.email_layout);
        assertEquals(View.VISIBLE, view(R.id.pass_emailET).getVisibility());
        assertEquals(View.GONE, view(R.id.emaiTV).getVisibility());

        changeEmailForm(PASSWORD, "new@example.com", "new@example.com");

        assertEquals("new@example.com", FirebaseAuth.getInstance().getCurrentUser().getEmail());
        assertEquals("new@example.com", ((TextView) view(R.id.emaiTV)).getText().toString());
        assertEquals(View.VISIBLE, view(R.id.emaiTV).getVisibility());
        assertEquals(View.GONE, view(R.id.pass_emailET).getVisibility());
        assertEquals("", ((EditText) view(R.id.newemailET)).getText().toString());
        assertEquals("Email updated", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Checks run in order: empty fields, then a case-sensitive match of the two emails, then the
     * password against Firebase Auth. The account email stays unchanged after the failed attempt.
     */
    @Test
    public void changeEmailFormRejectsEmptyMismatchedAndWrongPasswordAndCancels() {
        Flows.click(drawer, R.id.email_layout);
        changeEmailForm("", "", "");
        assertEquals("Required", ((EditText) view(R.id.pass_emailET)).getError());
        assertEquals("Required", ((EditText) view(R.id.newemailET)).getError());
        assertEquals("Required", ((EditText) view(R.id.retypeemailET)).getError());

        changeEmailForm(PASSWORD, "new@example.com", "New@example.com");
        assertNull(((EditText) view(R.id.pass_emailET)).getError());
        assertEquals("The emails do not match", ((EditText) view(R.id.retypeemailET)).getError());

        // The password error text comes from the auth failure, so it only appears once the form
        // itself passes.
        changeEmailForm("wrong!", "new@example.com", "new@example.com");
        assertEquals("The password is invalid or the user does not have a password.",
                ((EditText) view(R.id.pass_emailET)).getError());
        assertEquals(EMAIL, FirebaseAuth.getInstance().getCurrentUser().getEmail());

        // Cancel hides the form and brings back the delete row hidden while editing.
        Flows.click(drawer, R.id.emailcancelBT);
        assertEquals(View.GONE, view(R.id.pass_emailET).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.deleteLT).getVisibility());
    }

    /**
     * The sheet closes on success, and afterwards only the new password signs in.
     */
    @Test
    public void changePassword() {
        Flows.click(drawer, R.id.pass_layout);
        Dialog dialog = sheet();
        type(dialog, R.id.currentPasswordET, PASSWORD);
        type(dialog, R.id.newPasswordET, "better2");
        type(dialog, R.id.confirmPasswordET, "better2");
        click(dialog, R.id.updateButton);

        assertFalse(dialog.isShowing());
        assertEquals("Password updated", ShadowToast.getTextOfLatestToast());
        FirebaseAuth.getInstance().signOut();
        assertFalse(FirebaseAuth.getInstance().signInWithEmailAndPassword(EMAIL, PASSWORD).isSuccessful());
        assertTrue(FirebaseAuth.getInstance().signInWithEmailAndPassword(EMAIL, "better2").isSuccessful());
    }

    /**
     * Each press reports only the first failing field, in the order current, new, confirm, match;
     * the wrong current password is rejected by auth only after the form passes, and the sheet
     * stays open with its button visible.
     */
    @Test
    public void changePasswordRejectsEmptyMismatchedAndWrongCurrent() {
        Flows.click(drawer, R.id.pass_layout);
        Dialog dialog = sheet();
        click(dialog, R.id.updateButton);
        assertEquals("Required", error(dialog, R.id.currentPasswordLayout));
        type(dialog, R.id.currentPasswordET, "wrong!");
        click(dialog, R.id.updateButton);
        assertEquals("Required", error(dialog, R.id.newPasswordLayout));
        type(dialog, R.id.newPasswordET, "better2");
        click(dialog, R.id.updateButton);
        assertEquals("Required", error(dialog, R.id.confirmPasswordLayout));
        type(dialog, R.id.confirmPasswordET, "better3");
        click(dialog, R.id.updateButton);
        assertEquals("You must enter the same password in order to update it", error(dialog, R.id.confirmPasswordLayout));

        type(dialog, R.id.confirmPasswordET, "better2");
        click(dialog, R.id.updateButton);
        assertEquals("The password is invalid or the user does not have a password.",
                error(dialog, R.id.currentPasswordLayout));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.updateButton).getVisibility());
        assertTrue(dialog.isShowing());
    }

    /**
     * Delete needs a password that passes reauthentication; on success the drawer starts
     * MainActivity back at the sign-in screen and the old credentials stop working.
     */
    @Test
    public void deleteAccount() {
        Flows.click(drawer, R.id.deleteLT);
        Dialog dialog = sheet();
        click(dialog, R.id.deleteButton);
        assertEquals("Required", error(dialog, R.id.passwordLayout));
        type(dialog, R.id.passwordET, "wrong!");
        click(dialog, R.id.deleteButton);
        assertEquals("The password is invalid or the user does not have a password.", error(dialog, R.id.passwordLayout));

        type(dialog, R.id.passwordET, PASSWORD);
        click(dialog, R.id.deleteButton);

        assertEquals("Account deleted", ShadowToast.getTextOfLatestToast());
        MainActivity main = Flows.follow(drawer, MainActivity.class);
        assertEquals(View.VISIBLE, main.findViewById(R.id.signInbutton).getVisibility());
        assertFalse(FirebaseAuth.getInstance().signInWithEmailAndPassword(EMAIL, PASSWORD).isSuccessful());
    }

    /**
     * The sheet stays open right after confirming and closes once a second of looper time passes;
     * by then the user's DATA node is gone.
     */
    @Test
    public void deleteAllRecords() throws Exception {
        seed("Mail", "work", "p@ss1");
        Flows.click(drawer, R.id.deleteallLT);
        Dialog dialog = sheet();
        click(dialog, R.id.deleteButton);
        assertTrue(dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertFalse(dialog.isShowing());
        assertEquals("All records deleted", ShadowToast.getTextOfLatestToast());
        assertFalse(FirebaseDatabase.getInstance().getReference(uid).child("DATA").get().getResult().exists());
        navigate(R.id.nav_profile);
        assertEquals(View.VISIBLE, view(R.id.emptyStateLayout).getVisibility());
        // An empty list may have no adapter at all, which counts as zero items.
        RecyclerView list = (RecyclerView) view(R.id.recyclerview);
        assertEquals(0, list.getAdapter() == null ? 0 : list.getAdapter().getItemCount());
    }

    /**
     * A wrong password starts nothing; the right one, after two seconds of looper time, starts
     * MainActivity on pinRecoverFragment, where saving 9876 re-encrypts the stored record so it
     * decrypts with the new PIN.
     */
    @Test
    public void changeMasterPinChecksPasswordThenReEncryptsWithTheNewPin() throws Exception {
        seed("Mail", "work", "p@ss1");
        Flows.click(drawer, R.id.reset_pin_layout);
        Dialog dialog = sheet();
        click(dialog, R.id.proceedButton);
        assertEquals("Required", error(dialog, R.id.passwordLayout));
        type(dialog, R.id.passwordET, "wrong!");
        click(dialog, R.id.proceedButton);
        assertEquals("The password is invalid or the user does not have a password.", error(dialog, R.id.passwordLayout));
        assertNull(shadowOf(drawer).getNextStartedActivity());

        type(dialog, R.id.passwordET, PASSWORD);
        click(dialog, R.id.proceedButton);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        MainActivity main = Flows.follow(drawer, MainActivity.class);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container)
                instanceof pinRecoverFragment);

        Flows.type(main, R.id.pin_edittext, "9876");
        Flows.type(main, R.id.confirm_pin_edittext, "9876");
        Flows.click(main, R.id.savebutton);
        PasswordModel stored = FirebaseDatabase.getInstance().getReference(uid).child("DATA").get()
                .getResult().getChildren().iterator().next().getValue(PasswordModel.class);
        assertEquals("p@ss1", new AES256("9876").decrypt(stored.getPassword()));
    }

    /**
     * Turning fingerprint on needs the sheet's enable button and a successful biometric prompt;
     * only then is the preference saved and the show-PIN row shown.
     */
    @Test
    public void fingerprintSwitchEnablesShowPinAndTurnsOff() {
        CompoundButton biometric = (CompoundButton) view(R.id.biometric_switch);
        biometric.performClick();
        Flows.idle();
        click(sheet(), R.id.enableButton);
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        Flows.idle();
        assertTrue(drawer.getSharedPreferences("DATA", 0).getBoolean("biometric_enabled", false));
        assertEquals(View.VISIBLE, view(R.id.show_pin_layout).getVisibility());

        // Showing the PIN takes one more biometric success, after which the sheet displays the PIN
        // set at sign-up.
        Flows.click(drawer, R.id.show_pin_layout);
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        Flows.idle();
        assertEquals(PIN, ((TextView) sheet().findViewById(R.id.pinTextView)).getText().toString());

        // Turning it off needs no prompt; it clears the preference and hides the show-PIN row.
        biometric.performClick();
        Flows.idle();
        assertFalse(drawer.getSharedPreferences("DATA", 0).getBoolean("biometric_enabled", true));
        assertEquals(View.GONE, view(R.id.show_pin_layout).getVisibility());

        // Cancelling the enable sheet leaves the switch unchecked.
        biometric.performClick();
        Flows.idle();
        click(sheet(), R.id.cancelButton);
        assertFalse(biometric.isChecked());
    }

    /**
     * Blocking screenshots is on by default; each tap toggles FLAG_SECURE on the window and stores
     * the choice under prevent_screenshots.
     */
    @Test
    public void screenshotSwitchSetsAndClearsFlagSecure() {
        CompoundButton screenshots = (CompoundButton) view(R.id.screenshot_switch);
        assertTrue(screenshots.isChecked());
        assertTrue(secure());
        screenshots.performClick();
        assertFalse(secure());
        assertFalse(drawer.getSharedPreferences("DATA", 0).getBoolean("prevent_screenshots", true));
        screenshots.performClick();
        assertTrue(secure());
    }

    /**
     * Opens the export sheet and types a password without pressing export, so callers can test the
     * button state first.
     */
    private Dialog exportSheet(String password) {
        Flows.click(drawer, R.id.export_pdf_layout);
        Dialog dialog = sheet();
        type(dialog, R.id.etPassword, password);
        return dialog;
    }

    /**
     * Exports with a password that meets the sheet's rules and returns the share sheet the export
     * opens next.
     */
    private Dialog export() {
        click(exportSheet("Abcde!"), R.id.btnExport);
        return sheet();
    }

    /**
     * Exports are written as .pdf files in the cache dir; setUp empties FileProvider's cache so
     * each test's own cache dir is used.
     */
    private File[] exported() {
        return drawer.getCacheDir().listFiles((dir, name) -> name.endsWith(".pdf"));
    }

    /**
     * The PDF cannot be opened without the export password, and with it shows each record's title
     * and decrypted password plus the labels in upper case, with the unlabelled record under
     * OTHERS.
     */
    @Test
    public void exportPdfIsProtectedAndHoldsTheRecordsByLabel() throws Exception {
        seed("Mail", "work", "p@ss1");
        seed("Bank", null, "s3cret!");
        seed("Chess", "MyGames", "kn1ght");
        Dialog share = export();

        assertTrue(share.isShowing());
        assertTrue(share.findViewById(R.id.saveOption) != null);
        File[] files = exported();
        assertEquals(1, files.length);
        assertThrows(InvalidPasswordException.class, () -> Loader.loadPDF(files[0]));
        try (PDDocument pdf = Loader.loadPDF(files[0], "Abcde!")) {
            String text = new PDFTextStripper().getText(pdf);
            for (String shown : new String[]{"Mail", "Password: p@ss1", "Bank", "Password: s3cret!",
                    "Chess", "Password: kn1ght", "WORK", "OTHERS", "MYGAMES"}) {
                assertTrue(shown + " in " + text, text.contains(shown));
            }
        }
    }

    @Test
    public void exportStartsANewPageForACardThatWouldReachTheFooter() throws Exception {
        for (char c = 'A'; c <= 'I'; c++) {
            seed("Site " + c, "work", "p@ss1"); // cards 67 high, 75 apart from y=155: I starts at 755
        }
        export();
        try (PDDocument pdf = Loader.loadPDF(exported()[0], "Abcde!")) {
            assertEquals(2, pdf.getNumberOfPages());
            PDFTextStripper page2 = new PDFTextStripper();
            page2.setStartPage(2);
            assertTrue(page2.getText(pdf).contains("Site I"));
        }
    }

    /**
     * Each weak password differs from the accepted Abcde! by one rule: length, uppercase,
     * lowercase or symbol. A trailing space enables the button, yet the export itself then shows
     * the requirements toast.
     */
    @Test
    public void exportSheetEnablesOnlyStrongPasswordsAndFailsWithoutRecords() {
        Dialog dialog = exportSheet("");
        View button = dialog.findViewById(R.id.btnExport);
        for (String weak : new String[]{"Abcd!", "abcde!", "ABCDE!", "Abcdef1"}) {
            type(dialog, R.id.etPassword, weak);
            assertFalse(weak, button.isEnabled());
        }
        type(dialog, R.id.etPassword, "Abcde ");
        assertTrue(button.isEnabled());
        click(dialog, R.id.btnExport);
        assertEquals("The password does not meet the requirements", ShadowToast.getTextOfLatestToast());

        // A valid password with no seeded records fails with an error toast and writes no file.
        export();
        assertEquals("Error creating the PDF", ShadowToast.getTextOfLatestToast());
        assertEquals(0, exported().length);
    }

    /**
     * Save to device starts ACTION_CREATE_DOCUMENT; returning a file URI makes the app copy the
     * export there, so both files have the same length.
     */
    @Test
    public void shareSheetSavesToDeviceAndOffersDriveAndOtherApps() throws Exception {
        seed("Mail", "work", "p@ss1");
        click(export(), R.id.saveOption);
        Intent create = shadowOf(drawer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, create.getAction());
        File saved = new File(drawer.getFilesDir(), "saved.pdf");
        shadowOf(drawer).receiveResult(create, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(saved)));
        Flows.idle();
        assertEquals("PDF saved successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(exported()[0].length(), saved.length());

        click(export(), R.id.otherOptions);
        assertNull(shadowOf(drawer).getNextStartedActivity());
        Intent send = new Intent(Intent.ACTION_SEND).setType("application/pdf");
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "com.example.mail";
        mail.activityInfo.name = "com.example.mail.Share";
        shadowOf(drawer.getPackageManager()).addResolveInfoForIntent(send, mail);
        click(export(), R.id.otherOptions);
        Intent chooser = shadowOf(drawer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.example.mail", target.getPackage());
        assertTrue(target.getParcelableExtra(Intent.EXTRA_STREAM).toString().startsWith("content://"));

        // With activity checking on, an intent nothing resolves makes startActivity fail, so the
        // Drive option falls back to its not-installed toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(export(), R.id.driveOption);
        assertEquals("Google Drive app not installed", ShadowToast.getTextOfLatestToast());
    }

    /**
     * With activity checking on and no apps registered, each link shows its own toast and starts
     * no activity.
     */
    @Test
    public void linksShowToastsWithoutAnApp() {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        int[] buttons = {R.id.contactEmailLayout, R.id.gmailButton, R.id.privacyPolicyLT, R.id.fbButton};
        String[] toasts = {"No email app found", "No email app found", "Unable to open the browser",
                "Unable to open Facebook"};
        for (int i = 0; i < buttons.length; i++) {
            Flows.click(drawer, buttons[i]);
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(drawer).getNextStartedActivity());
        }
    }

    /**
     * With a chooser handler and an https browser registered, both mail buttons start a chooser
     * wrapping ACTION_SEND to the support address, and the other three links open https pages.
     */
    @Test
    public void linksOpenMailChooserAndPages() {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        register("chooser", Intent.ACTION_CHOOSER, null);
        register("browser", Intent.ACTION_VIEW, "https");
        for (int button : new int[]{R.id.contactEmailLayout, R.id.gmailButton}) {
            Flows.click(drawer, button);
            Intent mail = shadowOf(drawer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, mail.getAction());
            assertEquals("support@devstudio.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        }
        Flows.click(drawer, R.id.moreAppsLayout);
        assertTrue(shadowOf(drawer).getNextStartedActivity().getDataString().startsWith("https://play.google.com/"));
        Flows.click(drawer, R.id.privacyPolicyLT);
        assertEquals("https://vault.example/privacy", shadowOf(drawer).getNextStartedActivity().getDataString());
        Flows.click(drawer, R.id.fbButton);
        assertEquals("https://www.facebook.com/exampledevstudio", shadowOf(drawer).getNextStartedActivity().getDataString());
    }

    /**
     * Registers a fake activity for the action; CATEGORY_DEFAULT is required because startActivity
     * resolves implicit intents only against filters carrying it.
     */
    private void register(String name, String action, String scheme) {
        ComponentName component = new ComponentName("com.example." + name, "com.example." + name + ".Main");
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        if (scheme != null) {
            filter.addDataScheme(scheme);
        }
        shadowOf(drawer.getPackageManager()).addActivityIfNotPresent(component);
        shadowOf(drawer.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    /**
     * True when the FLAG_SECURE bit is set in the window's layout flags.
     */
    private boolean secure() {
        return (drawer.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0;
    }
}
