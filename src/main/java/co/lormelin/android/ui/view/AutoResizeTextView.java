package co.lormelin.android.ui.view;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * OSTextView that shrinks its text, pixel by pixel down to 8 sp, until it fits within its width in
 * at most maxLines lines. Each new text or width starts again from the maximum size.
 */
public class AutoResizeTextView extends OSTextView {
    /**
     * Size in pixels the text starts from, the layout's text size until setTextSize is called.
     */
    private float mMaxTextSize;
    private float mMinTextSize;

    public AutoResizeTextView(Context context) {
        super(context);
        init();
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AutoResizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mMaxTextSize = getTextSize();
        mMinTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 8, getResources().getDisplayMetrics());
    }

    /**
     * Sets the maximum size, in pixels rather than sp, so a dimension read with getDimension can be
     * passed as it is.
     */
    @Override
    public void setTextSize(float size) {
        mMaxTextSize = size;
        resizeText();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        resizeText();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) resizeText();
    }

    private void resizeText() {
        // Zero while TextView's constructor sets the initial text.
        if (mMaxTextSize == 0) return;

        float size = mMaxTextSize;
        int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        // Before the first layout there is no width to fit; onSizeChanged fits it then.
        if (width > 0 && getText().length() > 0) {
            TextPaint paint = new TextPaint(getPaint());
            while (size > mMinTextSize && !fits(paint, size, width)) size--;
        }
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    private boolean fits(TextPaint paint, float size, int width) {
        paint.setTextSize(size);
        StaticLayout layout = new StaticLayout(getText(), paint, width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), true);
        return layout.getLineCount() <= getMaxLines();
    }
}
