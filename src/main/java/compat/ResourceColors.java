package compat;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Reads a color resource with the context's theme on every API level.
 */
public class ResourceColors {
    public static int getColor(Context context, int colorResId) {
        return ContextCompat.getColor(context, colorResId);
    }
}
