/*
 * Tests the PIN screen that MainActivity shows to a user who is still signed in after sign-up with
 * PIN "1234". circles() turns the four indicator images into a string, '*' for filled and '-' for
 * empty, so the tests can follow digit entry, deletion and the reset after a full PIN. The tests
 * cover a correct PIN opening NavigationDrawer, a wrong one that clears the circles and shows a
 * toast without blocking a later correct one, and the fingerprint prompt enabled through the
 * "biometric_enabled" preference.
 */
package com.jallaza.rakib.passwordmanager.pro.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import com.jallaza.rakib.passwordmanager.pro.AppState;
import com.jallaza.rakib.passwordmanager.pro.Flows;
import com.jallaza.rakib.passwordmanager.pro.MainActivity;
import com.jallaza.rakib.passwordmanager.pro.NavigationDrawer;
import com.jallaza.rakib.passwordmanager.pro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PinCodeFragmentTest {
    @Before
    public void setUp() throws Exception {
        AppState.reset();
        Flows.signUp("ann@example.com", "secret1", "1234");
    }

    /**
     * Each circle counts as filled only if its drawable was created from ic_circlefill; any other
     * resource counts as empty. Example: after 1, 2, 9 the result is "***-".
     */
    private static String circles(MainActivity main) {
        StringBuilder shown = new StringBuilder();
        for (int id : new int[] {R.id.imageview_circle1, R.id.imageview_circle2, R.id.imageview_circle3, R.id.imageview_circle4}) {
            int res = shadowOf(((ImageView) main.findViewById(id)).getDrawable()).getCreatedFromResId();
            shown.append(res == R.drawable.ic_circlefill ? '*' : '-');
        }
        return shown.toString();
    }

    @Test
    public void rightPinOpensRecords() {
        MainActivity main = Flows.start();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container) instanceof PinCodeFragment);
        // The fingerprint button stays hidden while biometrics are not enabled in preferences.
        assertEquals(View.GONE, main.findViewById(R.id.buttonFingerprint).getVisibility());

        Flows.click(main, R.id.button1);
        Flows.click(main, R.id.button2);
        Flows.click(main, R.id.button9);
        assertEquals("***-", circles(main));
        // Delete removes the last digit, 9, leaving "12" and two filled circles.
        Flows.click(main, R.id.buttondel);
        assertEquals("**--", circles(main));
        // "34" completes 1234. After the fourth digit, all circles are empty again.
        Flows.enterPin(main, "34");
        assertEquals("----", circles(main));

        Flows.follow(main, NavigationDrawer.class);
    }

    @Test
    public void wrongPinEmptiesCirclesAndToastsThenTheRightOneStillUnlocks() {
        MainActivity main = Flows.start();
        // A complete wrong PIN is rejected.
        Flows.enterPin(main, "9999");

        assertEquals("----", circles(main));
        assertEquals(main.getString(R.string.invalid_pin_please_try_again), ShadowToast.getTextOfLatestToast());
        // Null means the wrong PIN started no activity.
        assertNull(shadowOf(main).getNextStartedActivity());
        // One wrong try does not block the correct PIN.
        Flows.enterPin(main, "1234");
        Flows.follow(main, NavigationDrawer.class);
    }

    @Test
    public void fingerprintPromptUnlocksAfterAFailedTry() {
        MainActivity first = Flows.start();
        // commit() writes at once, so the activity started next reads biometrics as enabled.
        first.getSharedPreferences("DATA", 0).edit().putBoolean("biometric_enabled", true).commit();
        MainActivity main = Flows.start();
        assertEquals(View.VISIBLE, main.findViewById(R.id.buttonFingerprint).getVisibility());
        // With biometrics enabled, the fingerprint button shows and a prompt opens without a tap.
        assertNotNull(ShadowBiometricPrompt.getCurrentPrompt());

        // One failed scan shows a toast and opens nothing, yet the prompt stays usable for the
        // next try.
        ShadowBiometricPrompt.failCurrentSessionOnce();
        Flows.idle();
        assertEquals(main.getString(R.string.fingerprint_authentication_failed), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        Flows.idle();
        Flows.follow(main, NavigationDrawer.class);
    }
}
