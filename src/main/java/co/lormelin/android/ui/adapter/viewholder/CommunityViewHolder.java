/*
 * Holds the views of one community row, typed by the Community model and tied to a
 * CommunityListAdapter through OSViewHolder. The constructor passes the adapter and row to the
 * superclass, then ButterKnife.bind fills every @Bind field from itemView through
 * CommunityViewHolder$$ViewBinder.
 */
package co.lormelin.android.ui.adapter.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.lormelin.android.R;
import co.lormelin.android.model.Community;
import co.lormelin.android.ui.adapter.CommunityListAdapter;
import co.lormelin.android.ui.view.AvatarView;
import co.lormelin.android.ui.view.OSTextView;

public class CommunityViewHolder extends OSViewHolder<Community> {
    @Bind(R.id.root)
    public View mRoot;

    @Bind(R.id.background)
    public LinearLayout mBackground;

    @Bind(R.id.icon)
    public AvatarView mIcon;

    @Bind(R.id.title)
    public OSTextView mTitle;

    @Bind(R.id.posts)
    public OSTextView mPosts;

    @Bind(R.id.role)
    public OSTextView mRole;

    public CommunityViewHolder(CommunityListAdapter adapter, View itemView){
        super(adapter, itemView);
        // A layout missing one of the bound ids, or holding one of the wrong type, throws here
        // during construction.
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bind(final int position) {
    }
}
