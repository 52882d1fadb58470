/*
 * Tests NavigationDrawer, the screen reached after sign-up, under Robolectric. It covers drawer
 * navigation, the lock action, language choice, logout, back handling, the rating dialog, the rate
 * prompt, the screenshot flag and finishing after time in the background. Most tests sign up once
 * through signUp(), then use reopen() for later starts, which count as further launches for the
 * rate library and can be paused and resumed through their controller. Main-looper time moves only
 * when advanced: Flows.idle after actions, settle for drawer slides and idleFor for the background
 * timer.
 */
package com.jallaza.rakib.passwordmanager.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.Menu;
import android.view.WindowManager;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.jallaza.rakib.passwordmanager.pro.Fragment.AccountSettings;
import com.jallaza.rakib.passwordmanager.pro.Fragment.GeneratePasswordFragment;
import com.jallaza.rakib.passwordmanager.pro.Fragment.PasswordAuditFragment;
import com.jallaza.rakib.passwordmanager.pro.Fragment.PasswordRecords;
import com.jallaza.rakib.passwordmanager.pro.Fragment.PinCodeFragment;
import com.jallaza.rakib.passwordmanager.pro.Fragment.SignIn;
import com.jallaza.rakib.passwordmanager.pro.Utils.ScreenshotPreventionManager;

import hotchemi.android.rate.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class NavigationDrawerTest {
    /**
     * Shared by signUp and the header check, so the email shown in the drawer is compared with the
     * one signed up.
     */
    private static final String EMAIL = "ann@example.com";

    @Before
    public void setUp() throws Exception {
        AppState.reset();
    }

    /**
     * The returned drawer is the first NavigationDrawer start in each test, which matters for
     * counting launches of the rate prompt.
     */
    private static NavigationDrawer signUp() {
        return Flows.signUp(EMAIL, "secret1", "1234");
    }

    /** Another NavigationDrawer start (as after the PIN), kept under its controller to pause and resume it. */
    private static ActivityController<NavigationDrawer> reopen() {
        ActivityController<NavigationDrawer> controller = Robolectric.buildActivity(NavigationDrawer.class).setup();
        // Runs work posted during start, such as the rate prompt, before the caller inspects the
        // activity.
        Flows.idle();
        return controller;
    }

    private static void select(Activity activity, int itemId) {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(itemId, 0);
        // performIdentifierAction runs the item's handler as a tap would, and idling then lets
        // posted navigation and dialogs appear.
        Flows.idle();
    }

    /** Runs the drawer's slide animation to its end, as the frames drawn on a device do. */
    private static void settle(DrawerLayout drawer) {
        // Each 16 ms step is followed by computeScroll, which advances the drawer's scroller; 60
        // steps cover 960 ms of animation.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    private static SharedPreferences data(Activity activity) {
        // MODE_PRIVATE is 0, so this is the same "DATA" file that SignUpTwoTest reads with mode 0.
        return activity.getSharedPreferences("DATA", Activity.MODE_PRIVATE);
    }

    private static boolean secure(Activity activity) {
        // True when FLAG_SECURE, the window flag that blocks screenshots, is set among the
        // window's layout flags.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0;
    }

    private static void idleFor(int seconds) {
        // Moves the main looper's clock forward, running every task that falls due within the
        // span, such as a delayed finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The rate prompt, when it is the dialog showing. */
    private static AlertDialog ratePrompt() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Null when no alert was shown, when the latest one is dismissed, or when its title is not
        // the prompt's, so assertNull means no prompt.
        return dialog != null && dialog.isShowing()
                && "Leave a review ?".contentEquals(shadowOf(dialog).getTitle()) ? dialog : null;
    }

    /** Back, then the exit dialog's feedback button: the rating dialog. */
    private static Dialog openRating(NavigationDrawer drawer) {
        drawer.onBackPressed();
        // On the exit dialog the neutral button is the one that opens the rating dialog, which is
        // then the latest dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        Flows.idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void drawerItemsSwapScreensAndHeaderShowsEmail() {
        NavigationDrawer activity = signUp();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof PasswordRecords);
        NavigationView nav = activity.findViewById(R.id.nav_view);
        assertEquals(EMAIL, ((TextView) nav.getHeaderView(0).findViewById(R.id.nav_header_email)).getText().toString());

        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // The arrays line up by index: selecting items[i] must show screens[i] and set titles[i],
        // and nav_profile leads back to PasswordRecords.
        int[] items = {R.id.nav_generate_password, R.id.nav_password_audit, R.id.accountsettings, R.id.nav_profile};
        Class<?>[] screens = {GeneratePasswordFragment.class, PasswordAuditFragment.class, AccountSettings.class, PasswordRecords.class};
        String[] titles = {"Password Generator", "Password Audit", "Account Settings", "Password Manager Pro"};
        for (int i = 0; i < items.length; i++) {
            // The drawer is opened and settled before each selection, and it must be closed again
            // after it.
            drawer.openDrawer(GravityCompat.START);
            settle(drawer);
            assertTrue(drawer.isDrawerOpen(GravityCompat.START));
            select(activity, items[i]);
            settle(drawer);
            assertTrue(screens[i].isInstance(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)));
            assertEquals(titles[i], ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
            assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        }
    }

    @Test
    public void lockShowsPinScreenAndKeepsUserSignedIn() {
        NavigationDrawer activity = signUp();
        activity.findViewById(R.id.action_lock).performClick();
        Flows.idle();

        // Lock finishes the drawer and opens MainActivity on PinCodeFragment, while the Firebase
        // user stays signed in.
        assertTrue(activity.isFinishing());
        MainActivity main = Flows.follow(activity, MainActivity.class);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container) instanceof PinCodeFragment);
        assertEquals(EMAIL, FirebaseAuth.getInstance().getCurrentUser().getEmail());
    }

    @Test
    public void languageChoiceIsSavedAppliedAndRecreatesOnce() {
        signUp();
        ActivityController<NavigationDrawer> controller = reopen();
        String[] codes = {"en", "de", "bn", "it", "es", "fr", "hu", "tr", "el"};
        for (int i = 0; i < codes.length; i++) {
            NavigationDrawer before = controller.get();
            // The rate library's launch counter is read before the choice so the effect of the
            // recreate on it can be checked.
            int launches = PreferenceHelper.getPreferences(before).getInt("android_rate_launch_times", 0);
            select(before, R.id.nav_language);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(9, dialog.getListView().getCount());
            // The checked row is the previous choice: -1, no row checked, on the first pass, then
            // i - 1 after the last pass saved that index.
            assertEquals(i - 1, dialog.getListView().getCheckedItemPosition());

            // Choosing row i saves its code under MyLang and its index under lang_ind, sets the
            // default Locale, and leaves the controller holding a new activity instance in that
            // locale.
            shadowOf(dialog).clickOnItem(i);
            Flows.idle();
            assertEquals(codes[i], data(before).getString("MyLang", null));
            assertEquals(i, data(before).getInt("lang_ind", -1));
            assertEquals(codes[i], Locale.getDefault().getLanguage());
            NavigationDrawer after = controller.get();
            assertNotSame(before, after);
            assertEquals(codes[i], after.getResources().getConfiguration().getLocales().get(0).getLanguage());
            // one recreate: one more launch for the rate prompt
            assertEquals(launches + 1, PreferenceHelper.getPreferences(after).getInt("android_rate_launch_times", 0));
        }

        // The default is reset to English, yet a MainActivity start and later a drawer start must
        // each bring back "el", the last saved choice.
        Locale.setDefault(Locale.ENGLISH);
        Flows.start();
        assertEquals("el", Locale.getDefault().getLanguage());
        Locale.setDefault(Locale.ENGLISH);
        reopen();
        assertEquals("el", Locale.getDefault().getLanguage());
    }

    @Test
    public void germanChoiceShowsDrawerToolbarAndNextStartInGerman() {
        signUp();
        ActivityController<NavigationDrawer> controller = reopen();
        select(controller.get(), R.id.nav_language);
        // Row 1 is "de", following the code order in the previous test.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Flows.idle();

        NavigationDrawer after = controller.get();
        Menu menu = ((NavigationView) after.findViewById(R.id.nav_view)).getMenu();
        assertEquals("Passwortgenerator", menu.findItem(R.id.nav_generate_password).getTitle().toString());
        assertEquals("Abmelden", menu.findItem(R.id.logout).getTitle().toString());
        assertEquals("Sperren", ((Toolbar) after.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_lock).getTitle().toString());
        select(after, R.id.accountsettings);
        assertEquals("Kontoeinstellungen", ((Toolbar) after.findViewById(R.id.toolbar)).getTitle().toString());

        MainActivity main = Flows.start();
        assertEquals("PIN vergessen?", ((TextView) main.findViewById(R.id.forgetpin)).getText().toString());
    }

    @Test
    public void logoutSignsOutAndNextStartGoesToSignIn() {
        NavigationDrawer activity = signUp();
        // The later read defaults to true, so it passes only if logout stored false over this
        // true.
        data(activity).edit().putBoolean("biometric_enabled", true).commit();
        select(activity, R.id.logout);

        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertFalse(data(activity).getBoolean("biometric_enabled", true));
        assertTrue(data(activity).getBoolean("logout", false));
        assertTrue(activity.isFinishing());
        // After logout sets "logout", the next drawer start below finishes at once, starts
        // MainActivity and adds no fragment.
        MainActivity main = Flows.follow(activity, MainActivity.class);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container) instanceof SignIn);

        NavigationDrawer next = reopen().get();
        assertTrue(next.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(next).getNextStartedActivity().getComponent().getClassName());
        assertNull(next.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
    }

    @Test
    public void backClosesDrawerThenAsksBeforeExit() {
        NavigationDrawer activity = signUp();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START);
        settle(drawer);
        // The latest alert before back, possibly null: assertSame shows that closing the drawer
        // with back opened no new alert.
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        activity.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertSame(shown, ShadowAlertDialog.getLatestAlertDialog());

        activity.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to exit?", shadowOf(exit).getMessage().toString());
        // Negative dismisses the exit dialog and keeps the activity, while the third back shows
        // the dialog again and positive finishes.
        exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Flows.idle();
        assertFalse(exit.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Flows.idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ratingUpToFourStarsAsksFeedbackAndFiveStarsAReview() {
        NavigationDrawer activity = signUp();
        Dialog rating = openRating(activity);
        assertTrue(rating.isShowing());
        RatingBar bar = rating.findViewById(R.id.rattingbar);
        TextView button = rating.findViewById(R.id.reviewButton);

        // At four stars or fewer, the button clears adflag and starts a chooser wrapping an
        // ACTION_SEND email intent of type message/rfc822.
        bar.setRating(4);
        assertEquals("Send us feedback", button.getText().toString());
        button.performClick();
        assertFalse(data(activity).getBoolean("adflag", true));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("message/rfc822", email.getType());

        bar.setRating(5);
        assertEquals("Give a review", button.getText().toString());
        button.performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().startsWith("market://details?id="));

        rating.findViewById(R.id.exitButton).performClick();
        assertFalse(rating.isShowing());
    }

    @Test
    public void ratePromptShowsOnFourthLaunchAndRateNowStopsIt() {
        // signUp is launch one and each reopen adds one, so launches two and three show no prompt
        // and the fourth shows it.
        signUp();
        reopen();
        reopen();
        assertNull(ratePrompt());

        NavigationDrawer fourth = reopen().get();
        AlertDialog prompt = ratePrompt();
        assertNotNull(prompt);
        // Positive opens this package's store page and stores false under
        // android_rate_is_agree_show_dialog, after which the prompt stays away.
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Flows.idle();
        Intent store = shadowOf(fourth).getNextStartedActivity();
        assertEquals("market://details?id=" + fourth.getPackageName(), store.getDataString());
        assertFalse(PreferenceHelper.getPreferences(fourth).getBoolean("android_rate_is_agree_show_dialog", true));

        reopen();
        assertNull(ratePrompt());
    }

    @Test
    public void ratePromptLaterWaitsSevenDaysAndNoStopsIt() {
        signUp();
        reopen();
        reopen();
        NavigationDrawer fourth = reopen().get();
        // Neutral means later: the next launch shows no prompt.
        ratePrompt().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        Flows.idle();
        reopen();
        assertNull(ratePrompt());

        // 8 × 86,400,000 ms is eight days. Backdating the stored time past seven days brings the
        // prompt back, and its negative button then stops it.
        long eightDaysAgo = System.currentTimeMillis() - 8 * 86400000L;
        PreferenceHelper.getPreferences(fourth).edit().putLong("android_rate_remind_interval", eightDaysAgo).commit();
        reopen();
        ratePrompt().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Flows.idle();
        reopen();
        assertNull(ratePrompt());
    }

    @Test
    public void resumeAppliesScreenshotFlagAndBackgroundFinishesAfterFifteenSeconds() {
        signUp();
        ActivityController<NavigationDrawer> controller = reopen();
        NavigationDrawer activity = controller.get();
        assertTrue(secure(activity));

        // The drawer starts secure. The prevent_screenshots preference takes effect on resume,
        // hence the pause and resume after each change.
        data(activity).edit().putBoolean("prevent_screenshots", false).commit();
        controller.pause().resume();
        assertFalse(secure(activity));
        data(activity).edit().putBoolean("prevent_screenshots", true).commit();
        controller.pause().resume();
        assertTrue(secure(activity));

        // After a pause the activity finishes 15 s later: it is still running at 14 s and
        // finishing after one more second.
        controller.pause();
        idleFor(14);
        assertFalse(activity.isFinishing());
        idleFor(1);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backgroundFinishIsCancelledByResumeOrByAReviewAction() {
        signUp();
        ActivityController<NavigationDrawer> controller = reopen();
        NavigationDrawer activity = controller.get();
        controller.pause();
        idleFor(10);
        // Resuming at 10 s cancels the pending finish, so 20 s after the pause the activity still
        // runs.
        controller.resume();
        idleFor(10);
        assertFalse(activity.isFinishing());

        Dialog rating = openRating(activity);
        ((RatingBar) rating.findViewById(R.id.rattingbar)).setRating(5);
        // A five-star review action likewise keeps the activity from finishing, even 20 s after
        // the next pause.
        rating.findViewById(R.id.reviewButton).performClick();
        controller.pause();
        idleFor(20);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void screenshotSettingReachesEveryOpenScreenAtOnce() {
        NavigationDrawer drawer = signUp();
        MainActivity main = Flows.start();
        assertTrue(secure(drawer) && secure(main));

        // The setting changes the flag on both open activities at once, with no pause or resume.
        ScreenshotPreventionManager.getInstance(drawer).setPreventScreenshots(false);
        assertFalse(secure(drawer) || secure(main));
        ScreenshotPreventionManager.getInstance(drawer).setPreventScreenshots(true);
        assertTrue(secure(drawer) && secure(main));
    }
}
