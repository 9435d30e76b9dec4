/* Stand-in for AndroidAutoSize, which no registry serves: rescales an activity's display
 * metrics so that the screen's width (or height) spans the given number of dp. */
package me.jessyan.autosize;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class AutoSize {
    public static void autoConvertDensity(Activity activity, float sizeInDp, boolean isBaseOnWidth) {
        if (activity == null || sizeInDp <= 0) return;
        DisplayMetrics system = Resources.getSystem().getDisplayMetrics();
        int px = isBaseOnWidth ? system.widthPixels : system.heightPixels;
        if (px <= 0) return;
        float density = px / sizeInDp;
        float fontRatio = system.density > 0 ? system.scaledDensity / system.density : 1f;
        apply(activity.getResources().getDisplayMetrics(), density, fontRatio);
        if (activity.getApplication() != null) {
            apply(activity.getApplication().getResources().getDisplayMetrics(), density, fontRatio);
        }
    }

    private static void apply(DisplayMetrics dm, float density, float fontRatio) {
        dm.density = density;
        dm.scaledDensity = density * fontRatio;
        dm.densityDpi = (int) (density * DisplayMetrics.DENSITY_DEFAULT);
    }
}
