/*
 * Drives the sign-up screen under Robolectric through the Flows helpers. It then checks what each
 * path leaves behind: the fragment shown, the "pin" entry in the "DATA" preferences,
 * FirebaseAuth's current user, the PIN stored under the user's uid in FirebaseDatabase, the latest
 * toast and any started activity. Every test starts from AppState.reset() in setUp. The error
 * helper turns a layout's error into a String or null, so messages compare with assertEquals and
 * assertNull.
 */
package com.jallaza.rakib.passwordmanager.pro.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.jallaza.rakib.passwordmanager.pro.AppState;
import com.jallaza.rakib.passwordmanager.pro.Class.AES256;
import com.jallaza.rakib.passwordmanager.pro.Flows;
import com.jallaza.rakib.passwordmanager.pro.MainActivity;
import com.jallaza.rakib.passwordmanager.pro.NavigationDrawer;
import com.jallaza.rakib.passwordmanager.pro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignUpTwoTest {
    @Before
    public void setUp() throws Exception {
        AppState.reset();
    }

    @Test
    public void signUpOpensRecordsAndStoresPinEncryptedWithItself() throws Exception {
        NavigationDrawer drawer = Flows.signUp("ann@example.com", "secret1", "1234");

        assertTrue(drawer.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof PasswordRecords);
        // The local copy under "pin" holds the plain PIN, unlike the database copy checked below.
        assertEquals("1234", drawer.getSharedPreferences("DATA", 0).getString("pin", null));
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // With the Tasks API, getResult() throws unless the task is already complete, so the read
        // straight after get() needs the value to be available at once.
        String stored = FirebaseDatabase.getInstance().getReference(uid).child("PIN").get().getResult().getValue(String.class);
        // The stored value is encrypted with the PIN as its own key: decrypting with
        // AES256("1234") must give back "1234".
        assertEquals("1234", new AES256("1234").decrypt(stored));
    }

    @Test
    public void emptyAndShortFieldsShowErrors() {
        MainActivity main = Flows.start();
        Flows.click(main, R.id.signUpbutton);
        // Submitting with all three fields empty must set the required-field error on each layout.
        Flows.click(main, R.id.signUpbutton2);
        assertEquals(main.getString(R.string.email_required), error(main, R.id.EmailTextInputLayout));
        assertEquals(main.getString(R.string.password_required), error(main, R.id.PasswordTextInputLayout));
        assertEquals(main.getString(R.string.pin_required), error(main, R.id.PinTextInputLayout));

        Flows.type(main, R.id.email_edittext, "ann@example.com");
        // Five characters, one short of the six the password message asks for, while the PIN "123"
        // below has three digits instead of four.
        Flows.type(main, R.id.password_edittext, "12345");
        Flows.type(main, R.id.pin_edittext, "123");
        Flows.click(main, R.id.signUpbutton2);
        // The email error from the first submit is gone now that the field is filled, so errors
        // are recomputed on each submit.
        assertNull(error(main, R.id.EmailTextInputLayout));
        assertEquals(main.getString(R.string.password_should_be_atleast_6_characters), error(main, R.id.PasswordTextInputLayout));
        assertEquals(main.getString(R.string.pin_should_be_4_digits), error(main, R.id.PinTextInputLayout));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void backBeforeTheReplyKeepsTheNewAccountsPin() {
        MainActivity main = Flows.start();
        Flows.click(main, R.id.signUpbutton);
        Flows.type(main, R.id.email_edittext, "ann@example.com");
        Flows.type(main, R.id.password_edittext, "secret1");
        Flows.type(main, R.id.pin_edittext, "1234");
        Flows.leaveBeforeReply(main, R.id.signUpbutton2, R.id.signUpbackTV);

        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container) instanceof SignIn);
        assertEquals("1234", main.getSharedPreferences("DATA", 0).getString("pin", null));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void takenEmailShowsTheAuthMessage() {
        Flows.signUp("ann@example.com", "secret1", "1234");
        FirebaseAuth.getInstance().signOut();
        MainActivity main = Flows.start();
        Flows.click(main, R.id.signUpbutton);
        // This email differs from the first account's only by the capital A, and it is still
        // expected to be rejected as taken.
        Flows.type(main, R.id.email_edittext, "Ann@example.com");
        Flows.type(main, R.id.password_edittext, "secret2");
        Flows.type(main, R.id.pin_edittext, "5678");
        Flows.click(main, R.id.signUpbutton2);

        assertEquals("The email address is already in use by another account.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /**
     * Returns the current error text, or null when none is set.
     */
    static String error(Activity activity, int layoutId) {
        CharSequence error = ((TextInputLayout) activity.findViewById(layoutId)).getError();
        return error == null ? null : error.toString();
    }
}
