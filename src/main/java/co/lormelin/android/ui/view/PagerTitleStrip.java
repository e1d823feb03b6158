package co.lormelin.android.ui.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.lormelin.android.R;
import co.lormelin.android.common.ColorUtils;
import co.lormelin.android.common.UnitUtils;
import co.lormelin.android.ui.TypefaceManager;

/**
 * Row of equal-width tabs, one per page of a ViewPager, titled by the adapter's getPageTitle. The
 * current tab is coloured theme_primary, the others text_primary, fading while paging. A tap tells
 * the TabClickListener (before paging, so it can compare with the current item) and then pages.
 */
public class PagerTitleStrip extends LinearLayout implements ViewPager.OnPageChangeListener {
    private int mColorDisabled;
    private int mColorEnabled;

    private ViewPager mPager;
    private TabClickListener mTabClickListener;

    public PagerTitleStrip(Context context) {
        super(context);
        init();
    }

    public PagerTitleStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        mColorDisabled = getResources().getColor(R.color.text_primary);
        mColorEnabled = getResources().getColor(R.color.theme_primary);
    }

    /**
     * The pager's adapter must be set first; its page count and titles are read once, here.
     */
    public void setViewPager(ViewPager pager) {
        mPager = pager;
        removeAllViews();

        PagerAdapter adapter = pager.getAdapter();
        int padding = UnitUtils.dpToPx(getContext(), 12);
        for (int i = 0; i < adapter.getCount(); i++) {
            final int page = i;
            TextView tab = new OSTextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, padding, padding, padding);
            tab.setTypeface(TypefaceManager.getTypeface(getContext(), 2));
            tab.setOnClickListener(v -> {
                if (mTabClickListener != null) mTabClickListener.onTabClicked(page, v);
                mPager.setCurrentItem(page);
            });
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }

        pager.addOnPageChangeListener(this);
        onPageScrolled(pager.getCurrentItem(), 0, 0);
    }

    public void setTabClickListener(TabClickListener tabClickListener) {
        mTabClickListener = tabClickListener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The current tab fades out and the next one in as positionOffset goes from 0 to 1.
        for (int i = 0; i < getChildCount(); i++) {
            int color = mColorDisabled;
            if (i == position) {
                color = ColorUtils.blend(mColorDisabled, mColorEnabled, positionOffset);
            } else if (i == position + 1) {
                color = ColorUtils.blend(mColorEnabled, mColorDisabled, positionOffset);
            }
            ((TextView) getChildAt(i)).setTextColor(color);
        }
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public interface TabClickListener {
        void onTabClicked(int page, View tab);
    }
}
