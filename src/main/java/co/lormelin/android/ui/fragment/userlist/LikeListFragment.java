/*
 * Lists the users who liked one piece of content. They are paged in through ContentCalls.getLikes
 * using the injected mContent and drawn with LikeViewHolder in the shared list_item_user layout.
 * onCreate injects mContent before the base class's onCreateView triggers the first load, and that
 * load reads mContent.id.
 */
package co.lormelin.android.ui.fragment.userlist;

import android.os.Bundle;
import android.support.annotation.Nullable;

import java.util.ArrayList;

import co.lormelin.android.R;
import co.lormelin.android.annotations.api.FragmentArg;
import co.lormelin.android.api.ContentCalls;
import co.lormelin.android.api.SuccessCallback;
import co.lormelin.android.common.FragmentArgsHelper;
import co.lormelin.android.model.Content;
import co.lormelin.android.model.User;
import co.lormelin.android.ui.adapter.AdapterFactory;
import co.lormelin.android.ui.adapter.OSAdapter;
import co.lormelin.android.ui.adapter.viewholder.LikeViewHolder;

public class LikeListFragment extends UserListFragment {
    @FragmentArg public Content mContent;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before onCreateView, because loadData(0) there dereferences mContent.
        FragmentArgsHelper.inject(this);
    }

    @Override
    protected void loadData(int skip) {
        ContentCalls.getLikes(mContent.id, skip, new SuccessCallback() {
            @Override
            public void onSuccess(Object response) {
                ArrayList<User> likers = (ArrayList<User>) response;
                mSwipeRefreshLayout.setRefreshing(false);
                mPagerListener.setFinishedLoading();
                // A skip of 0 means a first load or a refresh, so the page replaces the list.
                // Otherwise skip equals the rows already shown, and the page is appended after
                // them.
                if (skip == 0) mAdapter.setItems(likers);
                else mAdapter.addItems(likers);
            }
        }, null);
    }

    @Override
    protected OSAdapter createAdapter() {
        return AdapterFactory.create(mContext, LikeViewHolder.class, R.layout.list_item_user);
    }

    @Override
    public String getTitle() {return getString(R.string.title_likes);

    }
}
