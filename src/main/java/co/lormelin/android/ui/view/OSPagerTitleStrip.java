/*
 * A four-tab strip for a ViewPager, with a sliding indicator under the icons. setPager registers
 * the strip as the pager's page-change listener. Each scroll event then recolors the icons, moves
 * the indicator a quarter of the screen width per page, and is forwarded to the delegate listener.
 * Tab clicks report to the TabClickListener and switch the pager page. Pager, tab listener and
 * delegate are used without null checks, so all three must be set before the user clicks or
 * scrolls.
 */
package co.lormelin.android.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.lormelin.android.R;
import co.lormelin.android.common.ColorUtils;
import co.lormelin.android.common.UnitUtils;

public class OSPagerTitleStrip extends FrameLayout implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private final String TAG = "OSPagerTitleStrip";

    private int mColorDisabled;
    private int mColorEnabled;

    private ViewPager mPager;
    /**
     * Indicator x offset for each of the four pages, filled in onFinishInflate.
     */
    private double[] mPositions = new double[4];

    @Bind(R.id.indicator) View mIndicator;
    @Bind({R.id.icon_trainer, R.id.icon_social, R.id.icon_explore, R.id.icon_profile}) ImageView[] mIcons;

    private TabClickListener mTabClickListener;
    private ViewPager.OnPageChangeListener mDelegatePageListener;

    public OSPagerTitleStrip(Context context) {
        super(context);
        init();
    }

    public OSPagerTitleStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mColorDisabled = getResources().getColor(R.color.text_primary);
        mColorEnabled = getResources().getColor(R.color.theme_primary);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding runs only here, once the children exist, so mIndicator and mIcons are null
        // before inflation finishes.
        ButterKnife.bind(this);

        // Calculate the positions for the indicator
        int screenWidth = UnitUtils.getScreenSize(getContext()).x;
        mIndicator.getLayoutParams().width = screenWidth / 4;
        // The integer division runs before the multiply: a 1080 px screen gives 270 and positions
        // 0, 270, 540, 810.
        for (int i=0; i<4; i++) mPositions[i] = screenWidth / 4 * i;

        // Set click listeners on the layouts
        findViewById(R.id.trainer).setOnClickListener(this);
        findViewById(R.id.social).setOnClickListener(this);
        findViewById(R.id.explore).setOnClickListener(this);
        findViewById(R.id.profile).setOnClickListener(this);
    }

    public void setPager(ViewPager pager) {
        mPager = pager;
        mPager.setOnPageChangeListener(this);
    }

    public void setTabClickListener(TabClickListener tabClickListener) {
        mTabClickListener = tabClickListener;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener pageChangeListener) {
        mDelegatePageListener = pageChangeListener;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The position given to the listener is not the pager index: trainer reports 2 and
            // opens page 0, social reports 0 and opens 1, explore reports 1 and opens 2, profile
            // reports 3 and opens 3.
            case R.id.trainer: mTabClickListener.onTabClicked(2, view); mPager.setCurrentItem(0); break;
            case R.id.social: mTabClickListener.onTabClicked(0, view); mPager.setCurrentItem(1); break;
            case R.id.explore: mTabClickListener.onTabClicked(1, view); mPager.setCurrentItem(2); break;
            case R.id.profile: mTabClickListener.onTabClicked(3, view); mPager.setCurrentItem(3); break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        // Delegate
        mDelegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);

        // Handle animating the colors and position of the indicator
        for (int i=0; i<4; i++) {
            ImageView imageView = mIcons[i];
            // Only the current page and the next one get blended colors, with the blend arguments
            // swapped so the two move in opposite directions as positionOffset goes from 0 to 1;
            // every other icon gets the disabled color.
            if (i == position) {
                imageView.setColorFilter(ColorUtils.blend(mColorDisabled, mColorEnabled, positionOffset));
            } else if (i == position + 1) {
                imageView.setColorFilter(ColorUtils.blend(mColorEnabled, mColorDisabled, positionOffset));
            } else {
                imageView.setColorFilter(mColorDisabled);
            }
        }
        double start = mPositions[position];
        // The last page has no next position, so end equals start and the indicator stays put.
        double end = position == 3 ? mPositions[3] : mPositions[position + 1];
        double difference = end - start;
        // Example: position 1 with offset 0.5 on a 1080 px screen gives start 270, end 540 and
        // translation 135, so x = 405.
        double translation = difference * positionOffset;

        mIndicator.setX((float)(start + translation));
    }

    @Override
    public void onPageSelected(int position) {
        mDelegatePageListener.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        mDelegatePageListener.onPageScrollStateChanged(state);
    }

    public interface TabClickListener {
        void onTabClicked(int position, View tab);
    }
}
