/*
 * Drives the home feed list, whose single header row holds two popup pickers: one for the feed
 * (all, my communities, following, or one community) and one for the sort order. The constructor
 * reads the saved feed and sort from the default shared preferences and reports them to the
 * FeedChangedListener right away. Binding the header builds both popups and asks CommunityCalls
 * for the user's communities to fill the feed list. Each pick updates the shared mFeedType,
 * mSortType and mCommunity fields, notifies the listener and relabels the header. While a popup is
 * open its anchor's click listener is removed, and it is put back 100 ms after the popup closes.
 */
package co.lormelin.android.ui.adapter;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.ListPopupWindow;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.PopupWindow;

import co.lormelin.android.R;
import co.lormelin.android.api.CommunityCalls;
import co.lormelin.android.api.SuccessCallback;
import co.lormelin.android.common.UnitUtils;
import co.lormelin.android.enums.FeedType;
import co.lormelin.android.enums.SortType;
import co.lormelin.android.model.Community;
import co.lormelin.android.ui.adapter.viewholder.HomeHeaderViewHolder;
import co.lormelin.android.ui.adapter.viewholder.OSViewHolder;
import co.lormelin.android.ui.fragment.OSFragment;

import java.util.ArrayList;

/**
 * The list has exactly one header item, and its view type is its position, so always 0.
 */
public class HomeContentListAdapter extends ContentListAdapter {

    private final String TAG = "HomeContentListAdapter";

    /**
     * Implementations receive a null community for every feed type except COMMUNITY.
     */
    public interface FeedChangedListener {
        void onFeedChanged(FeedType feedType,
                           SortType sortType,
                           Community community);
    }

    private FeedChangedListener mFeedChangedListener;
    private SharedPreferences mPrefs;
    private Resources mRes;

    private FeedType mFeedType = FeedType.ALL_COMMUNITIES;
    private SortType mSortType = SortType.HOT;
    /**
     * Set only by the feed picker's default branch; the three fixed-feed branches set it back to
     * null.
     */
    private Community mCommunity;

    /**
     * Both popups are recreated on every header bind, replacing any earlier instances.
     */
    private ListPopupWindow mFeedPopup, mSortPopup;

    public HomeContentListAdapter(OSFragment fragment, FeedChangedListener feedChangedListener) {
        super(fragment);

        mFeedChangedListener = feedChangedListener;
        mPrefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        mRes = mContext.getResources();

        // Only the feed and sort types come from preferences; a selected community is never
        // restored, so mCommunity starts null.
        mFeedType = FeedType.fromPreference(mPrefs);
        mSortType = SortType.fromPreference(mPrefs);

        // The listener is called before any header is bound, so the initial feed is loaded even if
        // the header is never shown.
        mFeedChangedListener.onFeedChanged(mFeedType, mSortType, null);
    }

    @Override
    public OSViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View v = inflater.inflate(R.layout.list_header_home, parent, false);

        return new HomeHeaderViewHolder(this, v);
    }

    @Override
    public void onBindHeaderItemViewHolder(OSViewHolder holder, int position) {
        final HomeHeaderViewHolder vHolder = (HomeHeaderViewHolder) holder;
        final String[] feedTypes = mRes.getStringArray(R.array.feed_types);

        // The click handler treats popup positions 0–2 as the fixed feeds and maps any higher
        // position p to adapter.getItem(p - 3), so position 5 selects the adapter's item 2.
        final HomeSwitcherAdapter adapter = new HomeSwitcherAdapter(mContext);
        mFeedPopup = new ListPopupWindow(mContext);
        mFeedPopup.setAdapter(adapter);
        mFeedPopup.setAnchorView(vHolder.mFeed);
        mFeedPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                mFeedPopup.dismiss();

                // For positions 0–2 the position also indexes the feed_types string array for the
                // header label.
                switch (position) {
                    case 0: // All
                        mFeedType = FeedType.ALL_COMMUNITIES;
                        mCommunity = null;
                        mFeedChangedListener.onFeedChanged(mFeedType, mSortType, null);

                        FeedType.toPreference(mPrefs, mFeedType);

                        vHolder.mFeedLabel.setText(feedTypes[position]);
                        vHolder.mFeedIcon.setVisibility(View.GONE);
                        break;
                    case 1: // My Communities
                        mFeedType = FeedType.MY_COMMUNITIES;
                        mCommunity = null;
                        mFeedChangedListener.onFeedChanged(mFeedType, mSortType, null);

                        FeedType.toPreference(mPrefs, mFeedType);

                        vHolder.mFeedLabel.setText(feedTypes[position]);
                        vHolder.mFeedIcon.setVisibility(View.GONE);
                        break;
                    case 2: // Following
                        mFeedType = FeedType.FOLLOWING;
                        mCommunity = null;
                        mFeedChangedListener.onFeedChanged(mFeedType, mSortType, null);

                        FeedType.toPreference(mPrefs, mFeedType);

                        vHolder.mFeedLabel.setText(feedTypes[position]);
                        vHolder.mFeedIcon.setVisibility(View.GONE);
                        break;
                    // Unlike the fixed feeds, a community choice is not written to preferences, so
                    // the next constructor falls back to the last saved fixed feed.
                    default: // User Communities
                        mFeedType = FeedType.COMMUNITY;
                        mCommunity =  adapter.getItem(position - 3);
                        mFeedChangedListener.onFeedChanged(mFeedType, mSortType, mCommunity);

                        vHolder.mFeedLabel.setText(mCommunity.name);
                        vHolder.mFeedIcon.setVisibility(View.VISIBLE);
                        vHolder.mFeedIcon.setImageUrl(mCommunity.iconURL);

                        break;
                }
            }
        });

        // The request runs asynchronously on each bind. Until it succeeds, the popup offers only
        // what the adapter already holds.
        CommunityCalls.getMyCommunities(0, new SuccessCallback<ArrayList<Community>>() {
            @Override
            public void onSuccess(ArrayList<Community> communities) {
                adapter.addAll(communities);
            }
        }, null);

        // Clearing the listener on show means taps on the anchor cannot call show() again while
        // the popup is up.
        final View.OnClickListener feedClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFeedPopup.show();
                vHolder.mFeed.setOnClickListener(null);
            }
        };

        // Restore the click listener shortly after the popup closes
        mFeedPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The Handler binds to the looper of the thread running onDismiss, so the restore
                // runs there after a 100 ms delay.
                Handler h = new Handler();
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        vHolder.mFeed.setOnClickListener(feedClickListener);
                    }
                }, 100);
            }
        });

        vHolder.mFeed.setOnClickListener(feedClickListener);
        // Returning true consumes the long press, so it does not also count as a click that opens
        // the popup.
        vHolder.mFeed.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mContext.makeToast(R.string.toast_feed);
                return true;
            }
        });

        final String[] sortTypes = mRes.getStringArray(R.array.sort_types);
        mSortPopup = new ListPopupWindow(mContext);
        // Width is fixed at 192 dp, converted to pixels for the current screen density.
        mSortPopup.setWidth(UnitUtils.dpToPx(mContext, 192));
        mSortPopup.setAdapter(new ArrayAdapter<String>(mContext,
                R.layout.list_item_simple,
                sortTypes));
        mSortPopup.setAnchorView(vHolder.mSort);
        mSortPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                mSortPopup.dismiss();

                // The mapping has only two outcomes: position 0 gives HOT and any other position
                // gives NEW.
                mSortType = position == 0 ? SortType.HOT : SortType.NEW;
                vHolder.mSortLabel.setText(sortTypes[position]);
                // Changing the sort keeps the current community when one is selected. Otherwise it
                // passes null and saves only the feed type again, not the sort type.
                if(mFeedType == FeedType.COMMUNITY) {
                    mFeedChangedListener.onFeedChanged(mFeedType, mSortType, mCommunity);
                } else {
                    mFeedChangedListener.onFeedChanged(mFeedType, mSortType, null);

                    FeedType.toPreference(mPrefs, mFeedType);
                }
            }
        });

        // The sort icon is tinted with the primary text color at every bind.
        vHolder.mSort.setColorFilter(ContextCompat.getColor(mContext, R.color.text_primary));
        final View.OnClickListener sortClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSortPopup.show();
                vHolder.mSort.setOnClickListener(null);
            }
        };

        // Restore the click listener shortly after the popup closes
        mSortPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Handler h = new Handler();
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        vHolder.mSort.setOnClickListener(sortClickListener);
                    }
                }, 100);
            }
        });

        vHolder.mSort.setOnClickListener(sortClickListener);
        vHolder.mSort.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mContext.makeToast(R.string.toast_sort);
                return true;
            }
        });

        // COMMUNITY has no case below, so its feedIndex stays 0. That index is used only if
        // mCommunity is null, and then the label shows feed_types[0].
        int feedIndex = 0, sortIndex = 0;

        switch (mFeedType) {
            case ALL_COMMUNITIES:
                feedIndex = 0;
                break;
            case MY_COMMUNITIES:
                feedIndex = 1;
                break;
            case FOLLOWING:
                feedIndex = 2;
                break;
        }

        // The sortIndex values mirror the picker mapping: HOT is row 0 and NEW is row 1.
        switch (mSortType) {
            case HOT:
                sortIndex = 0;
                break;
            case NEW:
                sortIndex = 1;
                break;
        }

        vHolder.mSortLabel.setText(sortTypes[sortIndex]);

        // A selected community takes precedence: its icon and name replace the fixed-feed label,
        // so a rebind after a community pick keeps showing it.
        if (mCommunity != null) {
            vHolder.mFeedIcon.setVisibility(View.VISIBLE);
            vHolder.mFeedIcon.setImageUrl(mCommunity.iconURL);
            vHolder.mFeedLabel.setText(mCommunity.name);
        } else {
            vHolder.mFeedIcon.setVisibility(View.GONE);
            vHolder.mFeedLabel.setText(feedTypes[feedIndex]);
        }
    }

    @Override
    public int getHeaderItemCount() {
        return 1;
    }

    /**
     * Since getHeaderItemCount returns 1, the only position passed here is 0.
     */
    @Override
    protected int getHeaderItemViewType(int position) {
        return position;
    }
}
