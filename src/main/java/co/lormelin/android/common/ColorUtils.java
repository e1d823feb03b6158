package co.lormelin.android.common;

import android.graphics.Color;

/**
 * Colour helpers.
 */
public class ColorUtils {

    /**
     * Mixes two colours channel by channel. A ratio of 1 gives color1, 0 gives color2 and 0.5 an
     * even mix.
     */
    public static int blend(int color1, int color2, float ratio) {
        float inverse = 1f - ratio;
        return Color.argb((int) (Color.alpha(color1) * ratio + Color.alpha(color2) * inverse),
                (int) (Color.red(color1) * ratio + Color.red(color2) * inverse),
                (int) (Color.green(color1) * ratio + Color.green(color2) * inverse),
                (int) (Color.blue(color1) * ratio + Color.blue(color2) * inverse));
    }
}
