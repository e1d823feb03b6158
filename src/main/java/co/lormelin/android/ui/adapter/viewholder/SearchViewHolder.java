/*
 * Holds the query text view of a search row, bound right after construction so it is ready as soon
 * as the holder exists.
 */
package co.lormelin.android.ui.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.lormelin.android.R;
import co.lormelin.android.ui.view.OSTextView;

public class SearchViewHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.query) public OSTextView query;

    public SearchViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
