/*
 * Looks up the welcome screen's root view, pager, previous and next buttons and four indicator
 * images by id. It assigns them to the target activity's fields and nulls them all again on
 * unbind.
 */
package co.lormelin.android.ui.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import co.lormelin.android.R;
import co.lormelin.android.ui.OSViewPager;
import co.lormelin.android.ui.view.OSButton;

public class WelcomeActivity$$ViewBinder<T extends WelcomeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.root, "field 'mRoot'");
    // The root is stored as a plain View, so no cast is needed.
    target.mRoot = view;
    view = finder.findRequiredView(source, R.id.welcome_pager, "field 'mPager'");
    target.mPager = finder.castView(view, R.id.welcome_pager, "field 'mPager'");
    view = finder.findRequiredView(source, R.id.welcome_previous, "field 'mPrevious'");
    target.mPrevious = finder.castView(view, R.id.welcome_previous, "field 'mPrevious'");
    view = finder.findRequiredView(source, R.id.welcome_next, "field 'mNext'");
    target.mNext = finder.castView(view, R.id.welcome_next, "field 'mNext'");
    // The four indicators are gathered into one array in id order, so element i is
    // welcome_indicator_i. The activity relies on this when it indexes the array by page position.
    target.mIndicators = ButterKnife.Finder.arrayOf(
        finder.<ImageView>findRequiredView(source, R.id.welcome_indicator_0, "field 'mIndicators'"),
        finder.<ImageView>findRequiredView(source, R.id.welcome_indicator_1, "field 'mIndicators'"),
        finder.<ImageView>findRequiredView(source, R.id.welcome_indicator_2, "field 'mIndicators'"),
        finder.<ImageView>findRequiredView(source, R.id.welcome_indicator_3, "field 'mIndicators'"));
  }

  @Override public void unbind(T target) {
    target.mRoot = null;
    target.mPager = null;
    target.mPrevious = null;
    target.mNext = null;
    target.mIndicators = null;
  }
}
