/*
 * Lets a share screen pick Facebook and/or Twitter, get publish permission for each, then post a
 * link to a content item and close the host activity once every selected post has finished. The
 * constructor binds the toggle views and creates the Facebook callback manager and the Twitter
 * auth client; the host has to feed both through onActivityResult. Each get...PublishPermissions
 * call switches one network on or off, and a network only counts as selected after its login
 * succeeds. handleSharing posts to the selected networks, and handleCompletion finishes the
 * activity once both completion flags are true.
 */
package co.lormelin.android.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.lormelin.android.R;
import co.lormelin.android.interfaces.CompletionListener;
import co.lormelin.android.model.Content;
import co.lormelin.android.ui.activity.OSActivity;
import co.lormelin.android.ui.fragment.OSFragment;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterApiClient;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.core.models.Tweet;
import com.twitter.sdk.android.core.services.StatusesService;

import java.util.Collections;

/**
 * Performs a number of tasks associated with sharing social media content
 */
public class SocialManager {

    @Bind(R.id.facebook_icon) protected ImageView mFacebookIcon;
    @Bind(R.id.facebook_label) protected TextView mFacebookLabel;
    @Bind(R.id.twitter_icon) protected ImageView mTwitterIcon;
    @Bind(R.id.twitter_label) protected TextView mTwitterLabel;

    private final String TAG = "SocialManager";
    private CallbackManager mCallbackManager;
    private TwitterAuthClient mTwitterAuthClient;
    private OSFragment mFragment;
    private OSActivity mContext;

    /**
     * The selected networks. A flag is set only after a successful login and is cleared by a
     * second tap on the same toggle.
     */
    protected boolean mSharingToFacebook = false, mSharingToTwitter = false;
    /**
     * These start true so a network that was never selected does not hold back handleCompletion. A
     * successful login sets its flag to false until that network's share callback runs.
     */
    boolean mFacebookComplete = true, mTwitterComplete = true;

    public SocialManager(OSFragment fragment, View view) {
        mFragment = fragment;
        // The fragment's context must be an OSActivity, because progress dialogs, toasts and
        // finishing all go through it; any other context makes this cast throw.
        mContext = (OSActivity) fragment.getContext();
        mCallbackManager = CallbackManager.Factory.create();
        mTwitterAuthClient = new TwitterAuthClient();
        ButterKnife.bind(this, view);
    }

    // FACEBOOK

    public void getFacebookPublishPermissions() {
        // A second tap deselects Facebook without logging out. It clears the flag and returns the
        // icon and label to the primary text color.
        if (mSharingToFacebook) {
            mSharingToFacebook = false;
            mFacebookComplete = true;
            mFacebookIcon.setColorFilter(ContextCompat.getColor(mContext, R.color.text_primary));
            mFacebookLabel.setTextColor(ContextCompat.getColor(mContext, R.color.text_primary));
        } else {
            // The callback is registered on the shared LoginManager before login starts, and the
            // result arrives through onActivityResult into mCallbackManager. Cancel and error
            // leave the network unselected.
            LoginManager.getInstance().registerCallback(mCallbackManager,
                    new FacebookCallback<LoginResult>() {
                        @Override
                        public void onSuccess(LoginResult loginResult) {
                            Log.i(TAG, "Facebook login: onSuccess");
                            mContext.dismissProgressDialog();
                            mSharingToFacebook = true;
                            mFacebookComplete = false;
                            mFacebookIcon.setColorFilter(ContextCompat.getColor(mContext, R.color.facebook_blue));
                            mFacebookLabel.setTextColor(ContextCompat.getColor(mContext, R.color.facebook_blue));
                        }

                        @Override
                        public void onCancel() {
                            Log.i(TAG, "Facebook login: onCancel");
                            mContext.dismissProgressDialog();
                        }

                        @Override
                        public void onError(FacebookException exception) {
                            Log.i(TAG, "Facebook login: onError: " + exception.getMessage());
                            mContext.makeToast(R.string.toast_generic_error);
                            mContext.dismissProgressDialog();
                        }
                    });
            mContext.showProgressDialog();
            LoginManager.getInstance().logInWithPublishPermissions(mFragment, Collections.singletonList("publish_actions"));
        }
    }

    /**
     * Posts the content URL as a link. Every outcome, including cancel and error, calls the
     * listener, so handleCompletion is still reached.
     */
    private void shareToFacebook(Content content, CompletionListener listener) {
        ShareLinkContent shareLinkContent = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(getUrl(content))).build();
        ShareApi share = new ShareApi(shareLinkContent);
        mContext.showProgressDialog();
        share.share(new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                Log.i(TAG, "Facebook share: onSuccess");
                mContext.dismissProgressDialog();
                listener.onComplete();
            }

            @Override
            public void onCancel() {
                Log.i(TAG, "Facebook share: onCancel");
                mContext.dismissProgressDialog();
                listener.onComplete();
            }

            @Override
            public void onError(FacebookException exception) {
                Log.i(TAG, "Facebook share: onError: " + exception.getMessage());
                mContext.dismissProgressDialog();
                mContext.makeToast(R.string.toast_share_error);
                listener.onComplete();
            }
        });
    }

    // TWITTER

    public void getTwitterPublishPermissions() {
        // Works like the Facebook toggle: a second tap deselects, otherwise the Twitter authorize
        // flow runs and only its success selects the network.
        if (mSharingToTwitter) {
            mSharingToTwitter = false;
            mTwitterComplete = true;
            mTwitterIcon.setColorFilter(ContextCompat.getColor(mContext, R.color.text_primary));
            mTwitterLabel.setTextColor(ContextCompat.getColor(mContext, R.color.text_primary));
        } else {
            mContext.showProgressDialog();
            mTwitterAuthClient.authorize(mContext, new Callback<TwitterSession>() {
                @Override
                public void success(Result<TwitterSession> result) {
                    Log.d(TAG, "Twitter login: success: " + result.response);
                    mContext.dismissProgressDialog();
                    mSharingToTwitter = true;
                    mTwitterComplete = false;
                    mTwitterIcon.setColorFilter(ContextCompat.getColor(mContext, R.color.twitter_blue));
                    mTwitterLabel.setTextColor(ContextCompat.getColor(mContext, R.color.twitter_blue));
                }

                @Override
                public void failure(TwitterException exception) {
                    Log.d(TAG, "Twitter login failure: " + exception.getMessage());
                    mContext.makeToast(R.string.toast_generic_error);
                    mContext.dismissProgressDialog();
                }
            });
        }
    }

    private void shareToTwitter(Content content, CompletionListener listener) {
        String signature = " - via @SampleHandle | " + getUrl(content);
        String contentText = content.description;
        // Truncate the text so the whole tweet fits in 140 characters
        int length = 140 - signature.length();
        // Example: with a 40-character signature, length is 100. A 150-character description keeps
        // its first 99 characters plus an ellipsis, which gives 100 + 40 = 140 characters. A
        // description of exactly length characters is left unchanged.
        if (contentText.length() > length) contentText = contentText.substring(0, length - 1) + "\u2026";
        mContext.showProgressDialog();
        TwitterApiClient twitterApiClient = TwitterCore.getInstance().getApiClient();
        StatusesService statusesService = twitterApiClient.getStatusesService();
        // Only the status text varies. Success and failure both call the listener, just as on the
        // Facebook path.
        statusesService.update(contentText + signature, 0L, false, 0.0, 0.0,
                "", false, false, new Callback<Tweet>() {
                    @Override
                    public void success(Result<Tweet> result) {
                        Log.d(TAG, "Twitter share success: " + result.response);
                        mContext.dismissProgressDialog();
                        listener.onComplete();
                    }

                    @Override
                    public void failure(TwitterException e) {
                        Log.d(TAG, "Twitter share failure: " + e.getMessage());
                        mContext.dismissProgressDialog();
                        mContext.makeToast(R.string.toast_share_error);
                        listener.onComplete();
                    }
                });
    }

    // UTILITY

    private String getUrl(Content content) {
        // The same link serves as the Facebook post and the tweet signature. It is built from the
        // content owner's username and the short id.
        return "https://app.example/" + content.user.username + "/" + content.shortId;
    }

    /**
     * Each selected share reports back through a lambda that marks its network complete and checks
     * again. The final call covers the case where no network was selected: both flags are still
     * true and the activity finishes at once. If a share is still pending, this call does nothing
     * and the last callback finishes the activity instead.
     */
    public void handleSharing(Content content) {
        if (mSharingToFacebook) shareToFacebook(content, () -> {
            mFacebookComplete = true;
            handleCompletion();
        });
        if (mSharingToTwitter) shareToTwitter(content, () -> {
            mTwitterComplete = true;
            handleCompletion();
        });
        handleCompletion();
    }

    private void handleCompletion() {
        // Finishes with RESULT_OK only when neither network is still pending; earlier callbacks
        // fall through with no effect.
        if (mFacebookComplete && mTwitterComplete) {
            Intent returnIntent = new Intent();
            mContext.setResult(Activity.RESULT_OK, returnIntent);
            mContext.finish();
        }
    }

    /**
     * The host must forward its activity results here. Both SDKs receive every result, which is
     * what lets the Facebook login and Twitter authorize callbacks fire.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
        mTwitterAuthClient.onActivityResult(requestCode, resultCode, data);
    }
}
