/*
 * Lets the user edit one photo post: its description, the communities it is posted to, and whether
 * it is public. It saves through ContentCalls and hands the updated content back to the calling
 * activity. Arguments are injected in onCreate and the view is filled from mContent in
 * onCreateView. The community list arrives asynchronously and fills both mCommunities and the
 * spinner. On save, spinner positions are mapped back into mCommunities to get community ids, so
 * saving relies on that list having loaded.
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
import co.lormelin.android.common.TextUtils;
import co.lormelin.android.model.Community;
import co.lormelin.android.model.Content;
import co.lormelin.android.ui.activity.OSActivity;
import co.lormelin.android.ui.view.MultiSelectionSpinner;
import co.lormelin.android.ui.view.OSEditText;
import co.lormelin.android.ui.view.OSImageView;

import java.util.ArrayList;
import java.util.List;

public class EditPhotoFragment extends OSFragment {

  private final String TAG = "EditPhotoFragment";

  @FragmentArg
  public Content mContent;

  @FragmentArg
  public int mIndex;

  @Bind(R.id.public_layout)
  protected View mPublicLayout;

  @Bind(R.id.public_switch)
  protected SwitchCompat mPublicSwitch;

  private OSImageView mPhoto;
  private OSEditText mDescription;

  /**
   * Starts empty so the spinner can be given items before the server list arrives; the load
   * callback replaces it with one name per community.
   */
  private String[] mCommunityStrings = {};
  private MultiSelectionSpinner mCommunitySpinner;
  /**
   * Kept in the same order as mCommunityStrings, so a spinner position is also an index into this
   * list.
   */
  private ArrayList<Community> mCommunities;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);
    // Fills the @FragmentArg fields; this runs before onCreateView, which dereferences mContent.
    FragmentArgsHelper.inject(this);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {

    View v = inflater.inflate(R.layout.fragment_edit_photo, container, false);

    // Binding has to come before the mPublicSwitch call further down.
    ButterKnife.bind(this, v);

    mPhoto = (OSImageView) v.findViewById(R.id.thumbnail);
    mPhoto.setImageUrl(mContent.photo.photoURL);

    mDescription = (OSEditText) v.findViewById(R.id.description);
    mDescription.setText(mContent.description);

    mCommunitySpinner = (MultiSelectionSpinner) v.findViewById(R.id.community_spinner);
    mCommunitySpinner.setLimit(3);
    // Only empty items at this point; the real names come from the callback below.
    mCommunitySpinner.setItems(mCommunityStrings);

    ContentCalls.getCommunitiesOfContent(mContent.id, 0,
        new SuccessCallback() {
          @Override
          public void onSuccess(Object object) {
            // For example, communities A, B and C with only B already posted give items [A, B, C]
            // and preselection [B].
            ArrayList<Community> response = (ArrayList<Community>) object;
            mCommunities = response;
            mCommunityStrings = new String[response.size()];
            List<String> selectedCommunities = new ArrayList<String>();
            for (int i = 0; i < response.size(); i++) {
              Community community = response.get(i);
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

    // Set directly from the argument, independent of the asynchronous community load.
    mPublicSwitch.setChecked(mContent.isPublic);

    return v;
  }

  @OnClick(R.id.public_layout)
  protected void publicClick() {
    // Tapping anywhere on the row flips the switch; its state is only sent when the user saves.
    mPublicSwitch.toggle();
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    // Reuses the edit_profile menu, which supplies the save item handled below.
    inflater.inflate(R.menu.edit_profile, menu);
    super.onCreateOptionsMenu(menu, inflater);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {

    switch (item.getItemId()) {

      case R.id.save: {
        // For example, selected positions [0, 2] map to the ids of A and C, which are then
        // serialized to a JSON array string.
        List<Integer> selectedIndicies = mCommunitySpinner.getSelectedIndicies();
        String[] selectedCommunities = new String[selectedIndicies.size()];
        for (int i = 0; i < selectedIndicies.size(); i++) {
          Community community = mCommunities.get(selectedIndicies.get(i));
          selectedCommunities[i] = community.id;
        }
        // Passes empty strings in the second and fifth positions, where EditStackFragment sends
        // the title and the muscles.
        ContentCalls.putContent(mContent.id, "", mDescription.getText().toString(),
            TextUtils.stringArrayToJson(selectedCommunities), "", mPublicSwitch.isChecked(),
            new SuccessCallback() {
              @Override
              public void onSuccess(Object object) {
                Content response = (Content) object;
                Intent returnIntent = new Intent();
                // Returns the server's version of the content and the original list index with
                // RESULT_OK, then closes the activity.
                returnIntent.putExtra("co.lormelin.android.CONTENT", response);
                returnIntent.putExtra("co.lormelin.android.INDEX", mIndex);
                mContext.setResult(Activity.RESULT_OK, returnIntent);
                mContext.finish();
              }
            }, null);
        return true;
      }

      default:
        return super.onOptionsItemSelected(item);
    }
  }

  @Override
  public void onBackPressed(OSActivity activity) {
    Log.d(TAG, "Overriding onBackPressed test");
    super.onBackPressed(activity);
  }

  @Override
  public String getTitle() {
    return getString(R.string.title_edit_photo);
  }

  @Override
  public boolean shouldShowBackButton() {
    return true;
  }
}
