/*
 * Base for screens that show a paged, pull-to-refresh list of users. onCreateView inflates the
 * layout, binds the views, builds the adapter through createAdapter and calls loadData(0).
 * Subclasses supply loadData and createAdapter. Their success callbacks must stop the spinner and
 * call setFinishedLoading. The PagerListener is the list's scroll listener and is handed this
 * fragment, and onShouldLoadData loads the next page from the current item count.
 */
package co.lormelin.android.ui.fragment.userlist;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.lormelin.android.R;
import co.lormelin.android.ui.PagerListener;
import co.lormelin.android.ui.adapter.OSAdapter;
import co.lormelin.android.ui.fragment.OSFragment;

public abstract class UserListFragment extends OSFragment implements PagerListener.PagerUpdateListener {
    @Bind(R.id.swipe_refresh) public SwipeRefreshLayout mSwipeRefreshLayout;
    @Bind(R.id.userlist_list) public RecyclerView mUserList;

    protected PagerListener mPagerListener;
    protected OSAdapter mAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_user_list, container, false);
        // Binding must come first, because the listener and list setup below use the bound fields.
        ButterKnife.bind(this, view);

        mPagerListener = new PagerListener(this);
        // This runs after the subclasses' onCreate, so arguments they injected are ready for their
        // adapters.
        mAdapter = createAdapter();

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(0);
            }
        });
        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(mContext, R.color.theme_primary));
        mUserList.setHasFixedSize(true);
        mUserList.setLayoutManager(new LinearLayoutManager(mContext));
        mUserList.setOnScrollListener(mPagerListener);
        mUserList.setAdapter(mAdapter);

        loadData(0);

        return view;
    }

    @Override
    public boolean shouldShowBackButton() {
        return true;
    }

    @Override
    public void onShouldLoadData() {
        // The item count serves as skip. With 20 rows shown, the request asks for items after the
        // first 20.
        loadData(mAdapter.getItemCount());
    }

    protected abstract void loadData(int skip);
    protected abstract OSAdapter createAdapter();
}
