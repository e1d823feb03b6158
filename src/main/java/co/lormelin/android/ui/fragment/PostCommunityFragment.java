/*
 * Form fragment that creates a new community or, when a Community argument is injected, edits that
 * one. Tapping the icon or banner opens an image picker, and the chosen file is cropped, scaled,
 * shown and uploaded at once; the returned URL is kept for posting. The finish menu item validates
 * the form, may warn once each about a missing icon or banner, and waits while uploads run before
 * calling postCommunity. postCommunity posts or puts the data through CommunityCalls and closes
 * the activity on success. The upload flags and URL fields are shared between the upload callbacks
 * and the finish handler.
 */
package co.lormelin.android.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.lormelin.android.R;
import co.lormelin.android.annotations.api.FragmentArg;
import co.lormelin.android.annotations.api.LaunchableFragment;
import co.lormelin.android.api.CommunityCalls;
import co.lormelin.android.api.FailCallback;
import co.lormelin.android.api.SuccessCallback;
import co.lormelin.android.api.TaskCompleteListener;
import co.lormelin.android.api.http.UploadPhotoTask;
import co.lormelin.android.common.FileManager;
import co.lormelin.android.common.FragmentArgsHelper;
import co.lormelin.android.common.ImageUtils;
import co.lormelin.android.enums.ResultType;
import co.lormelin.android.enums.TaskType;
import co.lormelin.android.model.Community;
import co.lormelin.android.ui.dialog.OSDialog;
import co.lormelin.android.ui.view.AvatarView;
import co.lormelin.android.ui.view.OSEditText;
import co.lormelin.android.ui.view.OSImageView;
import co.lormelin.android.ui.view.OSTextView;

import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.util.UUID;

import retrofit2.Response;

@LaunchableFragment
public class PostCommunityFragment extends OSFragment {
	private final String TAG = "PostCommunityFragment";

	// Views
	@Bind(R.id.avatar)
	protected AvatarView mIcon;

	@Bind(R.id.banner)
	protected OSImageView mBanner;

	@Bind(R.id.name)
	protected OSEditText mName;

	@Bind(R.id.description)
	protected OSEditText mDescription;

	@Bind(R.id.type)
	protected OSTextView mType;

	@Bind(R.id.explanation)
	protected OSTextView mExplanation;

	// Vars
	private String mCommunityId = UUID.randomUUID().toString().toLowerCase();
	/**
	 * Destination of the current crop. After a pick only one of tempIcon and tempBanner is set,
	 * and that one tells the crop result which image was edited.
	 */
	private File tempIcon;
	private File tempBanner;
	private FileManager mFileManager;

	/**
	 * Uploaded image URLs sent with the post. Null or empty means no image, which triggers the
	 * one-time warnings on finish; in edit mode they start as the community's current URLs.
	 */
	private String mIconUrl;
	private String mBannerUrl;

	/**
	 * Index into the type arrays, -1 until a type is chosen or matched. Finish refuses to post
	 * while it is negative, which keeps the array lookup in postCommunity in range.
	 */
	private int mTypeIndex = -1;
	private String[] mCommunityTypes;
	private String[] mCommunityTypeExplanations;
	/**
	 * Ids sent to the server, indexed in step with the community_types names. Picking the third
	 * displayed name stores index 2, which sends "Private".
	 */
	private String[] mCommunityTypeIds = {
		"Public",
		"Restricted",
		"Private",
		"Hidden"
	};

	/**
	 * True from upload start until its callback runs. While either flag is set, finish shows no
	 * warning and posts nothing.
	 */
	private boolean mIconUploading = false;
	private boolean mBannerUploading = false;

	/**
	 * Each warning shows at most once per fragment instance, because both of its dialog buttons
	 * set the flag.
	 */
	private boolean mHasShownIconWarning = false;
	private boolean mHasShownBannerWarning = false;

	// Fragment args
	@FragmentArg
    public Community mCommunity;

	@Override
	public String getTitle() {
		return getString(mCommunity == null ? R.string.title_new_community : R.string.title_edit_community);
	}

	@Override
	public boolean shouldShowBackButton() {
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Arguments must be injected before mCommunity is read below; otherwise edit mode would be
		// treated as a new community.
		FragmentArgsHelper.inject(this);

		setHasOptionsMenu(true);
		updateActionBar();

		if(mCommunity != null) {
			// Editing reuses the existing id, so uploads go to that community instead of to the
			// random id.
			mCommunityId = mCommunity.id;
		}

		mFileManager = new FileManager(mContext);

		mCommunityTypes = mContext.getResources().getStringArray(R.array.community_types);
		mCommunityTypeExplanations = mContext.getResources().getStringArray(R.array.community_type_explanations);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_post_community, container, false);
		ButterKnife.bind(this, v);

		mIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Request code 1 marks an icon pick and 2 a banner pick; onActivityResult switches
				// on these codes.
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				getActivity().startActivityForResult(intent, 1);
			}
		});

		mBanner.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				getActivity().startActivityForResult(intent, 2);
			}
		});

		if(mCommunity != null) {
			mIconUrl = mCommunity.iconURL;
			mIcon.setImageUrl(mCommunity.iconURL);

			mBannerUrl = mCommunity.bannerURL;
			mBanner.setImageUrl(mCommunity.bannerURL);

			mName.setText(mCommunity.name);
			mDescription.setText(mCommunity.description);
			// The raw type id, such as "Private", stays shown until the user picks from the
			// dialog, which replaces it with the localized name.
			mType.setText(mCommunity.communityTypeId);
			mType.setTextColor(ContextCompat.getColor(mContext, R.color.text_primary));

			// Finds the index of the stored type id; for "Restricted" this sets mTypeIndex to 1.
			// When nothing matches, the index stays -1 and finish asks for a type.
			for(int i = 0; i < mCommunityTypes.length; i++) {
				String type = mCommunityTypeIds[i];
				if(mCommunity.communityTypeId.equals(type)) {
					mTypeIndex = i;
					mExplanation.setText(mCommunityTypeExplanations[i]);
					break;
				}
			}
		}

		return v;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.new_community, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@OnClick(R.id.type)
	public void showCommunityTypes() {
		new AlertDialog.Builder(mContext)
			.setTitle(R.string.hint_community_type)
			.setSingleChoiceItems(mCommunityTypes, mTypeIndex, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					// The pick records the index, shows the name and its explanation, and switches
					// the text to the primary color before closing the dialog.
					mTypeIndex = item;
					mExplanation.setText(mCommunityTypeExplanations[item]);
					mType.setText(mCommunityTypes[item]);
					mType.setTextColor(mContext.getResources().getColor(R.color.text_primary));
					dialog.dismiss();
				}
			})
			.create()
			.show();
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, Intent dataIntent) {
		super.onActivityResult(requestCode, resultCode, dataIntent);

		switch(requestCode) {
			case 1:
				if(resultCode == Activity.RESULT_OK) {
					try {
						Log.d(TAG, "Uploading avatar");
						Uri uri = dataIntent.getData();

						// Files from Google Drive storage can't be opened here
						if(uri.toString().contains("com.google.android.apps.docs.storage")) {
							mContext.makeToast(getString(R.string.toast_could_not_open_file));
							return;
						}

						// Clearing tempBanner makes the crop result take the icon branch, even if
						// a banner was picked earlier.
						tempIcon = mFileManager.createTempFile();
						tempBanner = null;

						Crop.of(uri, Uri.fromFile(tempIcon)).asSquare().start(getActivity(), Crop.REQUEST_CROP);
					} catch(Exception e) {
						mContext.makeToast(getString(R.string.toast_could_not_open_file));
						e.printStackTrace();
					}
				}
				break;
			case 2:
				if(resultCode == Activity.RESULT_OK) {
					try {
						Log.d(TAG, "Uploading banner");
						Uri uri = dataIntent.getData();

						// Files from Google Drive storage can't be opened here
						if(uri.toString().contains("com.google.android.apps.docs.storage")) {
							mContext.makeToast(getString(R.string.toast_could_not_open_file));
							return;
						}

						tempIcon = null;
						tempBanner = mFileManager.createTempFile();

						// The 540:192 crop aspect matches the size the banner is scaled to after
						// cropping, so scaling keeps the proportions.
						Crop.of(uri, Uri.fromFile(tempBanner)).withAspect(540, 192).start(getActivity(), Crop.REQUEST_CROP);
					} catch(Exception e) {
						mContext.makeToast(getString(R.string.toast_could_not_open_file));
						e.printStackTrace();
					}
				}
				break;
			case Crop.REQUEST_CROP:
				if(resultCode == Activity.RESULT_OK) {
					// Which temp file is set decides the branch, and the existence check skips a
					// crop that wrote nothing.
					if(tempIcon != null && tempIcon.exists()) {
						// Resize before upload
						Bitmap scaledBitmap = Bitmap.createScaledBitmap(ImageUtils.getRotatedBitmap(tempIcon.getAbsolutePath()), 256, 256, false);
						// The square crop is scaled to 256x256 without filtering and saved to an
						// avatar file, and that saved file is what gets uploaded.
						File file = mFileManager.saveImageToFile(scaledBitmap, mFileManager.createAvatarFile());

						// Show to user
						mIcon.setImageDrawable(ImageUtils.getRoundedDrawable(mContext, scaledBitmap, 200));

						// Set before the task starts, so a finish tap during the upload waits
						// instead of posting without the URL.
						mIconUploading = true;
						mContext.makeToast(R.string.toast_uploading_icon);

						new UploadPhotoTask(mContext, file, new TaskCompleteListener() {
							@Override
							public void OnTaskComplete(TaskType taskType, Object resultObject, ResultType resultType) {
								// Cleared on success and on failure alike. On failure the preview
								// and URL are reset, so the form neither shows nor posts an image.
								mIconUploading = false;

								if(resultType == ResultType.SUCCESS) {
									mIconUrl = (String) resultObject;

									mContext.makeToast(R.string.toast_uploading_icon_complete);
									mIcon.setImageUrl(mIconUrl);
								} else {
									mContext.makeToast(R.string.toast_uploading_icon_failed);
									mIcon.setImageDrawable(null);
									mIconUrl = null;
								}
							}
						})
						.uploadCommunityIcon(mCommunityId);
					} else if(tempBanner != null && tempBanner.exists()) {
						// Resize before upload
						Bitmap scaledBitmap = Bitmap.createScaledBitmap(ImageUtils.getRotatedBitmap(tempBanner.getAbsolutePath()), 540, 192, false);
						File file = mFileManager.saveImageToFile(scaledBitmap, mFileManager.createBannerFile());

						// Show to user
						mBanner.setImageBitmap(scaledBitmap);

						// Same flow as the icon, using the banner's 540x192 size, its own flag and
						// its own URL.
						mBannerUploading = true;

						new UploadPhotoTask(mContext, file, new TaskCompleteListener() {
							@Override
							public void OnTaskComplete(TaskType taskType, Object resultObject, ResultType resultType) {
								mBannerUploading = false;

								if(resultType == ResultType.SUCCESS) {
									mBannerUrl = (String) resultObject;

									mContext.makeToast(R.string.toast_uploading_banner_complete);
									mBanner.setImageUrl(mBannerUrl);
								} else {
									mContext.makeToast(R.string.toast_uploading_banner_failed);
									mBanner.setImageDrawable(null);
									mBannerUrl = null;
								}
							}
						})
						.uploadCommunityBanner(mCommunityId);
					}
				}
				break;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId() == R.id.finish) {
			// Checks run in order and stop at the first failure, each consuming the tap. A
			// 3-character name gets the short-name toast and an empty one the no-name toast; the
			// description is checked the same way.
			if(mName.getText().length() == 0) {
				mContext.makeToast(R.string.toast_no_name);
				return true;
			}

			if(mName.getText().length() < 4) {
				mContext.makeToast(R.string.toast_name_short);
				return true;
			}

			if(mDescription.getText().length() == 0) {
				mContext.makeToast(R.string.toast_no_description);
				return true;
			}

			if(mDescription.getText().length() < 4) {
				mContext.makeToast(R.string.toast_description_short);
				return true;
			}

			// With no type chosen, the hint text is reused as the toast.
			if(mTypeIndex < 0) {
				mContext.makeToast(R.string.hint_community_type);
				return true;
			}

			// One finish tap shows at most one prompt, in this order: icon warning, banner
			// warning, then the upload waits. No warning shows while an upload runs, so a "Yes"
			// never posts without a picked image.
			if(TextUtils.isEmpty(mIconUrl) && !mIconUploading && !mBannerUploading && !mHasShownIconWarning) {
				// Yes posts at once and skips the banner check. Back only marks the warning shown,
				// so with neither image set, two Back taps lead to a third finish tap that posts.
				new OSDialog().setContext(mContext)
							  .setMessage(R.string.dialog_set_icon)
							  .setPositiveButton(R.string.yes, new View.OnClickListener() {
								  @Override
								  public void onClick(View view) {
									  mHasShownIconWarning = true;
									  postCommunity();
								  }
							  })
							  .setNegativeButton(R.string.back, new View.OnClickListener() {
								  @Override
								  public void onClick(View view) {
									  mHasShownIconWarning = true;
								  }
							  })
							  .show();
			} else if(TextUtils.isEmpty(mBannerUrl) && !mIconUploading && !mBannerUploading && !mHasShownBannerWarning) {
				new OSDialog().setContext(mContext)
							  .setMessage(R.string.dialog_set_banner)
							  .setPositiveButton(R.string.yes, new View.OnClickListener() {
								  @Override
								  public void onClick(View view) {
									  mHasShownBannerWarning = true;
									  postCommunity();
								  }
							  })
							  .setNegativeButton(R.string.back, new View.OnClickListener() {
								  @Override
								  public void onClick(View view) {
									  mHasShownBannerWarning = true;
								  }
							  })
							  .show();
			} else if(mIconUploading) {
				// An upload is still running, so only a reminder toast shows; the user must tap
				// finish again after the callback clears the flag.
				mContext.makeToast(R.string.toast_uploading_icon);
			} else if(mBannerUploading) {
				mContext.makeToast(R.string.toast_uploading_banner);
			} else {
				postCommunity();
			}

			// Every finish tap is consumed here, whether it posted or not.
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	private void postCommunity() {
		// mCommunity decides between create and update. mTypeIndex is non-negative here because
		// each call comes after the type check in onOptionsItemSelected.
		if(mCommunity == null) {
			mContext.makeToast(R.string.toast_creating_community);

			// A new community sends no id; the generated mCommunityId was used only to key the
			// image uploads.
			CommunityCalls.postCommunity(
				mName.getText().toString(),
				mDescription.getText().toString(),
				mCommunityTypeIds[mTypeIndex],
				mIconUrl,
				mBannerUrl,

				new SuccessCallback() {
					@Override
					public void onSuccess(Object result) {
						mContext.makeToast(R.string.toast_community_created);
						// Success closes the hosting activity, which ends the form.
						mContext.finish();
					}
				},

				new FailCallback() {
					@Override
					public boolean onFailure(Response response) {
						// A 409 gets its own toast and is reported as handled; other codes return
						// false.
						if(response.code() == 409) {
							mContext.makeToast(R.string.toast_community_exists);
							return true;
						}

						return false;
					}
				});
		} else {
			mContext.makeToast(R.string.toast_updating_community);

			// An update sends the community's id and passes no failure callback, so no failure
			// toast is shown from this form.
			CommunityCalls.putCommunity(
				mCommunityId,
				mName.getText().toString(),
				mDescription.getText().toString(),
				mCommunityTypeIds[mTypeIndex],
				mIconUrl,
				mBannerUrl,

				new SuccessCallback() {
					@Override
					public void onSuccess(Object result) {
						mContext.makeToast(R.string.toast_community_updated);
						mContext.finish();
					}
				},

				null);
		}
	}
}
