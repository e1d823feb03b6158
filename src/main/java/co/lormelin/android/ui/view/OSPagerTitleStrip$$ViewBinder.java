/*
 * Fills the annotated fields of an OSPagerTitleStrip from its inflated children: bind looks up the
 * indicator and the four icon views by id in source, and unbind clears both fields. The lookups
 * are required ones, so a missing id makes binding fail rather than leave a null field.
 */
package co.lormelin.android.ui.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import co.lormelin.android.R;

public class OSPagerTitleStrip$$ViewBinder<T extends OSPagerTitleStrip> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.indicator, "field 'mIndicator'");
    target.mIndicator = view;
    // Array order follows the @Bind id list, trainer, social, explore, profile, and onPageScrolled
    // reads mIcons by pager position in that order.
    target.mIcons = ButterKnife.Finder.arrayOf(
        (ImageView) finder.findRequiredView(source, R.id.icon_trainer, "field 'mIcons'"), 
        (ImageView) finder.findRequiredView(source, R.id.icon_social, "field 'mIcons'"), 
        (ImageView) finder.findRequiredView(source, R.id.icon_explore, "field 'mIcons'"), 
        (ImageView) finder.findRequiredView(source, R.id.icon_profile, "field 'mIcons'")
        );
  }

  @Override public void unbind(final T target) {
    target.mIndicator = null;
    target.mIcons = null;
  }
}
