/*
 * Shows one user row in a community member list and lets the viewer act on that user's membership.
 * bind fills in the avatar and name, then styles the role label by whichever of communityUser,
 * communityRequest or communityInvite is set first, in that order, and wires the label to
 * showOptions. showOptions builds an OSDialog whose menu depends on that same state and on the
 * viewer's own role in the adapter's community. Each chosen item calls CommunityCalls and, on
 * success, edits the shared User object and refreshes or removes the row through the adapter.
 * Tapping the row as a whole goes through OSClickListener for the user.
 */
package co.lormelin.android.ui.adapter.viewholder;

import android.support.v4.content.ContextCompat;
import android.view.View;

import butterknife.Bind;

import co.lormelin.android.R;
import co.lormelin.android.api.CommunityCalls;
import co.lormelin.android.common.Communities;
import co.lormelin.android.common.OSClickListener;
import co.lormelin.android.model.CommunityUser;
import co.lormelin.android.model.User;
import co.lormelin.android.ui.adapter.CommunityMemberListAdapter;
import co.lormelin.android.ui.dialog.OSDialog;
import co.lormelin.android.ui.view.AvatarView;
import co.lormelin.android.ui.view.OSTextView;

public class CommunityUserViewHolder extends OSViewHolder<User> {

    /**
     * Menu item ids given to the dialog and matched again in the menu callback; they must stay
     * distinct because the callback switches on them.
     */
    private static final int MENU_PROMOTE = 0;
    private static final int MENU_DEMOTE = 1;
    private static final int MENU_TRANSFER = 2;
    private static final int MENU_REMOVE = 3;

    private static final int MENU_ACCEPT_REQUEST = 4;
    private static final int MENU_DISMISS_REQUEST = 5;

    private static final int MENU_SEND_INVITE = 6;
    private static final int MENU_CANCEL_INVITE = 7;

    /**
     * Filled by the view binder from the row layout and set to null again by its unbind.
     */
    @Bind(R.id.root)
    View mRoot;

    @Bind(R.id.avatar)
    AvatarView mAvatar;

    @Bind(R.id.username)
    OSTextView mName;

    @Bind(R.id.role)
    OSTextView mRole;

    public CommunityUserViewHolder(CommunityMemberListAdapter adapter, View itemView) {
        super(adapter, itemView);
    }

    /**
     * Reads the user at position from the adapter and redraws the row from that user's membership
     * state.
     */
    @Override
    public void bind(int position) {
        final User user = mAdapter.getItem(position);

        mAvatar.setImageUrl(user.avatarURL);
        mName.setText(user.username);

        // Takes the row's position when tapped; every response handler below updates that index.
        final View.OnClickListener dialogOnClick = v -> showOptions(user, getAdapterPosition());

        // Cleared first so a recycled row never keeps the previous user's handler; the branches
        // below set it again only when the label should open options.
        mRole.setOnClickListener(null);

        // Members and requesters get the options dialog only when the viewer has moderator rights
        // in the adapter's community, while invited and unrelated users always get it.
        if (user.communityUser != null) {
            if (Communities.hasModRights(((CommunityMemberListAdapter) mAdapter).getCommunity())) {
                mRole.setOnClickListener(dialogOnClick);
            }

            String role = user.communityUser.communityRoleId;
            mRole.setText(role);

            // The role id is shown as text unchanged, and these three roles share the same
            // selected styling.
            switch (role) {
                case "Owner":
                case "Moderator":
                case "Member":
                    mRole.setTextColor(ContextCompat.getColor(mContext, R.color.text_primary_light));
                    mRole.setBackgroundResource(R.drawable.text_button_selected);
                    break;
            }

        } else if (user.communityRequest != null) {
            if (Communities.hasModRights(((CommunityMemberListAdapter) mAdapter).getCommunity())) {
                mRole.setOnClickListener(dialogOnClick);
            }

            mRole.setText(R.string.label_requested);
            mRole.setTextColor(ContextCompat.getColor(mContext, R.color.theme_primary));
            mRole.setBackgroundResource(R.drawable.text_button_normal);

        } else if (user.communityInvite != null) {

            mRole.setOnClickListener(dialogOnClick);

            mRole.setText(R.string.label_invited);
            mRole.setTextColor(ContextCompat.getColor(mContext, R.color.text_primary_light));
            mRole.setBackgroundResource(R.drawable.text_button_selected);

        } else {
            mRole.setOnClickListener(dialogOnClick);

            mRole.setText(R.string.label_invite);
            mRole.setTextColor(ContextCompat.getColor(mContext, R.color.theme_primary));
            mRole.setBackgroundResource(R.drawable.text_button_normal);

        }

        // A tap anywhere on the row outside the role label goes through OSClickListener for this
        // user.
        OSClickListener click = new OSClickListener(mContext);
        click.setUser(user);
        mRoot.setOnClickListener(click);
    }

    /**
     * Builds the options for the user's membership state. Nothing is sent until an item is picked,
     * and the dialog is not shown when no item applies.
     */
    private void showOptions(final User user, final int position) {
        OSDialog dialog = new OSDialog().setContext(mContext);

        if (user.communityUser != null) {
            final CommunityUser communityUser = user.communityUser;
            dialog.setTitle(communityUser.communityRoleId);

            // An Owner row opens nothing: returning here skips both the menu and the show call.
            // Promote, demote and transfer are added only when the viewer's own role in the
            // adapter's community is Owner.
            switch (communityUser.communityRoleId) {
                case "Owner":
                    return;
                case "Moderator":
                    if (((CommunityMemberListAdapter) mAdapter).getCommunity().communityUser.communityRoleId.equals("Owner")) {
                        dialog.addMenuItem(R.string.menu_transfer, MENU_TRANSFER);
                        dialog.addMenuItem(R.string.menu_demote, MENU_DEMOTE);
                        dialog.addMenuItem(R.string.menu_remove_from_community, MENU_REMOVE);
                    }
                    break;
                case "Member":
                    if (((CommunityMemberListAdapter) mAdapter).getCommunity().communityUser.communityRoleId.equals("Owner")) {
                        dialog.addMenuItem(R.string.menu_promote, MENU_PROMOTE);
                    }
                    // Removing a Member is offered to any viewer who reached this dialog, not only
                    // to the Owner.
                    dialog.addMenuItem(R.string.menu_remove_from_community, MENU_REMOVE);
                    break;
            }

        } else if (user.communityRequest != null) {

            dialog.setTitle(R.string.label_request);
            dialog.addMenuItem(R.string.menu_accept_request, MENU_ACCEPT_REQUEST);
            dialog.addMenuItem(R.string.menu_dismiss_request, MENU_DISMISS_REQUEST);

        } else if (user.communityInvite != null) {

            dialog.setTitle(R.string.label_invited);
            dialog.addMenuItem(R.string.menu_cancel_invite, MENU_CANCEL_INVITE);

        } else {

            dialog.setTitle(R.string.label_invite);
            dialog.addMenuItem(R.string.menu_send_invite, MENU_SEND_INVITE);

        }

        // The listener switches on its id argument, compared with the MENU_ values passed to
        // addMenuItem. Each call's failure callback is null, and only the success handlers change
        // the model or the row.
        dialog.buildMenu((parent, view, pos, id) -> {

            switch ((int) id) {
                case MENU_PROMOTE:
                    // On success the shared User is edited in place so that the next bind shows
                    // the new role, and only this row is redrawn.
                    CommunityCalls.promoteUser(user.communityUser.communityId, user.id,
                            response -> {
                                user.communityUser.communityRoleId = "Moderator";
                                mAdapter.notifyItemChanged(position);
                            }, null);
                    break;

                case MENU_DEMOTE:
                    CommunityCalls.demoteUser(user.communityUser.communityId, user.id,
                            response -> {
                                user.communityUser.communityRoleId = "Member";
                                mAdapter.notifyItemChanged(position);
                            }, null);
                    break;

                // Transfer swaps roles locally: the chosen user becomes Owner and the viewer's own
                // membership drops to Moderator, so later dialogs no longer offer the Owner-only
                // items.
                case MENU_TRANSFER:
                    CommunityCalls.transfer(user.communityUser.communityId, user.id,
                            response -> {
                                user.communityUser.communityRoleId = "Owner";
                                ((CommunityMemberListAdapter) mAdapter).getCommunity().communityUser.communityRoleId = "Moderator";
                                mAdapter.notifyItemChanged(position);
                            }, null);
                    break;

                case MENU_REMOVE:
                    CommunityCalls.kickUser(user.communityUser.communityId, user.id,
                            response -> {
                                // Removes the row at the position taken when its options opened.
                                mAdapter.removeItem(position);
                            }, null);
                    break;

                // Approving and dismissing both remove the row on success.
                case MENU_ACCEPT_REQUEST:
                    CommunityCalls.approveRequest(user.communityRequest.communityId, user.id,
                            response -> {
                                mAdapter.removeItem(position);
                            }, null);
                    break;
                case MENU_DISMISS_REQUEST:
                    CommunityCalls.dismissRequest(user.communityRequest.communityId, user.id,
                            response -> {
                                mAdapter.removeItem(position);
                            }, null);
                    break;

                // Invite calls take the adapter's community id because this user has no membership
                // record to read it from. The returned invite is stored as communityInvite, so
                // bind then shows the Invited label.
                case MENU_SEND_INVITE:
                    CommunityCalls.sendInvite(((CommunityMemberListAdapter) mAdapter).getCommunity().id, user.id,
                            response -> {
                                user.communityInvite = response;
                                mAdapter.notifyItemChanged(position);
                            }, null);
                    break;
                case MENU_CANCEL_INVITE:
                    CommunityCalls.cancelInvite(((CommunityMemberListAdapter) mAdapter).getCommunity().id, user.id,
                            response -> {
                                // Clearing the invite sends the next bind to its final branch,
                                // which shows the Invite label again.
                                user.communityInvite = null;
                                mAdapter.notifyItemChanged(position);
                            }, null);
                    break;
            }
        });

        // The dialog is shown only when at least one item was added. For example, a Moderator row
        // viewed by a non-Owner reaches here with an empty menu.
        if (dialog.getMenuItems().size() > 0) {
            dialog.show(mContext.getFragmentManager(), "community member options");
        }
    }
}
