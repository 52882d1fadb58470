package com.jallaza.rakib.passwordmanager.pro;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.jallaza.rakib.passwordmanager.pro.Class.FirebaseDatabaseInitialize;
import com.jallaza.rakib.passwordmanager.pro.Utils.ScreenshotPreventionManager;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Robolectric runs every test in one process, so the singletons that a real install starts without
 * (accounts, the database tree, the rate prompt, the screenshot manager) are cleared before each test.
 */
public final class AppState {
    private AppState() {}

    public static void reset() throws Exception {
        clear(FirebaseAuth.class, "instance");
        clear(FirebaseDatabase.class, "instance");
        clear(ScreenshotPreventionManager.class, "instance");
        FirebaseDatabaseInitialize.firebaseDatabase = null;
        FirebaseDatabaseInitialize.calledAlready = false;
        hotchemi.android.rate.AppRate.singleton = null;
    }

    /** How many value listeners the database stand-in is keeping. */
    public static int databaseListeners() throws Exception {
        Field field = FirebaseDatabase.class.getDeclaredField("listeners");
        field.setAccessible(true);
        return ((List<?>) field.get(FirebaseDatabase.getInstance())).size();
    }

    private static void clear(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }
}
