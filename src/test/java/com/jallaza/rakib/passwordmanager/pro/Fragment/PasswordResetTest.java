/*
 * Tests the forgotten-password screen of MainActivity. setUp creates an account, signs out, starts
 * MainActivity and taps the forgotten-password link, so each test begins on the reset form. The
 * tests cover a known email, which gets a toast and a cleared field, an activity recreated while
 * the reset request is still pending, which must stay on PasswordReset, and an empty or unknown
 * email. Field errors are read through SignUpTwoTest.error.
 */
package com.jallaza.rakib.passwordmanager.pro.Fragment;

import static com.jallaza.rakib.passwordmanager.pro.Fragment.SignUpTwoTest.error;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.google.firebase.auth.FirebaseAuth;
import com.jallaza.rakib.passwordmanager.pro.AppState;
import com.jallaza.rakib.passwordmanager.pro.Flows;
import com.jallaza.rakib.passwordmanager.pro.MainActivity;
import com.jallaza.rakib.passwordmanager.pro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PasswordResetTest {
    /**
     * Activity started after sign-out, already showing the reset form.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        AppState.reset();
        Flows.signUp("ann@example.com", "secret1", "1234");
        // Signing out lets the started activity show the screen that carries the
        // forgotten-password link.
        FirebaseAuth.getInstance().signOut();
        main = Flows.start();
        Flows.click(main, R.id.forgotten_password);
    }

    @Test
    public void knownEmailGetsTheResetLinkAndFieldClears() {
        Flows.type(main, R.id.password_reset_edittext, "ann@example.com");
        Flows.click(main, R.id.resetbutton);

        assertEquals(main.getString(R.string.we_sent_a_password_reset_link), ShadowToast.getTextOfLatestToast());
        // The email field is emptied once the link is sent.
        assertEquals("", ((EditText) main.findViewById(R.id.password_reset_edittext)).getText().toString());
    }

    @Test
    public void rotatingBeforeTheReplyKeepsTheResetScreen() {
        // A separate activity built with setup() rather than Flows.start, so the test can call
        // recreate() on its controller.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Flows.click(controller.get(), R.id.forgotten_password);
        Flows.type(controller.get(), R.id.password_reset_edittext, "ann@example.com");
        // Clicked directly, with no idling, so the reply is still pending when the activity is
        // recreated.
        controller.get().findViewById(R.id.resetbutton).performClick();
        controller.recreate();
        // The reply is delivered only after the recreate. The recreated activity must still host
        // PasswordReset.
        Flows.idle();
        assertTrue(controller.get().getSupportFragmentManager().findFragmentById(R.id.main_fragment_container) instanceof PasswordReset);
    }

    @Test
    public void emptyEmailShowsErrorAndUnknownOneHasNoRecord() {
        Flows.click(main, R.id.resetbutton);
        // With an empty email, the layout shows the error and no request is made.
        assertEquals(main.getString(R.string.please_enter_your_email), error(main, R.id.EmailTextInputLayout));

        Flows.type(main, R.id.password_reset_edittext, "bob@example.com");
        Flows.click(main, R.id.resetbutton);
        // An email with no account gets the no-record toast.
        assertEquals(main.getString(R.string.there_is_no_user_record_corresponding_to_this), ShadowToast.getTextOfLatestToast());
    }
}
