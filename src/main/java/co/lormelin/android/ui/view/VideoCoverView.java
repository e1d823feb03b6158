package co.lormelin.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Still image shown in place of a video (or photo) until playback starts. It loads its picture
 * with OSImageView.setImageUrl; the players hide or fade it once frames are drawn.
 */
public class VideoCoverView extends OSImageView {

    public VideoCoverView(Context context) {
        super(context);
    }

    public VideoCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
