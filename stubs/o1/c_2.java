// Stands in for the rate-prompt library's neutral/negative-button handler (obfuscated name kept as called).
package o1;

import android.content.Context;
import android.content.DialogInterface;

/**
 * button 0 (neutral, "maybe later") stores now as the remind time; button 1 (negative) stops the
 * prompt for good. Either way the listener, if any, is told.
 */
public class c_2 implements DialogInterface.OnClickListener {
    private final Context context;
    private final e_2 listener;
    private final int button;

    public c_2(Context context, e_2 listener, int button) {
        this.context = context;
        this.listener = listener;
        this.button = button;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (button == 0) {
            d3.c_2.F(context).edit().putLong("android_rate_remind_interval", System.currentTimeMillis()).apply();
        } else if (button == 1) {
            d3.c_2.F(context).edit().putBoolean("android_rate_is_agree_show_dialog", false).apply();
        }
        if (listener != null) {
            listener.a(which);
        }
    }
}
