/*
 * Binds the query field of a SearchViewHolder to the view with the query id in source and casts it
 * to OSTextView. unbind sets the field back to null.
 */
package co.lormelin.android.ui.adapter.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import co.lormelin.android.R;
import co.lormelin.android.ui.view.OSTextView;

public class SearchViewHolder$$ViewBinder<T extends co.lormelin.android.ui.adapter.viewholder.SearchViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.query, "field 'query'");
    target.query = finder.<OSTextView>castView(view, R.id.query, "field 'query'");
  }

  @Override public void unbind(T target) {
    target.query = null;
  }
}
