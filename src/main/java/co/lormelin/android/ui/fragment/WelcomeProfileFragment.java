/*
 * Lets a new user set a display name and avatar during the welcome flow. On view creation it loads
 * the current user to fill in the name and avatar. Tapping the avatar opens an image picker; the
 * picked image is cropped square into a temp file, scaled to a 640 photo and a 256 avatar, and
 * both are saved and uploaded. Upload results arrive in OnTaskComplete, which keeps the avatar URL
 * and posts the photo. saveUser sends the user's fields back with the typed name and that avatar
 * URL.
 */
package co.lormelin.android.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.lormelin.android.R;
import co.lormelin.android.api.ContentCalls;
import co.lormelin.android.api.RestClient;
import co.lormelin.android.api.SuccessCallback;
import co.lormelin.android.api.TaskCompleteListener;
import co.lormelin.android.api.UserCalls;
import co.lormelin.android.api.http.UploadPhotoTask;
import co.lormelin.android.common.FileManager;
import co.lormelin.android.common.ImageUtils;
import co.lormelin.android.enums.ResultType;
import co.lormelin.android.enums.TaskType;
import co.lormelin.android.model.User;
import co.lormelin.android.ui.view.AvatarView;

import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.io.IOException;

public class WelcomeProfileFragment
        extends WelcomeFragment
        implements View.OnClickListener, TaskCompleteListener {

    private final String TAG = "WelcomeProfileFragment";

    // UI References
    @Bind(R.id.name) protected EditText mName;
    @Bind(R.id.avatar) protected AvatarView mAvatar;

    /**
     * Set only by the getUser callback, and saveUser reads its fields, so that call must have
     * succeeded first.
     */
    private User mUser;
    private FileManager mFileManager;
    /**
     * Holds the crop destination: set when a picked image is sent to the cropper, and checked when
     * the crop result returns.
     */
    private File tempAvatar;
    /**
     * Stays null until the avatar upload reports back, and saveUser sends whatever value is held
     * at that moment.
     */
    private String mAvatarUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Pan mode shifts the window content to keep the focused field visible when the keyboard
        // opens, instead of resizing the layout.
        mContext.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // mContext is set in onAttach, which runs before onCreate, so the window is reachable
        // here.
        mFileManager = new FileManager(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_welcome_profile, container, false);
        ButterKnife.bind(this, view);

        // Set up UI and pull user data
        mAvatar.setImageResource(R.drawable.add_photo);
        mAvatar.setOnClickListener(this);
        UserCalls.getUser(mContext.getCurrentUserId(), new SuccessCallback() {
            @Override
            public void onSuccess(Object data) {
                User response = (User)data;
                mUser = response;
                mAvatar.setImageUrl(response.avatarURL);
                mName.setText(mUser.name);
            }
        }, null);

        return view;
    }

    /**
     * Every field goes back as loaded, except the name, taken from the text field, and the avatar,
     * taken from mAvatarUrl. execute() runs the call on the calling thread and waits for the
     * response. An IOException is printed and not rethrown.
     */
    public void saveUser() {
        try {
            RestClient.getUserService()
                      .putUser(
                                mUser.id,
                                mUser.username,
                                mUser.email,
                                mName.getText().toString(),
                                mUser.description,
                                mAvatarUrl,
                                mUser.bannerURL,
                                mUser.websiteURL)
                      .execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called when a photo upload task is completed
     *
     * @param result  The result of async task
     */
    @Override
    public void OnTaskComplete(TaskType taskType, Object result, ResultType code) {
        // Both uploads report here, told apart by task type, and the result is cast to a String.
        switch (taskType) {
            case UPLOAD_STANDARD:
                // The standard photo's result string is passed to postPhoto along with two empty
                // strings, true, and null callbacks.
                ContentCalls.postPhoto("", "", (String)result, true, null, null);
                break;
            case UPLOAD_AVATAR:
                mAvatarUrl = (String)result;
                break;
        }
    }

    /**
     * Handles the picked image and the cropped result
     *
     * @param requestCode  The code the activity was started with
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the picker started in onClick, and Crop.REQUEST_CROP is the cropper's
        // result.
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    Uri imageUri;
                    try {
                        Log.d(TAG,"Uploading avatar");
                        imageUri = data.getData();
                        // A URI containing this string gets the could-not-open toast and is not
                        // cropped.
                        if (imageUri.toString().contains("com.google.android.apps.docs.storage")) {
                            mContext.makeToast(getString(R.string.toast_could_not_open_file));
                            break;
                        }
                        // Any exception in this block, such as null intent data or a failure
                        // creating the temp file, shows the same toast.
                        tempAvatar = mFileManager.createTempFile();
                        Crop.of(imageUri, Uri.fromFile(tempAvatar)).asSquare().start(mContext, this, Crop.REQUEST_CROP);
                    } catch (Exception e) {
                        mContext.makeToast(getString(R.string.toast_could_not_open_file));
                    }
                }
                break;

            case Crop.REQUEST_CROP:
                // Continues only when the crop succeeded and the temp file exists.
                if (resultCode == Activity.RESULT_OK && tempAvatar != null && tempAvatar.exists()) {
                    Bitmap cropped = ImageUtils.getRotatedBitmap(tempAvatar.getAbsolutePath());
                    // Both copies are scaled from the same square crop, 640x640 for the photo and
                    // 256x256 for the avatar, so neither is stretched.
                    Bitmap bitmap = Bitmap.createScaledBitmap(cropped, 640, 640, false);
                    File photoFile = mFileManager.saveImageToFile(bitmap, mFileManager.createPhotoFile());

                    bitmap = Bitmap.createScaledBitmap(cropped, 256, 256, false);
                    File avatarFile = mFileManager.saveImageToFile(bitmap, mFileManager.createAvatarFile());
                    // Shows the rounded avatar right away, before its upload finishes.
                    mAvatar.setImageDrawable(ImageUtils.getRoundedDrawable(mContext, bitmap, 256));
                    new UploadPhotoTask(mContext, avatarFile, this).uploadAvatar();
                    new UploadPhotoTask(mContext, photoFile, this).uploadPhoto();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.avatar:
                Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
                photoPickerIntent.setType("image/*");
                // Request code 1 pairs with case 1 in onActivityResult.
                startActivityForResult(photoPickerIntent, 1);
                break;
        }
    }
}
