/*
 * Converts dp to pixels and reads the screen size. Both come from the Context's current
 * DisplayMetrics, so results follow the device and its configuration.
 */
package co.lormelin.android.common;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

/**
 * Screen unit conversions.
 */
public class UnitUtils {

    /**
     * Rounds to the nearest pixel: 10 dp at density 1.5 gives 15, and 3 dp gives 4.5, which rounds
     * to 5.
     */
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Screen width (x) and height (y) in pixels.
     */
    public static Point getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }
}
