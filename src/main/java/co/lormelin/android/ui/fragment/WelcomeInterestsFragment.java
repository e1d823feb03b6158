/*
 * Lets the user pick interests from a three-column grid and publishes every change to the
 * selection. The adapter reports changes through onSelectionChanged. That method updates the
 * selected-count label and sends the selection into the activity's interest stream, which
 * WelcomeCommunitiesFragment subscribes to.
 */
package co.lormelin.android.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.lormelin.android.R;
import co.lormelin.android.api.InterestCalls;
import co.lormelin.android.api.SuccessCallback;
import co.lormelin.android.interfaces.SelectionChangedListener;
import co.lormelin.android.model.Interest;
import co.lormelin.android.ui.adapter.InterestAdapter;
import co.lormelin.android.ui.view.OSTextView;

import java.util.ArrayList;

public class WelcomeInterestsFragment
        extends WelcomeFragment
        implements SelectionChangedListener<Interest> {

    final private String TAG = "WelcomeInterestsFragment";

    private InterestAdapter mInterestAdapter;

    @Bind(R.id.interest_list) RecyclerView mInterestList;
    @Bind(R.id.selected) OSTextView mSelected;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_welcome_interests, container, false);
        ButterKnife.bind(this, view);

        // Set up adapter
        mInterestAdapter = new InterestAdapter(mContext, this);
        mInterestList.setLayoutManager(new GridLayoutManager(mContext, 3));
        mInterestList.setAdapter(mInterestAdapter);

        // Fetch and set data
        InterestCalls.getInterests(new SuccessCallback(){
            @Override
            public void onSuccess(Object data) {
                mInterestAdapter.setItems((ArrayList<Interest>) data);
            }
        }, null);
        // Publishes an empty selection at once, so the label reads zero and subscribers start from
        // an empty list before anything is picked.
        onSelectionChanged(new ArrayList<Interest>());

        return view;
    }

    @Override
    public void onSelectionChanged(ArrayList<Interest> selection) {
        // The count is formatted into detail_selected; three picked interests give a count of 3.
        mSelected.setText(mContext.getString(R.string.detail_selected, selection.size()));
        mContext.getInterestObservable().onNext(selection);
    }
}
