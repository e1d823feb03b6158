/*
 * Connects ExploreInvitesViewHolder's card view and its invites LinearLayout to their ids.
 * findRequiredView throws with the field name if either is missing, and unbind clears both fields.
 */
package co.lormelin.android.ui.adapter.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import co.lormelin.android.R;

public class ExploreInvitesViewHolder$$ViewBinder<T extends ExploreInvitesViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.invites_card, "field 'mInviteCard'");
    target.mInviteCard = view;
    view = finder.findRequiredView(source, R.id.invites, "field 'mInvites'");
    target.mInvites = finder.castView(view, R.id.invites, "field 'mInvites'");
  }

  @Override public void unbind(T target) {
    target.mInviteCard = null;
    target.mInvites = null;
  }
}
