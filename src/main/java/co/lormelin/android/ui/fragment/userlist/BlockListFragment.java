/*
 * Lists blocked users, fetched page by page through UserCalls.getBlockedUsers and drawn with
 * BlockViewHolder in the list_item_block layout. The view setup, pull-to-refresh and scroll paging
 * come from UserListFragment, which calls loadData.
 */
package co.lormelin.android.ui.fragment.userlist;

import java.util.ArrayList;

import co.lormelin.android.R;
import co.lormelin.android.annotations.api.LaunchableFragment;
import co.lormelin.android.api.SuccessCallback;
import co.lormelin.android.api.UserCalls;
import co.lormelin.android.model.User;
import co.lormelin.android.ui.adapter.AdapterFactory;
import co.lormelin.android.ui.adapter.OSAdapter;
import co.lormelin.android.ui.adapter.viewholder.BlockViewHolder;

@LaunchableFragment
public class BlockListFragment extends UserListFragment {
    @Override
    protected void loadData(int skip) {
        UserCalls.getBlockedUsers(skip, new SuccessCallback() {
            @Override
            public void onSuccess(Object response) {
                ArrayList<User> blockedUsers = (ArrayList<User>) response;
                // The spinner is stopped and the pager is told the request is done, so a later
                // scroll can ask for another page.
                mSwipeRefreshLayout.setRefreshing(false);
                mPagerListener.setFinishedLoading();
                // A skip of 0 comes from the first load or a pull-to-refresh, so the page replaces
                // every row. Any other skip is the count of rows already shown, so the page is
                // appended.
                if (skip == 0) mAdapter.setItems(blockedUsers);
                else mAdapter.addItems(blockedUsers);
            }
        }, null);
    }

    @Override
    protected OSAdapter createAdapter() {
        return AdapterFactory.create(mContext, BlockViewHolder.class, R.layout.list_item_block);
    }

    @Override
    public String getTitle() {return getString(R.string.title_blocked);

    }
}
