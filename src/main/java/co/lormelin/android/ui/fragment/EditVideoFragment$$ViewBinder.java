/*
 * Attaches the video editor's public row and public switch to EditVideoFragment, routes row clicks
 * to publicClick, and nulls both fields on unbind. The fragment looks up the screen's other views
 * itself.
 */
package co.lormelin.android.ui.fragment;

import android.view.View;

import co.lormelin.android.R;

public class EditVideoFragment$$ViewBinder<T extends co.lormelin.android.ui.fragment.EditVideoFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Fails with an error quoting this description if public_layout is missing from the layout.
    view = finder.findRequiredView(source, R.id.public_layout, "field 'mPublicLayout' and method 'publicClick'");
    target.mPublicLayout = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.publicClick();
      }
    });
    view = finder.findRequiredView(source, R.id.public_switch, "field 'mPublicSwitch'");
    target.mPublicSwitch = finder.castView(view, R.id.public_switch, "field 'mPublicSwitch'");
  }

  @Override public void unbind(T target) {
    target.mPublicLayout = null;
    target.mPublicSwitch = null;
  }
}
