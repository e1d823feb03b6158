package co.lormelin.android.ui.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;
import android.util.Log;
import android.view.ViewGroup;

import co.lormelin.android.ui.fragment.WelcomeCommunitiesFragment;
import co.lormelin.android.ui.fragment.WelcomeInterestsFragment;
import co.lormelin.android.ui.fragment.WelcomeProfileFragment;

/**
 * This class is used to adapt views to the welcome pager, which holds 3 welcome fragments. The
 * fragments are kept in the mFragments array so they can be retrieved through getFragments
 */
public class WelcomePagerAdapter extends FragmentPagerAdapter {
	private final String TAG = "WelcomePagerAdapter";
	/**
	 * The pager is fixed at three pages, and getCount returns this length. Adding a page means
	 * growing the array and adding a case.
	 */
	private Fragment[] mFragments = new Fragment[3];

	public WelcomePagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public android.app.Fragment getItem(int position) {
		// Each fragment is created once and cached, so getFragments returns the same instances the
		// pager shows. A page that has not been built yet is null.
		if (mFragments[position] == null) {
			switch (position) {
				case 0: {
					mFragments[position] = new WelcomeInterestsFragment();
					break;
				}
				case 1: {
					mFragments[position] = new WelcomeCommunitiesFragment();
					break;
				}
				case 2: {
					mFragments[position] = new WelcomeProfileFragment();
					break;
				}
				default: {
					Log.e(TAG, "Uh oh, the pager requested a fragment at index " + position + "which doesn't exist");
					break;
				}
			}
		}

		return mFragments[position];
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A page the fragment manager restores is attached without getItem, so it is cached here too.
		mFragments[position] = (Fragment) super.instantiateItem(container, position);
		return mFragments[position];
	}

	@Override
	public int getCount() {
		return mFragments.length;
	}

	public Fragment[] getFragments() {
		return mFragments;
	}
}
