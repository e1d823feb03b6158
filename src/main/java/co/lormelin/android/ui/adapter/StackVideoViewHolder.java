/*
 * Holds the avatar, username, description, creation time and video cover views of one row in an
 * EditStackListAdapter list. bind does nothing, so these views are not filled from this class; the
 * fields are package-visible.
 */
package co.lormelin.android.ui.adapter;

import android.view.View;
import android.widget.TextView;

import co.lormelin.android.R;
import co.lormelin.android.model.Content;
import co.lormelin.android.ui.adapter.viewholder.OSViewHolder;
import co.lormelin.android.ui.view.AvatarView;
import co.lormelin.android.ui.view.VideoCoverView;

class StackVideoViewHolder extends OSViewHolder<Content> {
	View mRootView;
	AvatarView mAvatar;
	TextView mUsername, mDescription, mCreated;
	VideoCoverView mVideoCover;

	public StackVideoViewHolder(EditStackListAdapter adapter, View itemView) {
		super(adapter, itemView);

		// view
		mRootView = itemView;

		// avatar
		mAvatar = (AvatarView) itemView.findViewById(R.id.avatar);
		mUsername = (TextView) itemView.findViewById(R.id.username);

		mDescription = (TextView) itemView.findViewById(R.id.description);
		mCreated = (TextView) itemView.findViewById(R.id.created);

		// video
		mVideoCover = (VideoCoverView) itemView.findViewById(R.id.video_cover);
	}

	@Override
	public void bind(int position) {

	}
}
