package co.lormelin.android.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;

import co.lormelin.android.R;
import co.lormelin.android.common.UnitUtils;

/**
 * Horizontal bar with two thumbs that select a sub-range of [min, max]. The selection starts as
 * the whole range. The listener hears the new values each time a thumb is released.
 */
public class RangeSeekBar<T extends Number> extends View {

    public interface OnRangeSeekBarChangeListener<T> {
        void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, T minValue, T maxValue);
    }

    private static final int THUMB_DP = 24;
    private static final int LINE_DP = 4;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mThumbRadius;
    private final float mLineHeight;

    private T mAbsoluteMinValue;
    private T mAbsoluteMaxValue;
    /**
     * Thumb positions as fractions of the range, 0 at min and 1 at max.
     */
    private double mNormalizedMinValue = 0d;
    private double mNormalizedMaxValue = 1d;
    /**
     * The thumb being dragged: 0 none, 1 the min thumb, 2 the max thumb.
     */
    private int mPressedThumb = 0;

    private OnRangeSeekBarChangeListener<T> mListener;

    public RangeSeekBar(Context context) {
        super(context);
        mThumbRadius = UnitUtils.dpToPx(context, THUMB_DP) / 2f;
        mLineHeight = UnitUtils.dpToPx(context, LINE_DP);
    }

    /**
     * Sets the bounds and selects the whole range.
     */
    public void setRangeValues(T minValue, T maxValue) {
        mAbsoluteMinValue = minValue;
        mAbsoluteMaxValue = maxValue;
        mNormalizedMinValue = 0d;
        mNormalizedMaxValue = 1d;
        invalidate();
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
        mListener = listener;
    }

    public T getSelectedMinValue() {
        return valueOf(mNormalizedMinValue);
    }

    public T getSelectedMaxValue() {
        return valueOf(mNormalizedMaxValue);
    }

    /**
     * Maps a fraction back into the range, in the number type of the bounds. For bounds 0 and
     * 10000 (Long), 0.25 gives 2500L.
     */
    @SuppressWarnings("unchecked")
    private T valueOf(double normalized) {
        double min = mAbsoluteMinValue.doubleValue();
        double value = min + normalized * (mAbsoluteMaxValue.doubleValue() - min);
        if (mAbsoluteMinValue instanceof Long) {
            return (T) Long.valueOf(Math.round(value));
        } else if (mAbsoluteMinValue instanceof Integer) {
            return (T) Integer.valueOf((int) Math.round(value));
        }
        return (T) Double.valueOf(value);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? (int) (mThumbRadius * 20) : MeasureSpec.getSize(widthMeasureSpec);
        int height = (int) (mThumbRadius * 2);
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        }
        setMeasuredDimension(width, height);
    }

    /**
     * The thumbs' centres run from mThumbRadius to width - mThumbRadius, so they stay inside.
     */
    private float toScreen(double normalized) {
        return (float) (mThumbRadius + normalized * (getWidth() - 2 * mThumbRadius));
    }

    private double toNormalized(float x) {
        double width = getWidth() - 2 * mThumbRadius;
        if (width <= 0) {
            return 0d;
        }
        return Math.min(1d, Math.max(0d, (x - mThumbRadius) / width));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;

        // Whole range, then the selected part over it
        mPaint.setColor(ContextCompat.getColor(getContext(), R.color.text_secondary));
        canvas.drawRect(mThumbRadius, centerY - mLineHeight / 2, getWidth() - mThumbRadius, centerY + mLineHeight / 2, mPaint);
        mPaint.setColor(ContextCompat.getColor(getContext(), R.color.theme_primary));
        canvas.drawRect(toScreen(mNormalizedMinValue), centerY - mLineHeight / 2, toScreen(mNormalizedMaxValue), centerY + mLineHeight / 2, mPaint);

        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(toScreen(mNormalizedMinValue), centerY, mThumbRadius, mPaint);
        canvas.drawCircle(toScreen(mNormalizedMaxValue), centerY, mThumbRadius, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || mAbsoluteMinValue == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The nearer thumb is taken. When both sit on one spot, a touch right of them
                // takes the max thumb, otherwise the min thumb.
                float minDistance = Math.abs(event.getX() - toScreen(mNormalizedMinValue));
                float maxDistance = Math.abs(event.getX() - toScreen(mNormalizedMaxValue));
                if (minDistance == maxDistance) {
                    mPressedThumb = event.getX() > toScreen(mNormalizedMaxValue) ? 2 : 1;
                } else {
                    mPressedThumb = minDistance < maxDistance ? 1 : 2;
                }
                setPressed(true);
                // Keeps a scrolling parent from taking over the drag.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                trackTouch(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                trackTouch(event);
                return true;
            case MotionEvent.ACTION_UP:
                trackTouch(event);
                mPressedThumb = 0;
                setPressed(false);
                if (mListener != null) {
                    mListener.onRangeSeekBarValuesChanged(this, getSelectedMinValue(), getSelectedMaxValue());
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                mPressedThumb = 0;
                setPressed(false);
                return true;
        }
        return false;
    }

    /**
     * Moves the pressed thumb to the touch, without passing the other thumb.
     */
    private void trackTouch(MotionEvent event) {
        double value = toNormalized(event.getX());
        if (mPressedThumb == 1) {
            mNormalizedMinValue = Math.min(value, mNormalizedMaxValue);
        } else if (mPressedThumb == 2) {
            mNormalizedMaxValue = Math.max(value, mNormalizedMinValue);
        }
        invalidate();
    }
}
