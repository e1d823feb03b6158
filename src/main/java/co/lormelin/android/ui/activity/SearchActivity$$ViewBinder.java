/*
 * Looks up the search screen's pager, tab strip and query field by resource id and stores each in
 * the matching field of the target activity. Unbinding clears those three fields again.
 */
package co.lormelin.android.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import co.lormelin.android.R;
import co.lormelin.android.ui.OSViewPager;
import co.lormelin.android.ui.view.OSEditText;
import co.lormelin.android.ui.view.PagerTitleStrip;

public class SearchActivity$$ViewBinder<T extends SearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout without one of these ids fails here at bind time
    // instead of leaving a null field. The quoted text names the field in that failure.
    view = finder.findRequiredView(source, R.id.pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.pager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.pager_title_strip, "field 'mViewPagerTabs'");
    target.mViewPagerTabs = finder.castView(view, R.id.pager_title_strip, "field 'mViewPagerTabs'");
    view = finder.findRequiredView(source, R.id.search, "field 'mSearch'");
    target.mSearch = finder.castView(view, R.id.search, "field 'mSearch'");
  }

  /**
   * Nulls the same three fields so the activity stops referencing the views after unbinding.
   */
  @Override public void unbind(T target) {
    target.mViewPager = null;
    target.mViewPagerTabs = null;
    target.mSearch = null;
  }
}
