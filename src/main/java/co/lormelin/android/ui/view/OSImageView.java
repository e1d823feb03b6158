/*
 * An ImageView that recolors its image and its background with SRC_ATOP color filters, where a
 * color of zero means no tint. Colors come from XML attributes in init or from setTint and
 * setBackgroundTint. setState picks the image tint by blending the base tint with the highlight
 * color. setTintInternal then reapplies it by passing the current drawable back through the
 * setImageDrawable override, which is the only place the image filter is set. The background
 * setters do the same through the setBackground and setBackgroundDrawable overrides.
 */
package co.lormelin.android.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import co.lormelin.android.R;

import com.bumptech.glide.Glide;

public class OSImageView extends ImageView {

    public static final int STATE_ENABLED = 0;
    public static final int STATE_DISABLED = 1;
    private static final int STATE_PRESSED = 2;

    private final String TAG = "OSImageView";

    /**
     * Tint chosen by XML or setTint; it is the base input to every blend in setState.
     */
    private int mBaseTint = 0;
    /**
     * Color actually applied as the image filter; zero makes setImageDrawable leave the drawable
     * alone.
     */
    private int mTint = 0;
    private int mHighlight = 0;
    private int mBackgroundTint = 0;

    /**
     * Last enabled or disabled state; the pressed state is applied but never stored here.
     */
    private int mState;

    public OSImageView(final Context context) {
        super(context);
        init(context, null);
    }

    public OSImageView(final Context context, final AttributeSet set) {
        super(context, set);
        init(context, set);
    }

    public OSImageView(final Context context, final AttributeSet set, final int defStyleAttr) {
        super(context, set, defStyleAttr);
        init(context, set);
    }

    private void init(final Context context, final AttributeSet set) {
        if (null != set) {

            final TypedArray a = context.obtainStyledAttributes(set, R.styleable.OSImageView);

            mHighlight = a.getColor(R.styleable.OSImageView_imageHighlight, 0);
            mBaseTint = a.getColor(R.styleable.OSImageView_imageTint, 0);

            // A zero base tint only stores the value, so a view with no imageTint attribute keeps
            // its drawable untouched.
            setTintInternal(mBaseTint);
            // The super constructor may already have set an XML background while mBackgroundTint
            // was still zero, so the tint is applied here by re-setting that background.
            setBackgroundTint(a.getInt(R.styleable.OSImageView_backgroundTintColor, 0));

            // With a highlight the view starts disabled, which shows the base tint (base weight
            // 1.0); enabled shows the pure highlight.
            if (0 != mHighlight) {
                setState(STATE_DISABLED);
            }

            a.recycle();
        }
    }

    public void setState(final int state) {

        // Pressed is transient, so it tints the image but leaves mState as it was; unknown values
        // are stored but fall to the default case and change no tint.
        if (state != mState && state != STATE_PRESSED) {
            mState = state;
        }

        switch (state) {

            case STATE_ENABLED:
                setTintInternal(blend(mBaseTint, mHighlight, 0.0f));
                return;

            case STATE_DISABLED:
                setTintInternal(blend(mBaseTint, mHighlight, 1.0f));
                return;

            case STATE_PRESSED:
                // Even mix, e.g. base black 0xFF000000 and highlight white 0xFFFFFFFF give red =
                // 0*0.5 + 255*0.5 = 127.5, truncated to 127, so 0xFF7F7F7F.
                setTintInternal(blend(mBaseTint, mHighlight, 0.5f));
                return;

            default:
                return;
        }
    }

    public void setImageUrl(final String url) {

        // Null or empty URLs are ignored and the current image stays.
        if (!TextUtils.isEmpty(url)) {
            Glide.with(getContext())
                    .load(url)
                    .fitCenter()
                    .into(this);
        }
    }

    /**
     * Mixes each ARGB channel linearly, with base_weight the share of base and the rest going to
     * highlight; the int casts truncate rather than round.
     */
    private int blend(final int base, final int highlight, final float base_weight) {

        final float highlight_weight = 1.0f - base_weight;

        final int base_a = Color.alpha(base);
        final int highlight_a = Color.alpha(highlight);

        final int base_r = Color.red(base);
        final int base_g = Color.green(base);
        final int base_b = Color.blue(base);

        final int highlight_r = Color.red(highlight);
        final int highlight_g = Color.green(highlight);
        final int highlight_b = Color.blue(highlight);

        final int a = (int)(base_a * base_weight + highlight_a * highlight_weight);
        final int r = (int)(base_r * base_weight + highlight_r * highlight_weight);
        final int g = (int)(base_g * base_weight + highlight_g * highlight_weight);
        final int b = (int)(base_b * base_weight + highlight_b * highlight_weight);

        return Color.argb(a, r, g, b);
    }

    private void setTintInternal(final int tint) {

        mTint = tint;

        // Re apply the new tint
        if (mTint != 0) {
            // Re-sets the current drawable so the override applies mTint to it; a null drawable
            // passes through untouched.
            setImageDrawable(getDrawable());
        }
    }

    public void setTint(final int tint) {
        mBaseTint = tint;
        setTintInternal(tint);
    }

    public int getTint() {
        // Returns the base tint, not the blended color currently shown.
        return mBaseTint;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setImageDrawable(final Drawable drawable) {

        // Was the drawable null or just tint null
        if (0 != mTint && null != drawable) {
            // mutate gives this view its own drawable state, so the filter does not recolor other
            // views sharing the same resource.
            drawable.mutate()
                    .setColorFilter(mTint, PorterDuff.Mode.SRC_ATOP);
        }

        // Set the drawable
        super.setImageDrawable(drawable);
    }

    public void setBackgroundTint(final int tint) {

        // Set the tint
        mBackgroundTint = tint;

        if (mBackgroundTint != 0) {

            // Fetch the background drawable dependent on API level
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                // setBackground exists only from Jelly Bean on; both paths re-set the current
                // background so the matching override adds the filter.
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
            drawable.mutate()
                    .setColorFilter(mBackgroundTint, PorterDuff.Mode.SRC_ATOP);
        }

        super.setBackground(drawable);
    }

    @Override
    public void setBackgroundDrawable(final Drawable drawable) {

        if (0 != mBackgroundTint && null != drawable) {
            drawable.mutate()
                    .setColorFilter(mBackgroundTint, PorterDuff.Mode.SRC_ATOP);
        }

        super.setBackgroundDrawable(drawable);
    }
}
