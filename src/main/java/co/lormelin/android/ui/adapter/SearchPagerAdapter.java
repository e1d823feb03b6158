/*
 * Supplies the three tabs of the search pager: people, posts and communities, in that order. Each
 * tab gets a new list fragment and a title upper-cased in the default locale. A position outside 0
 * to 2 logs an error and returns null for both the fragment and the title.
 */
package co.lormelin.android.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;

import co.lormelin.android.R;
import co.lormelin.android.ui.activity.OSActivity;
import co.lormelin.android.ui.fragment.OSListFragment;
import co.lormelin.android.ui.fragment.SearchCommunitiesFragment;
import co.lormelin.android.ui.fragment.SearchPostsFragment;
import co.lormelin.android.ui.fragment.SearchUsersFragment;

import java.util.Locale;

public class SearchPagerAdapter extends FragmentPagerAdapter {
	private final String TAG = SearchPagerAdapter.class.getSimpleName();
	private OSActivity mContext;

	public SearchPagerAdapter(FragmentManager fm, OSActivity context) {
		super(fm);
		mContext = context;
	}

	@Override
	public Fragment getItem(int position) {
		OSListFragment fragment;

		switch (position) {
			case 0:
				fragment = new SearchUsersFragment();
				break;
			case 1:
				fragment = new SearchPostsFragment();
				break;
			case 2:
				fragment = new SearchCommunitiesFragment();
				break;
			default:
				Log.e(TAG, "No fragment found for given pager position " + position);
				fragment = null;
		}

		return fragment;
	}

	@Override
	public int getCount() {
		// Must match the cases handled in getItem and getPageTitle.
		return 3;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		Locale l = Locale.getDefault();
		String title;

		switch (position) {
			case 0:
				title = mContext.getString(R.string.title_people).toUpperCase(l);
				break;
			case 1:
				title = mContext.getString(R.string.title_posts).toUpperCase(l);
				break;
			case 2:
				title = mContext.getString(R.string.title_communities).toUpperCase(l);
				break;
			default:
				Log.e(TAG, "No title found for given pager position " + position);
				title = null;
		}

		return title;
	}
}
