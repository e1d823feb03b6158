/*
 * Feeds a list of three fixed feed rows followed by one row per community. Feed titles come from a
 * string array resource, and communities come from the ArrayAdapter's own items, offset by three.
 * Each row kind has its own layout and holder, created once per new view and stored in its tag.
 * getItemViewType keeps the two kinds apart, so a recycled view always carries the matching
 * holder.
 */
package co.lormelin.android.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.lormelin.android.R;
import co.lormelin.android.model.Community;
import co.lormelin.android.ui.view.AvatarView;

public class HomeSwitcherAdapter extends ArrayAdapter<Community> {

    private Context mContext;
    /**
     * Only indexes 0 to 2 are read, so the resource array must hold at least three entries.
     */
    private String[] mFeeds;

    public HomeSwitcherAdapter(Context context) {
        super(context, R.layout.list_item_simple);
        mContext = context;
        mFeeds = mContext.getResources().getStringArray(R.array.feed_types);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            if (position < 3) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_switcher_feed,
                                                                    parent,
                                                                    false);
                SimpleViewHolder holder = new SimpleViewHolder(convertView);
                convertView.setTag(holder);
            }
            else {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_switcher_community,
                                                                    parent,
                                                                    false);
                CommunityViewHolder holder = new CommunityViewHolder(convertView);
                convertView.setTag(holder);
            }
        }

        // For example, position 5 is a community row showing getItem(2), while positions 0 to 2
        // show mFeeds[0] to mFeeds[2].
        if (position < 3) {
            // feed
            ((SimpleViewHolder)convertView.getTag()).bind(mFeeds[position]);
        }
        else {
            // community
            ((CommunityViewHolder)convertView.getTag()).bind(getItem(position - 3));
        }

        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Feed rows are type 1 and community rows type 0. Both values stay below the count of 2
        // from getViewTypeCount, which is what the list view requires.
        return (position < 3) ? 1 : 0;
    }

    @Override
    public int getCount() {
        // With no communities the list still shows the three feed rows.
        return super.getCount() + 3;
    }

    class CommunityViewHolder {
        @Bind(R.id.icon) AvatarView mIcon;
        @Bind(R.id.name) TextView mName;
        @Bind(R.id.members) TextView mMembers;

        private CommunityViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        private void bind(Community community) {
            mIcon.setImageUrl(community.iconURL);
            mName.setText(community.name);
            // The member count is formatted into the detail_members string resource.
            mMembers.setText(mContext.getString(R.string.detail_members, community.members));
        }
    }

    class SimpleViewHolder {
        @Bind(R.id.name) TextView mName;

        private SimpleViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        private void bind(String name) {
            mName.setText(name);
        }
    }


}
