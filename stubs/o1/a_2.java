// Stands in for the rate-prompt library's manager (obfuscated names kept as called).
package o1;

import android.content.Context;

public class a_2 {
    /** The single instance, created by the caller. */
    public static a_2 f;

    /** The application context, so the static instance does not hold on to an activity. */
    public Context a;
    public d b = new d();
    /** Days after install, launch count and days after "maybe later" before the prompt shows. */
    public int c;
    public int d;
    public int e;

    public a_2(Context context) {
        a = context.getApplicationContext();
    }
}
