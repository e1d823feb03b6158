/*
 * Binds the six views of the community form from a layout source into the fragment's fields,
 * failing through the finder when a required id is absent or of the wrong type. It also wires the
 * type row's click to open the type chooser, and unbind clears the same six fields.
 */
package co.lormelin.android.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import co.lormelin.android.R;

public class PostCommunityFragment$$ViewBinder<T extends co.lormelin.android.ui.fragment.PostCommunityFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.avatar, "field 'mIcon'");
    target.mIcon = finder.castView(view, R.id.avatar, "field 'mIcon'");
    view = finder.findRequiredView(source, R.id.banner, "field 'mBanner'");
    target.mBanner = finder.castView(view, R.id.banner, "field 'mBanner'");
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = finder.castView(view, R.id.name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.description, "field 'mDescription'");
    target.mDescription = finder.castView(view, R.id.description, "field 'mDescription'");
    view = finder.findRequiredView(source, R.id.type, "field 'mType' and method 'showCommunityTypes'");
    target.mType = finder.castView(view, R.id.type, "field 'mType'");
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so a quick double tap calls showCommunityTypes only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.showCommunityTypes();
      }
    });
    view = finder.findRequiredView(source, R.id.explanation, "field 'mExplanation'");
    target.mExplanation = finder.castView(view, R.id.explanation, "field 'mExplanation'");
  }

  /**
   * Nulls every bound field so the fragment holds no views after its layout goes away; bind must
   * run again before these fields are used.
   */
  @Override public void unbind(T target) {
    target.mIcon = null;
    target.mBanner = null;
    target.mName = null;
    target.mDescription = null;
    target.mType = null;
    target.mExplanation = null;
  }
}
