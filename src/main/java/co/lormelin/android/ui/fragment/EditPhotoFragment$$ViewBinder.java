/*
 * Connects EditPhotoFragment's two bound view fields to the inflated layout and sends clicks on
 * the public row to publicClick through a debouncing listener. bind must run before either field
 * is read, and unbind clears both.
 */
package co.lormelin.android.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import co.lormelin.android.R;

public class EditPhotoFragment$$ViewBinder<T extends EditPhotoFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup fails during bind, with this text naming the field, if the layout lacks
    // the id.
    view = finder.findRequiredView(source, R.id.public_layout, "field 'mPublicLayout' and method 'publicClick'");
    target.mPublicLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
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
