/*
 * A TextView that applies a typeface from TypefaceManager, chosen by an integer attribute with
 * default 3, and tints its background with a MULTIPLY color filter. Both settings are applied in
 * init, which the layout editor preview skips. As in the other views, the tint is stored first,
 * then the current background is re-set so the overriding setters add the filter.
 */
package co.lormelin.android.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.widget.TextView;

import co.lormelin.android.R;
import co.lormelin.android.ui.TypefaceManager;

public class OSTextView extends TextView {

    private final String TAG = "TextView";
    private int mBackgroundTint = 0;

    public OSTextView(Context context) {
        super(context);
        if (!isInEditMode()) init(context, null);
    }

    public OSTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) init(context, attrs);
    }

    public OSTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) init(context, attrs);
    }

    private void init(final Context context, AttributeSet attrs) {
        // Used when there are no attributes or the typeface attribute is absent.
        int typeface = 3;
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.OSTextView);
            // An XML background set by the super constructor was not tinted, because
            // mBackgroundTint was still zero then; this re-sets it with the tint.
            setBackgroundTint(array.getInt(R.styleable.OSTextView_backgroundTintColor, 0));
            typeface = array.getInt(R.styleable.OSTextView_typeface, 3);
            array.recycle();
        }

        // Runs even without attributes, so code-created views also get typeface 3.
        setTypeface(TypefaceManager.getTypeface(getContext(), typeface));
    }

    public void setText(@StringRes int resId, Object... formatArgs) {
        // Formats the string resource with formatArgs, then sets the result as plain text.
        setText(getContext().getString(resId, formatArgs));
    }

    public void setBackgroundTint(final int tint) {

        // Set the tint
        mBackgroundTint = tint;

        // Zero only stores the value and leaves the background as it is.
        if (mBackgroundTint != 0) {

            // Fetch the background drawable dependent on API level
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                setBackgroundDrawable(getBackground());
            } else {
                setBackground(getBackground());
            }
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setBackground(final Drawable drawable) {

        if (0 != mBackgroundTint && null != drawable) {
            // MULTIPLY multiplies the tint into the background's own colors, keeping its shading,
            // unlike the SRC_ATOP used by the other views here.
            drawable.mutate()
                    .setColorFilter(mBackgroundTint, PorterDuff.Mode.MULTIPLY);
        }

        super.setBackground(drawable);
    }

    @Override
    public void setBackgroundDrawable(final Drawable drawable) {

        if (0 != mBackgroundTint && null != drawable) {
            drawable.mutate()
                    .setColorFilter(mBackgroundTint, PorterDuff.Mode.MULTIPLY);
        }

        super.setBackgroundDrawable(drawable);
    }
}
