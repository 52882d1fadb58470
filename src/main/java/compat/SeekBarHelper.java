package compat;

import android.os.Build;
import android.widget.SeekBar;

/**
 * SeekBar settings that exist only on newer API levels than the app's minimum.
 */
public class SeekBarHelper {
    /**
     * SeekBar.setMin exists from API 26 (O). Below that the bar keeps its minimum of 0. The
     * minimum, 4, is the smallest length the generator sheet's slider offers (its valueFrom).
     */
    public static void configure(SeekBar seekBar) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            seekBar.setMin(4);
        }
    }
}
