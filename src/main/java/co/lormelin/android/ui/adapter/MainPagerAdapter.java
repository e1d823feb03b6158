/*
 * Supplies the four main tabs as fragments and makes a toolbar container hide and show as their
 * lists scroll. Every fragment gets the same scroll listener. While a list scrolls, the listener
 * shifts the container by the scroll distance, between minus the toolbar height and zero. When
 * scrolling stops, it snaps the container fully open or closed by scrolling the list itself.
 */
package co.lormelin.android.ui.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import co.lormelin.android.R;
import co.lormelin.android.model.User;
import co.lormelin.android.ui.activity.OSActivity;
import co.lormelin.android.ui.fragment.CurrentProgramFragment;
import co.lormelin.android.ui.fragment.ExploreFragment;
import co.lormelin.android.ui.fragment.HomeFragment;
import co.lormelin.android.ui.fragment.OSListFragment;
import co.lormelin.android.ui.fragment.ProfileFragment;

public class MainPagerAdapter extends FragmentPagerAdapter {

    private final String TAG = MainPagerAdapter.class.getSimpleName();
    private OSActivity mContext;
    private View mToolbarContainer;
    /**
     * The minimum is the negative toolbar height in pixels, the fully hidden position. The maximum
     * of 0 is fully shown.
     */
    private int mPagerContainerMinY;
    private int mPagerContainerMaxY;

    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                int toolbarContainerY = (int)mToolbarContainer.getY();
                // Skipped when the container already sits at either bound, so a settled toolbar
                // triggers no extra scroll.
                if (toolbarContainerY != mPagerContainerMinY && toolbarContainerY != mPagerContainerMaxY) {
                    // Example with a 56 px toolbar, so min is -56. At -20, which is at least -28,
                    // the list scrolls by -20, pulling the container back to 0. At -40 it scrolls
                    // by 56 - 40 = 16, pushing the container up to -56. Both cases rely on
                    // onScrolled moving the container by the same distance.
                    if (toolbarContainerY >= mPagerContainerMinY / 2) {
                        recyclerView.smoothScrollBy(0, toolbarContainerY);
                    }
                    else {
                        recyclerView.smoothScrollBy(0, -mPagerContainerMinY + toolbarContainerY);
                    }
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // When content scrolls down (dy > 0) the container moves up. The clamp keeps it within
            // min and 0; for example, at -50 with dy 20 it stops at -56.
            float newY = mToolbarContainer.getY() - dy;
            if (newY < mPagerContainerMinY) {
                newY = mPagerContainerMinY;
            }
            else if (newY > mPagerContainerMaxY) {
                newY = mPagerContainerMaxY;
            }
            mToolbarContainer.setY(newY);
        }
    };

    public MainPagerAdapter(OSActivity context, FragmentManager fm, View toolbarContainer) {
        super(fm);
        mContext = context;
        mToolbarContainer = toolbarContainer;
        mPagerContainerMinY = -context.getResources().getDimensionPixelSize(R.dimen.toolbar_height);
        mPagerContainerMaxY = 0;
    }

    @Override
    public Fragment getItem(int position) {
        OSListFragment fragment;
        switch (position) {
            case 0:
                fragment = new CurrentProgramFragment();
                fragment.addOnScrollListener(mOnScrollListener);
                break;
            case 1:
                fragment = new HomeFragment();
                fragment.addOnScrollListener(mOnScrollListener);
                break;
            case 2:
                fragment = new ExploreFragment();
                fragment.addOnScrollListener(mOnScrollListener);
                break;
            case 3:
                // The profile tab receives, through its arguments, a user carrying only the
                // current id, plus an in_pager flag.
                User tempUser = new User();
                tempUser.id = mContext.getCurrentUserId();
                fragment = new ProfileFragment();
                fragment.addOnScrollListener(mOnScrollListener);
                Bundle args = new Bundle();
                args.putString("fragment_class", ProfileFragment.class.getCanonicalName());
                args.putParcelable("mUser", tempUser);
                args.putBoolean("in_pager", true);
                fragment.setArguments(args);
                break;
            default:
                // Positions outside 0 to 3 return null, and getCount keeps the pager from asking
                // for them.
                Log.e(TAG, "No fragment found for given pager position " + position);
                fragment = null;
        }

        return fragment;
    }

    @Override
    public int getCount() {
        return 4;
    }
}
