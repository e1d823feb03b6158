/*
 * Holds the views of one content item in a list, typed by the Content model and linked to a
 * ContentListAdapter through OSViewHolder. The fields cover a header (avatar, follow, username,
 * counts), a media area (video, cover, stack preview), a text-post body, communities and muscles
 * lines, and like, comment and share controls with their counts. The constructor binds them all
 * through ContentViewHolder$$ViewBinder and then starts the viewed flag at false.
 */
package co.lormelin.android.ui.adapter.viewholder;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.lormelin.android.R;
import co.lormelin.android.model.Content;
import co.lormelin.android.ui.adapter.ContentListAdapter;
import co.lormelin.android.ui.view.AvatarView;
import co.lormelin.android.ui.view.MediaView;
import co.lormelin.android.ui.view.OSImageView;
import co.lormelin.android.ui.view.OSLinearLayout;
import co.lormelin.android.ui.view.OSTextView;
import co.lormelin.android.ui.view.StackPreviewView;
import co.lormelin.android.ui.view.VideoCoverView;

public class ContentViewHolder extends OSViewHolder<Content> {
    @Bind(R.id.special_group)
    public OSLinearLayout mSpecialGroup;

    @Bind(R.id.special_icon)
    public OSImageView mSpecialIcon;

    @Bind(R.id.special_label)
    public TextView mSpecialLabel;

    @Bind(R.id.avatar)
    public AvatarView mAvatar;

    @Bind(R.id.follow)
    public OSImageView mFollow;

    @Bind(R.id.username)
    public TextView mUsername;

    @Bind(R.id.view_count)
    public TextView mViewCount;

    @Bind(R.id.created)
    public TextView mCreated;

    /**
     * Bound to R.id.video_container, not to an id named after the field.
     */
    @Bind(R.id.video_container)
    public MediaView mVideo;

    @Bind(R.id.video_cover)
    public VideoCoverView mVideoCover;

    @Bind(R.id.stack_preview)
    public StackPreviewView mStackPreview;

    @Bind(R.id.text_post_holder)
    public View mTextPostContainer;

    @Bind(R.id.text_post_title)
    public TextView mTextPostTitle;

    @Bind(R.id.text_post)
    public OSTextView mTextPost;

    @Bind(R.id.text_post_footer)
    public View mTextPostFooter;

    @Bind(R.id.communities)
    public TextView mCommunities;

    @Bind(R.id.muscles)
    public TextView mMuscles;

    @Bind(R.id.comments)
    public TextView mComments;

    @Bind(R.id.title)
    public TextView mTitle;

    @Bind(R.id.description)
    public TextView mDescription;

    /**
     * Group view for the like action, distinct from mLikeButton, the OSImageView bound to
     * button_like.
     */
    @Bind(R.id.likes_button)
    public View mLikesButton;

    @Bind(R.id.label_like_count)
    public TextView mLikeCount;

    @Bind(R.id.comments_button)
    public View mCommentsButton;

    @Bind(R.id.label_comment_count)
    public TextView mCommentCount;

    @Bind(R.id.shares_button)
    public View mSharesButton;

    @Bind(R.id.label_share_count)
    public TextView mSharesCount;

    @Bind(R.id.button_like)
    public OSImageView mLikeButton;

    @Bind(R.id.button_share)
    public OSImageView mShareButton;

    @Bind(R.id.button_comment)
    public OSImageView mCommentButton;

    @Bind(R.id.button_overflow)
    public OSImageView mOverflowButton;

    @Bind(R.id.content_loading)
    public ProgressBar mProgressBar;

    /**
     * Boxed Boolean, so it would start as null; the constructor sets it to false instead.
     */
    public Boolean viewed;

    public ContentViewHolder(ContentListAdapter adapter, View itemView) {
        super(adapter, itemView);
        // Fills every @Bind field above from itemView. A missing or mistyped id throws here,
        // before viewed is set.
        ButterKnife.bind(this, itemView);
        viewed = false;
    }

    @Override
    public void bind(int position) {
    }
}
