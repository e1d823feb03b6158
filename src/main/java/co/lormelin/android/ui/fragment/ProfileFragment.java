/*
 * Shows a user's profile as a content list whose header rows carry the user and a two-way switcher
 * between the user's posts and the posts they liked, and lets the viewer change the avatar or
 * banner and block the user. Picking an image from the header opens a system chooser, and its
 * result goes to a crop screen. The cropped file is then scaled, saved and uploaded, after which
 * OnTaskComplete writes the returned value back through UserCalls or ContentCalls. tempAvatar and
 * tempBanner carry which image is being edited across these activity results, and mUser is
 * reloaded from the server on each refresh.
 */
package co.lormelin.android.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import co.lormelin.android.R;
import co.lormelin.android.annotations.api.FragmentArg;
import co.lormelin.android.api.ContentCalls;
import co.lormelin.android.api.UserCalls;
import co.lormelin.android.api.http.UploadPhotoTask;
import co.lormelin.android.common.FileManager;
import co.lormelin.android.common.FragmentArgsHelper;
import co.lormelin.android.common.ImageUtils;
import co.lormelin.android.enums.ResultType;
import co.lormelin.android.enums.SwitcherState;
import co.lormelin.android.enums.TaskType;
import co.lormelin.android.model.Block;
import co.lormelin.android.model.Content;
import co.lormelin.android.model.User;
import co.lormelin.android.ui.adapter.ProfileHeaderContentListAdapter;
import co.lormelin.android.ui.adapter.SwitcherContentListAdapter;
import co.lormelin.android.ui.dialog.OSDialog;
import co.lormelin.android.ui.fragment.contentlist.ContentListFragment;
import co.lormelin.android.ui.fragment.launcher.ProfilePhotoFragment_Launcher;

import com.soundcloud.android.crop.Crop;

import java.io.File;

public class ProfileFragment extends ContentListFragment implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {

    /**
     * Profile being shown, filled by FragmentArgsHelper.inject in onCreate and replaced by the
     * server copy on each successful refresh. When its id is empty, no content is loaded, no user
     * reload happens and the block option stays hidden.
     */
    @FragmentArg public User mUser;

    private final String TAG = "ProfileFragment";
    private FileManager mFileManager;
    /**
     * True when the fragment was created with the in_pager argument; it picks the pager layout and
     * shifts the refresh indicator.
     */
    private boolean mInPager = false;
    /**
     * At most one of tempAvatar and tempBanner is set at a time, because choosing an avatar clears
     * the banner file and choosing a banner clears the avatar file, so the crop result can tell
     * which image it belongs to.
     */
    private File tempAvatar;
    private File tempBanner;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        mFileManager = new FileManager(getActivity());

        // Must run before anything reads mUser. mInPager must also be set here, because
        // getLayoutRes depends on it.
        FragmentArgsHelper.inject(this);
        mInPager = getArguments().getBoolean("in_pager", false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        if (mInPager) {
            // Inside a pager, the refresh spinner starts at 0 and ends at the refresh_offset
            // dimension.
            mSwipeRefreshLayout.setProgressViewOffset(false, 0, getResources().getDimensionPixelOffset(R.dimen.refresh_offset));
        }

        return view;
    }

    @Override
    protected int getLayoutRes() {
        return mInPager ? R.layout.fragment_pager_profile : R.layout.fragment_profile;
    }

    @Override
    public ProfileHeaderContentListAdapter getAdapter() {
        ProfileHeaderContentListAdapter adapter = new ProfileHeaderContentListAdapter(this, mUser);
        adapter.setSwitcherClickListener(this);
        // Starts on the left side (posts); the right side (liked) is the state loadResults checks
        // for.
        adapter.setState(SwitcherState.LEFT);
        adapter.setSwitcherIcons(R.drawable.ic_stack, R.drawable.ic_star);
        adapter.setSwitcherTitles(R.string.posts, R.string.liked);
        adapter.setOnItemClickListener(this);
        return adapter;
    }

    @Override public boolean shouldShowSwitcher() {
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The header reports its actions through the item id. 0 opens the current avatar full
        // size, while 1 and 2 open an image chooser whose request code (1 avatar, 2 banner) tells
        // onActivityResult which crop shape to use.
        switch ((int) id) {
            case 0: {
                ProfilePhotoFragment_Launcher.launch(mContext, mUser.avatarURL);
                break;
            }
            case 1: {
                Intent avatarChooser = new Intent(Intent.ACTION_GET_CONTENT);
                avatarChooser.setType("image/*");
                startActivityForResult(avatarChooser, 1);
                break;
            }
            case 2: {
                Intent bannerChooser = new Intent(Intent.ACTION_GET_CONTENT);
                bannerChooser.setType("image/*");
                startActivityForResult(bannerChooser, 2);
                break;
            }
        }
    }

    @Override
    public void loadResults(boolean reload) {
        // A user with no id loads nothing.
        if (!TextUtils.isEmpty(mUser.id)) {
            // Paging offset. A reload starts at 0; otherwise it skips the posts already shown (not
            // the two header rows), so with 20 posts loaded the next page asks for skip 20.
            final int skip = reload ? 0 : mAdapter.getContentItemCount();
            // The right switcher side lists liked content and the left lists the user's own posts.
            // A reload replaces the list through mContentCallback, while a later page appends
            // through mContentPageCallback.
            if (((SwitcherContentListAdapter) mAdapter).getSwitcherState() == SwitcherState.RIGHT) {
                UserCalls.getLikedContent(mUser.id, skip, reload ? mContentCallback : mContentPageCallback, null);
            } else {
                UserCalls.getNewContent(mUser.id, skip, reload ? mContentCallback : mContentPageCallback, null);
            }
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1: {
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        Log.d(TAG, "Uploading avatar");
                        // Any exception from reading the Uri, creating the temp file or starting
                        // the crop is caught below and shown as the could-not-open toast.
                        final Uri selectedUri = data.getData();
                        // Google Drive documents are rejected
                        if (selectedUri.toString().contains("com.google.android.apps.docs.storage")) {
                            mContext.makeToast(getString(R.string.toast_could_not_open_file));
                            break;
                        }
                        tempAvatar = mFileManager.createTempFile();
                        tempBanner = null;
                        // Crops to a square into the temp file; the crop screen reports back under
                        // Crop.REQUEST_CROP.
                        Crop.of(selectedUri, Uri.fromFile(tempAvatar)).asSquare().start(mContext, this, Crop.REQUEST_CROP);

                    } catch (Exception e) {
                        mContext.makeToast(getString(R.string.toast_could_not_open_file));
                    }
                }
                break;
            }
            case 2: {
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        Log.d(TAG, "Uploading banner");
                        final Uri selectedUri = data.getData();
                        // Google Drive documents are rejected
                        if (selectedUri.toString().contains("com.google.android.apps.docs.storage")) {
                            mContext.makeToast(getString(R.string.toast_could_not_open_file));
                            break;
                        }
                        tempAvatar = null;
                        tempBanner = mFileManager.createTempFile();
                        // Crops to a 540:192 aspect, the same ratio as the 540x192 bitmap made
                        // from it later, so that final scale keeps the proportions.
                        Crop.of(selectedUri, Uri.fromFile(tempBanner)).withAspect(540, 192).start(mContext, this, Crop.REQUEST_CROP);

                    } catch (Exception e) {
                        mContext.makeToast(getString(R.string.toast_could_not_open_file));
                    }
                }
                break;
            }
            case 3: {
                if (resultCode == Activity.RESULT_OK) {
                    // Request code 3 only triggers a refresh when its activity returns OK.
                    onRefresh();
                }
                break;
            }
            case Crop.REQUEST_CROP: {
                if (resultCode == Activity.RESULT_OK) {
                    // The avatar file is checked first. Since each chooser branch nulls the other
                    // temp file, only the image just chosen can match.
                    if (tempAvatar != null && tempAvatar.exists()) {
                        File photoFile;
                        File avatarFile;

                        // Both outputs are scaled from this one rotated source. Because the crop
                        // was square, 640x640 and 256x256 keep its shape.
                        Bitmap source = ImageUtils.getRotatedBitmap(tempAvatar.getAbsolutePath());

                        Bitmap photo = Bitmap.createScaledBitmap(source, 640, 640, false);
                        photoFile = mFileManager.saveImageToFile(photo, mFileManager.createPhotoFile());

                        Bitmap avatar = Bitmap.createScaledBitmap(source, 256, 256, false);
                        avatarFile = mFileManager.saveImageToFile(avatar, mFileManager.createAvatarFile());

                        // One crop starts two uploads, the 256 px avatar and the 640 px photo, and
                        // each task is given this fragment to report back to through
                        // OnTaskComplete.
                        new UploadPhotoTask(mContext, avatarFile, this).uploadAvatar();
                        new UploadPhotoTask(mContext, photoFile, this).uploadPhoto();
                    } else if (tempBanner != null && tempBanner.exists()) {
                        Bitmap source = ImageUtils.getRotatedBitmap(tempBanner.getAbsolutePath());
                        Bitmap banner = Bitmap.createScaledBitmap(source, 540, 192, false);
                        File bannerFile = mFileManager.saveImageToFile(banner, mFileManager.createBannerFile());
                        new UploadPhotoTask(mContext, bannerFile, this).uploadBanner();
                    }
                    break;
                }
            }
        }

    }

    @Override
    public void OnTaskComplete(TaskType taskType, Object value, ResultType result) {
        super.OnTaskComplete(taskType, value, result);
        // Results with a null value are ignored.
        if (value != null) {
            switch (taskType) {
                case UPLOAD_STANDARD: {
                    // The String value from the upload is posted as a photo with two empty
                    // strings, and the profile is refreshed once the call answers.
                    ContentCalls.postPhoto("", "", (String) value, true, response -> {
                        onRefresh();
                    }, null);
                    break;
                }
                case UPLOAD_AVATAR: {
                    // Sends the whole profile back with only the avatar field replaced by the
                    // String value; the banner case below does the same for the banner field. The
                    // local mUser keeps the old value until the next refresh reloads it.
                    UserCalls.putUser(mUser.id, mUser.username, mUser.email, mUser.name, mUser.description, (String) value, mUser.bannerURL, mUser.websiteURL, null, null);
                    break;
                }
                case UPLOAD_BANNER: {
                    UserCalls.putUser(mUser.id, mUser.username, mUser.email, mUser.name, mUser.description, mUser.avatarURL, (String) value, mUser.websiteURL, null, null);
                    break;
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Without an id there is nothing to fetch, so the spinner is just stopped.
        if (TextUtils.isEmpty(mUser.id)) {
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            // The reply replaces mUser, stops the spinner and redraws the header. The list is
            // cleared right away, before that reply arrives.
            UserCalls.getUser(mUser.id, response -> {
                mSwipeRefreshLayout.setRefreshing(false);
                mUser = response;
                ((ProfileHeaderContentListAdapter) mAdapter).updateUserProfile(mUser);
            }, null);
            mAdapter.clear();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.profile, menu);
        MenuItem item = menu.findItem(R.id.action_block);
        // Hides blocking on the signed-in user's own profile, and on a user without an id.
        item.setVisible(!TextUtils.isEmpty(mUser.id) && !mUser.id.equals(mContext.getCurrentUserId()));
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Block is always reported as handled, while other items are passed to the parent.
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.action_block: {
                // Asks for confirmation, and only Yes sends postBlock. On success, a toast names
                // the user and the fragment goes back.
                new OSDialog()
                        .setContext(mContext)
                        .setMessage(getString(R.string.dialog_block, mUser.username))
                        .setPositiveButton(R.string.yes, v -> UserCalls.postBlock(mUser.id, response -> {
                            mContext.makeToast(getString(R.string.toast_blocked, mUser.username));
                            onBackPressed(mContext);
                        }, null))
                        .setNegativeButton(R.string.cancel, null)
                        .show();
            }
            break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    @Override
    public boolean shouldShowBackButton() {
        return true;
    }

    @Override
    public String getTitle() {
        // The title is the app name, not the user's name.
        return getString(R.string.app_name);
    }

}
