/*
 * Fills and clears the view fields of a ContentViewHolder: a post header, a media or text body,
 * communities and muscles lines, and like, comment and share controls. bind walks the ids in a
 * fixed order. findRequiredView fetches each view under source, and castView checks it against the
 * field's declared type before assigning it; fields typed plain View take the found view directly.
 * unbind nulls the same fields, so the holder has no views until it is bound again.
 */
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

public class ContentViewHolder$$ViewBinder<T extends ContentViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  @SuppressWarnings("unchecked")
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Order matters only on failure. The first missing or mistyped id throws, leaving earlier
    // fields set and later ones untouched. For example, a layout without R.id.stack_preview stops
    // after mVideoCover, and the message names field 'mStackPreview'.
    view = finder.findRequiredView(source, R.id.special_group, "field 'mSpecialGroup'");
    target.mSpecialGroup = finder.castView(view, R.id.special_group, "field 'mSpecialGroup'");
    view = finder.findRequiredView(source, R.id.special_icon, "field 'mSpecialIcon'");
    target.mSpecialIcon = finder.castView(view, R.id.special_icon, "field 'mSpecialIcon'");
    view = finder.findRequiredView(source, R.id.special_label, "field 'mSpecialLabel'");
    target.mSpecialLabel = finder.castView(view, R.id.special_label, "field 'mSpecialLabel'");
    // mAvatar needs an AvatarView and mFollow an OSImageView. castView throws an
    // IllegalStateException naming the field if the found view has another type.
    view = finder.findRequiredView(source, R.id.avatar, "field 'mAvatar'");
    target.mAvatar = finder.castView(view, R.id.avatar, "field 'mAvatar'");
    view = finder.findRequiredView(source, R.id.follow, "field 'mFollow'");
    target.mFollow = finder.castView(view, R.id.follow, "field 'mFollow'");
    // mUsername, mViewCount and mCreated are plain TextView fields, so any TextView subclass in
    // the layout passes the cast.
    view = finder.findRequiredView(source, R.id.username, "field 'mUsername'");
    target.mUsername = finder.castView(view, R.id.username, "field 'mUsername'");
    view = finder.findRequiredView(source, R.id.view_count, "field 'mViewCount'");
    target.mViewCount = finder.castView(view, R.id.view_count, "field 'mViewCount'");
    view = finder.findRequiredView(source, R.id.created, "field 'mCreated'");
    target.mCreated = finder.castView(view, R.id.created, "field 'mCreated'");
    // The id video_container feeds the mVideo field, so that container view must be a MediaView or
    // castView throws.
    view = finder.findRequiredView(source, R.id.video_container, "field 'mVideo'");
    target.mVideo = finder.castView(view, R.id.video_container, "field 'mVideo'");
    view = finder.findRequiredView(source, R.id.video_cover, "field 'mVideoCover'");
    target.mVideoCover = finder.castView(view, R.id.video_cover, "field 'mVideoCover'");
    view = finder.findRequiredView(source, R.id.stack_preview, "field 'mStackPreview'");
    target.mStackPreview = finder.castView(view, R.id.stack_preview, "field 'mStackPreview'");
    // mTextPostContainer and mTextPostFooter are typed View, so these ids may point at any view
    // class.
    view = finder.findRequiredView(source, R.id.text_post_holder, "field 'mTextPostContainer'");
    target.mTextPostContainer = view;
    view = finder.findRequiredView(source, R.id.text_post_title, "field 'mTextPostTitle'");
    target.mTextPostTitle = finder.castView(view, R.id.text_post_title, "field 'mTextPostTitle'");
    view = finder.findRequiredView(source, R.id.text_post, "field 'mTextPost'");
    target.mTextPost = finder.castView(view, R.id.text_post, "field 'mTextPost'");
    view = finder.findRequiredView(source, R.id.text_post_footer, "field 'mTextPostFooter'");
    target.mTextPostFooter = view;
    view = finder.findRequiredView(source, R.id.communities, "field 'mCommunities'");
    target.mCommunities = finder.castView(view, R.id.communities, "field 'mCommunities'");
    view = finder.findRequiredView(source, R.id.muscles, "field 'mMuscles'");
    target.mMuscles = finder.castView(view, R.id.muscles, "field 'mMuscles'");
    // R.id.comments is a TextView, separate from the comments_button group and the button_comment
    // icon further down.
    view = finder.findRequiredView(source, R.id.comments, "field 'mComments'");
    target.mComments = finder.castView(view, R.id.comments, "field 'mComments'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.description, "field 'mDescription'");
    target.mDescription = finder.castView(view, R.id.description, "field 'mDescription'");
    // Three pairs of similarly named fields reach different views. mLikesButton, mCommentsButton
    // and mSharesButton take the likes_button, comments_button and shares_button ids as plain
    // Views. mLikeButton, mCommentButton and mShareButton take button_like, button_comment and
    // button_share as OSImageView. Changing one field of a pair does not touch the other.
    view = finder.findRequiredView(source, R.id.likes_button, "field 'mLikesButton'");
    target.mLikesButton = view;
    view = finder.findRequiredView(source, R.id.label_like_count, "field 'mLikeCount'");
    target.mLikeCount = finder.castView(view, R.id.label_like_count, "field 'mLikeCount'");
    view = finder.findRequiredView(source, R.id.comments_button, "field 'mCommentsButton'");
    target.mCommentsButton = view;
    view = finder.findRequiredView(source, R.id.label_comment_count, "field 'mCommentCount'");
    target.mCommentCount = finder.castView(view, R.id.label_comment_count, "field 'mCommentCount'");
    view = finder.findRequiredView(source, R.id.shares_button, "field 'mSharesButton'");
    target.mSharesButton = view;
    view = finder.findRequiredView(source, R.id.label_share_count, "field 'mSharesCount'");
    target.mSharesCount = finder.castView(view, R.id.label_share_count, "field 'mSharesCount'");
    // These icon views go through castView, so each id must resolve to an OSImageView.
    view = finder.findRequiredView(source, R.id.button_like, "field 'mLikeButton'");
    target.mLikeButton = finder.castView(view, R.id.button_like, "field 'mLikeButton'");
    view = finder.findRequiredView(source, R.id.button_share, "field 'mShareButton'");
    target.mShareButton = finder.castView(view, R.id.button_share, "field 'mShareButton'");
    view = finder.findRequiredView(source, R.id.button_comment, "field 'mCommentButton'");
    target.mCommentButton = finder.castView(view, R.id.button_comment, "field 'mCommentButton'");
    view = finder.findRequiredView(source, R.id.button_overflow, "field 'mOverflowButton'");
    target.mOverflowButton = finder.castView(view, R.id.button_overflow, "field 'mOverflowButton'");
    // This is the last lookup; R.id.content_loading must be a ProgressBar.
    view = finder.findRequiredView(source, R.id.content_loading, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.content_loading, "field 'mProgressBar'");
  }

  @Override
  public void unbind(T target) {
    // Clears every field that bind assigns, in the same order. A field added to bind needs a
    // matching null here, or the holder keeps that view after unbind.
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
