/*
 * Wires the three views a community row needs into its holder and clears them again. bind looks up
 * the icon, name and members views in source by id and casts each to its holder field's type.
 * unbind nulls the same three fields.
 */
package co.lormelin.android.ui.adapter;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import co.lormelin.android.R;

public class HomeSwitcherAdapter$CommunityViewHolder$$ViewBinder<T extends HomeSwitcherAdapter.CommunityViewHolder> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // The lookup is required, so a layout missing any of the three ids fails here, and the error
    // names the quoted field.
    view = finder.findRequiredView(source, R.id.icon, "field 'mIcon'");
    target.mIcon = finder.castView(view, R.id.icon, "field 'mIcon'");
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = finder.castView(view, R.id.name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.members, "field 'mMembers'");
    target.mMembers = finder.castView(view, R.id.members, "field 'mMembers'");
  }

  @Override public void unbind(T target) {
    target.mIcon = null;
    target.mName = null;
    target.mMembers = null;
  }
}
