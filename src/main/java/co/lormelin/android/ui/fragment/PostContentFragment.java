/*
 * Shared base for the camera's post screens. It attaches to a CameraActivity, inflates the post
 * form, binds its views with ButterKnife, and borrows the activity's back and forward buttons,
 * progress bar and status label. While the view is built it loads the user's communities into a
 * spinner limited to three choices. The Facebook and Twitter rows ask SocialManager for publish
 * permissions. An upload finishes through one of two callbacks: OnTaskComplete stores a photo URL,
 * onSuccess stores video and cover URLs, and each marks the upload done, fills the progress bar
 * and shows the forward button.
 */
package co.lormelin.android.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.lormelin.android.R;
import co.lormelin.android.api.SuccessCallback;
import co.lormelin.android.common.SessionManager;
import co.lormelin.android.common.SocialManager;
import co.lormelin.android.enums.ResultType;
import co.lormelin.android.enums.TaskType;
import co.lormelin.android.model.Community;
import co.lormelin.android.provider.CommunityProvider;
import co.lormelin.android.ui.activity.CameraActivity;
import co.lormelin.android.ui.view.MultiSelectionSpinner;
import co.lormelin.android.ui.view.OSEditText;
import co.lormelin.android.ui.view.OSImageView;
import co.lormelin.android.ui.view.OSTextView;

import java.util.ArrayList;

/**
 * Abstract fragment that exposes all shared methods and properties between
 * uploading a video and uploading a photo in the camera
 */
public abstract class PostContentFragment extends OSFragment implements SuccessCallback<String[]> {
    protected SocialManager mSocialManager;
    protected ArrayList<Community> mCommunities;
    /**
     * This is the same host as mContext but typed as CameraActivity; onCreateView depends on it
     * being set in onAttach.
     */
    protected CameraActivity mActivity;
    protected ProgressBar mProgressBar;
    protected OSTextView mCameraStatus;
    protected ImageButton mBackButton, mForwardButton;

    /**
     * mCameraStatusText mirrors the status label so onSaveInstanceState can save it; mPhotoUrl is
     * set by a photo upload, mVideoUrl and mCoverUrl by a video upload.
     */
    protected String mCameraStatusText, mPhotoUrl, mVideoUrl, mCoverUrl;
    /**
     * Starts empty so the community spinner can be filled before the communities arrive.
     */
    protected String[] mCommunityStrings = new String[0];
    /**
     * Set true by either upload callback; nothing in this class sets it back to false.
     */
    protected boolean mUploaded = false;

    /**
     * These fields are filled by PostContentFragment$$ViewBinder when ButterKnife.bind runs in
     * onCreateView, and are null before that.
     */
    @Bind(R.id.thumbnail) protected OSImageView mPhotoView;
    @Bind(R.id.description) protected OSEditText mDescription;
    @Bind(R.id.community_spinner) protected MultiSelectionSpinner mCommunitySpinner;
    @Bind(R.id.muscle_group_spinner) protected MultiSelectionSpinner mMuscleSpinner;
    @Bind(R.id.facebook_icon) protected ImageView mFacebookIcon;
    @Bind(R.id.facebook_label) protected TextView mFacebookLabel;
    @Bind(R.id.twitter_icon) protected ImageView mTwitterIcon;
    @Bind(R.id.twitter_label) protected TextView mTwitterLabel;
    @Bind(R.id.public_layout) protected View mPublicLayout;
    @Bind(R.id.public_switch) protected SwitchCompat mPublicSwitch;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that is not a CameraActivity fails here with ClassCastException.
        if (getActivity() != null) {
            mActivity = (CameraActivity) getActivity();
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_post_content, container, false);
        // Must run before any of the bound fields below is touched.
        ButterKnife.bind(this, view);
        mSocialManager = new SocialManager(this, view);
        mBackButton = mActivity.getBackButton();
        mForwardButton = mActivity.getForwardButton();
        mForwardButton.setVisibility(View.VISIBLE);
        mProgressBar = mActivity.getProgressBar();
        mProgressBar.setProgress(0);
        mProgressBar.setSecondaryProgress(0);
        // Progress runs from 0 to 1000, and both upload callbacks jump it straight to 1000 on
        // completion.
        mProgressBar.setMax(1000);
        mCameraStatus = mActivity.getCameraStatus();
        // A fresh form shows the waiting label. After recreation the saved status is shown
        // instead, or the label is left as it is if none was saved.
        if (savedInstanceState == null) {
            setCameraText(getString(R.string.label_waiting));
        } else {
            if (savedInstanceState.getString("CameraStatus", null) != null) {
                mCameraStatus.setText(savedInstanceState.getString("CameraStatus"));
            }
        }
        // At most three communities can be selected.
        mCommunitySpinner.setLimit(3);
        mCommunitySpinner.setItems(mCommunityStrings);
        // The callback rebuilds the names in the same order as mCommunities, so spinner index i
        // maps to mCommunities.get(i). For example, a list of two communities gives a two-name
        // array, and the selection is cleared.
        new CommunityProvider(mContext.getAccessToken(), (data) -> {
            mCommunities = data;
            mCommunityStrings = new String[data.size()];
            for (int i = 0; i < data.size(); i++) {
                Community community = data.get(i);
                mCommunityStrings[i] = community.name;
            }
            mCommunitySpinner.setItems(mCommunityStrings);
            mCommunitySpinner.setSelection(new int[]{});
        }).getMyCommunities();
        // A new post starts as public.
        mPublicSwitch.setChecked(true);
        return view;
    }

    @OnClick(R.id.public_layout)
    protected void publicClick() {
        // Tapping anywhere on the row flips the switch.
        mPublicSwitch.toggle();
    }

    @OnClick(R.id.facebook)
    protected void facebookClick() {
        mSocialManager.getFacebookPublishPermissions();
    }

    @OnClick(R.id.twitter)
    protected void twitterClick() {
        mSocialManager.getTwitterPublishPermissions();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("CameraStatus", mCameraStatusText);
    }

    /**
     * Replaces the base handling. Token and reachability errors come first; a photo upload counts
     * only on SUCCESS, with the response taken as the photo URL. Does nothing once detached.
     */
    @Override
    public void OnTaskComplete(TaskType task, Object response, ResultType result) {
        // Because the base handler is replaced, EMAIL_EXISTS and USERNAME_EXISTS produce no toast
        // here.
        if (!isAdded()) return;
        if (result == ResultType.EXPIRED) {
            mActivity.makeToast(getResources().getString(R.string.toast_token_expired));
            SessionManager.getInstance().logoutUser();
        }
        else if (result == ResultType.UNAUTHORIZED) {
            mActivity.makeToast(getResources().getString(R.string.toast_unauthorized));
        }
        else if (result == ResultType.UNREACHABLE) {
            mActivity.makeToast(getResources().getString(R.string.toast_server_unreachable));
        }
        else if (task == TaskType.UPLOAD_STANDARD) {
            if (result == ResultType.SUCCESS) {
                mUploaded = true;
                mPhotoUrl = (String) response;
                setCameraText(getString(R.string.success_upload));
                mProgressBar.setProgress(1000);
                mForwardButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onSuccess(String[] result) {
        if (!isAdded()) return;
        mUploaded = true;
        // Expects at least two elements, the video URL first and the cover URL second; a shorter
        // array throws ArrayIndexOutOfBoundsException.
        mVideoUrl = result[0];
        mCoverUrl = result[1];
        setCameraText(getString(R.string.success_upload));
        mProgressBar.setProgress(1000);
        mForwardButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is also handed to SocialManager.
        mSocialManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public String getTitle() {
        return getString(R.string.title_camera);
    }

    @Override
    public boolean shouldShowBackButton() {
        return false;
    }

    /**
     * This is the only method that updates mCameraStatusText along with the label, and that field
     * is what onSaveInstanceState stores.
     */
    protected void setCameraText(String text) {
        mCameraStatusText = text;
        mCameraStatus.setText(text);
    }

}
