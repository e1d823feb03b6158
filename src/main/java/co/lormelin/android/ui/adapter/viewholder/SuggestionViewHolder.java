/*
 * Holds a row's root, avatar and username views for a RecyclerView. Unlike the other holders it
 * has no adapter and no bind method, so whoever creates it must fill the views.
 */
package co.lormelin.android.ui.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.lormelin.android.R;
import co.lormelin.android.ui.view.AvatarView;
import co.lormelin.android.ui.view.OSTextView;

public class SuggestionViewHolder extends RecyclerView.ViewHolder {
  @Bind(R.id.root) public View mRoot;
  @Bind(R.id.avatar) public AvatarView mAvatar;
  @Bind(R.id.username) public OSTextView mUsername;

  public SuggestionViewHolder(View view) {
    super(view);
    ButterKnife.bind(this, view);
  }
}
