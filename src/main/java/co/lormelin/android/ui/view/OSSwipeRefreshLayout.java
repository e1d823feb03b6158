package co.lormelin.android.ui.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * SwipeRefreshLayout whose "can the content scroll up" check can come from a listener, for
 * content that is not its direct child.
 */
public class OSSwipeRefreshLayout extends SwipeRefreshLayout {
    private OnChildScrollUpListener mOnChildScrollUpListener;

    public OSSwipeRefreshLayout(Context context) {
        super(context);
    }

    public OSSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnChildScrollUpListener(OnChildScrollUpListener onChildScrollUpListener) {
        mOnChildScrollUpListener = onChildScrollUpListener;
    }

    /**
     * While this returns true a pull scrolls the content instead of refreshing.
     */
    @Override
    public boolean canChildScrollUp() {
        if (mOnChildScrollUpListener != null) return mOnChildScrollUpListener.canChildScrollUp();
        return super.canChildScrollUp();
    }

    public interface OnChildScrollUpListener {
        boolean canChildScrollUp();
    }
}
