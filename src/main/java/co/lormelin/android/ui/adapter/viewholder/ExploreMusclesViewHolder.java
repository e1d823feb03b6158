/*
 * Holds the root and muscles views of the explore muscles card, bound through ButterKnife when the
 * holder is built and public for use outside it.
 */
package co.lormelin.android.ui.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.lormelin.android.R;

/**
 * View holder for the explore muscles card.
 */
public class ExploreMusclesViewHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.root) public View mRoot;
    @Bind(R.id.muscles) public View mMuscles;

    public ExploreMusclesViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }
}
