/*
 * Assigns BrowseProgramsViewHolder's program list and its free and premium tabs from the views
 * found by id in the given source, and nulls them again on unbind. The program list is cast to
 * RecyclerView and the tabs to OSTextView. A missing id makes bind fail, naming the field.
 */
package co.lormelin.android.ui.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import co.lormelin.android.R;
import co.lormelin.android.ui.view.OSTextView;

public class BrowseProgramsViewHolder$$ViewBinder<T extends co.lormelin.android.ui.adapter.viewholder.BrowseProgramsViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.program_list, "field 'mPrograms'");
    target.mPrograms = finder.castView(view, R.id.program_list, "field 'mPrograms'");
    view = finder.findRequiredView(source, R.id.free, "field 'mFree'");
    target.mFree = finder.castView(view, R.id.free, "field 'mFree'");
    view = finder.findRequiredView(source, R.id.premium, "field 'mPremium'");
    target.mPremium = finder.castView(view, R.id.premium, "field 'mPremium'");
  }

  @Override public void unbind(T target) {
    target.mPrograms = null;
    target.mFree = null;
    target.mPremium = null;
  }
}
