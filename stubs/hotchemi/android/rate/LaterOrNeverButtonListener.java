// Stands in for the Android-Rate library's neutral/negative-button handler (com.github.hotchemi:android-rate).
package hotchemi.android.rate;

import android.content.Context;
import android.content.DialogInterface;

/**
 * button 0 (neutral, "maybe later") stores now as the remind time; button 1 (negative) stops the
 * prompt for good. Either way the listener, if any, is told.
 */
public class LaterOrNeverButtonListener implements DialogInterface.OnClickListener {
    private final Context context;
    private final OnClickButtonListener listener;
    private final int button;

    public LaterOrNeverButtonListener(Context context, OnClickButtonListener listener, int button) {
        this.context = context;
        this.listener = listener;
        this.button = button;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (button == 0) {
            PreferenceHelper.getPreferences(context).edit().putLong("android_rate_remind_interval", System.currentTimeMillis()).apply();
        } else if (button == 1) {
            PreferenceHelper.getPreferences(context).edit().putBoolean("android_rate_is_agree_show_dialog", false).apply();
        }
        if (listener != null) {
            listener.onClickButton(which);
        }
    }
}
