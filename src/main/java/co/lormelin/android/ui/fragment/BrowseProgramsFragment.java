package co.lormelin.android.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.lormelin.android.R;
import co.lormelin.android.annotations.api.LaunchableFragment;
import co.lormelin.android.common.FragmentArgsHelper;
import co.lormelin.android.ui.adapter.viewholder.BrowseProgramsViewHolder;

/**
 * Full-screen program browser, opened from the current program's "Change program". It is the same
 * premium/free browser that the current program screen shows when there is no program. A program
 * joined from here (ProgramFragment, request 11, RESULT_OK) closes it with RESULT_OK, so the
 * caller reloads its current program.
 */
@LaunchableFragment
public class BrowseProgramsFragment extends OSFragment {

    private BrowseProgramsViewHolder mProgramsHolder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentArgsHelper.inject(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_browse_programs, container, false);
        mProgramsHolder = new BrowseProgramsViewHolder(mContext, view);
        mProgramsHolder.bind();
        // The browser is always shown here, so billing runs for the fragment's whole life.
        mProgramsHolder.initializeBillingProcessor();
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
            mContext.setResult(Activity.RESULT_OK);
            mContext.finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mProgramsHolder.releaseBillingProcessor();
    }

    @Override
    public String getTitle() {
        return getString(R.string.title_programs);
    }

    @Override
    public boolean shouldShowBackButton() {
        return true;
    }
}
