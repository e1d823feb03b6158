package co.lormelin.android.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

/**
 * Listens for when a user hits the end of a list during
 * an infinite scroll and sends a notification to load
 * the next set of items.
 */
public class PagerListener extends RecyclerView.OnScrollListener {

    private final String TAG = "PagerListener";
    private PagerUpdateListener mPagerUpdateListener;
    /**
     * This flag blocks repeated load requests. The owner must call setFinishedLoading after each
     * page, or no further page is ever requested.
     */
    private boolean mLoading = false;

    public PagerListener(PagerUpdateListener pagerUpdateListener) {
        mPagerUpdateListener = pagerUpdateListener;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx,
                           int dy) {
        // The list must use a LinearLayoutManager or a subclass of it. Any other layout manager
        // makes this cast throw.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView
                .getLayoutManager();

        int pastVisibleItems = layoutManager.findFirstVisibleItemPosition();
        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();

        // check if user has scrolled to the end of the list
        if (!mLoading && (visibleItemCount + pastVisibleItems) >= totalItemCount) {
            mLoading = true;
            mPagerUpdateListener.onShouldLoadData();
            Log.d(TAG, "onShouldLoadData");
        }
    }

    public void setFinishedLoading() {
        mLoading = false;
    }

    /**
     * Listens to triggers for loading more data
     */
    public interface PagerUpdateListener {
        /** Gets triggered once the user has reached the end of the list */
        void onShouldLoadData();
    }
}
