/*
 * Lets the user create a stack with a title, a description and up to three muscle groups, and
 * posts it from the save menu item. The muscle list loads asynchronously from MuscleProvider;
 * until it arrives the spinner holds the empty mMuscles array. On a successful post the host
 * activity finishes, and no error handler is passed.
 */
package co.lormelin.android.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import co.lormelin.android.R;
import co.lormelin.android.annotations.api.LaunchableFragment;
import co.lormelin.android.api.ContentCalls;
import co.lormelin.android.common.MuscleProvider;
import co.lormelin.android.common.TextUtils;
import co.lormelin.android.model.Muscle;
import co.lormelin.android.ui.view.MultiSelectionSpinner;
import co.lormelin.android.ui.view.OSEditText;

import java.util.List;

@LaunchableFragment
public class PostStackFragment extends OSFragment implements View.OnClickListener {
	private final String TAG = PostStackFragment.class.getSimpleName();

    private MultiSelectionSpinner mMuscleSpinner;
    private String[] mMuscles = new String[0];
    private OSEditText mStackTitle;
    private OSEditText mStackDescription;

	public PostStackFragment() { }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Needed so onCreateOptionsMenu is called and the save item appears.
        setHasOptionsMenu(true);
	}


	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_post_stack, container, false);
        mMuscleSpinner = (MultiSelectionSpinner) v.findViewById(R.id.muscle_group_spinner);
        // At most three muscle groups can be selected.
        mMuscleSpinner.setLimit(3);
        // Gives the spinner an empty item list before the asynchronous load below replaces it.
        mMuscleSpinner.setItems(mMuscles);
        // The callback rebuilds mMuscles from the loaded Muscle names in their given order, swaps
        // them into the spinner and resets the selection to none.
        MuscleProvider.getMuscles(muscles -> {
            mMuscles = new String[muscles.size()];
            for (int i=0; i<muscles.size(); i++) {
                Muscle muscle = muscles.get(i);
                mMuscles[i] = muscle.name;
            }
            mMuscleSpinner.setItems(mMuscles);
            mMuscleSpinner.setSelection(new int[0]);
        });

        mStackTitle = (OSEditText) v.findViewById(R.id.stack_title);
        mStackDescription = (OSEditText) v.findViewById(R.id.stack_description);
		return v;
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			default:
				break;
		}
	}

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.edit, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Save triggers createStack, but the event is still passed to super and its result is
            // returned.
            case R.id.save:
                createStack();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public void createStack () {
        // Only the title is required; the description and muscles may be empty, e.g. no selected
        // muscles yields a zero-length array for the JSON conversion.
        if (mStackTitle.getText().length() == 0) {
            mContext.makeToast(getString(R.string.toast_post_stack_missing_title));
        } else {
            List<String> selectedMuscles = mMuscleSpinner.getSelectedStrings();
            String[] muscles = new String[selectedMuscles.size()];
            for (int i=0; i<selectedMuscles.size(); i++) {
                muscles[i] = selectedMuscles.get(i);
            }
            // Muscles are sent by name as a JSON array; success finishes the activity, and with a
            // null error handler nothing here reacts to a failure.
            ContentCalls.postStack(mStackTitle.getText().toString(), mStackDescription.getText().toString(),
                    TextUtils.stringArrayToJson(muscles), response -> getActivity().finish(), null);
        }
    }

	@Override
	public String getTitle() {
		return getString(R.string.title_create_stack);
	}


	@Override
	public boolean shouldShowBackButton() {
		return true;
	}
}
