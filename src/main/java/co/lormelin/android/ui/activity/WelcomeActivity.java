/*
 * Drives a paged setup flow with previous and next buttons and the back key. Callers push the
 * user's interest and community selections into two lazily created subjects, and the subjects'
 * subscribers copy the latest list into fields that onClick and completeSetup read later. Moving
 * past the first page is blocked until a non-empty interest list arrives. Swiping is also off
 * until that happens, so until then only the buttons and back key move the pager. Finishing on the
 * last page saves the profile, joins the selected communities and replaces this screen with the
 * main one.
 */
package co.lormelin.android.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.lormelin.android.R;
import co.lormelin.android.api.RestClient;
import co.lormelin.android.common.AsyncTaskBuilder;
import co.lormelin.android.common.ColorUtils;
import co.lormelin.android.common.SessionManager;
import co.lormelin.android.model.Community;
import co.lormelin.android.model.Interest;
import co.lormelin.android.ui.OSViewPager;
import co.lormelin.android.ui.adapter.WelcomePagerAdapter;
import co.lormelin.android.ui.fragment.WelcomeProfileFragment;
import co.lormelin.android.ui.view.OSButton;

import java.io.IOException;
import java.util.ArrayList;

import rx.subjects.PublishSubject;

public class WelcomeActivity extends OSActivity implements ViewPager.OnPageChangeListener,
        View.OnClickListener {

    private final String TAG = WelcomeActivity.class.getSimpleName();

    /**
     * Resolved in onCreate and used as the starting color of the background blend in
     * onPageScrolled.
     */
    private int mBackgroundDefault;

    @Bind(R.id.root) View mRoot;
    @Bind(R.id.welcome_pager) OSViewPager mPager;
    @Bind(R.id.welcome_previous) OSButton mPrevious;
    @Bind(R.id.welcome_next) OSButton mNext;

    /**
     * One indicator per page: onPageSelected indexes this array by page position, so the adapter's
     * page count must stay at four or fewer.
     */
    @Bind({ R.id.welcome_indicator_0, R.id.welcome_indicator_1, R.id.welcome_indicator_2,
            R.id.welcome_indicator_3 })
    ImageView[] mIndicators;

    private WelcomePagerAdapter mPagerAdapter;

    private PublishSubject<ArrayList<Interest>> mInterestObservable;
    /**
     * Starts empty, so Next on page 0 shows a toast until a non-empty list is published.
     */
    private ArrayList<Interest> mInterests = new ArrayList<>();

    private PublishSubject<ArrayList<Community>> mCommunitiesObservable;
    private ArrayList<Community> mCommunities = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_welcome);
        ButterKnife.bind(this);

        mBackgroundDefault = ContextCompat.getColor(this, R.color.background_light);

        mPrevious.setOnClickListener(this);
        mNext.setOnClickListener(this);

        mPagerAdapter = new WelcomePagerAdapter(getFragmentManager());

        mPager.setOnPageChangeListener(this);
        mPager.setAdapter(mPagerAdapter);
        mPager.setOffscreenPageLimit(2);
        // Re-enabled by the interest subscriber once at least one interest is reported.
        mPager.setSwipeEnabled(false);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // While page 1 scrolls toward page 2, positionOffset runs from 0 to 1. That offset is
        // passed as the blend amount between the default background and white.
        if (position == 1) {
            mRoot.setBackgroundColor(ColorUtils.blend(mBackgroundDefault, Color.WHITE,
                    positionOffset));
        }
    }

    @Override
    public void onPageSelected(int position) {
        dismissKeyboard();

        // Dims every indicator to 0.56 alpha, then raises only the current page's indicator to
        // full.
        if (mIndicators != null) {
            for (ImageView indicator : mIndicators) {
                indicator.setAlpha(0.56f);
            }

            mIndicators[position].setAlpha(1.0f);
        }

        if (mPrevious != null) {
            mPrevious.setEnabled(position > 0);
            // On page 0 the previous button is both disabled and faded out. Any later page
            // restores it.
            mPrevious.animate().alpha(position > 0 ? 1.0f : 0.0f).start();
        }

        if (mNext != null) {
            // With four pages, positions 0 to 2 show Next and position 3 shows Finish, since 3 + 1
            // is not less than 4.
            mNext.setText(position + 1 < mPager.getAdapter().getCount() ? R.string.label_next
                    : R.string.label_finish);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.welcome_previous:
                if (mPager.getCurrentItem() > 0) {
                    mPager.setCurrentItem(mPager.getCurrentItem() - 1);
                }
                break;

            case R.id.welcome_next:
                // Only page 0 is gated, and only while no interests have been published.
                if (mPager.getCurrentItem() == 0 && mInterests.size() == 0) {
                    makeToast(R.string.toast_no_interests);
                    break;
                }

                // On the last page the same button finishes setup instead of moving.
                if (mPager.getCurrentItem() + 1 < mPager.getAdapter().getCount()) {
                    mPager.setCurrentItem(mPager.getCurrentItem() + 1);
                } else {
                    completeSetup();
                }
                break;
        }
    }

    /**
     * Created on first call with its subscriber already attached before it is returned, so every
     * later emission updates mInterests, swipe state and Next's text color. An empty list turns
     * swiping back off and greys the button.
     */
    public PublishSubject<ArrayList<Interest>> getInterestObservable() {
        if (mInterestObservable == null) {
            mInterestObservable = PublishSubject.create();
            mInterestObservable.subscribe(interests -> {
                mInterests = interests;
                mPager.setSwipeEnabled(interests.size() > 0);
                mNext.setTextColor(ContextCompat.getColor(this,
                        interests.size() > 0 ? R.color.text_primary : R.color.text_secondary));
            });
        }

        return mInterestObservable;
    }

    public PublishSubject<ArrayList<Community>> getCommunitiesObservable() {
        if (mCommunitiesObservable == null) {
            mCommunitiesObservable = PublishSubject.create();
            mCommunitiesObservable.subscribe(communities -> {
                mCommunities = communities;
            });
        }

        return mCommunitiesObservable;
    }

    /**
     * Marks interests as set before any saving starts. The cast requires the adapter's fragment at
     * index 2 to be the profile fragment.
     */
    public void completeSetup() {
        SessionManager.getInstance().setHasSetInterests();

        showProgressDialog();
        new AsyncTaskBuilder<>()
                .doInBackground(params -> {
                    ((WelcomeProfileFragment) mPagerAdapter.getFragments()[2]).saveUser();

                    for (Community community : mCommunities) {
                        // Only communities whose communityUser is set are joined. A failed join is
                        // printed and skipped, so the remaining joins still run.
                        if (community.communityUser != null) {
                            try {
                                RestClient.getCommunityService().join(community.id).execute();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    return null;
                })
                .onPostExecute(o -> {
                    // After saving and joining, closes the progress dialog, opens the main screen
                    // and finishes this activity so back does not return here.
                    dismissProgressDialog();
                    Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                })
                .execute((Void[]) null);
    }

    @Override
    public void onBackPressed() {
        // Back steps one page back like the previous button. Only on page 0 does it close the
        // screen.
        if (mPager.getCurrentItem() > 0) {
            mPager.setCurrentItem(mPager.getCurrentItem() - 1);
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Goes through the getters, so a subject that was never requested is created and
        // subscribed just before being completed. Completing ends the subscriptions made in the
        // getters.
        getInterestObservable().onCompleted();
        getCommunitiesObservable().onCompleted();
    }

}
