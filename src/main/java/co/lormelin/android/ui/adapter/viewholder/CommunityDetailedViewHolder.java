/*
 * Holds the views of a detailed community row, bound by ButterKnife in the constructor. Its bind
 * method leaves every view as it is, and the fields are public so other code can reach them.
 */
package co.lormelin.android.ui.adapter.viewholder;

import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.lormelin.android.R;
import co.lormelin.android.model.Community;
import co.lormelin.android.ui.adapter.CommunityListAdapter;
import co.lormelin.android.ui.view.AvatarView;
import co.lormelin.android.ui.view.OSImageView;
import co.lormelin.android.ui.view.OSTextView;

public class CommunityDetailedViewHolder extends OSViewHolder<Community> {

    @Bind(R.id.root) public View mRoot;
    @Bind(R.id.title) public OSTextView mTitle;
    @Bind(R.id.description) public OSTextView mDescription;
    @Bind(R.id.icon) public AvatarView mIcon;
    @Bind(R.id.banner) public OSImageView mBanner;
    @Bind(R.id.join) public OSTextView mRole;
    @Bind(R.id.members) public OSTextView mMembers;
    @Bind(R.id.posts) public OSTextView mPosts;

    public CommunityDetailedViewHolder(CommunityListAdapter adapter, View view) {
        super(adapter, view);
        // Binding here needs the layout to contain every @Bind id, or construction fails.
        ButterKnife.bind(this, view);
    }

    @Override
    public void bind(int position) {
    }
}
