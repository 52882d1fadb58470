/*
 * Robolectric tests of the review prompt that appears as records are added. Each test signs up
 * after AppState.reset, adds records through Flows.addRecord and counts the AlertDialogs
 * Robolectric recorded as shown. The tests edit the ReviewPrefs preferences directly to jump ahead
 * in the add count or to move the last prompt time back. answer() presses a button on the newest
 * prompt and then idles, so its effects have settled before the next assertion.
 */
package com.jallaza.rakib.passwordmanager.pro.Utils;

import static com.jallaza.rakib.passwordmanager.pro.Flows.addRecord;
import static com.jallaza.rakib.passwordmanager.pro.Flows.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.jallaza.rakib.passwordmanager.pro.AppState;
import com.jallaza.rakib.passwordmanager.pro.Flows;
import com.jallaza.rakib.passwordmanager.pro.NavigationDrawer;
import com.jallaza.rakib.passwordmanager.pro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReviewManagerTest {
    /**
     * One day in milliseconds, used to move last_prompt_time back by whole days.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    private NavigationDrawer nav;

    @Before
    public void setUp() throws Exception {
        AppState.reset();
        nav = Flows.signUp("review@example.com", "secret1", "1234");
    }

    private void add() {
        addRecord(nav, 0, R.id.appNameET, "site", R.id.passwordET, "pw");
    }

    /** The review prompts shown so far (the add sheets are no AlertDialogs). */
    private static List<AlertDialog> prompts() {
        List<AlertDialog> prompts = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog) {
                prompts.add((AlertDialog) dialog);
            }
        }
        return prompts;
    }

    private void answer(int button) {
        List<AlertDialog> prompts = prompts();
        // Takes the last prompt in the shown list, so once a second prompt exists it is the one
        // answered; idle then runs the queued main-thread work.
        prompts.get(prompts.size() - 1).getButton(button).performClick();
        idle();
    }

    private SharedPreferences prefs() {
        return nav.getSharedPreferences("ReviewPrefs", 0);
    }

    @Test
    public void fifthAddAsksForAReviewAndRateOpensTheStoreOnce() {
        for (int i = 0; i < 4; i++) {
            add();
        }
        assertEquals(0, prompts().size());
        add();
        assertEquals(1, prompts().size());
        AlertDialog prompt = prompts().get(0);
        assertEquals("Enjoying the app?", ((TextView) prompt.findViewById(R.id.alertTitle)).getText().toString());

        answer(AlertDialog.BUTTON_POSITIVE);
        Intent store = shadowOf(nav).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + nav.getPackageName(), store.getDataString());
        add();
        assertEquals(1, prompts().size());
    }

    @Test
    public void maybeLaterWaitsSevenDaysAndNoThanksStopsIt() {
        // A stored count of 4 makes the next add the fifth, reaching the first prompt without four
        // extra adds.
        prefs().edit().putInt("passwords_added", 4).apply();
        add();
        answer(AlertDialog.BUTTON_NEUTRAL);
        add();
        assertEquals(1, prompts().size());

        long lastPrompt = prefs().getLong("last_prompt_time", 0);
        // Six days back is one day short of the wait, so the count stays 1; seven days back meets
        // it, and the next add shows a second prompt.
        prefs().edit().putLong("last_prompt_time", lastPrompt - 6 * DAY).apply();
        add();
        assertEquals(1, prompts().size());
        prefs().edit().putLong("last_prompt_time", lastPrompt - 7 * DAY).apply();
        add();
        assertEquals(2, prompts().size());

        answer(AlertDialog.BUTTON_NEGATIVE);
        assertNull(shadowOf(nav).getNextStartedActivity());
        // A time of 0 puts the seven-day wait long in the past, so an unchanged count after
        // another add shows that No thanks stopped the prompts.
        prefs().edit().putLong("last_prompt_time", 0).apply();
        add();
        assertEquals(2, prompts().size());
    }
}
