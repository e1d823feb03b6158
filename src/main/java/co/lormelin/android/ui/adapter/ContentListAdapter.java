/*
 * Shows a feed of content items (video, stack, photo and text posts) in a RecyclerView. It has no
 * header or footer rows, so each adapter position is also an index into mData. Each bind rebuilds
 * one ContentViewHolder row from a Content object and attaches click, double-tap and video-loop
 * listeners. Those listeners change that same Content object in place (likes, shares, views,
 * follow state), fire ContentCalls or UserCalls requests and then update the row's counters
 * directly. Follow changes are written to every item by the same user and the whole list is
 * redrawn. setRecyclerView and setCommunity supply the list view and the community context that
 * some actions need.
 */
package co.lormelin.android.ui.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import co.lormelin.android.R;
import co.lormelin.android.api.CommunityCalls;
import co.lormelin.android.api.ContentCalls;
import co.lormelin.android.api.ReportCalls;
import co.lormelin.android.api.UserCalls;
import co.lormelin.android.common.AnalyticsManager;
import co.lormelin.android.common.DateHelper;
import co.lormelin.android.common.LinkHelper;
import co.lormelin.android.common.LinkSpannable;
import co.lormelin.android.common.SharingHelper;
import co.lormelin.android.common.UnitUtils;
import co.lormelin.android.model.Comment;
import co.lormelin.android.model.Community;
import co.lormelin.android.model.Content;
import co.lormelin.android.model.User;
import co.lormelin.android.ui.adapter.viewholder.ContentViewHolder;
import co.lormelin.android.ui.adapter.viewholder.OSViewHolder;
import co.lormelin.android.ui.dialog.AddToStackDialog;
import co.lormelin.android.ui.dialog.OSDialog;
import co.lormelin.android.ui.fragment.OSFragment;
import co.lormelin.android.ui.fragment.launcher.CommentListFragment_Launcher;
import co.lormelin.android.ui.fragment.launcher.EditPhotoFragment_Launcher;
import co.lormelin.android.ui.fragment.launcher.EditStackFragment_Launcher;
import co.lormelin.android.ui.fragment.launcher.EditTextPostFragment_Launcher;
import co.lormelin.android.ui.fragment.launcher.EditVideoFragment_Launcher;
import co.lormelin.android.ui.fragment.launcher.LikeListFragment_Launcher;
import co.lormelin.android.ui.fragment.launcher.PostStackFragment_Launcher;
import co.lormelin.android.ui.fragment.launcher.ProfileFragment_Launcher;
import co.lormelin.android.ui.fragment.launcher.ShareListFragment_Launcher;
import co.lormelin.android.ui.fragment.launcher.StackContentListFragment_Launcher;
import co.lormelin.android.ui.view.MediaView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Uses the base class's mData list of Content as its only data, and reports zero header and footer
 * items.
 */
public class ContentListAdapter extends HeaderFooterRecyclerViewAdapter<Content> {
    private final String TAG = "ContentListAdapter";
    /**
     * Item ids passed to OSDialog.addMenuItem and matched by casting the clicked id to int. The
     * main menu and the report dialog share one listener, so every value here must stay distinct.
     */
    private final int MENU_REPORT_CONTENT = 0;
    private final int MENU_REPORT_MISCATEGORIZED = 1;
    private final int MENU_REPORT_INAPPROPRIATE = 2;
    private final int MENU_EDIT_PHOTO = 3;
    private final int MENU_EDIT_VIDEO = 4;
    private final int MENU_EDIT_STACK = 5;
    private final int MENU_EDIT_TEXT_POST = 12;
    private final int MENU_DELETE_PHOTO = 6;
    private final int MENU_DELETE_VIDEO = 7;
    private final int MENU_DELETE_STACK = 8;
    private final int MENU_DELETE_TEXT_POST = 13;
    private final int MENU_SHARE = 9;
    private final int MENU_SHARE_EXTERNAL = 10;
    private final int MENU_ADD_TO_STACK = 11;
    private final int MENU_REMOVE_FROM_COMMUNITY = 14;

    /**
     * Used only when an expanded text post is collapsed, to scroll to that row, so it must be set
     * before that can happen.
     */
    private RecyclerView mRecyclerView;
    /**
     * Null when the list is not tied to a community. It decides whether the remove-from-community
     * item appears and supplies the community id for that removal.
     */
    private Community mCommunity;
    /**
     * Its activity is finished when a delete or removal leaves the list empty.
     */
    protected OSFragment mFragment;
    /**
     * Ids of the Photo and Text items whose view this list has counted.
     */
    private final Set<String> mViewedIds = new HashSet<>();

    /**
     * Takes the context from the fragment and starts with an empty list, so the count is 0 until
     * items are added.
     */
    public ContentListAdapter(OSFragment fragment) {
        super(fragment.mContext);
        mFragment = fragment;
        mData = new ArrayList<>();
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    public void setCommunity(Community community) {
        mCommunity = community;
    }

    /**
     * Replaces the item in place and redraws only that row. A position equal to or past the size
     * (e.g. 5 in a list of 5) is logged and ignored rather than appended.
     */
    public void setItem(int position, Content content) {
        if (mData == null || mData.size() <= position) {
            Log.w(TAG, "Tried to set item at index "+position+" with size "+(mData == null ? 0 : mData.size()));
        } else {
            mData.set(position, content);
            notifyContentItemChanged(position);
        }
    }

    /**
     * Returns null; getHeaderItemCount returns 0, so there are no header rows to build.
     */
    @Override
    public OSViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int viewType) {
        // ContentListAdapter has no header
        return null;
    }

    @Override
    public OSViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed for layout params, but attachToRoot is false because RecyclerView
        // attaches the view itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_content, parent, false);
        return new ContentViewHolder(this, view);
    }

    @Override
    public OSViewHolder onCreateFooterItemViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindHeaderItemViewHolder(OSViewHolder holder, int position) {
        // ContentListAdapter has no header
    }

    /**
     * Runs for each content row and sets every view and listener again, because holders are
     * recycled and would otherwise keep state from an earlier item. The listeners capture this
     * content and holderPosition as they are at bind time.
     */
    @Override
    public void onBindContentItemViewHolder(final OSViewHolder viewHolder, final int holderPosition) {
        final Content content = mData.get(holderPosition);
        final ContentViewHolder holder = (ContentViewHolder) viewHolder;

        // One listener serves the avatar, the like button and both text post views, and picks the
        // action by the clicked view's id.
        View.OnClickListener clickListener = view -> {
            switch (view.getId()) {
                case R.id.avatar:
                    // Tapping another user's avatar toggles following them; tapping your own
                    // avatar opens your profile.
                    if (!content.user.id.equals(mContext.getCurrentUserId())) {
                        postFollow(content.user);
                    } else {
                        ProfileFragment_Launcher.launch(mContext, content.user);
                    }
                    break;
                case R.id.text_post_holder:
                case R.id.text_post:
                    // A max line count of -1 or Integer.MAX_VALUE counts as expanded. A collapsed
                    // post (8 lines) expands to unlimited lines and hides the "more" footer; an
                    // expanded post collapses back to 8 lines, and the list scrolls to this row
                    // because the row shrinks.
                    if (holder.mTextPost.getMaxLines() != -1 && holder.mTextPost.getMaxLines() != Integer.MAX_VALUE) {
                        holder.mTextPost.setMaxLines(Integer.MAX_VALUE);
                        holder.mTextPostFooter.setVisibility(View.GONE);
                    } else {
                        mRecyclerView.scrollToPosition(getHeaderItemCount() + holderPosition);
                        holder.mTextPost.setMaxLines(8);

                        // Counts lines from the current layout. For example, a 12-line post gives
                        // 12 > 8, so the footer shows; a 5-line post hides it.
                        final int lines = holder.mTextPost.getLineCount();
                        holder.mTextPostFooter.setVisibility(lines > holder.mTextPost.getMaxLines() ? View.VISIBLE : View.GONE);
                    }
                    break;
                case R.id.button_like:
                    // postLike flips the like and its count and returns the new liked state. State
                    // 0 means liked and 1 means not liked, the same mapping used when binding.
                    holder.mLikeButton.setState(postLike(content) ? 0 : 1);
                    holder.mLikeCount.setText(content.totalLikes + " ");
                    break;
                default:
            }
        };

        // A double tap likes only if not yet liked, so it never removes a like. It clicks the like
        // button so the normal like path runs, then plays the heart animation at the tap point.
        GestureDetector gestureDetector = new GestureDetector(mContext, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent motionEvent) {
                if (!content.liked) {
                    holder.mLikeButton.callOnClick();
                }
                doubleTap(holder.mVideo, motionEvent);
                return false;
            }
        });

        // Sends every touch on the media view to the gesture detector and returns its result.
        View.OnTouchListener touchListener = (view, motionEvent) -> gestureDetector.onTouchEvent(motionEvent);

        // After each full video loop, this raises the local view count by one and marks the holder
        // as viewed; the lambda itself makes no server call.
        holder.mVideo.setLoopListener(() -> {
            content.views++;
            holder.mViewCount.setText(content.views + " ");
            holder.viewed = true;
        });

        // Featured wins over shared when both apply. When neither applies, the banner is hidden
        // and its label cleared so a recycled row shows no old label.
        if (content.featured != 0) {
            holder.mSpecialGroup.setVisibility(View.VISIBLE);
            holder.mSpecialGroup.setBackgroundTint(mContext.getResources().getColor(R.color.featured_background));
            holder.mSpecialLabel.setText(R.string.label_featured);
            holder.mSpecialLabel.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.mSpecialIcon.setImageResource(R.drawable.ic_star);
            holder.mSpecialIcon.setTint(mContext.getResources().getColor(R.color.white));
        } else if (content.sharer != null) {
            holder.mSpecialGroup.setVisibility(View.VISIBLE);
            holder.mSpecialGroup.setBackgroundTint(mContext.getResources().getColor(R.color.shared_background));
            holder.mSpecialLabel.setText(mContext.getString(R.string.label_shared_video, content.sharer.username));
            holder.mSpecialLabel.setTextColor(mContext.getResources().getColor(R.color.text_secondary));
            holder.mSpecialIcon.setImageResource(R.drawable.ic_share);
            holder.mSpecialIcon.setTint(mContext.getResources().getColor(R.color.text_secondary));
        } else {
            holder.mSpecialGroup.setVisibility(View.GONE);
            holder.mSpecialLabel.setText(null);
        }

        // Content is set on the media view for every type, including Text, where that view is then
        // hidden.
        holder.mVideo.setContent(content);

        // For a type not listed below, the media and stack preview views stay as the holder's
        // previous bind left them.
        switch (content.contentTypeId) {
            case "Video":
                holder.mVideo.setVisibility(View.VISIBLE);
                holder.mStackPreview.setVisibility(View.GONE);
                break;
            case "Stack":
                holder.mVideo.setVisibility(View.VISIBLE);
                holder.mStackPreview.setVisibility(View.VISIBLE);
                // The preview gets the cover, the video view and the holder before setStack so it
                // can drive them.
                holder.mStackPreview.setVideoCover(holder.mVideoCover);
                holder.mStackPreview.setVideoView(holder.mVideo);
                holder.mStackPreview.setStack(content, holder);
                break;
            case "Photo":
                holder.mVideo.setVisibility(View.VISIBLE);
                holder.mStackPreview.setVisibility(View.GONE);
                // Photo and Text count a view and post it on the first bind of each item in this
                // list. Rebinds from notifyDataSetChanged or setItem do not count again.
                if (mViewedIds.add(content.id)) {
                    content.views++;
                    // No callbacks are passed, so the local count is raised without waiting for
                    // the server.
                    ContentCalls.postView(content.id, null, null);
                }
                break;
            case "Text":
                holder.mVideo.setVisibility(View.GONE);
                holder.mStackPreview.setVisibility(View.GONE);
                if (mViewedIds.add(content.id)) {
                    content.views++;
                    ContentCalls.postView(content.id, null, null);
                }
                break;
            default:
                break;
        }

        holder.mAvatar.setImageUrl(content.user.avatarURL);

        // INVISIBLE rather than GONE hides the follow button on your own posts but keeps its space
        // in the layout.
        holder.mFollow.setVisibility(content.user.id.equals(mContext.getCurrentUserId()) ? View.INVISIBLE : View.VISIBLE);
        holder.mFollow.setImageResource(content.user.following ? R.drawable.ic_following : R.drawable.ic_follow);
        holder.mFollow.setState(content.user.following ? 0 : 1);
        holder.mUsername.setText(content.user.username);
        holder.mViewCount.setText(content.views + " ");

        holder.mCreated.setVisibility(View.VISIBLE);
        // Shows the creation time as formatted by DateHelper.
        holder.mCreated.setText(new DateHelper(content.created).getTimestamp());

        holder.mLikeCount.setText(content.totalLikes + " ");
        holder.mCommentCount.setText(content.totalComments + " ");
        holder.mSharesCount.setText(content.totalShares + " ");
        // The list-of-sharers button appears only when at least one share exists.
        holder.mSharesButton.setVisibility(content.totalShares > 0 ? View.VISIBLE : View.GONE);

        holder.mLikeButton.setState(content.liked ? 0 : 1);
        holder.mShareButton.setState(content.shared ? 0 : 1);

        // Chooses between the text post layout and the title/description layout.
        bindText(holder, content);

        LinkHelper.linkifyCommunities(holder.mCommunities, content);
        LinkHelper.linkifyMuscles(holder.mMuscles, content);

        // Draws the comment preview list, the "more comments" line and the add-comment prompt.
        bindComments(holder.mComments, content.comments, content.totalComments);

        // Set on every bind whatever the banner type, and opens the profile of content.sharer.
        holder.mSpecialGroup.setOnClickListener(view -> ProfileFragment_Launcher.launch(mContext, content.sharer));
        holder.mAvatar.setOnClickListener(clickListener);

        // Only stack titles open the stack's item list. Passing null for other types clears a
        // listener left over from a recycled stack row.
        holder.mTitle.setOnClickListener("Stack".equals(content.contentTypeId) ? view -> StackContentListFragment_Launcher.launch(mContext, content) : null);
        holder.mUsername.setOnClickListener(view -> ProfileFragment_Launcher.launch(mContext, content.user));
        holder.mCreated.setOnClickListener(view -> ProfileFragment_Launcher.launch(mContext, content.user));
        holder.mLikesButton.setOnClickListener(view -> LikeListFragment_Launcher.launch(mContext, content));
        holder.mSharesButton.setOnClickListener(view -> ShareListFragment_Launcher.launch(mContext, content));
        // The comment button, the comment preview and the comment-count button all open the same
        // comment list for result, passing the item, its bound position and request code 4.
        holder.mCommentsButton.setOnClickListener(view -> CommentListFragment_Launcher.launchForResult(mContext, content, holderPosition, 4));
        holder.mComments.setOnClickListener(view -> CommentListFragment_Launcher.launchForResult(mContext, content, holderPosition, 4));
        holder.mCommentButton.setOnClickListener(view -> CommentListFragment_Launcher.launchForResult(mContext, content, holderPosition, 4));
        holder.mLikeButton.setOnClickListener(clickListener);
        holder.mShareButton.setOnClickListener(view -> showShareDialog(holder, content));
        // The overflow menu is built fresh on each tap, so it reflects the current content and
        // community state.
        holder.mOverflowButton.setOnClickListener(view -> overflowMenu(content, holderPosition));

        holder.mVideo.setOnTouchListener(touchListener);
        holder.mTextPostContainer.setOnClickListener(clickListener);
        holder.mTextPost.setOnClickListener(clickListener);
    }

    /**
     * Text posts use their own container, reset to 8 lines on every bind so a recycled expanded
     * row starts collapsed. Other types use the title and description views. In both layouts, a
     * null or empty title or description hides its view.
     */
    private void bindText(ContentViewHolder holder, Content content) {
        if ("Text".equals(content.contentTypeId)) {
            holder.mTitle.setVisibility(View.GONE);
            holder.mDescription.setVisibility(View.GONE);
            holder.mTextPostContainer.setVisibility(View.VISIBLE);

            holder.mTextPostTitle.setVisibility(TextUtils.isEmpty(content.title) ? View.GONE : View.VISIBLE);
            holder.mTextPost.setVisibility(TextUtils.isEmpty(content.description) ? View.GONE : View.VISIBLE);
            holder.mTextPost.setMaxLines(8);

            holder.mTextPostTitle.setText(content.title);

            LinkHelper.linkifyTextView(holder.mTextPost, content.description);
            // Deferred with post() because getLineCount returns 0 before the text has been laid
            // out, which would always hide the footer.
            holder.mTextPost.post(() -> {
                final int lines = holder.mTextPost.getLineCount();
                holder.mTextPostFooter.setVisibility(lines > holder.mTextPost.getMaxLines() ? View.VISIBLE : View.GONE);
            });
        } else {
            holder.mTitle.setVisibility(TextUtils.isEmpty(content.title) ? View.GONE : View.VISIBLE);
            holder.mDescription.setVisibility(TextUtils.isEmpty(content.description) ? View.GONE : View.VISIBLE);
            holder.mTextPostContainer.setVisibility(View.GONE);
            holder.mTextPostTitle.setVisibility(View.GONE);
            holder.mTextPost.setVisibility(View.GONE);

            holder.mTitle.setText(content.title);

            LinkHelper.linkifyTextView(holder.mDescription, content.description);
        }
    }

    /**
     * Builds all comment lines as one spannable text. A total above 5 adds a grey "more comments"
     * line first. Each preview comment becomes a username link followed by the trimmed comment in
     * the secondary colour, and a grey add-comment prompt always comes last.
     */
    private void bindComments(TextView textView, List<Comment> comments, int totalComments) {
        SpannableStringBuilder builder = new SpannableStringBuilder();

        if (totalComments > 5) {
            final ForegroundColorSpan lightSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.text_disabled));
            final String seeMore = mContext.getString(R.string.label_more_comments, totalComments);
            builder.append(seeMore);
            builder.setSpan(lightSpan, 0, seeMore.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }

        for (int i = 0; i < comments.size(); i++) {
            // Adds a line break before every comment except the first one, when no "more comments"
            // line came before it.
            if (i != 0 || totalComments > 5) {
                builder.append("\n");
            }

            final Comment comment = comments.get(i);
            final LinkSpannable linkSpan = new LinkSpannable(mContext, "https://app.example/" + comment.user.username);
            final ForegroundColorSpan colorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.text_secondary));

            final int start = builder.length();
            final int userLength = start + comment.user.username.length();
            // Example: if start is 0 and the username has 3 characters, userLength is 3. A comment
            // " hi " trims to 2 characters, so commentLength is 3 + 2 + 1 = 6, covering the space
            // and the comment text.
            final int commentLength = userLength + comment.comment.trim().length() + 1;

            builder.append(comment.user.username);
            builder.append(" ");
            builder.append(comment.comment.trim());
            builder.setSpan(linkSpan, start, userLength, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            builder.setSpan(colorSpan, userLength, commentLength, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }

        // Always added, so with no comments and a total of 5 or less, the text begins with this
        // line break.
        builder.append("\n");

        final ForegroundColorSpan lightSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.text_disabled));
        final int start = builder.length();
        final String addComment = mContext.getString(R.string.label_add_comment);
        builder.append(addComment);
        builder.setSpan(lightSpan, start, start + addComment.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        textView.setText(builder);
        // Without this movement method, the text view would not send taps to the username link
        // spans.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Adds a heart image to the media frame, centred on the tap. It scales and fades the heart in
     * over 400 ms, holds it until 800 ms, fades it out over 200 ms and then removes it. Its size
     * is 12 times 8 dp, so at 2x density padding is 16 px and the image is 192 px square.
     */
    protected void doubleTap(final FrameLayout frame, MotionEvent e) {
        int paddingPx = UnitUtils.dpToPx(mContext, 8);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(paddingPx * 12, paddingPx * 12);
        final ImageView imageView = new ImageView(mContext);
        imageView.setLayoutParams(params);
        imageView.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
        imageView.setImageResource(R.drawable.ic_like_large);
        // A new view's X starts at 0, so this puts its left edge half the image size (6 paddings,
        // e.g. 96 px) before the tap point, which centres it.
        imageView.setX(imageView.getX() + e.getX() - paddingPx * 6);
        imageView.setY(imageView.getY() + e.getY() - paddingPx * 6);
        imageView.setAlpha(0f);

        frame.addView(imageView);

        // The three enter animations start together: both scales overshoot from 0 to 1 while alpha
        // rises to 0.8.
        final ObjectAnimator in1 = ObjectAnimator.ofFloat(imageView, "scaleX", 0f, 1f);
        in1.setInterpolator(new OvershootInterpolator());
        in1.setDuration(400);
        final ObjectAnimator in2 = ObjectAnimator.ofFloat(imageView, "scaleY", 0f, 1f);
        in2.setInterpolator(new OvershootInterpolator());
        in2.setDuration(400);
        final ObjectAnimator in3 = ObjectAnimator.ofFloat(imageView, "alpha", 0f, 0.8f);
        in3.setInterpolator(new AccelerateDecelerateInterpolator());
        in3.setDuration(400);

        final ObjectAnimator out = ObjectAnimator.ofFloat(imageView, "alpha", 0.8f, 0f);
        out.setInterpolator(new LinearInterpolator());
        out.setDuration(200);
        out.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Removing the heart when the fade ends stops repeated double taps from piling up
                // images in the frame.
                frame.removeView(imageView);
            }
        });

        // An animator from 0 to 0 on this adapter's "ignored" property acts only as an 800 ms
        // timer. When it ends, the fade-out starts, so the heart is gone at about 1000 ms.
        ObjectAnimator wait = ObjectAnimator.ofInt(this, "ignored", 0, 0);
        wait.setDuration(800);
        wait.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                out.start();
            }
        });

        in1.start();
        in2.start();
        in3.start();
        wait.start();
    }

    /**
     * Toggles the like at once and sends the matching request with no callbacks, so nothing here
     * reacts to the response. Returns the new liked state.
     */
    public boolean postLike(Content content) {
        if (content.liked) {
            ContentCalls.deleteLike(content.id, null, null);
            content.liked = false;
            content.totalLikes--;
            return false;
        }

        ContentCalls.postLike(content.id, null, null);
        content.liked = true;
        content.totalLikes++;
        return true;
    }

    /**
     * Works the same way as postLike, for shares and totalShares.
     */
    public boolean postShare(Content content) {
        if (content.shared) {
            ContentCalls.deleteShare(content.id, null, null);
            content.shared = false;
            content.totalShares--;
            return false;
        }

        ContentCalls.postShare(content.id, null, null);
        content.shared = true;
        content.totalShares++;
        return true;
    }

    /**
     * Updates every row by this user at once, then sends the request. The lambda passed as the
     * third argument restores the previous follow state when it runs. Returns the new following
     * state.
     */
    public boolean postFollow(User user) {
        if (user.following) {
            updateFollows(user, false);
            UserCalls.deleteFollow(user.id, null,
                    response -> {
                        updateFollows(user, true);
                        return false;
                    }
            );
            return false;
        }

        updateFollows(user, true);
        UserCalls.postFollow(user.id, null,
                response -> {
                    updateFollows(user, false);
                    return false;
                }
        );
        return true;
    }

    private void updateFollows(User user, boolean following) {
        // Matches by user id, not by object, so every item by the same author changes even if each
        // item has its own User instance.
        for (Content content : mData) {
            if (user.id.equals(content.user.id)) {
                content.user.following = following;
            }
        }
        // Redraws all rows, which also re-runs every bind, including the view-count and text-post
        // resets.
        notifyDataSetChanged();
    }

    /**
     * The first item reads unshare or share-to-profile, depending on whether the item is already
     * shared. The social option shares a link made from the author's username and the item's
     * shortId.
     */
    private void showShareDialog(final ContentViewHolder holder, final Content content) {
        new OSDialog()
                .setContext(mContext)
                .setTitle(mContext.getString(R.string.menu_share, content.contentTypeId))
                .addMenuItem(content.shared ? R.string.menu_unshare : R.string.menu_share_to_profile, MENU_SHARE)
                .addMenuItem(R.string.menu_share_to_social, MENU_SHARE_EXTERNAL)
                .buildMenu((parent, view, position, id) -> {
                    switch ((int) id) {
                        case MENU_SHARE:
                            // Updates the share button state and count from postShare's result,
                            // and shows the sharers button.
                            holder.mShareButton.setState(postShare(content) ? 0 : 1);
                            holder.mSharesCount.setText(content.totalShares + " ");
                            holder.mSharesButton.setVisibility(View.VISIBLE);
                            break;
                        case MENU_SHARE_EXTERNAL:
                            AnalyticsManager.sendEvent(AnalyticsManager.Category.BUTTON, "Share video");
                            String url = "https://app.example/" + content.user.username + "/" + content.shortId;
                            SharingHelper.shareSocial(mContext, url);
                            break;
                    }
                })
                .show(mContext.getFragmentManager(), "share");
    }

    /**
     * Builds the main menu from the content type, ownership and community role. The report dialog
     * is built alongside it but is shown only from the report item. Both dialogs share one
     * listener keyed by the menu ids.
     */
    private void overflowMenu(final Content content, final int holderPosition) {
        // Photo, Video and Stack get their own label; any other type, Text included, is called a
        // post.
        final String contentType = mContext.getString(content.contentTypeId.equals("Photo") ? R.string.photo :
                         content.contentTypeId.equals("Video") ? R.string.video :
                         content.contentTypeId.equals("Stack") ? R.string.stack : R.string.post);

        final OSDialog reportDialog = new OSDialog()
                .setContext(mContext)
                .setTitle(mContext.getString(R.string.menu_report, contentType))
                .addMenuItem(mContext.getString(R.string.menu_report_category, contentType), MENU_REPORT_MISCATEGORIZED)
                .addMenuItem(mContext.getString(R.string.menu_report_inappropriate, contentType), MENU_REPORT_INAPPROPRIATE);

        final OSDialog dialog = new OSDialog()
                .setContext(mContext)
                .setTitle(R.string.dialog_options_more);

        if (content.contentTypeId.equals("Video")) {
            dialog.addMenuItem(R.string.dialog_add_to_stack, MENU_ADD_TO_STACK);
        }

        // Owners get edit and delete items; everyone else gets a report item that opens the report
        // dialog.
        boolean isContentOwner = content.user.id.equals(mContext.getCurrentUserId());

        if (isContentOwner) {
            // The edit and delete ids follow the type, and any type other than Photo, Video or
            // Stack falls through to the text post ids.
            dialog.addMenuItem(mContext.getString(R.string.menu_edit, contentType),
                    content.contentTypeId.equals("Photo") ? MENU_EDIT_PHOTO : content.contentTypeId.equals("Video") ? MENU_EDIT_VIDEO : content.contentTypeId.equals("Stack") ? MENU_EDIT_STACK : MENU_EDIT_TEXT_POST);
            dialog.addMenuItem(mContext.getString(R.string.menu_delete, contentType),
                    content.contentTypeId.equals("Photo") ? MENU_DELETE_PHOTO : content.contentTypeId.equals("Video") ? MENU_DELETE_VIDEO : content.contentTypeId.equals("Stack") ? MENU_DELETE_STACK : MENU_DELETE_TEXT_POST);
        } else {
            dialog.addMenuItem(mContext.getString(R.string.menu_report, contentType), MENU_REPORT_CONTENT);
        }

        // Social sharing is offered for videos and photos only.
        if (content.contentTypeId.equals("Video") || content.contentTypeId.equals("Photo")) {
            dialog.addMenuItem(mContext.getString(R.string.menu_share, contentType), MENU_SHARE_EXTERNAL);
        }

        // Needs both a community and the current user's membership in it. Then an Owner, a
        // Moderator or the author of the item may remove it.
        if (mCommunity != null && mCommunity.communityUser != null &&
                (mCommunity.communityUser.communityRoleId.equals("Owner") || mCommunity.communityUser.communityRoleId.equals("Moderator") || content.user.id.equals(mContext.getCurrentUserId()))) {
            dialog.addMenuItem(R.string.menu_delete_from_community, MENU_REMOVE_FROM_COMMUNITY);
        }

        AdapterView.OnItemClickListener listener = (parent, view, position, id) -> {
            switch ((int) id) {
                case MENU_REPORT_CONTENT:
                    reportDialog.show(mContext.getFragmentManager(), "report");
                    break;
                case MENU_REPORT_MISCATEGORIZED:
                    ReportCalls.postReport("Categorization", mContext.getCurrentUserId(), content.id, content.contentTypeId, null, null);
                    break;
                case MENU_REPORT_INAPPROPRIATE:
                    ReportCalls.postReport("Inappropriate", mContext.getCurrentUserId(), content.id, content.contentTypeId, null, null);
                    break;
                case MENU_EDIT_PHOTO:
                    EditPhotoFragment_Launcher.launchForResult(mContext, content, holderPosition, 6);
                    break;
                case MENU_EDIT_VIDEO:
                    EditVideoFragment_Launcher.launchForResult(mContext, content, holderPosition, 6);
                    break;
                case MENU_EDIT_STACK:
                    EditStackFragment_Launcher.launchForResult(mContext, content, holderPosition, 6);
                    break;
                case MENU_EDIT_TEXT_POST:
                    EditTextPostFragment_Launcher.launchForResult(mContext, content, holderPosition, 6);
                    break;
                case MENU_DELETE_PHOTO:
                case MENU_DELETE_VIDEO:
                case MENU_DELETE_STACK:
                case MENU_DELETE_TEXT_POST:
                    // Asks for confirmation first. On yes, it sends the delete with no callbacks,
                    // removes the first item equal to this content from mData, redraws the list,
                    // and finishes the hosting activity if nothing is left.
                    new AlertDialog.Builder(mContext)
                            .setMessage(mContext.getResources().getString(R.string.dialog_delete_content_confirm))
                            .setPositiveButton(android.R.string.yes, (dialogInterface, i) -> {
                                ContentCalls.deleteContent(content.id, null, null);
                                mData.remove(content);
                                notifyDataSetChanged();
                                if (getItemCount() == 0) mFragment.getActivity().finish();
                            })
                            .setNegativeButton(android.R.string.no, null).show();
                    break;
                case MENU_SHARE_EXTERNAL:
                    AnalyticsManager.sendEvent(AnalyticsManager.Category.BUTTON, "Share video");
                    String url = "https://app.example/" + content.user.username + "/" + content.shortId;
                    SharingHelper.shareSocial(mContext, url);
                    break;
                case MENU_ADD_TO_STACK:
                    // Prompt user to create new stack or add video to an existing stack
                    String[] newContentItem = { mContext.getResources().getString(R.string.dialog_create_new_stack) };
                    // The dialog gets the video's id, plus a single create-new-stack item that
                    // opens the new-stack screen; the user's existing stacks are requested before
                    // it is shown.
                    new AddToStackDialog()
                            .setContext(mContext)
                            .setTitle(mContext.getResources().getString(R.string.dialog_add_to_stack))
                            .setVideo(content.video.id)
                            .setItems(newContentItem, (adapterView, view1, i, l) -> PostStackFragment_Launcher.launch(mContext))
                            .getMyStacks()
                            .show(mContext.getFragmentManager(), "add_stack");
                    break;
                case MENU_REMOVE_FROM_COMMUNITY:
                    new AlertDialog.Builder(mContext)
                            .setMessage(mContext.getResources().getString(R.string.dialog_delete_community_content_confirm))
                            .setPositiveButton(android.R.string.yes, (dialogInterface, i) -> {
                                // Removes the item from this community on the server, then applies
                                // the same local removal and empty-list handling as delete.
                                CommunityCalls.deleteCommunityContent(mCommunity.id, content.id, null, null);
                                mData.remove(content);
                                notifyDataSetChanged();
                                if (getItemCount() == 0) mFragment.getActivity().finish();
                            })
                            .setNegativeButton(android.R.string.no, null).show();
                    break;
            }
        };

        // The report dialog's menu is built after the main dialog is shown. It still works because
        // the report dialog opens only when a report item is picked.
        dialog.buildMenu(listener);
        dialog.show(mContext.getFragmentManager(), "more");
        reportDialog.buildMenu(listener);
    }

    @Override
    public void onBindFooterItemViewHolder(OSViewHolder holder, int position) {

    }

    /**
     * Whenever a content row is attached to the window, its video cover is made visible again.
     */
    @Override
    public void onViewAttachedToWindow(OSViewHolder holder) {
        if (holder.getPosition() >= getHeaderItemCount() && holder instanceof ContentViewHolder) {
            ((ContentViewHolder) holder).mVideoCover.setVisibility(View.VISIBLE);
        }
    }

    /**
     * On detach, a content row stops its video, clears its viewed flag and hides its progress bar.
     */
    @Override
    public void onViewDetachedFromWindow(OSViewHolder holder) {
        if (holder.getPosition() >= getHeaderItemCount() && holder instanceof ContentViewHolder) {
            MediaView.stopVideoView(((ContentViewHolder) holder).mVideo);
            ((ContentViewHolder) holder).viewed = false;
            ((ContentViewHolder) holder).mProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * With zero header rows, content positions and adapter positions are the same.
     */
    @Override
    public int getHeaderItemCount() {
        // ContentListAdapter has no header
        return 0;
    }

    @Override
    public int getContentItemCount() {
        // Returns 0 when mData is null.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getFooterItemCount() {
        // There are no footer rows, so onCreateFooterItemViewHolder returns null and the footer
        // bind does nothing.
        return 0;
    }
}
