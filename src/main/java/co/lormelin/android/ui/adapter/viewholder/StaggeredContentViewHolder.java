/*
 * Holds thirteen views of a community content row: avatar, username, created label, video views,
 * title, description, and like and comment buttons with their counts. The constructor binds the
 * fields through ButterKnife. bind(position) reads no item and changes no view, so the public
 * fields are the only way to reach the row's views.
 */
package co.lormelin.android.ui.adapter.viewholder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.lormelin.android.R;
import co.lormelin.android.model.Content;
import co.lormelin.android.ui.adapter.CommunityAdapter;
import co.lormelin.android.ui.view.AvatarView;
import co.lormelin.android.ui.view.VideoCoverView;

public class StaggeredContentViewHolder extends OSViewHolder<Content> {
  @Bind(R.id.root) public View mRoot;
  @Bind(R.id.avatar) public AvatarView mAvatar;
  @Bind(R.id.username) public TextView mUsername;
  @Bind(R.id.created) public TextView mCreated;
  @Bind(R.id.video_indicator) public ImageView mVideoIndicator;
  @Bind(R.id.video_container) public FrameLayout mVideoContainer;
  @Bind(R.id.video_cover) public VideoCoverView mVideoCover;
  @Bind(R.id.title) public TextView mTitle;
  @Bind(R.id.description) public TextView mDescription;
  @Bind(R.id.likes_button) public View mLikesButton;
  @Bind(R.id.label_like_count) public TextView mLikeCount;
  @Bind(R.id.comments_button) public View mCommentsButton;
  @Bind(R.id.label_comment_count) public TextView mCommentCount;

  public StaggeredContentViewHolder(CommunityAdapter adapter, View itemView) {
    super(adapter, itemView);
    // Binding happens after super, so the fields are still unset while the super constructor runs.
    ButterKnife.bind(this, itemView);
  }

  @Override public void bind(int position) {
  }
}
