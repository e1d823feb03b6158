/*
 * Lets a user search for people to invite into a community and shows matches in a white,
 * single-column list. onCreateView binds views with ButterKnife, sets up the adapter and runs a
 * first search for "a". The options menu adds a SearchView whose text changes are debounced and
 * passed to performSearch. Each response replaces the adapter's items, so the list shows the most
 * recently delivered results.
 */
package co.lormelin.android.ui.fragment;

import android.app.SearchManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.SearchView;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.lormelin.android.R;
import co.lormelin.android.annotations.api.FragmentArg;
import co.lormelin.android.api.CommunityCalls;
import co.lormelin.android.common.FragmentArgsHelper;
import co.lormelin.android.model.Community;
import co.lormelin.android.ui.adapter.CommunityMemberListAdapter;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.jakewharton.rxbinding.widget.TextViewTextChangeEvent;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CommunityInviteFragment extends OSFragment {

    private final String TAG = CommunityInviteFragment.class.getSimpleName();

    private CommunityMemberListAdapter mAdapter;

    @Bind(R.id.free) protected RecyclerView mRecyclerView;

    @FragmentArg
    public Community mCommunity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentArgsHelper.inject(this);
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_list, container, false);
        // Must come before any use of mRecyclerView, which stays null until this binding runs.
        ButterKnife.bind(this, root);

        mAdapter = new CommunityMemberListAdapter(mContext, mCommunity);

        mRecyclerView.setBackgroundColor(Color.WHITE);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);

        // Fills the list before the user types anything, using "a" as the starting query.
        performSearch("a");
        return root;
    }
    
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.community_invite, menu);

        SearchManager searchManager = (SearchManager) mContext.getSystemService(Context.SEARCH_SERVICE);
        final SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();

        searchView.setSearchableInfo(searchManager.getSearchableInfo(mContext.getComponentName()));
        searchView.setIconifiedByDefault(false);
        searchView.setQueryHint(getResources().getString(R.string.hint_search));
        // Requesting focus and calling showSoftInput open the keyboard as soon as the menu is
        // built.
        searchView.requestFocus();

        InputMethodManager inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);// show
        inputMethodManager.showSoftInput(searchView, 0);

        searchView.setOnCloseListener(() -> {
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
            // Returning false keeps SearchView's default close handling. The listener only adds
            // hiding the keyboard.
            return false;
        });

        // SearchView's inner text field is looked up by its framework id so RxTextView can observe
        // that field directly.
        int searchPlateId = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        EditText searchPlate = (EditText) searchView.findViewById(searchPlateId);

        Observable<TextViewTextChangeEvent> observable = RxTextView.textChangeEvents(searchPlate);
        observable
                .debounce(250, TimeUnit.MILLISECONDS, Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    performSearch(event.text().toString());
                });
    }

    public void performSearch(String query) {
        // Empty queries are skipped, so clearing the search box keeps the previous results on
        // screen.
        if (query.length() > 0) {
            CommunityCalls.searchUsersToInvite(
                    mCommunity.id,
                    query,
                    0,
                    userList -> {
                        mAdapter.setItems(userList);
                    },
                    null);
        }
    }

    @Override
    public String getTitle() {
        return getString(R.string.title_invite);
    }

    @Override
    public boolean shouldShowBackButton() {
        return true;
    }
}
