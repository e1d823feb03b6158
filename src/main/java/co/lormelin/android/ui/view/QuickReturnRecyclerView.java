/*
 * Slides a separate returning view out of sight as the list scrolls toward it, and brings it back
 * as soon as the scroll reverses. setReturningView reads the view's FrameLayout gravity, measures
 * its height and creates a RecyclerScrollListener. The caller gets that listener from
 * getQuickReturnScrollListener and attaches it to the list. The listener sums scroll deltas and
 * moves the view through on-screen, off-screen and returning states, translating it by up to its
 * own height. Until setReturningView is called, the getter returns null.
 */
package co.lormelin.android.ui.view;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

public class QuickReturnRecyclerView extends RecyclerView {
	private static final String TAG = QuickReturnRecyclerView.class.getName();

	private static final int STATE_ONSCREEN = 0;
	private static final int STATE_OFFSCREEN = 1;
	private static final int STATE_RETURNING = 2;

	private int mState = STATE_ONSCREEN;
	/**
	 * The extreme scroll sum reached while the view is off screen; the returning offset is
	 * measured from it.
	 */
	private int mMinRawY = 0;

	private View mReturningView;
	private int mReturningViewHeight;
	/**
	 * The listener acts only on exact TOP or BOTTOM values; any other gravity leaves the scroll
	 * sum unchanged.
	 */
	private int mGravity = Gravity.BOTTOM;

	private RecyclerScrollListener mOnScrollListener;

	public QuickReturnRecyclerView(Context context) {
		super(context);
		init();
	}

	public QuickReturnRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public QuickReturnRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
	}

	public void setReturningView(View view) {
		mReturningView = view;
		try {
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mReturningView.getLayoutParams();
			mGravity = lp.gravity;
		} catch (ClassCastException e) {
			// Gravity decides which way the view slides, so layout params that are not FrameLayout
			// params are rejected.
			throw new RuntimeException("The return view need to be put in a FrameLayout");
		}

		// The view is measured here, before layout, so its height is known without waiting for a
		// layout pass.
		measureView(mReturningView);
		mReturningViewHeight = mReturningView.getMeasuredHeight();
		mOnScrollListener = new RecyclerScrollListener();
	}


	public RecyclerScrollListener getQuickReturnScrollListener() {
		return mOnScrollListener;
	}

	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		// A fixed height is measured exactly; WRAP_CONTENT or MATCH_PARENT is measured
		// unconstrained to get the natural height.
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	public class RecyclerScrollListener extends RecyclerView.OnScrollListener {
		private int mScrolledY = 0;

		private RecyclerScrollListener() {
		}

		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			if (mGravity == Gravity.BOTTOM) {
				// For TOP the sign is flipped, so the sum goes negative while hiding upward, and
				// every TOP comparison mirrors its BOTTOM counterpart.
				mScrolledY += dy;
			} else if (mGravity == Gravity.TOP) {
				mScrolledY -= dy;
			}

			if (mReturningView != null) {
				int translationY = 0;
				int rawY = mScrolledY;
				switch (mState) {
					case STATE_ONSCREEN:
						if (mGravity == Gravity.BOTTOM) {
							// While on screen the view follows the scroll one-to-one; once the sum
							// passes its height the view is fully hidden and the state switches.
							if (rawY > mReturningViewHeight) {
								mState = STATE_OFFSCREEN;
								mMinRawY = rawY;
							}
						} else if (mGravity == Gravity.TOP) {
							if (rawY < -mReturningViewHeight) {
								mState = STATE_OFFSCREEN;
								mMinRawY = rawY;
							}
						}

						translationY = rawY;
						break;

					case STATE_OFFSCREEN:
						if (mGravity == Gravity.BOTTOM) {
							// While off screen the extreme is tracked, and the first scroll back
							// toward the view starts returning.
							if (rawY >= mMinRawY) {
								mMinRawY = rawY;
							} else {
								mState = STATE_RETURNING;
							}
						} else if (mGravity == Gravity.TOP) {
							if (rawY <= mMinRawY) {
								mMinRawY = rawY;
							} else {
								mState = STATE_RETURNING;
							}
						}
						translationY = rawY;
						break;

					case STATE_RETURNING:
						if (mGravity == Gravity.BOTTOM) {
							// For example, with height 100 and extreme 500, scrolling back to 450
							// gives 50, half shown. At 350 it would be -50, so it is pinned at 0
							// and the extreme moves to 450, which makes the next forward scroll
							// start hiding it at once.
							translationY = (rawY - mMinRawY) + mReturningViewHeight;
							if (translationY < 0) {
								translationY = 0;
								mMinRawY = rawY + mReturningViewHeight;
							}

							// Reaching the start of the list returns to one-to-one following.
							if (rawY == 0) {
								mState = STATE_ONSCREEN;
								translationY = 0;
							}

							// Scrolling forward far enough hides the view again and goes back to
							// off-screen tracking.
							if (translationY > mReturningViewHeight) {
								mState = STATE_OFFSCREEN;
								mMinRawY = rawY;
							}
						} else if (mGravity == Gravity.TOP) {
							// Mirror of the bottom formula with negative sums: height 100, extreme
							// -500 and rawY -450 give 500 - 450 - 100 = -50.
							translationY = (Math.abs(mMinRawY) + rawY) - mReturningViewHeight;
							if (translationY > 0) {
								translationY = 0;
								mMinRawY = rawY - mReturningViewHeight;
							}

							if (rawY == 0) {
								mState = STATE_ONSCREEN;
								translationY = 0;
							}

							if (translationY < -mReturningViewHeight) {
								mState = STATE_OFFSCREEN;
								mMinRawY = rawY;
							}
						}

						break;
				}
				// Old platforms move the view with a zero-length animation instead of setTranslationY
				if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB) {
					TranslateAnimation anim = new TranslateAnimation(0, 0, translationY, translationY);
					anim.setFillAfter(true);
					anim.setDuration(0);
					mReturningView.startAnimation(anim);
				} else {
					mReturningView.setTranslationY(translationY);
				}
			}
		}
	}
}
