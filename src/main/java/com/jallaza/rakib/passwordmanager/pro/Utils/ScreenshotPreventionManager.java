/*
 * Applies one stored screenshot setting to every registered Activity window by setting or clearing
 * FLAG_SECURE. A process-wide instance keeps weak references to registered activities, so they can
 * be collected without being unregistered. registerActivity applies the current setting at once.
 * setPreventScreenshots saves a new value and reapplies it to each activity still alive.
 */
package com.jallaza.rakib.passwordmanager.pro.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.Window;
import android.view.WindowManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ScreenshotPreventionManager {
    private static ScreenshotPreventionManager instance;
    private SharedPreferences sharedPreferences;
    private List<WeakReference<Activity>> activities;

    private ScreenshotPreventionManager(Context context) {
        activities = new ArrayList<>();
        sharedPreferences = context.getSharedPreferences("DATA", Context.MODE_PRIVATE);
    }

    public static synchronized ScreenshotPreventionManager getInstance(Context context) {
        if (instance == null) {
            // Stores the application context rather than the caller's, so the singleton does not
            // keep an Activity alive.
            instance = new ScreenshotPreventionManager(context.getApplicationContext());
        }
        return instance;
    }

    public void registerActivity(Activity activity) {
        activities.add(new WeakReference<>(activity));
        updateActivityFlags(activity);
    }

    public void unregisterActivity(Activity activity) {
        // Also drops references the garbage collector has already cleared, and removes every entry
        // for an activity registered more than once.
        activities.removeIf(wr -> wr.get() == null || wr.get() == activity);
    }

    public void setPreventScreenshots(boolean prevent) {
        sharedPreferences.edit().putBoolean("prevent_screenshots", prevent).apply();
        updateAllActivities();
    }

    private void updateAllActivities() {
        activities.removeIf(wr -> wr.get() == null);
        for (WeakReference<Activity> wr : activities) {
            Activity activity = wr.get();
            if (activity != null) {
                updateActivityFlags(activity);
            }
        }
    }

    private void updateActivityFlags(Activity activity) {
        // Defaults to true, so windows are secured until the preference is saved as false.
        boolean prevent = sharedPreferences.getBoolean("prevent_screenshots", true);
        Window window = activity.getWindow();
        
        if (prevent) {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            );
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }
}
