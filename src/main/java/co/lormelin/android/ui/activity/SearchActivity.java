/*
 * Runs a three-tab search screen. Typing in the query field produces debounced text that goes to
 * performSearch, which sends the query to user, post and community lookups and gives each result
 * to the matching pager fragment. The view fields are filled by ButterKnife.bind in onCreate, so
 * every use of them depends on that call having run. Tapping the tab of the page already on screen
 * scrolls that page's list back to the top.
 */
package co.lormelin.android.ui.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.lormelin.android.R;
import co.lormelin.android.api.CommunityCalls;
import co.lormelin.android.api.ContentCalls;
import co.lormelin.android.api.UserCalls;
import co.lormelin.android.ui.OSViewPager;
import co.lormelin.android.ui.adapter.SearchPagerAdapter;
import co.lormelin.android.ui.fragment.OSListFragment;
import co.lormelin.android.ui.fragment.SearchCommunitiesFragment;
import co.lormelin.android.ui.fragment.SearchPostsFragment;
import co.lormelin.android.ui.fragment.SearchUsersFragment;
import co.lormelin.android.ui.view.OSEditText;
import co.lormelin.android.ui.view.PagerTitleStrip;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.jakewharton.rxbinding.widget.TextViewTextChangeEvent;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SearchActivity extends OSActivity implements PagerTitleStrip.TabClickListener {

    private final String TAG = SearchActivity.class.getSimpleName();

    /**
     * These fields are not private because the binder assigns them directly on the activity
     * instance.
     */
    @Bind(R.id.pager) OSViewPager mViewPager;
    @Bind(R.id.pager_title_strip) PagerTitleStrip mViewPagerTabs;

    @Bind(R.id.search) OSEditText mSearch;

    /**
     * The adapter is created in onCreate. performSearch and onTabClicked use instantiateItem on it
     * to reach the fragment at a page index.
     */
    private SearchPagerAdapter mViewPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search);
        // Must run before the pager, tab strip and search field are touched below, because until
        // then those fields are null.
        ButterKnife.bind(this);

        mViewPagerAdapter = new SearchPagerAdapter(getSupportFragmentManager(), this);
        mViewPager.setAdapter(mViewPagerAdapter);
        // With three pages, a limit of 2 keeps every other page within range of whichever page is
        // shown.
        mViewPager.setOffscreenPageLimit(2);
        mViewPagerTabs.setViewPager(mViewPager);
        mViewPagerTabs.setTabClickListener(this);

        Observable<TextViewTextChangeEvent> observable = RxTextView.textChangeEvents(mSearch);
        // Debouncing emits a text only after 250 ms with no further change, so quickly typing
        // "abc" yields one search for "abc" rather than three. Debounce delivers on the
        // computation scheduler, so observeOn moves the result back to the main thread before
        // performSearch touches views and fragments.
        observable.debounce(250, TimeUnit.MILLISECONDS, Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(textViewTextChangeEvent -> {
                    performSearch(textViewTextChangeEvent.text().toString());
                });
    }

    /**
     * A non-empty query starts three independent requests, each filling only its own tab while the
     * field still holds that query, so a late reply to an older query is dropped. An empty
     * query clears all three tabs by passing null. Indexes 0, 1 and 2 are cast to users, posts and
     * communities fragments, so the adapter's page order must match.
     */
    public void performSearch(String query) {
        if (query.length() > 0) {
            UserCalls.searchUsers(query, users -> {
                if (!query.equals(mSearch.getText().toString())) return;
                SearchUsersFragment fragment = (SearchUsersFragment) mViewPagerAdapter.instantiateItem(mViewPager, 0);
                fragment.setData(users);
            }, null);

            ContentCalls.searchContents(query, 0, contents -> {
                if (!query.equals(mSearch.getText().toString())) return;
                SearchPostsFragment fragment = (SearchPostsFragment) mViewPagerAdapter.instantiateItem(mViewPager, 1);
                fragment.setData(contents);
            }, null);

            CommunityCalls.searchCommunities(query, 0, communities -> {
                if (!query.equals(mSearch.getText().toString())) return;
                SearchCommunitiesFragment fragment = (SearchCommunitiesFragment) mViewPagerAdapter.instantiateItem(mViewPager, 2);
                fragment.setData(communities);
            }, null);
        } else {
            SearchUsersFragment usersFragment = (SearchUsersFragment) mViewPagerAdapter.instantiateItem(mViewPager, 0);
            usersFragment.setData(null);

            SearchPostsFragment postsFragment = (SearchPostsFragment) mViewPagerAdapter.instantiateItem(mViewPager, 1);
            postsFragment.setData(null);

            SearchCommunitiesFragment communitiesFragment = (SearchCommunitiesFragment) mViewPagerAdapter.instantiateItem(mViewPager, 2);
            communitiesFragment.setData(null);
        }
    }

    @Override
    public void onTabClicked(int page, View v) {
        // A tap on a tab that is not the current page does nothing here. The cast requires every
        // page fragment to be an OSListFragment.
        if (page == mViewPager.getCurrentItem()) {
            OSListFragment fragment = (OSListFragment) mViewPagerAdapter.instantiateItem(mViewPager, page);
            fragment.scrollToTop();
        }
    }
}
