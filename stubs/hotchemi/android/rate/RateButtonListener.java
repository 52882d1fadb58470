// Stands in for the Android-Rate library's positive-button handler (com.github.hotchemi:android-rate).
package hotchemi.android.rate;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the app's store page and stops the prompt for good, then tells the listener, if any.
 */
public class RateButtonListener implements DialogInterface.OnClickListener {
    private final Context context;
    private final OnClickButtonListener listener;

    /** The options are taken as the callers pass them; the store page does not depend on them. */
    public RateButtonListener(DialogOptions options, Context context, OnClickButtonListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String packageName = context.getPackageName();
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
        PreferenceHelper.getPreferences(context).edit().putBoolean("android_rate_is_agree_show_dialog", false).apply();
        if (listener != null) {
            listener.onClickButton(which);
        }
    }
}
