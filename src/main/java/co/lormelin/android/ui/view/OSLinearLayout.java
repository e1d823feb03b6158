/*
 * A LinearLayout whose background is recolored with a SRC_ATOP color filter. The color comes from
 * the backgroundTintColor attribute or from setBackgroundTint, and zero leaves the background
 * untouched. The tint is stored first, then the existing background is re-set so the overriding
 * setters apply the filter.
 */
package co.lormelin.android.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import co.lormelin.android.R;

public class OSLinearLayout extends LinearLayout
{
    private int mBackgroundTint = 0;

    public OSLinearLayout(final Context context) {
        super(context);
        // The layout editor preview skips init, so no attributes are read and no tint is applied
        // there.
        if (!isInEditMode()) init(context, null);
    }

    public OSLinearLayout(final Context context, final AttributeSet set) {
        super(context, set);
        if (!isInEditMode()) init(context, set);
    }

    private void init(final Context context, final AttributeSet set)
    {
        if (null != set) {
            final TypedArray a = context.obtainStyledAttributes(set, R.styleable.OSLinearLayout);
            setBackgroundTint(a.getInt(R.styleable.OSLinearLayout_backgroundTintColor, 0));
            a.recycle();
        }
    }

    public void setBackgroundTint(final int tint) {

        // Set the tint
        mBackgroundTint = tint;

        // Zero only clears the stored value; a filter already set on the drawable is not removed
        // here.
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

        // During the super constructor mBackgroundTint is still zero, so an XML background is
        // tinted only once init calls setBackgroundTint.
        if (0 != mBackgroundTint && null != drawable) {
            drawable.mutate()
                    .setColorFilter(mBackgroundTint, PorterDuff.Mode.SRC_ATOP);
        }

        super.setBackground(drawable);
    }

    @Override
    public void setBackgroundDrawable(final Drawable drawable) {

        if (0 != mBackgroundTint && null != drawable) {
            // Same filter as setBackground, for API levels below Jelly Bean.
            drawable.mutate()
                    .setColorFilter(mBackgroundTint, PorterDuff.Mode.SRC_ATOP);
        }

        super.setBackgroundDrawable(drawable);
    }
}
