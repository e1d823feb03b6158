/*
 * Holds the editable fields of a stack for an EditStackListAdapter: title and description as
 * OSEditText, and a MultiSelectionSpinner for muscle groups. The constructor hands the adapter and
 * row to OSViewHolder, then fills the three fields through EditStackViewHolder$$ViewBinder.
 */
package co.lormelin.android.ui.adapter.viewholder;

import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.lormelin.android.R;
import co.lormelin.android.model.Content;
import co.lormelin.android.ui.adapter.EditStackListAdapter;
import co.lormelin.android.ui.view.MultiSelectionSpinner;
import co.lormelin.android.ui.view.OSEditText;

public class EditStackViewHolder extends OSViewHolder<Content> {
    @Bind(R.id.stack_title)
    public OSEditText mTitle;

    @Bind(R.id.stack_description)
    public OSEditText mDescription;

    @Bind(R.id.muscle_group_spinner)
    public MultiSelectionSpinner mMuscleSpinner;

    public EditStackViewHolder(EditStackListAdapter adapter, View itemView) {
        super(adapter, itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bind(int position) {

    }
}
