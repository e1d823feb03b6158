/*
 * Loads a remote image into a round avatar. setImageUrl asks Glide for a centre-cropped bitmap and
 * shows a round theme-coloured placeholder while it loads. On success, a rounded drawable from
 * ImageUtils replaces Glide's own display. The placeholder is built once into a static field, so
 * every AvatarView shares it.
 */
package co.lormelin.android.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import co.lormelin.android.R;
import co.lormelin.android.common.ImageUtils;
import co.lormelin.android.common.UnitUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class AvatarView extends OSImageView {
    private final String TAG = "AvatarView";

    private Context mContext;
    /**
     * Shared by all instances and never rebuilt, so it keeps the size of whichever view first
     * asked for it.
     */
    private static Drawable sDefaultDrawable;

    public AvatarView(Context context) {
        super(context);
        mContext = context;
    }

    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    public void setImageUrl(String url) {
        // A null or empty URL starts no load and leaves the current image as it is.
        if (!TextUtils.isEmpty(url)) {
            Glide.with(getContext())
                    .load(url)
                    .asBitmap()
                    .placeholder(getColourBackground())
                    .centerCrop()
                    .listener(new RequestListener<String, Bitmap>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                            // Returning false lets Glide carry on with its default failure
                            // handling.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            setImageDrawable(ImageUtils.getRoundedDrawable(mContext, resource, 200));

                            // Returning true tells Glide the result is handled, so Glide does not
                            // put the plain bitmap on this view over the rounded one.
                            return true;
                        }
                    })
                    .into(this);
        }
    }

    private Drawable getColourBackground() {
        if (sDefaultDrawable == null) {
            // Before layout the width and height are 0, so each falls back to 56 dp converted to
            // pixels.
            Bitmap placeholderBitmap = Bitmap.createBitmap(getWidth() > 0 ? getWidth() : UnitUtils.dpToPx(mContext, 56), getHeight() > 0 ? getHeight() : UnitUtils.dpToPx(mContext, 56), Bitmap.Config.ARGB_8888);
            placeholderBitmap.eraseColor(getContext().getResources().getColor(R.color.theme_primary));

            sDefaultDrawable = ImageUtils.getRoundedDrawable(mContext, placeholderBitmap, 200);
        }

        return sDefaultDrawable;
    }
}
