/*
 * Fills a community card from the adapter's item at the given position: icon URL, name, post
 * count, a join button, a horizontal strip of content covers and the description. The button's
 * text, colour and background follow whether communityUser is set. Tapping it flips that field on
 * the model and asks the adapter to redraw the same position, which runs bind again and restyles
 * the button. The covers strip keeps its layout manager and adapter across rebinds, and only its
 * items are replaced.
 */
package co.lormelin.android.ui.adapter.viewholder;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;

import co.lormelin.android.R;
import co.lormelin.android.model.Community;
import co.lormelin.android.model.CommunityUser;
import co.lormelin.android.ui.adapter.AdapterFactory;
import co.lormelin.android.ui.adapter.OSAdapter;
import co.lormelin.android.ui.view.AvatarView;
import co.lormelin.android.ui.view.OSTextView;

public class WelcomeCommunityViewHolder extends OSViewHolder<Community> {

    @Bind(R.id.background) LinearLayout mBackground;
    @Bind(R.id.root) View mRoot;
    @Bind(R.id.icon) AvatarView mIcon;
    @Bind(R.id.title) OSTextView mTitle;
    @Bind(R.id.posts) OSTextView mPosts;
    @Bind(R.id.role) OSTextView mRole;
    @Bind(R.id.covers) RecyclerView mCovers;
    @Bind(R.id.description) OSTextView mDescription;

    public WelcomeCommunityViewHolder(OSAdapter<Community> adapter, View view) {
        super(adapter, view);
    }

    @Override
    public void bind(int position) {
        final Community community = mAdapter.getItem(position);

        mIcon.setImageUrl(community.iconURL);

        mTitle.setText(community.name);

        // The post count is placed into the detail_posts string resource as a format argument.
        mPosts.setText(mContext.getString(R.string.detail_posts, community.posts));

        // A non-null communityUser counts as joined: light text on the selected background.
        // Otherwise the button offers to join, with dark theme text on the normal background.
        if (community.communityUser != null) {
            mRole.setTextColor(ContextCompat.getColor(mContext, R.color.text_primary_light));
            mRole.setBackgroundResource(R.drawable.text_button_selected);
            mRole.setText(R.string.label_joined);
        } else {
            mRole.setTextColor(ContextCompat.getColor(mContext, R.color.theme_primary_dark));
            mRole.setBackgroundResource(R.drawable.text_button_normal);
            mRole.setText(R.string.label_join);
        }

        // Toggles the joined state locally and redraws the item
        mRole.setOnClickListener(v -> {
            // The empty CommunityUser only marks the joined state; nothing else is sent from here.
            community.communityUser = community.communityUser == null ? new CommunityUser() : null;
            mAdapter.notifyItemChanged(position);
        });

        // Holders are reused, so the manager and adapter are created only on the first bind and
        // kept afterwards.
        if (mCovers.getLayoutManager() == null) {
            mCovers.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        }

        if (mCovers.getAdapter() == null) {
            mCovers.setAdapter(AdapterFactory.create(mContext, CommunityPreviewCoverViewHolder.class, R.layout.list_item_community_preview_cover));
        }

        ((OSAdapter)mCovers.getAdapter()).setItems(community.contents);

        mDescription.setText(community.description);
    }

}
