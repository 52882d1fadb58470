// Stands in for the rate-prompt library's positive-button handler (obfuscated name kept as called).
package o1;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import d3.c_2;

/**
 * Opens the app's store page and stops the prompt for good, then tells the listener, if any.
 */
public class b_2 implements DialogInterface.OnClickListener {
    private final Context context;
    private final e_2 listener;

    /** The options are taken as the callers pass them; the store page does not depend on them. */
    public b_2(d options, Context context, e_2 listener) {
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
        c_2.F(context).edit().putBoolean("android_rate_is_agree_show_dialog", false).apply();
        if (listener != null) {
            listener.a(which);
        }
    }
}
