/*
 * Composes a text post with a title, body, up to three communities and a public switch, and keeps
 * an unsent draft in the default SharedPreferences. onCreateView restores the draft and loads the
 * user's communities asynchronously; the save menu item calls uploadTextPost. The draft is written
 * when back is pressed and removed once a post succeeds, after which the activity finishes with
 * RESULT_OK. mCommunities and mCommunityStrings are built in the same order, so one spinner index
 * selects both a name and its community id.
 */
package co.lormelin.android.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.SwitchCompat;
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
import co.lormelin.android.annotations.api.LaunchableFragment;
import co.lormelin.android.api.ContentCalls;
import co.lormelin.android.common.TextUtils;
import co.lormelin.android.model.Community;
import co.lormelin.android.provider.CommunityProvider;
import co.lormelin.android.ui.activity.OSActivity;
import co.lormelin.android.ui.view.MultiSelectionSpinner;
import co.lormelin.android.ui.view.OSEditText;

import java.util.ArrayList;
import java.util.List;

@LaunchableFragment
public class PostTextFragment extends OSFragment {
    private final String TAG = PostTextFragment.class.getSimpleName();

    @Bind(R.id.title) public OSEditText mTitle;
    @Bind(R.id.post) public OSEditText mPost;
    @Bind(R.id.community_spinner) public MultiSelectionSpinner mCommunitySpinner;

    @Bind(R.id.public_layout) protected View mPublicLayout;
    @Bind(R.id.public_switch) protected SwitchCompat mPublicSwitch;

    /**
     * Preference keys for the draft; the restore in onCreateView, the save on back and the removal
     * after posting must all use them.
     */
    private final String KEY_DRAFT_TITLE = "draft_title";
    private final String KEY_DRAFT_TEXT = "draft_text";
    private ArrayList<Community> mCommunities;
    private String[] mCommunityStrings = new String[0];

    private SharedPreferences mPrefs;

	public PostTextFragment(){}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // Default preferences are app-wide, so the draft outlives this fragment instance.
        mPrefs = PreferenceManager.getDefaultSharedPreferences(mContext);
    }

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_post_text, container, false);
        ButterKnife.bind(this, v);

        // With no stored draft, getString returns the null default passed here.
        mTitle.setText(mPrefs.getString(KEY_DRAFT_TITLE, null));
        mPost.setText(mPrefs.getString(KEY_DRAFT_TEXT, null));
        mCommunitySpinner.setLimit(3);
        mCommunitySpinner.setItems(mCommunityStrings);
        // Loads the user's communities with the access token; the callback rebuilds the name array
        // in the same order as mCommunities, replaces the spinner items and resets the selection
        // to none.
        new CommunityProvider(mContext.getAccessToken(), result -> {
            mCommunities = result;
            mCommunityStrings = new String[result.size()];
            for (int i=0; i<result.size(); i++) {
                Community community = result.get(i);
                mCommunityStrings[i] = community.name;
            }
            mCommunitySpinner.setItems(mCommunityStrings);
            mCommunitySpinner.setSelection(new int[0]);
        }).getMyCommunities();
        // Posts default to public on every view creation; the switch state is not saved with the
        // draft.
        mPublicSwitch.setChecked(true);
        return v;
    }

    @OnClick(R.id.public_layout)
    protected void publicClick() {
        mPublicSwitch.toggle();
    }


    public void uploadTextPost() {
        // Only the body is required; an empty title is still sent.
        if (mPost.getText().length() < 1) {
            mContext.makeToast(R.string.toast_no_post_written);
        } else {
            List<Integer> communitiesIndices = mCommunitySpinner.getSelectedIndicies();
            String[] communities = new String[communitiesIndices.size()];
            for (int i=0; i<communitiesIndices.size(); i++) {
                // Each selected index becomes the id of the community at that position, e.g. [1]
                // gives mCommunities.get(1).id.
                communities[i] = mCommunities.get(communitiesIndices.get(i)).id;
            }

            ContentCalls.postText(mTitle.getText().toString(), mPost.getText().toString(),
                    TextUtils.stringArrayToJson(communities), mPublicSwitch.isChecked(), response -> {
                // The draft is cleared only on success; with a null error handler a failed post
                // leaves the stored draft untouched.
                mPrefs.edit().remove(KEY_DRAFT_TITLE).remove(KEY_DRAFT_TEXT).apply();
                Intent returnIntent = new Intent();
                mContext.setResult(Activity.RESULT_OK, returnIntent);
                mContext.finish();
            }, null);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.edit_profile, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.save:
                uploadTextPost();
                // Returning true consumes the save event, so super never sees it.
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * commit() writes synchronously, so the draft is stored before super handles the back press.
     * The draft is saved only here and is cleared after a post.
     */
    @SuppressLint("CommitPrefEdits")
    @Override
    public void onBackPressed(OSActivity activity) {
        mPrefs.edit()
                .putString(KEY_DRAFT_TITLE, mTitle.getText().toString())
                .putString(KEY_DRAFT_TEXT, mPost.getText().toString())
                .commit();
        super.onBackPressed(activity);
    }

    @Override
	public String getTitle() {
		return getString(R.string.title_post_text);
	}


	@Override
	public boolean shouldShowBackButton() {
		return true;
	}
}
