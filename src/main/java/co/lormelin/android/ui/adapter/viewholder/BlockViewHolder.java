/*
 * Shows one blocked user, taken from the blockee of the Block at the bound position, as an avatar
 * and username with a control to undo the block. Tapping that control opens a confirmation dialog.
 * On yes, UserCalls.deleteBlock is sent for that user's id. Only when the call succeeds is a toast
 * shown and the row removed from the adapter.
 */
package co.lormelin.android.ui.adapter.viewholder;

import android.view.View;

import butterknife.Bind;

import co.lormelin.android.R;
import co.lormelin.android.api.SuccessCallback;
import co.lormelin.android.api.UserCalls;
import co.lormelin.android.model.Block;
import co.lormelin.android.model.User;
import co.lormelin.android.ui.adapter.OSAdapter;
import co.lormelin.android.ui.dialog.OSDialog;
import co.lormelin.android.ui.view.AvatarView;
import co.lormelin.android.ui.view.OSTextView;

public class BlockViewHolder extends OSViewHolder<Block> {
	@Bind(R.id.root)
	View mRoot;
	@Bind(R.id.avatar)
	AvatarView mAvatar;
	@Bind(R.id.username)
	OSTextView mUsername;
	@Bind(R.id.block)
	OSTextView mBlock;

	public BlockViewHolder(final OSAdapter<Block> adapter, View view) {
		super(adapter, view);
	}

	@Override
	public void bind(final int position) {
		final User user = mAdapter.getItem(position).blockee;

		mAvatar.setImageUrl(user.avatarURL);
		mUsername.setText(user.username);

		mBlock.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new OSDialog()
						.setContext(mContext)
						.setMessage(mContext.getString(R.string.dialog_unblock, user.username))
						.setPositiveButton(R.string.yes, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The null argument leaves no failure handler here, so the row
								// stays in the list unless the call succeeds.
								UserCalls.deleteBlock(user.id, new SuccessCallback() {
									@Override
									public void onSuccess(Object response) {
										mContext.makeToast(mContext.getString(R.string.toast_unblocked, user.username));
										mAdapter.removeItem(position);
									}
								}, null);
							}
						})
						.setNegativeButton(R.string.cancel, null)
						.show();
			}
		});
	}
}
