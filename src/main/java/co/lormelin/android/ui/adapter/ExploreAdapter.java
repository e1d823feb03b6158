/*
 * Feeds a RecyclerView on the explore screen with up to three fixed rows: trending communities, a
 * single muscles tile, and community invites. The rows are not list items in the usual sense,
 * because each row's holder is filled during binding by inflating one child view per community
 * into a container. setTrendingCommunities and setInvitedCommunities replace the backing lists and
 * trigger a full rebind, and the invites row exists only while its list is non-empty. bindRole
 * gives each community child a role label whose text and style mirror the user's membership state,
 * and whose click runs the matching server call and then updates the label in place.
 */
package co.lormelin.android.ui.adapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.lormelin.android.R;
import co.lormelin.android.api.CommunityCalls;
import co.lormelin.android.api.MuscleCalls;
import co.lormelin.android.model.Community;
import co.lormelin.android.model.Muscle;
import co.lormelin.android.ui.activity.OSActivity;
import co.lormelin.android.ui.adapter.viewholder.ExploreCommunitiesViewHolder;
import co.lormelin.android.ui.adapter.viewholder.ExploreInvitesViewHolder;
import co.lormelin.android.ui.adapter.viewholder.ExploreMusclesViewHolder;
import co.lormelin.android.ui.dialog.OSDialog;
import co.lormelin.android.ui.fragment.launcher.CommunityFragment_Launcher;
import co.lormelin.android.ui.fragment.launcher.CommunityListFragment_Launcher;
import co.lormelin.android.ui.fragment.launcher.MuscleContentListFragment_Launcher;
import co.lormelin.android.ui.view.AvatarView;
import co.lormelin.android.ui.view.OSTextView;

import java.util.ArrayList;

/**
 * Extends the raw adapter type, so onBindViewHolder casts each holder according to the view type
 * of its position.
 */
public class ExploreAdapter extends RecyclerView.Adapter {
    private final String TAG = "ExploreAdapter";

    /**
     * Used for inflation, strings, colors and fragment launches, and as the host of the progress
     * dialog shown around the server calls in bindRole.
     */
    private OSActivity mContext;
    /**
     * Both lists start empty rather than null, so getItemCount and the binding loops can read
     * their size without checks.
     */
    private ArrayList<Community> mTrendingCommunities = new ArrayList<>();
    private ArrayList<Community> mInvitedCommunities = new ArrayList<>();

    public ExploreAdapter(OSActivity context) {
        mContext = context;
    }

    /**
     * A null argument empties the current list in place. Any other list is adopted by reference,
     * not copied, so later changes the caller makes to it show up at the next rebind.
     */
    public void setTrendingCommunities(ArrayList<Community> trendingCommunities) {
        if (trendingCommunities == null) mTrendingCommunities.clear();
        else mTrendingCommunities = trendingCommunities;
        // Rebinds every row, which also rebuilds all community child views from scratch.
        notifyDataSetChanged();
    }

    /**
     * Follows the same rules as setTrendingCommunities. Going from empty to non-empty also changes
     * getItemCount from 2 to 3, which the full refresh covers.
     */
    public void setInvitedCommunities(ArrayList<Community> invitedCommunities) {
        if (invitedCommunities == null) mInvitedCommunities.clear();
        else mInvitedCommunities = invitedCommunities;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types 0 and 1 map to the communities and muscles layouts, and every other type gets the
        // invites layout.
        return viewType == 0 ?
                new ExploreCommunitiesViewHolder(LayoutInflater.from(mContext).inflate(R.layout.list_item_explore_communities, parent, false)) :
                viewType == 1 ?
                        new ExploreMusclesViewHolder(LayoutInflater.from(mContext).inflate(R.layout.list_item_explore_muscles, parent, false)) :
                        new ExploreInvitesViewHolder(LayoutInflater.from(mContext).inflate(R.layout.list_item_explore_invites, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Because getItemViewType returns the position itself, position 0 is the trending row, 1
        // the muscles tile and 2 the invites row.
        if (getItemViewType(position) == 0) {
            ExploreCommunitiesViewHolder holder = (ExploreCommunitiesViewHolder) viewHolder;
            // Holders are recycled, so the container is emptied first; otherwise each rebind would
            // append a second copy of every community.
            holder.mCommunities.removeAllViews();
            for (Community community : mTrendingCommunities) {
                // Each child is inflated without a parent and attached only through addView below.
                View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_community_tall, null);
                ((AvatarView) view.findViewById(R.id.icon)).setImageUrl(community.iconURL);
                ((OSTextView) view.findViewById(R.id.title)).setText(community.name);
                ((OSTextView) view.findViewById(R.id.posts)).setText(mContext.getString(R.string.detail_posts, community.posts));
                // The lambda captures this iteration's community, so each child opens its own
                // community.
                view.findViewById(R.id.root).setOnClickListener(v -> CommunityFragment_Launcher.launch(mContext, community));
                // The role label gets its state-driven text, style and click behavior from
                // bindRole.
                bindRole(community, (OSTextView) view.findViewById(R.id.role));
                holder.mCommunities.addView(view);
            }
            // The two buttons open the same list screen and differ only in the boolean flag passed
            // to it.
            holder.mMyCommunities.setOnClickListener(v -> CommunityListFragment_Launcher.launch(mContext, false));
            holder.mAllCommunities.setOnClickListener(v -> CommunityListFragment_Launcher.launch(mContext, true));
        } else if (getItemViewType(position) == 1) {
            ExploreMusclesViewHolder holder = (ExploreMusclesViewHolder) viewHolder;
            // The muscle list is fetched anew on each tap, and the dialog appears only when the
            // call's result callback runs.
            holder.mRoot.setOnClickListener(v -> MuscleCalls.getMuscles(list -> {
                // Names are copied into an array in list order, so a dialog index maps straight
                // back to the list. For example, picking index 1 of [Chest, Back] launches with
                // list.get(1).name, which is Back.
                String[] muscles = new String[list.size()];
                for (int i = 0; i < list.size(); i++) {
                    Muscle muscle = list.get(i);
                    muscles[i] = muscle.name;
                }
                new OSDialog().setContext(mContext)
                        .setTitle(R.string.label_muscles)
                        .setItems(muscles, (parent, itemView, index, id) -> MuscleContentListFragment_Launcher.launch(mContext, list.get(index).name))
                        .setNegativeButton(R.string.cancel, null)
                        .show();
            }, null));
        } else {
            ExploreInvitesViewHolder holder = (ExploreInvitesViewHolder) viewHolder;
            // The card is hidden whenever there are no invites.
            holder.mInviteCard.setVisibility(mInvitedCommunities.size() > 0 ? View.VISIBLE : View.GONE);
            holder.mInvites.removeAllViews();
            // Builds one child per invite the same way as the trending row, but with the
            // list_item_community layout.
            for (Community community : mInvitedCommunities) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_community, null);
                ((AvatarView) view.findViewById(R.id.icon)).setImageUrl(community.iconURL);
                ((OSTextView) view.findViewById(R.id.title)).setText(community.name);
                ((OSTextView) view.findViewById(R.id.posts)).setText(mContext.getString(R.string.detail_posts, community.posts));
                view.findViewById(R.id.root).setOnClickListener(v -> CommunityFragment_Launcher.launch(mContext, community));
                bindRole(community, (OSTextView) view.findViewById(R.id.role));
                holder.mInvites.addView(view);
            }
        }
    }

    @Override
    public int getItemCount() {
        // The invites row is appended only when there is at least one invite: two invites give 3
        // rows, and zero invites give 2.
        return mInvitedCommunities.size() > 0 ? 3 : 2;
    }

    @Override
    public int getItemViewType(int position) {
        // View type and position are the same number, and both onCreateViewHolder and
        // onBindViewHolder rely on this mapping.
        return position;
    }

    /**
     * Sets the label from the community's state, checked in a fixed order: membership first, then
     * a pending request, then an invite, then none. A community with both a member record and an
     * invite is therefore shown as a member.
     */
    protected void bindRole(Community community, OSTextView role) {
        if (community.communityUser != null) {
            role.setTextColor(ContextCompat.getColor(mContext, R.color.text_primary_light));
            role.setBackgroundResource(R.drawable.text_button_selected);
            // Owner and Moderator are shown as the raw role string, and any other role shows the
            // joined label.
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
            role.setTextColor(ContextCompat.getColor(mContext, R.color.text_primary_light));
            role.setBackgroundResource(R.drawable.text_button_selected);
            role.setText(R.string.label_requested);
        } else if (community.communityInvite != null) {
            role.setTextColor(ContextCompat.getColor(mContext, R.color.theme_primary_dark));
            role.setBackgroundResource(R.drawable.text_button_normal);
            role.setText(R.string.label_invited);
        } else {
            role.setTextColor(ContextCompat.getColor(mContext, R.color.theme_primary_dark));
            role.setBackgroundResource(R.drawable.text_button_normal);
            // communityTypeId must be non-null here because equals is called on it. Public
            // communities offer a direct join, and all others offer a request.
            if (community.communityTypeId.equals("Public")) {
                role.setText(R.string.label_join);
            } else {
                role.setText(R.string.label_request);
            }
        }
        // The listener reads the community's fields when tapped, not when bound, so the state
        // written by the callbacks below decides what the next tap does.
        role.setOnClickListener(v -> {
            if (community.communityUser != null) {
                switch (community.communityUser.communityRoleId) {
                    case "Owner":
                        // Owners get a delete prompt instead of the leave prompt.
                        new OSDialog().setContext(mContext).setTitle(R.string.dialog_delete_community_title).setMessage(R.string.dialog_delete_community).setNegativeButton(R.string.cancel, null).setPositiveButton(R.string.okay, view -> {
                            mContext.showProgressDialog();
                            CommunityCalls.deleteCommunity(community.id, response -> {
                                mContext.dismissProgressDialog();
                                // Removing the community from the trending list and refreshing
                                // drops its child when row 0 is rebuilt.
                                mTrendingCommunities.remove(community);
                                notifyDataSetChanged();
                            }, null);
                        }).show(mContext.getFragmentManager(), "leave community");
                        break;
                    case "Moderator":
                    default:
                        new OSDialog().setContext(mContext).setTitle(R.string.dialog_leave_community_title).setMessage(R.string.dialog_leave_community).setNegativeButton(R.string.cancel, null).setPositiveButton(R.string.okay, view -> {
                            mContext.showProgressDialog();
                            CommunityCalls.leave(community.id, response -> {
                                mContext.dismissProgressDialog();
                                // Clearing both fields returns the community to the no-state
                                // branch, so the next tap joins again. The label is reset to join
                                // here whatever the community type.
                                community.communityRequest = null;
                                community.communityUser = null;
                                role.setTextColor(ContextCompat.getColor(mContext, R.color.theme_primary_dark));
                                role.setBackgroundResource(R.drawable.text_button_normal);
                                role.setText(R.string.label_join);
                            }, null);
                        }).show(mContext.getFragmentManager(), "leave community");
                        break;
                }
            } else if (community.communityRequest != null) {
                // Cancelling a pending request goes through the same leave call as leaving a
                // community.
                new OSDialog().setContext(mContext).setMessage(R.string.dialog_cancel_request).setNegativeButton(R.string.cancel, null).setPositiveButton(R.string.okay, view -> {
                    mContext.showProgressDialog();
                    CommunityCalls.leave(community.id, response -> {
                        mContext.dismissProgressDialog();
                        community.communityRequest = null;
                        role.setTextColor(ContextCompat.getColor(mContext, R.color.theme_primary_dark));
                        role.setBackgroundResource(R.drawable.text_button_normal);
                        role.setText(R.string.label_request);
                    }, null);
                }).show(mContext.getFragmentManager(), "cancel community request");
            } else if (community.communityInvite != null) {
                new OSDialog().setContext(mContext).setTitle(R.string.dialog_community_invite_title).setMessage(R.string.dialog_community_invite).setNegativeButton(R.string.decline, view -> {
                    mContext.showProgressDialog();
                    // Declining only clears the invite, which leaves the community with no state,
                    // hence the join label.
                    CommunityCalls.declineInvite(community.id, response -> {
                        mContext.dismissProgressDialog();
                        community.communityInvite = null;
                        role.setTextColor(ContextCompat.getColor(mContext, R.color.theme_primary_dark));
                        role.setBackgroundResource(R.drawable.text_button_normal);
                        role.setText(R.string.label_join);
                    }, null);
                }).setPositiveButton(R.string.accept, view -> {
                    mContext.showProgressDialog();
                    CommunityCalls.acceptInvite(community.id, response -> {
                        mContext.dismissProgressDialog();
                        // The member record comes from the server response, and clearing the
                        // invite keeps the next tap on the member branch.
                        community.communityUser = response.communityUser;
                        community.communityInvite = null;
                        role.setTextColor(ContextCompat.getColor(mContext, R.color.text_primary_light));
                        role.setBackgroundResource(R.drawable.text_button_selected);
                        role.setText(R.string.label_joined);
                    }, null);
                }).show(mContext.getFragmentManager(), "leave community");
            } else {
                // Public and non-public communities use the same join call. The response is read
                // as a membership for Public and as a pending request otherwise.
                if (community.communityTypeId.equals("Public")) {
                    mContext.showProgressDialog();
                    CommunityCalls.join(community.id, response -> {
                        mContext.dismissProgressDialog();
                        community.communityUser = response.communityUser;
                        role.setTextColor(ContextCompat.getColor(mContext, R.color.text_primary_light));
                        role.setBackgroundResource(R.drawable.text_button_selected);
                        role.setText(R.string.label_joined);
                    }, null);
                } else {
                    mContext.showProgressDialog();
                    CommunityCalls.join(community.id, response -> {
                        mContext.dismissProgressDialog();
                        // Storing the request makes the next tap offer to cancel it.
                        community.communityRequest = response.communityRequest;
                        role.setTextColor(ContextCompat.getColor(mContext, R.color.text_primary_light));
                        role.setBackgroundResource(R.drawable.text_button_selected);
                        role.setText(R.string.label_requested);
                    }, null);
                }
            }
        });
    }
}
