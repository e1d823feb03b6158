/*
 * Fills the thirteen view fields of a StaggeredContentViewHolder from source through ButterKnife,
 * and unbind sets the same thirteen back to null. Each lookup fails with the quoted field name
 * when the id is missing from the layout, and castView also fails when the view's type does not
 * match the field.
 */
package co.lormelin.android.ui.adapter.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import co.lormelin.android.R;

public class StaggeredContentViewHolder$$ViewBinder<T extends StaggeredContentViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.root, "field 'mRoot'");
    // mRoot is a plain View field, so the found view goes in without a cast; the same holds for
    // the likes and comments buttons below.
    target.mRoot = view;
    view = finder.findRequiredView(source, R.id.avatar, "field 'mAvatar'");
    target.mAvatar = finder.castView(view, R.id.avatar, "field 'mAvatar'");
    view = finder.findRequiredView(source, R.id.username, "field 'mUsername'");
    target.mUsername = finder.castView(view, R.id.username, "field 'mUsername'");
    view = finder.findRequiredView(source, R.id.created, "field 'mCreated'");
    target.mCreated = finder.castView(view, R.id.created, "field 'mCreated'");
    // The three video views are looked up by separate ids, so the layout must hold all three; a
    // row layout lacking any one of them fails here.
    view = finder.findRequiredView(source, R.id.video_indicator, "field 'mVideoIndicator'");
    target.mVideoIndicator = finder.castView(view, R.id.video_indicator, "field 'mVideoIndicator'");
    view = finder.findRequiredView(source, R.id.video_container, "field 'mVideoContainer'");
    target.mVideoContainer = finder.castView(view, R.id.video_container, "field 'mVideoContainer'");
    view = finder.findRequiredView(source, R.id.video_cover, "field 'mVideoCover'");
    target.mVideoCover = finder.castView(view, R.id.video_cover, "field 'mVideoCover'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.description, "field 'mDescription'");
    target.mDescription = finder.castView(view, R.id.description, "field 'mDescription'");
    view = finder.findRequiredView(source, R.id.likes_button, "field 'mLikesButton'");
    target.mLikesButton = view;
    // Each count label and its button are separate fields: the button is a plain View and the
    // label a cast TextView.
    view = finder.findRequiredView(source, R.id.label_like_count, "field 'mLikeCount'");
    target.mLikeCount = finder.castView(view, R.id.label_like_count, "field 'mLikeCount'");
    view = finder.findRequiredView(source, R.id.comments_button, "field 'mCommentsButton'");
    target.mCommentsButton = view;
    view = finder.findRequiredView(source, R.id.label_comment_count, "field 'mCommentCount'");
    target.mCommentCount = finder.castView(view, R.id.label_comment_count, "field 'mCommentCount'");
  }

  /**
   * Nulling every field stops the holder from keeping references to the row's views after unbind;
   * a field left set here would still point at them.
   */
  @Override public void unbind(T target) {
    target.mRoot = null;
    target.mAvatar = null;
    target.mUsername = null;
    target.mCreated = null;
    target.mVideoIndicator = null;
    target.mVideoContainer = null;
    target.mVideoCover = null;
    target.mTitle = null;
    target.mDescription = null;
    target.mLikesButton = null;
    target.mLikeCount = null;
    target.mCommentsButton = null;
    target.mCommentCount = null;
  }
}
