/*
 * Button that takes its typeface from an XML attribute through TypefaceManager and can tint its
 * background with a colour given in XML. init reads both attributes. It then passes the current
 * background back through the overridden setters, which apply the tint with SRC_ATOP on a mutated
 * drawable.
 */
package co.lormelin.android.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.Button;

import co.lormelin.android.R;
import co.lormelin.android.ui.TypefaceManager;

public class OSButton extends Button {
    private int mBackgroundTint = 0;

    public OSButton(Context context) {
        super(context);
        if (!isInEditMode()) {
            init(context, null);
        }
    }

    public OSButton(Context context, AttributeSet attrs) {
        super(context,attrs);
        if (!isInEditMode()) {
            init(context, attrs);
        }
    }

    private void init(Context context, AttributeSet attrs) {
        // Used when no attributes are given or the typeface attribute is absent.
        int typefaceId = 3;

        if (attrs != null) {
            TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.OSButton);

            // Index 1: background tint
            mBackgroundTint = attributes.getInt(
                    R.styleable.OSButton_backgroundTintColor,
                    0);

            // Index 0: typeface
            typefaceId = attributes.getInt(
                    R.styleable.OSButton_typeface,
                    3);

            // Backgrounds set from XML during the superclass constructor saw a tint of 0 and
            // stayed untinted, so the current background goes back through the setter now that the
            // tint is known.
            if (mBackgroundTint != 0) {
                // setBackground exists only from Jelly Bean on; older versions use
                // setBackgroundDrawable.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    setBackgroundDrawable(getBackground());
                } else {
                    setBackground(getBackground());
                }
            }

            attributes.recycle();
        }

        setTypeface(TypefaceManager.getTypeface(getContext(), typefaceId));
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setBackground(Drawable background) {
        if (mBackgroundTint != 0 && background != null) {
            // mutate keeps the filter off other views sharing the same drawable state; SRC_ATOP
            // paints the tint over the drawable's visible pixels only.
            background.mutate().setColorFilter(mBackgroundTint, PorterDuff.Mode.SRC_ATOP);
        }

        super.setBackground(background);
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        if (mBackgroundTint != 0 && background != null) {
            background.mutate().setColorFilter(mBackgroundTint, PorterDuff.Mode.SRC_ATOP);
        }

        super.setBackgroundDrawable(background);
    }
}
