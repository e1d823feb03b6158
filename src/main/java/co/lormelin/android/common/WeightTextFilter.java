package co.lormelin.android.common;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.DigitsKeyListener;

/**
 * Custom filter for the weight EditText.
 * Accepts unsigned decimal numbers and limits the digits after the decimal point.
 */
public class WeightTextFilter extends DigitsKeyListener {

    /**
     * Allowed digits after the decimal point. It stays at one unless setDigits is called.
     */
    private int mDigits = 1;

    public WeightTextFilter() {
        // signed = false, decimal = true;
        super(false, true);
    }

    public void setDigits(int digits) {
        mDigits = digits;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {

        // The parent filter returns null when it keeps the input as it is. Otherwise its output
        // replaces the source.
        CharSequence out = super.filter(source, start, end, dest, dstart, dend);

        // if changed, replace the source
        if (out != null) {
            source = out;
            start = 0;
            end = out.length();
        }

        int len = end - start;

        // if deleting, source is empty
        // and deleting can't break anything
        if (len == 0) {
            return source;
        }

        int dlen = dest.length();

        // Find the position of the decimal .
        for (int i = 0; i < dstart; i++) {
            // A digit typed after the dot: with mDigits 1 and "12.5", adding "3" at the end gives
            // 4-3+1 = 2 decimals, so it is rejected by returning "". Replaced characters are
            // subtracted, so selecting the "5" and typing "3" gives 4-3-1+1 = 1 and is kept.
            if (dest.charAt(i) == '.') {
                // being here means, that a number has
                // been inserted after the dot
                // check if the amount of digits is right
                return (dlen-(i+1) - (dend-dstart) + len > mDigits) ?
                        "" :
                        new SpannableStringBuilder(source, start, end);
            }
        }

        for (int i = start; i < end; ++i) {
            if (source.charAt(i) == '.') {
                // being here means, dot has been inserted
                // check if the amount of digits is right
                if ((dlen - dend) + (end - (i+1)) > mDigits) {
                    return "";
                } else {
                    break;
                }
            }
        }

        // if the dot is after the inserted part,
        // nothing can break
        return new SpannableStringBuilder(source, start, end);
    }
}
