package co.lormelin.android.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import co.lormelin.android.R;
import co.lormelin.android.ui.activity.OSActivity;

import java.util.Locale;

/**
 * The two pages of the exercise screen, Info and History. Both pages are already children of the
 * pager in the layout (swipe_refresh_information and swipe_refresh_history), so this adapter only
 * hands them out and never creates or removes views.
 */
public class ExerciseViewPagerAdapter extends PagerAdapter {
    private static final int[] PAGES = {R.id.swipe_refresh_information, R.id.swipe_refresh_history};
    private static final int[] TITLES = {R.string.title_info, R.string.title_history};

    private OSActivity mContext;

    public ExerciseViewPagerAdapter(OSActivity context) {
        mContext = context;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return container.findViewById(PAGES[position]);
    }

    /**
     * The page stays in the layout, as the pager keeps both pages alive anyway.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public int getCount() {
        return PAGES.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Uppercased with the device's default locale, like the search tabs.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        return mContext.getString(TITLES[position]).toUpperCase(Locale.getDefault());
    }
}
