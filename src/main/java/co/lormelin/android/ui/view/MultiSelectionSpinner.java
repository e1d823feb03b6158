package co.lormelin.android.ui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

/**
 * Spinner that picks several items at once. A tap opens a multi-choice dialog; the spinner itself
 * shows the picked items joined by commas, or the hint while nothing is picked. With a limit set,
 * checking one more item than the limit is refused.
 */
public class MultiSelectionSpinner extends Spinner implements DialogInterface.OnMultiChoiceClickListener {

    private String[] mItems = new String[0];
    private boolean[] mSelection = new boolean[0];
    /**
     * 0 means no limit.
     */
    private int mLimit = 0;
    /**
     * Starts as the layout's android:prompt, if any.
     */
    private CharSequence mHint;
    /**
     * Holds the single line of text the spinner shows.
     */
    private ArrayAdapter<String> mProxyAdapter;

    public MultiSelectionSpinner(Context context) {
        super(context);
        init(context);
    }

    public MultiSelectionSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mHint = getPrompt();
        mProxyAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item);
        updateText();
        super.setAdapter(mProxyAdapter);
    }

    public void setLimit(int limit) {
        mLimit = limit;
    }

    public void setHint(String hint) {
        mHint = hint;
        updateText();
    }

    /**
     * Replaces the items and clears the selection, so a selection must be set after the items.
     */
    public void setItems(String[] items) {
        mItems = items;
        mSelection = new boolean[items.length];
        updateText();
    }

    /**
     * Selects exactly the given indices.
     */
    public void setSelection(int[] selectedIndices) {
        mSelection = new boolean[mItems.length];
        for (int index : selectedIndices) {
            mSelection[index] = true;
        }
        updateText();
    }

    /**
     * Selects exactly the items equal to one of the given strings. A null list selects nothing.
     */
    public void setSelection(List<String> selection) {
        mSelection = new boolean[mItems.length];
        for (int i = 0; i < mItems.length; i++) {
            mSelection[i] = selection != null && selection.contains(mItems[i]);
        }
        updateText();
    }

    public List<Integer> getSelectedIndicies() {
        List<Integer> selection = new ArrayList<>();
        for (int i = 0; i < mItems.length; i++) {
            if (mSelection[i]) {
                selection.add(i);
            }
        }
        return selection;
    }

    public List<String> getSelectedStrings() {
        List<String> selection = new ArrayList<>();
        for (int i = 0; i < mItems.length; i++) {
            if (mSelection[i]) {
                selection.add(mItems[i]);
            }
        }
        return selection;
    }

    /**
     * Opens the multi-choice dialog instead of the spinner's own drop-down.
     */
    @Override
    public boolean performClick() {
        new AlertDialog.Builder(getContext())
                .setMultiChoiceItems(mItems, mSelection.clone(), this)
                .setPositiveButton(android.R.string.ok, null)
                .show();
        return true;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        // With 3 items picked and a limit of 3, a fourth check is undone in the dialog list.
        if (isChecked && mLimit > 0 && getSelectedIndicies().size() >= mLimit) {
            ((AlertDialog) dialog).getListView().setItemChecked(which, false);
            return;
        }
        mSelection[which] = isChecked;
        updateText();
    }

    private void updateText() {
        List<String> selection = getSelectedStrings();
        mProxyAdapter.clear();
        mProxyAdapter.add(selection.isEmpty()
                ? (mHint == null ? "" : mHint.toString())
                : TextUtils.join(", ", selection));
    }
}
