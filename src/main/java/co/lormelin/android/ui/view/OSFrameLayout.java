/*
 * Frame layout whose background can be tinted, either from an XML colour attribute or by calling
 * setBackgroundTint at any time. Setting a non-zero tint passes the current background back
 * through the overridden setters, which multiply it by the tint on a mutated drawable.
 */
package co.lormelin.android.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import co.lormelin.android.R;

public class OSFrameLayout extends FrameLayout {
    private int mBackgroundTint = 0;

    public OSFrameLayout(Context context) {
        super(context);
        if (!isInEditMode()) {
            init(context, null);
        }
    }

    public OSFrameLayout(Context context, AttributeSet attrs) {
        super(context,attrs);
        if (!isInEditMode()) {
            init(context, attrs);
        }
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.OSFrameLayout);

            // Index 0: background tint
            setBackgroundTint(attributes.getInt(R.styleable.OSFrameLayout_backgroundTintColor,0));

            attributes.recycle();
        }
    }

    /**
     * A tint of 0 means none: it is stored, and the background is left as it is.
     */
    public void setBackgroundTint(int backgroundTint) {
        mBackgroundTint = backgroundTint;

        // Re-sets the background so the overrides below apply the new tint; with no background,
        // the setters receive null and skip the filter.
        if (mBackgroundTint != 0) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                setBackgroundDrawable(getBackground());
            } else {
                setBackground(getBackground());
            }
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setBackground(Drawable background) {
        if (mBackgroundTint != 0 && background != null) {
            // MULTIPLY scales each colour channel by the tint, so a white background takes the
            // tint colour exactly and darker areas stay darker; mutate keeps other users of the
            // drawable unchanged.
            background.mutate().setColorFilter(mBackgroundTint, PorterDuff.Mode.MULTIPLY);
        }
        super.setBackground(background);
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        if (mBackgroundTint != 0 && background != null) {
            background.mutate().setColorFilter(mBackgroundTint, PorterDuff.Mode.MULTIPLY);
        }
        super.setBackgroundDrawable(background);
    }
}
