/*
 * Edits a stack post through a RecyclerView whose adapter owns the input views, with the title,
 * description and muscle selection held by its header view holder. On save those values are read
 * from the header holder, the muscles become a JSON array string, and ContentCalls.putContent
 * sends them. On success, the updated content and mIndex go back to the calling activity with
 * RESULT_OK and the activity finishes. Arguments are injected in onCreate, before the adapter is
 * built from mContent.
 */
package co.lormelin.android.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import co.lormelin.android.R;
import co.lormelin.android.annotations.api.FragmentArg;
import co.lormelin.android.api.ContentCalls;
import co.lormelin.android.api.SuccessCallback;
import co.lormelin.android.common.FragmentArgsHelper;
import co.lormelin.android.common.TextUtils;
import co.lormelin.android.model.Content;
import co.lormelin.android.ui.activity.OSActivity;
import co.lormelin.android.ui.adapter.EditStackListAdapter;
import co.lormelin.android.ui.view.PreDrawLinearLayoutManager;

import java.util.List;

public class EditStackFragment extends OSFragment {

  private final String TAG = "EditStackFragment";

  @FragmentArg
  public Content mContent;

  @FragmentArg
  public int mIndex;

  private RecyclerView.LayoutManager mLayoutManager;
  private EditStackListAdapter mAdapter;
  private RecyclerView mRecyclerView;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);
    FragmentArgsHelper.inject(this);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.fragment_edit_stack, container, false);

    // The adapter receives the fragment and the content; the edited values live in its views, not
    // in fields of this fragment.
    mAdapter = new EditStackListAdapter(this, mContent);

    mLayoutManager = new PreDrawLinearLayoutManager(getActivity());

    mRecyclerView = (RecyclerView) v.findViewById(R.id.edit_stack_list);
    // The list is not treated as fixed-size, since its size can change with the adapter's content.
    mRecyclerView.setHasFixedSize(false);
    mRecyclerView.setLayoutManager(mLayoutManager);
    mRecyclerView.setAdapter(mAdapter);

    return v;
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.edit, menu);
    super.onCreateOptionsMenu(menu, inflater);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {

    switch (item.getItemId()) {

      case R.id.save: {
        // Reads from the header holder, so the list must have bound its header before save; for
        // example, two selected muscles yield a two-element array.
        List<String> selectedMuscles = mAdapter.getHeaderViewHolder().mMuscleSpinner.getSelectedStrings();
        String[] selectedMusclesArray = new String[selectedMuscles.size()];
        for (int i = 0; i < selectedMuscles.size(); i++) {
          selectedMusclesArray[i] = selectedMuscles.get(i);
        }
        // Sends an empty string in the fourth position and always true in the sixth, the position
        // EditPhotoFragment fills from its public switch.
        ContentCalls.putContent(mContent.id, mAdapter
            .getHeaderViewHolder().mTitle.getText().toString(), mAdapter
            .getHeaderViewHolder().mDescription.getText().toString(), "",
            TextUtils.stringArrayToJson(selectedMusclesArray), true, new SuccessCallback() {
              @Override
              public void onSuccess(Object object) {
                Content response = (Content) object;
                Intent returnIntent = new Intent();
                returnIntent.putExtra("co.lormelin.android.CONTENT", response);
                returnIntent.putExtra("co.lormelin.android.INDEX", mIndex);
                // Uses the same result keys as EditPhotoFragment, but through getActivity() rather
                // than mContext.
                getActivity().setResult(Activity.RESULT_OK, returnIntent);
                getActivity().finish();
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
    return getString(R.string.title_edit_stack);
  }

  @Override
  public boolean shouldShowBackButton() {
    return true;
  }
}
