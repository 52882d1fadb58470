// Stands in for the Android-Rate library's preference helper (com.github.hotchemi:android-rate).
package hotchemi.android.rate;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceHelper {
    /** The rate prompt's own preference file, which holds the install date, launches and choices. */
    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("android_rate_pref_file", Context.MODE_PRIVATE);
    }
}
