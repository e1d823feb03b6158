/*
 * Binds a community's page into a staggered grid: one full-width header with the community's
 * details, a membership action button and a two-way switcher; the community's posts as cards; and
 * one full-width footer. The base adapter supplies mContext, mData and the split into header,
 * content and footer rows, and this class fills in each section. The header's action button reads
 * and changes the membership fields of the shared mCommunity after server calls, so its label and
 * what the next click does follow that one object. setState only stores the switcher state, so the
 * owner must trigger a header rebind for the tints to change.
 */
package co.lormelin.android.ui.adapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import co.lormelin.android.R;
import co.lormelin.android.api.CommunityCalls;
import co.lormelin.android.api.ContentCalls;
import co.lormelin.android.common.Communities;
import co.lormelin.android.common.ContentData;
import co.lormelin.android.common.DateHelper;
import co.lormelin.android.common.LinkHelper;
import co.lormelin.android.enums.SwitcherState;
import co.lormelin.android.interfaces.SwitcherAdapter;
import co.lormelin.android.model.Community;
import co.lormelin.android.model.Content;
import co.lormelin.android.ui.adapter.viewholder.CommunityHeaderViewHolder;
import co.lormelin.android.ui.adapter.viewholder.EmptyCommunityViewHolder;
import co.lormelin.android.ui.adapter.viewholder.OSViewHolder;
import co.lormelin.android.ui.adapter.viewholder.StaggeredContentViewHolder;
import co.lormelin.android.ui.dialog.OSDialog;
import co.lormelin.android.ui.fragment.OSFragment;
import co.lormelin.android.ui.fragment.launcher.CommentListFragment_Launcher;
import co.lormelin.android.ui.fragment.launcher.CommunityContentListFragment_Launcher;
import co.lormelin.android.ui.fragment.launcher.CommunityMemberListFragment_Launcher;
import co.lormelin.android.ui.fragment.launcher.LikeListFragment_Launcher;
import co.lormelin.android.ui.fragment.launcher.PostCommunityFragment_Launcher;
import co.lormelin.android.ui.fragment.launcher.ProfileFragment_Launcher;

/**
 * Implements SwitcherAdapter so the owning fragment can push in a new community or switcher state.
 */
public class CommunityAdapter extends ContentListAdapter implements SwitcherAdapter {
    private Community mCommunity;
    /**
     * Starts at LEFT, so the left switcher icon gets the theme color on the first bind.
     */
    public SwitcherState mSwitcherState = SwitcherState.LEFT;
    /**
     * Supplied by the owner and attached to both switcher halves; the owner decides what switching
     * does.
     */
    private View.OnClickListener mSwitcherClickListener;

    public CommunityAdapter(OSFragment context, Community community, View.OnClickListener clickListener) {
        super(context);
        mCommunity = community;
        mSwitcherClickListener = clickListener;
    }

    @Override
    public void setCommunity(Community community) {
        mCommunity = community;
        notifyHeaderItemChanged(0);
        notifyFooterItemChanged(0);
    }

    @Override
    public OSViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(mContext).inflate(R.layout.list_header_community, parent, false);
        return new CommunityHeaderViewHolder(this, root);
    }

    @Override
    public void onBindHeaderItemViewHolder(OSViewHolder holder, int position) {
        CommunityHeaderViewHolder viewHolder = (CommunityHeaderViewHolder)holder;

        // Full span makes the header cover every column. The cast needs a
        // StaggeredGridLayoutManager; any other layout manager gives a ClassCastException.
        StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) viewHolder.mRoot.getLayoutParams();
        params.setFullSpan(true);

        viewHolder.mTitle.setText(mCommunity.name);
        viewHolder.mDescription.setText(mCommunity.description);
        // Integer.toString is needed because setText(int) would treat the count as a string
        // resource id.
        viewHolder.mMembers.setText(Integer.toString(mCommunity.members));
        viewHolder.mPosts.setText(Integer.toString(mCommunity.posts));
        viewHolder.mIcon.setImageUrl(mCommunity.iconURL);
        viewHolder.mBanner.setImageUrl(mCommunity.bannerURL);

        viewHolder.mSwitcherLeft.setOnClickListener(mSwitcherClickListener);
        // The active side is tinted with the theme color and the other side with the normal text
        // color.
        viewHolder.mSwitcherLeftIcon.setTint(ContextCompat.getColor(mContext, mSwitcherState == SwitcherState.LEFT ? R.color.theme_primary : R.color.text_primary));
        viewHolder.mSwitcherRight.setOnClickListener(mSwitcherClickListener);
        viewHolder.mSwitcherRightIcon.setTint(ContextCompat.getColor(mContext, mSwitcherState == SwitcherState.RIGHT ? R.color.theme_primary : R.color.text_primary));

        // Label rules: an Owner or Moderator gets Edit, and any other role gets Joined. A
        // non-member gets Requested if a request exists, then Invited, then Join for Public
        // communities, else Request. A pending request is checked before an invite, so it wins
        // when both are set.
        if (mCommunity.communityUser != null) {
            switch (mCommunity.communityUser.communityRoleId) {
                case "Owner":
                case "Moderator":
                    viewHolder.mAction.setText(R.string.button_edit_community);
                    break;
                default:
                    viewHolder.mAction.setText(R.string.label_joined);
                    break;
            }
        } else {
            if (mCommunity.communityRequest != null) {
                viewHolder.mAction.setText(R.string.label_requested);
            } else if (mCommunity.communityInvite != null) {
                viewHolder.mAction.setText(R.string.label_invited);
            } else if (mCommunity.communityTypeId.equals("Public")) {
                viewHolder.mAction.setText(R.string.label_join);
            } else {
                viewHolder.mAction.setText(R.string.label_request);
            }
        }

        // The branches are evaluated again at click time against mCommunity, so fields changed by
        // an earlier callback decide what the next click does.
        viewHolder.mAction.setOnClickListener(view -> {
            if (mCommunity.communityUser != null) {
                switch (mCommunity.communityUser.communityRoleId) {
                    case "Owner":
                    case "Moderator":
                        PostCommunityFragment_Launcher.launch(mContext, mCommunity);
                        break;
                    default:
                        // A member who isn't Owner or Moderator is asked to confirm before
                        // leaving.
                        new OSDialog()
                                .setContext(mContext)
                                .setMessage(R.string.dialog_leave_community)
                                .setNegativeButton(R.string.cancel, null)
                                .setPositiveButton(R.string.okay, v -> {
                                    mContext.showProgressDialog();
                                    // On success both membership fields are cleared, so the next
                                    // click takes the non-member path. The label is set straight
                                    // on the holder with no notify call.
                                    CommunityCalls.leave(mCommunity.id, response -> {
                                        mContext.dismissProgressDialog();
                                        mCommunity.communityRequest = null;
                                        mCommunity.communityUser = null;
                                        viewHolder.mAction.setText(R.string.label_join);
                                    }, null);
                                })
                                .show(mContext.getFragmentManager(), "leave community");
                        break;
                }
            } else {
                if (mCommunity.communityRequest != null) {
                    new OSDialog()
                            .setContext(mContext)
                            .setMessage(R.string.dialog_cancel_request)
                            .setNegativeButton(R.string.cancel, null)
                            .setPositiveButton(R.string.okay, v -> {
                                mContext.showProgressDialog();
                                // Cancelling a pending request uses the same leave call, and only
                                // communityRequest is cleared afterwards.
                                CommunityCalls.leave(mCommunity.id, response -> {
                                    mContext.dismissProgressDialog();
                                    viewHolder.mAction.setText(R.string.label_join);
                                    mCommunity.communityRequest = null;
                                }, null);
                            })
                            .show(mContext.getFragmentManager(), "cancel community request");
                } else if (mCommunity.communityInvite != null) {
                    mContext.showProgressDialog();
                    // communityUser is taken from the returned community. communityInvite is left
                    // set, but communityUser is checked first, so the member branch wins from now
                    // on.
                    CommunityCalls.acceptInvite(mCommunity.id, community -> {
                        mContext.dismissProgressDialog();
                        viewHolder.mAction.setText(R.string.label_joined);
                        mCommunity.communityUser = community.communityUser;
                    }, null);
                } else if (mCommunity.communityTypeId.equals("Public")) {
                    mContext.showProgressDialog();
                    CommunityCalls.join(mCommunity.id, community -> {
                        mContext.dismissProgressDialog();
                        viewHolder.mAction.setText(R.string.label_joined);
                        mCommunity.communityUser = community.communityUser;
                    }, null);
                } else {
                    mContext.showProgressDialog();
                    // For a non-Public community the join call yields a request. Storing the
                    // returned communityRequest makes the next click offer to cancel it.
                    CommunityCalls.join(mCommunity.id, community -> {
                        mContext.dismissProgressDialog();
                        viewHolder.mAction.setText(R.string.label_requested);
                        mCommunity.communityRequest = community.communityRequest;
                    }, null);
                }
            }
        });

        viewHolder.mMembersButton.setOnClickListener(view ->
                CommunityMemberListFragment_Launcher.launch(mContext, mCommunity, false)
        );
    }

    @Override
    public int getHeaderItemCount() {
        // Exactly one header row, which is why setCommunity refreshes header position 0.
        return 1;
    }

    @Override
    public StaggeredContentViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(mContext).inflate(R.layout.list_item_content_staggered, parent, false);
        return new StaggeredContentViewHolder(this, root);
    }

    @Override
    public void onBindContentItemViewHolder(OSViewHolder holder, int position) {
        // position here counts content rows only and indexes mData directly; the header offset is
        // handled by the base adapter.
        Content content = mData.get(position);
        StaggeredContentViewHolder viewHolder = (StaggeredContentViewHolder)holder;

        // One listener serves every clickable view and dispatches on view id. Opening the full
        // list first puts all of mData into the ContentData singleton, so the launched screen can
        // start at this position (request code 0). The comment list is launched for a result with
        // request code 4.
        View.OnClickListener clickListener = view -> {
            switch (view.getId()) {
                case R.id.root:
                case R.id.description:
                    ContentData.getInstance().setData(mData);
                    CommunityContentListFragment_Launcher.launchForResult(mContext, mCommunity, position, 0);
                    break;
                case R.id.avatar:
                case R.id.created:
                case R.id.username:
                    ProfileFragment_Launcher.launch(mContext, content.user);
                    break;
                case R.id.likes_button:
                    LikeListFragment_Launcher.launch(mContext, content);
                    break;
                case R.id.button_comment:
                case R.id.comments_button:
                    CommentListFragment_Launcher.launchForResult(mContext, content, position, 4);
                    break;
            }
        };

        // A double tap likes the post only if it isn't liked yet, then rewrites the count from
        // content.totalLikes after postLike. The tap animation runs either way, and returning
        // false leaves the event unconsumed.
        GestureDetector gestureDetector = new GestureDetector(mContext, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (!content.liked) {
                    postLike(content);
                    viewHolder.mLikeCount.setText(content.totalLikes + " ");
                }
                doubleTap(viewHolder.mVideoContainer, e);
                return false;
            }
        });
        // The detector only sees touches through this listener, which is attached to the video
        // cover alone.
        View.OnTouchListener touchListener = (view, motionEvent) -> gestureDetector.onTouchEvent(motionEvent);

        // Video shows container, play indicator and cover image. Stack shows the indicator but
        // hides the cover. Photo hides the indicator and shows the photo. Text hides the whole
        // container. Any other id leaves the visibility from the card this holder showed before.
        switch (content.contentTypeId) {
            case "Video":
                viewHolder.mVideoContainer.setVisibility(View.VISIBLE);
                viewHolder.mVideoIndicator.setVisibility(View.VISIBLE);
                viewHolder.mVideoCover.setVisibility(View.VISIBLE);
                viewHolder.mVideoCover.setImageUrl(content.video.coverURL);
                break;
            case "Stack":
                viewHolder.mVideoContainer.setVisibility(View.VISIBLE);
                viewHolder.mVideoIndicator.setVisibility(View.VISIBLE);
                viewHolder.mVideoCover.setVisibility(View.GONE);
                break;
            case "Photo":
                viewHolder.mVideoContainer.setVisibility(View.VISIBLE);
                viewHolder.mVideoIndicator.setVisibility(View.GONE);
                viewHolder.mVideoCover.setVisibility(View.VISIBLE);
                viewHolder.mVideoCover.setImageUrl(content.photo.photoURL);

                // increment views count locally and on the server
                content.views++;
                // This runs on every bind of a photo card, including rebinds after scrolling, so
                // each rebind adds one local and one server view.
                ContentCalls.postView(content.id, null, null);

                break;
            case "Text":
                viewHolder.mVideoContainer.setVisibility(View.GONE);
                break;
        }

        viewHolder.mAvatar.setImageUrl(content.user.avatarURL);
        viewHolder.mUsername.setText(content.user.username);
        // Set explicitly because a recycled holder may have hidden it.
        viewHolder.mCreated.setVisibility(View.VISIBLE);
        viewHolder.mCreated.setText(new DateHelper(content.created).getTimestamp());
        LinkHelper.linkifyTextView(viewHolder.mDescription, content.description);
        // Hidden when the description is null or empty, so no blank gap is left in the card.
        viewHolder.mDescription.setVisibility(TextUtils.isEmpty(content.description) ? View.GONE : View.VISIBLE);
        viewHolder.mTitle.setText(content.title);
        viewHolder.mTitle.setVisibility(TextUtils.isEmpty(content.title) ? View.GONE : View.VISIBLE);
        // The trailing space separates the number from the icon or label next to it.
        viewHolder.mLikeCount.setText(content.totalLikes + " ");
        viewHolder.mCommentCount.setText(content.totalComments + " ");
        viewHolder.mRoot.setOnClickListener(clickListener);
        viewHolder.mAvatar.setOnClickListener(clickListener);
        viewHolder.mUsername.setOnClickListener(clickListener);
        viewHolder.mCreated.setOnClickListener(clickListener);
        viewHolder.mDescription.setOnClickListener(clickListener);
        viewHolder.mLikesButton.setOnClickListener(clickListener);
        viewHolder.mCommentsButton.setOnClickListener(clickListener);

        // Only the cover receives double taps, so Text cards, whose container is hidden, can't be
        // liked this way.
        viewHolder.mVideoCover.setOnTouchListener(touchListener);
    }

    @Override
    public int getFooterItemCount() {
        // Exactly one footer row, either the pager or the private-community notice.
        return 1;
    }

    @Override
    public OSViewHolder onCreateFooterItemViewHolder(ViewGroup parent, int viewType) {
        // The layout is picked once, when the holder is created. A change in canViewContent needs
        // a new holder, not just a rebind, to swap layouts.
        View root = LayoutInflater.from(mContext).inflate(Communities.canViewContent(mCommunity) ? R.layout.list_footer_pager : R.layout.list_footer_private_community, parent, false);
        return new EmptyCommunityViewHolder(this, root);
    }

    @Override
    public void onBindFooterItemViewHolder(OSViewHolder holder, int position) {
        EmptyCommunityViewHolder viewHolder = (EmptyCommunityViewHolder)holder;
        // Full span, as in the header, so the footer stretches across all columns.
        StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) viewHolder.mRoot.getLayoutParams();
        params.setFullSpan(true);

        // Example: with posts at 30 and 20 cards loaded the pager shows; once 30 are loaded it
        // turns INVISIBLE.
        if (Communities.canViewContent(mCommunity)) {
            // The pager footer shows while fewer posts are shown (header and footer rows aside)
            // than the community has. INVISIBLE rather than GONE keeps its space in the grid.
            viewHolder.mRoot.setVisibility(getContentItemCount() < mCommunity.posts ? View.VISIBLE : View.INVISIBLE);
        } else {
            // The private-community notice always shows, since no content rows can follow it.
            viewHolder.mRoot.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setState(SwitcherState state) {
        // Only stores the state; the tints change at the next header bind.
        mSwitcherState = state;
    }

}
