/*
 * Holds the views of a community header: title, description, icon, banner, member and post counts,
 * an action label and two switchers. ButterKnife binds them in the constructor, and bind leaves
 * them as they are, so the fields are public for other code to set.
 */
package co.lormelin.android.ui.adapter.viewholder;

import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.lormelin.android.R;
import co.lormelin.android.model.Content;
import co.lormelin.android.ui.adapter.CommunityAdapter;
import co.lormelin.android.ui.view.AvatarView;
import co.lormelin.android.ui.view.OSImageView;
import co.lormelin.android.ui.view.OSTextView;

public class CommunityHeaderViewHolder extends OSViewHolder<Content> {

    @Bind(R.id.root)            public View mRoot;
    @Bind(R.id.title)           public OSTextView mTitle;
    @Bind(R.id.description)     public OSTextView mDescription;
    @Bind(R.id.icon)            public AvatarView mIcon;
    @Bind(R.id.banner)          public OSImageView mBanner;
    @Bind(R.id.members)         public OSTextView mMembers;
    /**
     * Containers are declared as plain View so any layout view type fits; their labels and icons
     * are typed separately.
     */
    @Bind(R.id.members_button)  public View mMembersButton;
    @Bind(R.id.posts)           public OSTextView mPosts;
    @Bind(R.id.action)          public OSTextView mAction;
    @Bind(R.id.switcher_left)   public View mSwitcherLeft;
    @Bind(R.id.switcher_left_label) public OSTextView mSwitcherLeftLabel;
    @Bind(R.id.switcher_left_icon) public OSImageView mSwitcherLeftIcon;
    @Bind(R.id.switcher_right)  public View mSwitcherRight;
    @Bind(R.id.switcher_right_label) public OSTextView mSwitcherRightLabel;
    @Bind(R.id.switcher_right_icon) public OSImageView mSwitcherRightIcon;

    public CommunityHeaderViewHolder(CommunityAdapter adapter, View view) {
        super(adapter, view);
        // Every @Bind id must exist in the inflated view, or construction fails.
        ButterKnife.bind(this, view);
    }

    @Override
    public void bind(int position) {
    }
}
