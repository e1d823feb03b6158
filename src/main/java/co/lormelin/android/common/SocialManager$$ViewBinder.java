/*
 * Binds SocialManager's four share-toggle views, Facebook and Twitter icon and label, from a
 * source view onto the target's fields. Each lookup is required, so a missing id fails with the
 * field name in its message. unbind nulls all four fields so the target no longer holds the views.
 */
package co.lormelin.android.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.lormelin.android.R;

public class SocialManager$$ViewBinder<T extends SocialManager> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.facebook_icon, "field 'mFacebookIcon'");
    target.mFacebookIcon = finder.castView(view, R.id.facebook_icon, "field 'mFacebookIcon'");
    view = finder.findRequiredView(source, R.id.facebook_label, "field 'mFacebookLabel'");
    target.mFacebookLabel = finder.castView(view, R.id.facebook_label, "field 'mFacebookLabel'");
    view = finder.findRequiredView(source, R.id.twitter_icon, "field 'mTwitterIcon'");
    target.mTwitterIcon = finder.castView(view, R.id.twitter_icon, "field 'mTwitterIcon'");
    view = finder.findRequiredView(source, R.id.twitter_label, "field 'mTwitterLabel'");
    target.mTwitterLabel = finder.castView(view, R.id.twitter_label, "field 'mTwitterLabel'");
  }

  @Override public void unbind(T target) {
    target.mFacebookIcon = null;
    target.mFacebookLabel = null;
    target.mTwitterIcon = null;
    target.mTwitterLabel = null;
  }
}
