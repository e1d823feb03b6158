package co.lormelin.android.ui.adapter;

import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import co.lormelin.android.R;
import co.lormelin.android.model.Community;
import co.lormelin.android.ui.activity.OSActivity;
import co.lormelin.android.ui.adapter.viewholder.CommunityDetailedViewHolder;
import co.lormelin.android.ui.adapter.viewholder.CommunityViewHolder;
import co.lormelin.android.ui.adapter.viewholder.OSViewHolder;
import co.lormelin.android.ui.fragment.launcher.CommunityFragment_Launcher;
import co.lormelin.android.ui.view.OSTextView;

/**
 * One row per community, either compact (icon, name, posts, status) or expanded as a card (with
 * banner, description and member count). A tap on a row opens the community, where joining and
 * leaving are done; the status label here only shows the user's standing.
 */
public class CommunityListAdapter extends OSAdapter<Community> {

    private boolean mExpanded = false;

    public CommunityListAdapter(OSActivity context) {
        super(context);
    }

    /**
     * Switches every row between the two layouts.
     */
    public void setExpanded(boolean expanded) {
        mExpanded = expanded;
        notifyDataSetChanged();
    }

    /**
     * The type follows the mode, so holders of the other layout are not reused after a switch.
     */
    @Override
    public int getItemViewType(int position) {
        return mExpanded ? 1 : 0;
    }

    @Override
    public OSViewHolder<Community> onCreateViewHolder(LayoutInflater inflater, ViewGroup container) {
        if (mExpanded) {
            return new CommunityDetailedViewHolder(this, inflater.inflate(R.layout.list_item_community_detailed, container, false));
        } else {
            return new CommunityViewHolder(this, inflater.inflate(R.layout.list_item_community, container, false));
        }
    }

    @Override
    public void onBindViewHolder(OSViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final Community community = getItem(position);

        if (holder instanceof CommunityDetailedViewHolder) {
            CommunityDetailedViewHolder viewHolder = (CommunityDetailedViewHolder) holder;
            viewHolder.mIcon.setImageUrl(community.iconURL);
            viewHolder.mBanner.setImageUrl(community.bannerURL);
            viewHolder.mTitle.setText(community.name);
            viewHolder.mDescription.setText(community.description);
            viewHolder.mMembers.setText(mContext.getString(R.string.detail_members, community.members));
            viewHolder.mPosts.setText(mContext.getString(R.string.detail_posts, community.posts));
            bindRole(community, viewHolder.mRole);
            viewHolder.mRoot.setOnClickListener(v -> CommunityFragment_Launcher.launch(mContext, community));
        } else {
            CommunityViewHolder viewHolder = (CommunityViewHolder) holder;
            viewHolder.mIcon.setImageUrl(community.iconURL);
            viewHolder.mTitle.setText(community.name);
            viewHolder.mPosts.setText(mContext.getString(R.string.detail_posts, community.posts));
            bindRole(community, viewHolder.mRole);
            viewHolder.mRoot.setOnClickListener(v -> CommunityFragment_Launcher.launch(mContext, community));
        }
    }

    /**
     * Same labels and precedence as the explore screen: membership, then a pending request, then
     * an invite, then Join or Request by the community's type.
     */
    private void bindRole(Community community, OSTextView role) {
        final boolean selected = community.communityUser != null || community.communityRequest != null;
        role.setTextColor(ContextCompat.getColor(mContext, selected ? R.color.text_primary_light : R.color.theme_primary_dark));
        role.setBackgroundResource(selected ? R.drawable.text_button_selected : R.drawable.text_button_normal);
        if (community.communityUser != null) {
            switch (community.communityUser.communityRoleId) {
                case "Owner":
                case "Moderator":
                    role.setText(community.communityUser.communityRoleId);
                    break;
                default:
                    role.setText(R.string.label_joined);
                    break;
            }
        } else if (community.communityRequest != null) {
            role.setText(R.string.label_requested);
        } else if (community.communityInvite != null) {
            role.setText(R.string.label_invited);
        } else if (Community.TYPE_PUBLIC.equals(community.communityTypeId)) {
            role.setText(R.string.label_join);
        } else {
            role.setText(R.string.label_request);
        }
    }
}
