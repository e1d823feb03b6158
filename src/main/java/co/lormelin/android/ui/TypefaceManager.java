package co.lormelin.android.ui;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Typefaces by the index that the views' typeface attribute and OSActivity's toolbar use. The app
 * ships no font files, so each index maps to a system family:
 * 0 light, 1 display (the app name in the toolbar), 2 medium (titles), 3 regular (the default).
 * Unknown indexes get regular.
 */
public class TypefaceManager {
    private static final String[] FAMILIES = {
            "sans-serif-light", "sans-serif-condensed", "sans-serif-medium", "sans-serif"
    };
    private static final Typeface[] sTypefaces = new Typeface[FAMILIES.length];

    public static Typeface getTypeface(Context context, int index) {
        if (index < 0 || index >= FAMILIES.length) index = 3;
        if (sTypefaces[index] == null) {
            // A family the device lacks falls back to the default sans-serif.
            sTypefaces[index] = Typeface.create(FAMILIES[index], Typeface.NORMAL);
        }
        return sTypefaces[index];
    }
}
