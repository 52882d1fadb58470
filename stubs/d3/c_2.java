// Stands in for the rate-prompt library's preference helper (obfuscated name kept as called).
package d3;

import android.content.Context;
import android.content.SharedPreferences;

public class c_2 {
    /** The rate prompt's own preference file, which holds the install date, launches and choices. */
    public static SharedPreferences F(Context context) {
        return context.getSharedPreferences("android_rate_pref_file", Context.MODE_PRIVATE);
    }
}
