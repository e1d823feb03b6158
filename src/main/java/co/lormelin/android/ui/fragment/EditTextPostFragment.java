/*
 * Screen for editing an existing text post. It fills the title, body, community picker and public
 * switch from the Content it is given, saves the edits through ContentCalls when the save menu
 * item is chosen, and hands the server's updated Content back to the calling activity. Communities
 * are kept in parallel by list index: mCommunities holds the objects, mCommunityStrings holds the
 * names the spinner shows, and the save path maps selected spinner positions back into
 * mCommunities. Fragment arguments are injected in onCreate, before onCreateView reads them.
 */
package co.lormelin.android.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import co.lormelin.android.annotations.api.FragmentArg;
import co.lormelin.android.api.ContentCalls;
import co.lormelin.android.api.SuccessCallback;
import co.lormelin.android.common.FragmentArgsHelper;
import co.lormelin.android.common.TextUtils;
import co.lormelin.android.model.Community;
import co.lormelin.android.model.Content;
import co.lormelin.android.ui.activity.OSActivity;
import co.lormelin.android.ui.view.MultiSelectionSpinner;
import co.lormelin.android.ui.view.OSEditText;

import java.util.ArrayList;
import java.util.List;

public class EditTextPostFragment extends OSFragment {
    private final String TAG = "EditTextPostFragment";

    /**
     * Filled from the fragment arguments by FragmentArgsHelper.inject. It supplies the initial
     * field values and the id used when saving.
     */
    @FragmentArg
    public Content mContent;

    /**
     * Not read by this screen; it is returned unchanged in the result intent under the INDEX
     * extra.
     */
    @FragmentArg
    public int mIndex;

    @Bind(R.id.title)
    public OSEditText mTitle;

    @Bind(R.id.post)
    public OSEditText mPost;

    @Bind(R.id.community_spinner)
    public MultiSelectionSpinner mCommunitySpinner;

    @Bind(R.id.public_layout)
    protected View mPublicLayout;

    @Bind(R.id.public_switch)
    protected SwitchCompat mPublicSwitch;

    /**
     * Holds the communities in the same order as mCommunityStrings, so spinner position i refers
     * to mCommunities.get(i). It stays null until the fetch in onCreateView succeeds.
     */
    private ArrayList<Community> mCommunities;
    private String[] mCommunityStrings = new String[]{};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the options-menu callbacks below are not invoked, and the save item
        // never appears.
        setHasOptionsMenu(true);
        // Injection has to happen here because onCreateView dereferences mContent.
        FragmentArgsHelper.inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_edit_text_post, container, false);
        ButterKnife.bind(this, v);

        mTitle.setText(mContent.title);
        mPost.setText(mContent.description);

        mCommunitySpinner = (MultiSelectionSpinner) v.findViewById(R.id.community_spinner);
        mCommunitySpinner.setLimit(3);
        // The spinner starts with an empty item list so it can render while the community list
        // loads. The callback later replaces the items.
        mCommunitySpinner.setItems(mCommunityStrings);

        // Builds the name array and the preselection in one pass over the response. For example,
        // communities [A posted, B, C posted] yield names [A, B, C] and a preselection of [A, C].
        ContentCalls.getCommunitiesOfContent(mContent.id, 0, new SuccessCallback() {
            @Override
            public void onSuccess(Object responseObject) {
                mCommunities = (ArrayList<Community>) responseObject;
                mCommunityStrings = new String[mCommunities.size()];

                final List<String> selectedCommunities = new ArrayList<>();
                for (int i = 0; i < mCommunities.size(); i++) {
                    final Community community = mCommunities.get(i);
                    mCommunityStrings[i] = community.name;

                    if (community.posted) {
                        selectedCommunities.add(community.name);
                    }
                }
                mCommunitySpinner.setHint(mContext.getString(R.string.hint_community));
                mCommunitySpinner.setItems(mCommunityStrings);
                mCommunitySpinner.setSelection(selectedCommunities);
            }
        }, null);

        mPublicSwitch.setChecked(mContent.isPublic);

        return v;
    }

    /**
     * Tapping anywhere on the public row flips the switch. The switch state is read only at save
     * time.
     */
    @OnClick(R.id.public_layout) protected void publicClick() {
        mPublicSwitch.toggle();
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
                // Selected positions index directly into mCommunities because both arrays were
                // filled in the same loop. Continuing the example, positions [0, 2] become the ids
                // of A and C, which are sent as a JSON string array.
                final List<Integer> communityIndices = mCommunitySpinner.getSelectedIndicies();
                final String[] communities = new String[communityIndices.size()];
                for (int i = 0; i < communityIndices.size(); i++) {
                    final int index = communityIndices.get(i);
                    final Community community = mCommunities.get(index);
                    communities[i] = community.id;
                }

                // The empty string fills the argument slot where the video editor passes its
                // muscle JSON.
                ContentCalls.putContent(mContent.id, mTitle.getText().toString(), mPost.getText().toString(), 
                        TextUtils.stringArrayToJson(communities), "", mPublicSwitch.isChecked(), new SuccessCallback() {
                            @Override
                            public void onSuccess(Object responseObject) {
                                final Content content = (Content) responseObject;
                                Intent returnIntent = new Intent();
                                returnIntent.putExtra("co.lormelin.android.CONTENT", content);
                                returnIntent.putExtra("co.lormelin.android.INDEX", mIndex);
                                // Only this success path closes the screen. It finishes the
                                // activity with RESULT_OK and carries the updated Content together
                                // with the original mIndex.
                                getActivity().setResult(Activity.RESULT_OK, returnIntent);
                                getActivity().finish();
                            }
                        }, null);
                // Returning true marks the save item as handled. Any other item falls through to
                // the superclass.
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed(OSActivity activity) {
        super.onBackPressed(activity);
    }

    @Override
    public String getTitle() {
        return getString(R.string.title_edit_post);
    }

    @Override
    public boolean shouldShowBackButton() {
        return true;
    }
}
