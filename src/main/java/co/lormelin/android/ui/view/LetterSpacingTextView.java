package co.lormelin.android.ui.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView whose letter spacing is set in pixels; negative values tighten. It is kept in pixels
 * when the text size changes. Before Lollipop the spacing is not applied.
 */
public class LetterSpacingTextView extends TextView {
    private float mLetterSpacing;

    public LetterSpacingTextView(Context context) {
        super(context);
    }

    public LetterSpacingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LetterSpacingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setLetterSpacing(float letterSpacing) {
        mLetterSpacing = letterSpacing;
        applyLetterSpacing();
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        applyLetterSpacing();
    }

    private void applyLetterSpacing() {
        // The framework takes ems, so the pixels are divided by the text size.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            super.setLetterSpacing(mLetterSpacing / getTextSize());
        }
    }
}
