package com.jallaza.rakib.passwordmanager.pro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The app's own ways in, as a user takes them: start, sign up, and the activities they open. */
public final class Flows {
    private Flows() {}

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Taps {@code action}, then {@code leave}, which changes the screen before the reply to the action comes. */
    public static void leaveBeforeReply(MainActivity activity, int action, int leave) {
        activity.findViewById(action).performClick();
        activity.findViewById(leave).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        idle();
    }

    /** Signs up on a fresh start (SignIn's sign-up button, then SignUpTwo) and opens NavigationDrawer. */
    public static NavigationDrawer signUp(String email, String password, String pin) {
        MainActivity main = start();
        click(main, R.id.signUpbutton);
        type(main, R.id.email_edittext, email);
        type(main, R.id.password_edittext, password);
        type(main, R.id.pin_edittext, pin);
        click(main, R.id.signUpbutton2);
        return follow(main, NavigationDrawer.class);
    }

    /** Builds and resumes the activity that {@code from} started last. */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !type.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + next);
        }
        T activity = Robolectric.buildActivity(type, next).setup().get();
        idle();
        return activity;
    }

    /** Taps the digits of {@code pin} on PinCodeFragment's keypad and waits out its 2-second check. */
    public static void enterPin(Activity activity, String pin) {
        int[] keys = {R.id.button0, R.id.button1, R.id.button2, R.id.button3, R.id.button4,
                R.id.button5, R.id.button6, R.id.button7, R.id.button8, R.id.button9};
        for (char digit : pin.toCharArray()) {
            click(activity, keys[digit - '0']);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /**
     * Adds a record through the records list's FAB and AddPasswordBottomSheet (closing the inline
     * card first if it is open): picks the label at {@code labelPosition} in the dropdown, fills
     * the sheet's fields given as view id, text pairs, and saves.
     */
    public static void addRecord(NavigationDrawer nav, int labelPosition, Object... fields) {
        if (nav.findViewById(R.id.cardview).getVisibility() == View.VISIBLE) {
            click(nav, R.id.collapsebutton);
        }
        click(nav, R.id.fab);
        Dialog sheet = ShadowDialog.getLatestDialog();
        AutoCompleteTextView label = sheet.findViewById(R.id.labelDropdown);
        label.showDropDown();
        idle();
        label.setListSelection(labelPosition);
        label.performCompletion();
        for (int i = 0; i < fields.length; i += 2) {
            ((EditText) sheet.findViewById((Integer) fields[i])).setText((String) fields[i + 1]);
        }
        sheet.findViewById(R.id.saveButton).performClick();
        idle();
    }
}
