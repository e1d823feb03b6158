/*
 * Shows interests along with a listener, supplied by the caller, for selection changes. The
 * adapter itself only holds the selection list and that listener. Each row holder it creates is
 * given the adapter, which gives rows access to both getters.
 */
package co.lormelin.android.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.lormelin.android.R;
import co.lormelin.android.interfaces.SelectionChangedListener;
import co.lormelin.android.model.Interest;
import co.lormelin.android.ui.activity.OSActivity;
import co.lormelin.android.ui.adapter.viewholder.InterestViewHolder;

import java.util.ArrayList;

public class InterestAdapter extends OSAdapter<Interest> {

    private ArrayList<Interest> mSelection = new ArrayList<>();
    private SelectionChangedListener<Interest> mSelectionChangedListener;

    public InterestAdapter(OSActivity context, SelectionChangedListener<Interest> listener) {
        super(context);
        mSelectionChangedListener = listener;
    }

    @Override
    public InterestViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.list_item_interest, container, false);
        return new InterestViewHolder(this, view);
    }

    /**
     * Returns the live list, not a copy, so changes made by callers show up here directly.
     */
    public ArrayList<Interest> getSelection() {
        return mSelection;
    }

    public SelectionChangedListener<Interest> getSelectionChangedListener() {
        return mSelectionChangedListener;
    }
}
