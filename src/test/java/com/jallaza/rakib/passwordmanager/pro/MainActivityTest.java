/*
 * Checks MainActivity's first screen on a clean start and after a recreate. SignIn must sit in
 * main_fragment_container with its sign-in and sign-up buttons visible, and a recreated activity
 * must hold exactly one fragment.
 */
package com.jallaza.rakib.passwordmanager.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.jallaza.rakib.passwordmanager.pro.Fragment.SignIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Before
    public void setUp() throws Exception {
        AppState.reset();
    }

    @Test
    public void cleanInstallShowsSignIn() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);
        assertTrue(shown instanceof SignIn);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.signInbutton).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.signUpbutton).getVisibility());
    }

    @Test
    public void recreatedActivityKeepsOneScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();

        // A count of one shows that the restored SignIn is not joined by a second fragment added
        // on the new create.
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container) instanceof SignIn);
    }
}
