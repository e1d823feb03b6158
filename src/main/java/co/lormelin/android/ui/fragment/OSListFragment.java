package co.lormelin.android.ui.fragment;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Base of the screens built around one scrolling list. Subclasses set mRecyclerView when they make
 * their view, and give mScrollListenerController to the list (setOnScrollListener); it passes each
 * scroll event on to every listener added with addOnScrollListener. Listeners may be added before
 * the view exists, as the main pager does when it makes its pages.
 */
public abstract class OSListFragment extends OSFragment {

    protected RecyclerView mRecyclerView;

    private final ArrayList<RecyclerView.OnScrollListener> mOnScrollListeners = new ArrayList<>();

    protected RecyclerView.OnScrollListener mScrollListenerController = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            for (RecyclerView.OnScrollListener listener : mOnScrollListeners) {
                listener.onScrollStateChanged(recyclerView, newState);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            for (RecyclerView.OnScrollListener listener : mOnScrollListeners) {
                listener.onScrolled(recyclerView, dx, dy);
            }
        }
    };

    /**
     * A listener already added is not added twice, so subclasses can add theirs each time their
     * view is made. A null one (a QuickReturnRecyclerView's before setReturningView) is skipped.
     */
    public void addOnScrollListener(RecyclerView.OnScrollListener listener) {
        if (listener != null && !mOnScrollListeners.contains(listener)) {
            mOnScrollListeners.add(listener);
        }
    }

    public void scrollToTop() {
        mRecyclerView.scrollToPosition(0);
    }
}
