// Stands in for the Android-Rate library's AppRate (com.github.hotchemi:android-rate). NavigationDrawer
// sets and reads its fields directly, which the published library keeps private, so it cannot be used.
package hotchemi.android.rate;

import android.content.Context;

public class AppRate {
    /** The single instance, created by the caller. */
    public static AppRate singleton;

    /** The application context, so the static instance does not hold on to an activity. */
    public Context context;
    public DialogOptions options = new DialogOptions();
    /** Days after install, launch count and days after "maybe later" before the prompt shows. */
    public int installDate;
    public int launchTimes;
    public int remindInterval;

    public AppRate(Context context) {
        this.context = context.getApplicationContext();
    }
}
