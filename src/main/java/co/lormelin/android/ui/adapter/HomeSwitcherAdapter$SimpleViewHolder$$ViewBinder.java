/*
 * Binds the single name view of a feed row into its holder and nulls it on unbind. The lookup is
 * required, so a layout without the name id fails to bind.
 */
package co.lormelin.android.ui.adapter;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import co.lormelin.android.R;

public class HomeSwitcherAdapter$SimpleViewHolder$$ViewBinder<T extends HomeSwitcherAdapter.SimpleViewHolder> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = finder.castView(view, R.id.name, "field 'mName'");
  }

  @Override public void unbind(T target) {
    target.mName = null;
  }
}
