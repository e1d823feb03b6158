package co.lormelin.android.ui.adapter.viewholder;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.lormelin.android.R;
import co.lormelin.android.ui.view.AvatarView;
import co.lormelin.android.ui.view.MediaView;
import co.lormelin.android.ui.view.OSImageView;
import co.lormelin.android.ui.view.OSLinearLayout;
import co.lormelin.android.ui.view.OSTextView;
import co.lormelin.android.ui.view.StackPreviewView;
import co.lormelin.android.ui.view.VideoCoverView;

/**
 * Fills and clears all 31 ContentViewHolder view fields by id; T may be any subclass, since only
 * field assignment is used.
 */
public class ContentViewHolder$$ViewBinder<T extends ContentViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the item view passed to ButterKnife.bind; ids are searched only within it, so
   * R.id.title here cannot clash with the title of another row layout.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for every lookup; each pair of lines finds a view, then casts
    // it before moving on.
    View view;
    // Every lookup is required: if the layout lacks any of these ids, binding fails with
    // IllegalStateException naming the field, so the inflated layout must carry all 31 ids.
    view = (View) finder.findRequiredView(source, R.id.special_group, "field 'mSpecialGroup'");
    // castView throws IllegalStateException rather than ClassCastException when the view is not an
    // OSLinearLayout; the same holds for each cast below.
    target.mSpecialGroup = (OSLinearLayout) finder.castView(view, R.id.special_group, "field 'mSpecialGroup'");
    view = (View) finder.findRequiredView(source, R.id.special_icon, "field 'mSpecialIcon'");
    target.mSpecialIcon = (OSImageView) finder.castView(view, R.id.special_icon, "field 'mSpecialIcon'");
    view = (View) finder.findRequiredView(source, R.id.special_label, "field 'mSpecialLabel'");
    target.mSpecialLabel = (TextView) finder.castView(view, R.id.special_label, "field 'mSpecialLabel'");
    view = (View) finder.findRequiredView(source, R.id.avatar, "field 'mAvatar'");
    target.mAvatar = (AvatarView) finder.castView(view, R.id.avatar, "field 'mAvatar'");
    view = (View) finder.findRequiredView(source, R.id.follow, "field 'mFollow'");
    target.mFollow = (OSImageView) finder.castView(view, R.id.follow, "field 'mFollow'");
    view = (View) finder.findRequiredView(source, R.id.username, "field 'mUsername'");
    target.mUsername = (TextView) finder.castView(view, R.id.username, "field 'mUsername'");
    view = (View) finder.findRequiredView(source, R.id.view_count, "field 'mViewCount'");
    target.mViewCount = (TextView) finder.castView(view, R.id.view_count, "field 'mViewCount'");
    view = (View) finder.findRequiredView(source, R.id.created, "field 'mCreated'");
    target.mCreated = (TextView) finder.castView(view, R.id.created, "field 'mCreated'");
    // Looked up by id video_container; the field name mVideo plays no part in the lookup.
    view = (View) finder.findRequiredView(source, R.id.video_container, "field 'mVideo'");
    target.mVideo = (MediaView) finder.castView(view, R.id.video_container, "field 'mVideo'");
    view = (View) finder.findRequiredView(source, R.id.video_cover, "field 'mVideoCover'");
    target.mVideoCover = (VideoCoverView) finder.castView(view, R.id.video_cover, "field 'mVideoCover'");
    view = (View) finder.findRequiredView(source, R.id.stack_preview, "field 'mStackPreview'");
    target.mStackPreview = (StackPreviewView) finder.castView(view, R.id.stack_preview, "field 'mStackPreview'");
    // mTextPostContainer is a plain View, so it is assigned without castView; the same holds for
    // mTextPostFooter and the three button containers.
    view = (View) finder.findRequiredView(source, R.id.text_post_holder, "field 'mTextPostContainer'");
    target.mTextPostContainer = view;
    view = (View) finder.findRequiredView(source, R.id.text_post_title, "field 'mTextPostTitle'");
    target.mTextPostTitle = (TextView) finder.castView(view, R.id.text_post_title, "field 'mTextPostTitle'");
    view = (View) finder.findRequiredView(source, R.id.text_post, "field 'mTextPost'");
    target.mTextPost = (OSTextView) finder.castView(view, R.id.text_post, "field 'mTextPost'");
    view = (View) finder.findRequiredView(source, R.id.text_post_footer, "field 'mTextPostFooter'");
    target.mTextPostFooter = view;
    view = (View) finder.findRequiredView(source, R.id.communities, "field 'mCommunities'");
    target.mCommunities = (TextView) finder.castView(view, R.id.communities, "field 'mCommunities'");
    view = (View) finder.findRequiredView(source, R.id.muscles, "field 'mMuscles'");
    target.mMuscles = (TextView) finder.castView(view, R.id.muscles, "field 'mMuscles'");
    view = (View) finder.findRequiredView(source, R.id.comments, "field 'mComments'");
    target.mComments = (TextView) finder.castView(view, R.id.comments, "field 'mComments'");
    view = (View) finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = (TextView) finder.castView(view, R.id.title, "field 'mTitle'");
    view = (View) finder.findRequiredView(source, R.id.description, "field 'mDescription'");
    target.mDescription = (TextView) finder.castView(view, R.id.description, "field 'mDescription'");
    // mLikesButton is the container view; the image mLikeButton, bound from button_like, is a
    // separate field, so the two names differ only by an s.
    view = (View) finder.findRequiredView(source, R.id.likes_button, "field 'mLikesButton'");
    target.mLikesButton = view;
    view = (View) finder.findRequiredView(source, R.id.label_like_count, "field 'mLikeCount'");
    target.mLikeCount = (TextView) finder.castView(view, R.id.label_like_count, "field 'mLikeCount'");
    view = (View) finder.findRequiredView(source, R.id.comments_button, "field 'mCommentsButton'");
    target.mCommentsButton = view;
    view = (View) finder.findRequiredView(source, R.id.label_comment_count, "field 'mCommentCount'");
    target.mCommentCount = (TextView) finder.castView(view, R.id.label_comment_count, "field 'mCommentCount'");
    view = (View) finder.findRequiredView(source, R.id.shares_button, "field 'mSharesButton'");
    target.mSharesButton = view;
    view = (View) finder.findRequiredView(source, R.id.label_share_count, "field 'mSharesCount'");
    target.mSharesCount = (TextView) finder.castView(view, R.id.label_share_count, "field 'mSharesCount'");
    view = (View) finder.findRequiredView(source, R.id.button_like, "field 'mLikeButton'");
    target.mLikeButton = (OSImageView) finder.castView(view, R.id.button_like, "field 'mLikeButton'");
    view = (View) finder.findRequiredView(source, R.id.button_share, "field 'mShareButton'");
    target.mShareButton = (OSImageView) finder.castView(view, R.id.button_share, "field 'mShareButton'");
    view = (View) finder.findRequiredView(source, R.id.button_comment, "field 'mCommentButton'");
    target.mCommentButton = (OSImageView) finder.castView(view, R.id.button_comment, "field 'mCommentButton'");
    view = (View) finder.findRequiredView(source, R.id.button_overflow, "field 'mOverflowButton'");
    target.mOverflowButton = (OSImageView) finder.castView(view, R.id.button_overflow, "field 'mOverflowButton'");
    view = (View) finder.findRequiredView(source, R.id.content_loading, "field 'mProgressBar'");
    target.mProgressBar = (ProgressBar) finder.castView(view, R.id.content_loading, "field 'mProgressBar'");
  }

  /**
   * Clears every field set in bind so the holder keeps no view references; a field added to bind
   * must be nulled here too.
   */
  @Override
  public void unbind(T target) {
    target.mSpecialGroup = null;
    target.mSpecialIcon = null;
    target.mSpecialLabel = null;
    target.mAvatar = null;
    target.mFollow = null;
    target.mUsername = null;
    target.mViewCount = null;
    target.mCreated = null;
    target.mVideo = null;
    target.mVideoCover = null;
    target.mStackPreview = null;
    target.mTextPostContainer = null;
    target.mTextPostTitle = null;
    target.mTextPost = null;
    target.mTextPostFooter = null;
    target.mCommunities = null;
    target.mMuscles = null;
    target.mComments = null;
    target.mTitle = null;
    target.mDescription = null;
    target.mLikesButton = null;
    target.mLikeCount = null;
    target.mCommentsButton = null;
    target.mCommentCount = null;
    target.mSharesButton = null;
    target.mSharesCount = null;
    target.mLikeButton = null;
    target.mShareButton = null;
    target.mCommentButton = null;
    target.mOverflowButton = null;
    target.mProgressBar = null;
  }
}
