/*
 * Shows a photo handed over by the host activity, uploads it as soon as the view is created and,
 * once an upload URL exists, posts it with a description, the chosen communities and a public
 * flag. The upload task is given this fragment, and the inherited mUploaded and mPhotoUrl then
 * gate both the forward button and postPhoto. mPosted blocks a second post while one is running or
 * has succeeded.
 */
package co.lormelin.android.ui.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.lormelin.android.R;
import co.lormelin.android.api.ContentCalls;
import co.lormelin.android.api.http.UploadPhotoTask;
import co.lormelin.android.common.StringUtils;
import co.lormelin.android.common.TextUtils;

import java.io.File;
import java.util.List;

public class PostPhotoFragment extends PostContentFragment {
	private final String TAG = PostPhotoFragment.class.getSimpleName();
	private File mPhotoFile;
	private UploadPhotoTask mUploadTask;
	private boolean mPosted = false;
	private Bitmap mPhotoBitmap;
	public PostPhotoFragment(){}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both values come from the host activity, so the photo must already be set there before
		// this fragment is created.
		mPhotoFile = mActivity.getPhotoFile();
		mPhotoBitmap = mActivity.getPhotoBitmap();
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Set the image
        mPhotoView.setImageBitmap(mPhotoBitmap);
        // Muscle groups do not apply to photo posts, so that inherited control is hidden.
        mMuscleSpinner.setVisibility(View.GONE);
        actionListener();
        // Upload the photo
        uploadPhoto(mPhotoFile);
        return v;
    }

    /**
     * Back pops the fragment; forward posts once the upload is done
     */
    private void actionListener() {
        mBackButton.setOnClickListener(v -> getFragmentManager().popBackStack());
        mForwardButton.setOnClickListener(v -> {
            // Until the upload is marked done, a tap only shows the uploading toast.
            if(mUploaded) postPhoto();
            else mActivity.makeToast(R.string.label_uploading);
        });
    }

    /**
     * Upload the photo
     * @param photo the photo file to upload
     */
    private void uploadPhoto(File photo) {
        setCameraText(getString(R.string.label_uploading));
        mProgressBar.setProgress(0);
        mUploadTask = new UploadPhotoTask(mActivity, photo, this);
        mUploadTask.uploadPhoto();
    }


    private void postPhoto() {
        // Returns without posting when the upload is unfinished, no URL is known, or a post has
        // already been sent.
        if(!mUploaded || StringUtils.isEmpty(mPhotoUrl) || mPosted) {
            return;
        }
        // Spinner indices point into the inherited mCommunities list, e.g. selected indices [0, 2]
        // become the ids of the first and third community.
        List<Integer> communitiesIndices = mCommunitySpinner.getSelectedIndicies();
        String[] communities = new String[communitiesIndices.size()];
        for (int i=0; i<communitiesIndices.size(); i++) {
            communities[i] = mCommunities.get(communitiesIndices.get(i)).id;
        }
        // Set before the request so a repeated tap while it runs hits the guard above; the error
        // callback clears it so the user can retry.
        mPosted = true;
        ContentCalls.postPhoto(mDescription.getText().toString(), TextUtils.stringArrayToJson(communities), mPhotoUrl,
                mPublicSwitch.isChecked(), response -> {
            mPosted = true;
            setCameraText(getString(R.string.success_posted));
            mSocialManager.handleSharing(response);
        }, error -> {
            mPosted = false;
            setCameraText(getString(R.string.error_posted));
            return true;
        });
    }
}
