/*
 * Shows a user profile as the first header row of a content list, and keeps the parent's switcher
 * header as the second row. Header view types equal their positions, so position 0 gets a
 * ProfileViewHolder and position 1 goes to the switcher code in the parent. The adapter starts
 * with a possibly partial User. updateUserProfile swaps in a new one, marks it loaded and rebinds
 * row 0, and only then do counts, the follow or edit button and click handling appear. One click
 * listener routes taps by view id to the photo options, the follow lists, profile editing or a
 * follow toggle.
 */
package co.lormelin.android.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import co.lormelin.android.R;
import co.lormelin.android.api.UserCalls;
import co.lormelin.android.common.LinkHelper;
import co.lormelin.android.common.UnitUtils;
import co.lormelin.android.model.BadgeUser;
import co.lormelin.android.model.Follow;
import co.lormelin.android.model.User;
import co.lormelin.android.ui.adapter.viewholder.OSViewHolder;
import co.lormelin.android.ui.adapter.viewholder.ProfileViewHolder;
import co.lormelin.android.ui.dialog.OSDialog;
import co.lormelin.android.ui.fragment.OSFragment;
import co.lormelin.android.ui.fragment.launcher.EditProfileFragment_Launcher;
import co.lormelin.android.ui.fragment.launcher.FollowListFragment_Launcher;
import co.lormelin.android.ui.fragment.launcher.ProfilePhotoFragment_Launcher;
import co.lormelin.android.ui.view.OSImageView;

import com.bumptech.glide.Glide;

public class ProfileHeaderContentListAdapter extends SwitcherContentListAdapter {
	private final String TAG = ProfileHeaderContentListAdapter.class.getSimpleName();

	/**
	 * Read by every bind and click; replaced by updateUserProfile and changed in place by
	 * updateFollow.
	 */
	private User mUser;
	/**
	 * Stays false until updateUserProfile runs; while it is false the bind hides the action button
	 * and attaches no click listeners.
	 */
	private boolean mLoaded;
	/**
	 * Receives the choice from the photo options dialog. It is passed to the dialog when the
	 * dialog is built, so it must be set before the avatar is tapped.
	 */
	private AdapterView.OnItemClickListener mOnItemClickListener;

	/**
	 * Ids given to the photo options menu items, so the item click listener can tell which option
	 * was picked.
	 */
	public final static int MENU_VIEW_PHOTO = 0;
	public final static int MENU_EDIT_PHOTO = 1;
	public final static int MENU_EDIT_BANNER = 2;

	public ProfileHeaderContentListAdapter(OSFragment fragment, User user) {
		super(fragment);
		mUser = user;
	}

	public void updateUserProfile(User userProfile) {
		mUser = userProfile;
		mLoaded = true;
		notifyItemChanged(0);
	}

	@Override
	public OSViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int viewType) {
		OSViewHolder viewHolder;

		// Because getHeaderItemViewType returns the position, view type 1 is the second header
		// row, which is the parent's switcher.
		if (viewType == 1) {
			viewHolder = super.onCreateHeaderItemViewHolder(parent, viewType);
		} else {
			View view = LayoutInflater.from(mContext).inflate(R.layout.list_header_profile, parent, false);
			viewHolder = new ProfileViewHolder(this, view);
		}

		return viewHolder;
	}

	@Override
	protected int getHeaderItemViewType(int position) {
		return position;
	}

	@Override
	public void onBindHeaderItemViewHolder(OSViewHolder viewHolder, int position) {
		if (position == 1) {
			super.onBindHeaderItemViewHolder(viewHolder, position);
		} else {
			final ProfileViewHolder profileViewHolder = (ProfileViewHolder) viewHolder;

			// Both this Glide load and the setImageUrl chain below target the banner view.
			if (!TextUtils.isEmpty(mUser.bannerURL)) {
				Glide.with(mContext).load(mUser.bannerURL).fitCenter().into(profileViewHolder.mBanner);
			}

			profileViewHolder.mAvatar.setImageUrl(mUser.avatarURL);
			profileViewHolder.mUsername.setText(mUser.username);
			profileViewHolder.mName.setText(mUser.name);
			profileViewHolder.mWebsite.setText(mUser.websiteURL);
			profileViewHolder.mWebsite.setVisibility(TextUtils.isEmpty(mUser.websiteURL) ? View.GONE : View.VISIBLE);
			LinkHelper.linkifyTextView(profileViewHolder.mDescription, mUser.description);
			profileViewHolder.mDescription.setVisibility(TextUtils.isEmpty(mUser.description) ? View.GONE : View.VISIBLE);
			// Holders are reused across binds, so the old badge views are cleared before the loop
			// adds one view per badge.
			profileViewHolder.mBadges.removeAllViews();

			for (final BadgeUser badge : mUser.badges) {
				// Each badge is 56 by 64 dp, with 8 dp of padding on the top, right and bottom but
				// none on the left.
				int width = UnitUtils.dpToPx(mContext, 56);
				int height = UnitUtils.dpToPx(mContext, 64);
				int padding = UnitUtils.dpToPx(mContext, 8);

				OSImageView badgeView = new OSImageView(mContext);
				ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, height);
				badgeView.setLayoutParams(params);
				badgeView.setPadding(0, padding, padding, padding);
				badgeView.setImageUrl(badge.badge.badgeURL);

				badgeView.setOnClickListener(v -> mContext.makeToast(badge.badge.name));
				profileViewHolder.mBadges.addView(badgeView);
			}

			// Banner fallback: use the banner URL if set; otherwise use the avatar, unless its URL
			// contains "avatars/default"; otherwise show an empty image.
			if (!TextUtils.isEmpty(mUser.bannerURL)) {
				profileViewHolder.mBanner.setImageUrl(mUser.bannerURL);
			} else if (!TextUtils.isEmpty(mUser.avatarURL) && !mUser.avatarURL.contains("avatars/default")) {
				profileViewHolder.mBanner.setImageUrl(mUser.avatarURL);
			} else {
				profileViewHolder.mBanner.setImageDrawable(null);
			}

			if (mLoaded) {
				View.OnClickListener onClickListener = v -> {
					switch (v.getId()) {
						case R.id.avatar:
							// On the viewer's own page the avatar opens the photo options dialog;
							// on anyone else's page it opens the photo viewer with the avatar URL.
							if (!showEditPhotoDialog()) {
								ProfilePhotoFragment_Launcher.launch(mContext, mUser.avatarURL);
							}
							break;
						case R.id.label_followers:
						case R.id.label_followers_count:
							FollowListFragment_Launcher.launch(mContext, true, mUser);
							break;
						case R.id.label_following:
						case R.id.label_following_count:
							FollowListFragment_Launcher.launch(mContext, false, mUser);
							break;
						// The same button edits the profile on the user's own page and toggles
						// following on every other page.
						case R.id.button_follow:
							if (myPage()) {
								editProfile();
							} else {
								updateFollow(profileViewHolder);
							}
							break;
					}
				};

				profileViewHolder.mFollowersCount.setText(Integer.toString(mUser.followerCount));
				profileViewHolder.mFollowingCount.setText(Integer.toString(mUser.followingCount));
				profileViewHolder.mPostCount.setText(Integer.toString(mUser.posts));
				profileViewHolder.mEditProfile.setVisibility(View.VISIBLE);

				if (!myPage()) {
					if (mUser.following) {
						profileViewHolder.mEditProfile.setText(mContext.getResources().getString(R.string.button_unfollow));
					} else {
						profileViewHolder.mEditProfile.setText(mContext.getResources().getString(R.string.button_follow));
					}
				} else {
					profileViewHolder.mEditProfile.setText(mContext.getResources().getString(R.string.button_edit_profile));
				}

				// Attach OnClick listeners
				profileViewHolder.mAvatar.setOnClickListener(onClickListener);
				profileViewHolder.mFollowersLabel.setOnClickListener(onClickListener);
				profileViewHolder.mFollowingLabel.setOnClickListener(onClickListener);
				profileViewHolder.mEditProfile.setOnClickListener(onClickListener);
			} else {
				// INVISIBLE keeps the button's space in the layout, so the header does not shift
				// when the button appears after loading.
				profileViewHolder.mEditProfile.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Shows the options dialog only on the viewer's own page and returns whether it did, so the
	 * caller can fall back to the plain photo viewer.
	 */
	private boolean showEditPhotoDialog() {
		boolean show = myPage();

		if (show) {
			OSDialog dialog = new OSDialog()
					.setContext(mContext)
					.setTitle(R.string.dialog_options)
					.addMenuItem(R.string.menu_view_photo, MENU_VIEW_PHOTO)
					.addMenuItem(R.string.menu_edit_photo, MENU_EDIT_PHOTO)
					.addMenuItem(R.string.menu_edit_banner, MENU_EDIT_BANNER)
					.buildMenu(mOnItemClickListener);

			dialog.show(mContext.getFragmentManager(), "photo options");
		}

		return show;
	}

	@Override
	public int getHeaderItemCount() {
		// Row 0 is the profile and row 1 is the switcher from the parent.
		return 2;
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
		mOnItemClickListener = onItemClickListener;
	}

	/**
	 * getCurrentUserId() must not return null, or this throws.
	 */
	public boolean myPage() {
		// Also needs mUser to be set, since its id is read here.
		return mContext.getCurrentUserId().equals(mUser.id);
	}

	/**
	 * Picks the direction from the button's current label rather than from mUser.following. It
	 * changes the count, the label and the flag before sending the request, and nothing here
	 * reacts to the request's outcome. For example, 10 followers with a "follow" label become 11
	 * with "unfollow".
	 */
	public void updateFollow(final ProfileViewHolder profileViewHolder) {
		Follow myFollow = new Follow();
		myFollow.follower.id = mContext.getCurrentUserId();
		myFollow.followee.id = mUser.id;

		if (profileViewHolder.mEditProfile.getText().equals(mContext.getResources().getString(R.string.button_follow))) {
			mUser.followerCount++;
			profileViewHolder.mFollowersCount.setText(Integer.toString(mUser.followerCount));
			profileViewHolder.mEditProfile.setText(mContext.getResources().getString(R.string.button_unfollow));
			mUser.following = true;
			UserCalls.postFollow(myFollow.followee.id, null, null);
		} else {
			mUser.followerCount--;
			profileViewHolder.mFollowersCount.setText(Integer.toString(mUser.followerCount));
			profileViewHolder.mEditProfile.setText(mContext.getResources().getString(R.string.button_follow));
			mUser.following = false;
			UserCalls.deleteFollow(myFollow.followee.id, null, null);
		}
	}

	public void editProfile() {
		if (mUser == null) {
			Toast.makeText(mFragment.getActivity(), R.string.toast_error_loading_profile, Toast.LENGTH_LONG).show();
		} else {
			// 3 is the request code the result comes back with.
			EditProfileFragment_Launcher.launchForResult(mContext, mUser, 3);
		}
	}
}
