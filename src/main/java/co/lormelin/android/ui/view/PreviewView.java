/*
 * Shows a video in a square view as wide as the screen and lets the user drag it along its longer
 * side to pick a square crop. When the player reports a frame size, prepareMatrix stretches the
 * longer axis so the short side fills the view. Touch events then feed drag offsets into
 * cropVideo, which clamps and sums them in a 640-unit space and pre-translates the same matrix.
 * getCropStartX and getCropStartY turn that sum back into source pixels. All these steps share the
 * view size, frame size, scale and translation fields, so the size callback should arrive before
 * any drag.
 */
package co.lormelin.android.ui.view;

import android.content.Context;
import android.graphics.Matrix;
import android.media.MediaCodec;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;

import com.google.android.exoplayer.MediaCodecTrackRenderer;
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;

public class PreviewView extends VideoView {

	/**
	 * Size of the coordinate space in which translations are stored and clamped, independent of
	 * the view's pixel size.
	 */
	public static final int VIDEO_RESOLUTION = 640;

	private String TAG = "PreviewView";

	private float mDownMotionX;
	private float mDownMotionY;

	private boolean mScaledX = false;
	private boolean mScaledY = false;

	private float mScaleX = 1;
	private float mScaleY = 1;

	private Matrix mMatrix;
	private float mTranslationX, mTranslationY;

	private float mLastX, mLastY;

	private int mFullHeight, mFullWidth;
	/**
	 * Screen width in pixels, used as the side of the square view; touches outside 0..mViewSize
	 * vertically are ignored.
	 */
	private int mViewSize;

	public PreviewView(Context context) {
		super(context);
		mViewSize = context.getResources().getDisplayMetrics().widthPixels;
	}

	public PreviewView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mViewSize = context.getResources().getDisplayMetrics().widthPixels;
	}

	public PreviewView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	protected void initListener() {
		mEventListener = new MediaCodecVideoTrackRenderer.EventListener() {
			@Override
			public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
				// The frame size is stored before prepareMatrix, which picks the scaled axis and
				// factor from it.
				mFullHeight = height;
				mFullWidth = width;

				prepareMatrix();

				// The turn goes onto the scale matrix, so drags translate it instead of dropping it.
				if (unappliedRotationDegrees != 0) {
					mMatrix.postRotate(unappliedRotationDegrees, getWidth() / (float) 2, getHeight() / (float) 2);
					PreviewView.this.setTransform(mMatrix);
				}
			}

			@Override
			public void onDroppedFrames(int count, long elapsed) {

			}

			@Override
			public void onDrawnToSurface(Surface surface) {

			}

			@Override
			public void onDecoderInitializationError(MediaCodecTrackRenderer.DecoderInitializationException e) {

			}

			@Override
			public void onDecoderInitialized(String decoderName, long elapsedRealtimeMs, long initializationDurationMs) {

			}

			@Override
			public void onCryptoError(MediaCodec.CryptoException e) {

			}
		};
	}

	public void play() {
		if (mExoPlayer != null) {
			mExoPlayer.setPlayWhenReady(true);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Respect the View size
		if (mViewSize <= 0) {
			return true;
		}

		final int action = event.getAction();
		switch (action & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN: {
				setPressed(true);
				mDownMotionX = event.getX();
				mDownMotionY = event.getY();
				trackTouchEvent(event);
				break;
			}

			case MotionEvent.ACTION_MOVE: {
				trackTouchEvent(event);
				break;
			}

			case MotionEvent.ACTION_UP: {
				trackTouchEvent(event);
				setPressed(false);
				// Each gesture's offsets restart from its own down point, so the last position is
				// reset to zero; otherwise the next drag would jump by the previous drag's end
				// value.
				mLastX = 0;
				mLastY = 0;
				Log.d(TAG, "X: " + String.valueOf(mTranslationX) + " / Y: " + String.valueOf(mTranslationY));
				break;
			}
		}
		return true;
	}

	private void trackTouchEvent(MotionEvent event) {
		final float x = event.getX();
		final float y = event.getY();

		if (0 <= y && y <= mViewSize) {
			// Passes the offset from the down point, not from the last event; cropVideo subtracts
			// mLastX and mLastY itself to get the step.
			cropVideo(x - mDownMotionX, y - mDownMotionY);
		}
	}

	public void cropVideo(float x, float y) {
		// The doubled offset is divided by mViewSize*4/640. With mViewSize 1080, relatedSize is
		// 6.75, so a 27 px drag gives 54/6.75 = 8 units.
		float currentX = x * 2, currentY = y * 2;
		float relatedSize = mViewSize * 4 / (float) VIDEO_RESOLUTION;
		float translateX = (currentX - mLastX) / relatedSize;
		float translateY = (currentY - mLastY) / relatedSize;

		if (mMatrix == null) {
			prepareMatrix();
		}

		// Calculating matrix translation in case of scaling
		// Landscape
		if (mFullWidth > mFullHeight) {
			// The landscape offset is kept in [640/mScaleX - 640, 0]. For a 1280x720 frame mScaleX
			// is about 1.78, so the lower bound is 360 - 640 = -280 units, and a step past a bound
			// is trimmed to land exactly on it.
			if (mTranslationX + translateX < VIDEO_RESOLUTION / mScaleX - VIDEO_RESOLUTION) {
				translateX = VIDEO_RESOLUTION / mScaleX - VIDEO_RESOLUTION - mTranslationX;
			} else if (mTranslationX + translateX > 0) {
				translateX = 0;
			}

			// Only the longer axis moves; the other axis is zeroed here, and square frames do not
			// move at all.
			translateY = 0;
			// Portrait
		} else if (mFullWidth < mFullHeight) {
			if (mTranslationY + translateY < VIDEO_RESOLUTION / mScaleY - VIDEO_RESOLUTION) {
				translateY = VIDEO_RESOLUTION / mScaleY - VIDEO_RESOLUTION - mTranslationY;
			} else if (mTranslationY + translateY > 0) {
				translateY = 0;
			}
			translateX = 0;

			// Square
		} else {
			translateX = 0;
			translateY = 0;
		}

		// Moving video
		mMatrix.preTranslate(mViewSize * translateX / VIDEO_RESOLUTION, mViewSize * translateY / VIDEO_RESOLUTION);
		this.setTransform(mMatrix);

		// The clamped step is added after it is applied, so the stored offset stays within the
		// bounds checked above.
		mTranslationX += translateX;
		mTranslationY += translateY;
		mLastX = currentX;
		mLastY = currentY;
	}

	private void prepareMatrix() {
		mMatrix = new Matrix();

		mScaleX = 1;
		mScaleY = 1;

		if (mFullWidth > mFullHeight) {
			mScaledX = false;
			mScaledY = true;
			// For example, 1280x720 gives mScaleX of about 1.78, so the 720-high frame fills the
			// square's height and its width overflows the view.
			mScaleX = (float) mFullWidth / (float) mFullHeight;
		} else if (mFullWidth < mFullHeight) {
			mScaledX = true;
			mScaledY = false;
			mScaleY = (float) mFullHeight / (float) mFullWidth;
		} else if (mFullWidth == VIDEO_RESOLUTION && mFullHeight == VIDEO_RESOLUTION) {
			mScaledX = false;
			mScaledY = false;
		} else if (mFullWidth == mFullHeight) {
			mScaledX = true;
			mScaledY = true;
		}

		mMatrix.setScale(mScaleX, mScaleY);
		this.setTransform(mMatrix);
	}

	public boolean getIsScaledX() {
		return mScaledX;
	}

	public boolean getIsScaledY() {
		return mScaledY;
	}

	public int getCropStartX() {
		// Converts units back to source pixels. In the 1280x720 example at the -280 bound, 280 *
		// 1.78 * 720/640 ≈ 560, which is 1280 - 720, the largest start for a 720-wide square.
		return Math.abs(Math.round(-1 * mTranslationX * mScaleX * (mFullHeight / (float) VIDEO_RESOLUTION)));
	}

	public int getCropStartY() {
		return Math.abs(Math.round(-1 * mTranslationY * mScaleY * (mFullWidth / (float) VIDEO_RESOLUTION)));
	}

	public int getVideoHeight() {
		return mFullHeight;
	}

	public int getVideoWidth() {
		return mFullWidth;
	}
}
