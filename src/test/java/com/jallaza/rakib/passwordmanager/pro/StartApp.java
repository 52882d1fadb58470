package com.jallaza.rakib.passwordmanager.pro;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;

/**
 * The app's start in its host, Robolectric (the README's start command runs it): launches
 * MainActivity as on a fresh install and prints the texts the screen shows. Where Robolectric's
 * native graphics runs (x86_64, set by the pom's start-native profile) it also saves the screen
 * as app/target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        AppState.reset();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View screen = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName());
        print(screen);
        if ("NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== saved target/start-screen.png");
        }
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                System.out.println(view.getClass().getSimpleName() + ": " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
