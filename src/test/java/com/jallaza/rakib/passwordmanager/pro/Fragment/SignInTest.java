/*
 * Tests the sign-in screen for an account that exists while the app's "DATA" preferences are
 * empty. setUp signs up, signs out, clears those preferences and starts MainActivity. A correct
 * sign-in leads through NavigationDrawer back to MainActivity on the PIN screen, and entering the
 * account's PIN opens the records and saves the PIN locally. The other tests cover tapping sign-up
 * while a sign-in reply is pending, and empty or wrong credentials.
 */
package com.jallaza.rakib.passwordmanager.pro.Fragment;

import static com.jallaza.rakib.passwordmanager.pro.Fragment.SignUpTwoTest.error;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    /**
     * Activity showing the sign-in form after setUp.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        AppState.reset();
        Flows.signUp("ann@example.com", "secret1", "1234");
        FirebaseAuth.getInstance().signOut();
        // As on a new phone: the account exists, the app's preferences do not.
        RuntimeEnvironment.getApplication().getSharedPreferences("DATA", 0).edit().clear().commit();
        main = Flows.start();
    }

    /**
     * Types both fields and taps sign-in. Flows.click is used here, unlike the direct click in
     * signUpBeforeTheReplyStaysOnSignUp.
     */
    private void signIn(String email, String password) {
        Flows.type(main, R.id.email_edittext, email);
        Flows.type(main, R.id.password_edittext, password);
        Flows.click(main, R.id.signInbutton);
    }

    @Test
    public void signInOnANewPhoneAsksForThePinThenOpensRecords() throws Exception {
        signIn("ann@example.com", "secret1");

        // The drawer started after sign-in in turn starts MainActivity, which shows the PIN
        // screen.
        MainActivity again = Flows.follow(Flows.follow(main, NavigationDrawer.class), MainActivity.class);
        assertTrue(again.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container) instanceof PinCodeFragment);
        Flows.enterPin(again, "1234");
        NavigationDrawer drawer = Flows.follow(again, NavigationDrawer.class);
        // The correct PIN opens the drawer with the records list in its container.
        assertTrue(drawer.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof PasswordRecords);
        // The PIN is written back to the cleared preferences in plain text.
        assertEquals("1234", drawer.getSharedPreferences("DATA", 0).getString("pin", null));
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        String stored = FirebaseDatabase.getInstance().getReference(uid).child("PIN").get().getResult().getValue(String.class);
        // The database PIN is stored encrypted with itself.
        assertEquals("1234", new AES256("1234").decrypt(stored));
    }

    @Test
    public void signUpBeforeTheReplyStaysOnSignUp() {
        Flows.type(main, R.id.email_edittext, "ann@example.com");
        Flows.type(main, R.id.password_edittext, "secret1");
        // Taps sign-in, then sign-up before the reply arrives.
        Flows.leaveBeforeReply(main, R.id.signInbutton, R.id.signUpbutton);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container) instanceof SignUpTwo);
        // The late sign-in reply starts no activity, and SignUpTwo stays shown.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void emptyFieldsShowErrorsAndBadCredentialsToastTheMessage() {
        signIn("", "");
        // Empty fields set an error on each input layout.
        assertEquals(main.getString(R.string.email_required), error(main, R.id.EmailTextInputLayout));
        assertEquals(main.getString(R.string.password_required), error(main, R.id.PasswordTextInputLayout));

        signIn("bob@example.com", "secret1");
        // The Firebase error message is shown as a toast as it stands.
        assertEquals("There is no user record corresponding to this identifier. The user may have been deleted.",
                ShadowToast.getTextOfLatestToast());
        signIn("ann@example.com", "secret2");
        assertEquals("The password is invalid or the user does not have a password.", ShadowToast.getTextOfLatestToast());

        // After the failed attempts, no user is signed in and no activity was started.
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
