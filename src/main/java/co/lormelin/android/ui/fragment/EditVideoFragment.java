/*
 * Screen for editing an existing video post. It plays the stored video behind a tappable cover and
 * lets the user change the description, muscle groups, communities and visibility, then saves
 * through ContentCalls and returns the updated Content to the calling activity. onCreateView looks
 * up most views by hand and fills them from mContent through loadVideo. It then starts two
 * independent asynchronous loads, muscles from MuscleProvider and communities from ContentCalls,
 * and each one replaces its spinner's items when it arrives. On save, communities are sent as ids
 * found by spinner position, while muscles are sent as their display names.
 */
package co.lormelin.android.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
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
import co.lormelin.android.api.ContentCalls;
import co.lormelin.android.api.SuccessCallback;
import co.lormelin.android.common.FragmentArgsHelper;
import co.lormelin.android.common.MuscleProvider;
import co.lormelin.android.common.TextUtils;
import co.lormelin.android.model.Community;
import co.lormelin.android.model.Content;
import co.lormelin.android.model.Muscle;
import co.lormelin.android.provider.ListProvider;
import co.lormelin.android.ui.activity.OSActivity;
import co.lormelin.android.ui.view.MultiSelectionSpinner;
import co.lormelin.android.ui.view.OSEditText;
import co.lormelin.android.ui.view.VideoCoverView;
import co.lormelin.android.ui.view.VideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment acts as its own click listener, registered only on the video cover.
 */
public class EditVideoFragment extends OSFragment implements View.OnClickListener {
    private final String TAG = "EditVideoFragment";

    @FragmentArg
    public Content mContent;

    @FragmentArg
    public int mIndex;

    /**
     * These are looked up with findViewById rather than bound, so ButterKnife's unbind does not
     * null them.
     */
    private VideoView mVideo;
    private VideoCoverView mVideoCover;
    private OSEditText mDescription;

    private MultiSelectionSpinner mMuscleSpinner;
    private MultiSelectionSpinner mCommunitySpinner;

    /**
     * Muscle names as shown by mMuscleSpinner. The array is empty until MuscleProvider reports and
     * is rebuilt on each update.
     */
    private String[] mMuscles = new String[]{};
    private String[] mCommunityStrings = new String[]{};

    @Bind(R.id.public_layout)
    protected View mPublicLayout;

    @Bind(R.id.public_switch)
    protected SwitchCompat mPublicSwitch;

    /**
     * Kept in the same order as mCommunityStrings, so spinner positions index straight into it. It
     * is null until the community fetch succeeds.
     */
    private ArrayList<Community> mCommunities;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // This must precede onCreateView, which reads mContent and its video.
        FragmentArgsHelper.inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_edit_video, container, false);
        ButterKnife.bind(this, v);

        mVideo = (VideoView) v.findViewById(R.id.video);
        mVideoCover = (VideoCoverView) v.findViewById(R.id.video_cover);
        mVideoCover.setOnClickListener(this);
        // Links the cover to the player. Taps on the cover reach onClick, which starts playback.
        mVideo.setVideoCover(mVideoCover);
        mDescription = (OSEditText) v.findViewById(R.id.description);
        mMuscleSpinner = (MultiSelectionSpinner) v.findViewById(R.id.muscle_group_spinner);
        mMuscleSpinner.setLimit(3);
        // Both spinners start with empty item lists so they render while their data loads.
        mMuscleSpinner.setItems(mMuscles);
        mCommunitySpinner = (MultiSelectionSpinner) v.findViewById(R.id.community_spinner);
        mCommunitySpinner.setLimit(3);
        mCommunitySpinner.setItems(mCommunityStrings);

        // Runs only after the views above are assigned, since it writes to mVideo, mVideoCover and
        // mDescription. It requires mContent.video to be non-null.
        loadVideo();

        // Each onUpdate rebuilds mMuscles from scratch and reapplies the content's saved muscles
        // as the selection. For example, the list [Chest, Back, Legs] with saved [Back] shows Back
        // selected.
        MuscleProvider.getMuscles(new ListProvider.ProviderListener() {
            @Override
            public void onUpdate(ArrayList muscleList) {
                mMuscles = new String[muscleList.size()];
                for (int i = 0; i < muscleList.size(); i++) {
                    // The list arrives untyped, so each element is cast to Muscle.
                    final Muscle muscle = (Muscle) muscleList.get(i);
                    mMuscles[i] = muscle.name;
                }
                mMuscleSpinner.setItems(mMuscles);
                mMuscleSpinner.setSelection(mContent.muscles);
            }
        });

        // Handles communities the same way as the text editor: names go to the spinner in response
        // order, and those already posted are preselected.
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

    public void loadVideo() {
        mVideo.setVideoPath(mContent.video.videoURL);
        mVideoCover.setImageUrl(mContent.video.coverURL);
        mVideoCover.setVisibility(View.VISIBLE);

        mDescription.setText(mContent.description);
    }

    @Override
    public void onClick(View v) {
        // Ids other than the cover are ignored.
        switch(v.getId()) {
            case R.id.video_cover:
                VideoView.playVideoView(mVideo);
                break;
        }
    }

    /**
     * Tapping the public row flips the switch, which is read only when saving.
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
                // Positions map to community ids through mCommunities. With names [A, B, C] and
                // positions [0, 2], the request carries the ids of A and C.
                final List<Integer> communityIndices = mCommunitySpinner.getSelectedIndicies();
                final String[] communities = new String[communityIndices.size()];
                for (int i = 0; i < communityIndices.size(); i++) {
                    final int index = communityIndices.get(i);
                    final Community community = mCommunities.get(index);
                    communities[i] = community.id;
                }

                // Muscles are sent by name rather than id and are copied into an array for the
                // JSON conversion.
                final List<String> muscleList = mMuscleSpinner.getSelectedStrings();
                final String[] muscles = new String[muscleList.size()];
                for (int i = 0; i < muscleList.size(); i++) {
                    muscles[i] = muscleList.get(i);
                }

                // The title argument is an empty string because this screen has no title field.
                // The content id, description, both JSON arrays and the switch state are sent.
                ContentCalls.putContent(mContent.id, "", mDescription.getText().toString(),
                        TextUtils.stringArrayToJson(communities), TextUtils.stringArrayToJson(muscles), mPublicSwitch.isChecked(),
                        new SuccessCallback() {
                            @Override
                            public void onSuccess(Object responseObject) {
                                final Content newContent = (Content) responseObject;
                                final Intent returnIntent = new Intent();
                                returnIntent.putExtra("co.lormelin.android.CONTENT", newContent);
                                returnIntent.putExtra("co.lormelin.android.INDEX", mIndex);
                                // On success the activity finishes with RESULT_OK, the server's
                                // Content and the original mIndex.
                                getActivity().setResult(Activity.RESULT_OK, returnIntent);
                                getActivity().finish();
                            }
                        }, null);

                // Returning true marks the save item as handled. Other items go to the superclass.
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed(OSActivity activity) {
        Log.d(TAG, "Overriding onBackPressed test");
        super.onBackPressed(activity);
    }

    @Override
    public String getTitle() {
        return getString(R.string.title_edit_video);
    }

    @Override
    public boolean shouldShowBackButton() {
        return true;
    }
}
