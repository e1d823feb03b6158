/*
 * ButterKnife view binder for PostContentFragment. bind looks up each required view in the source
 * by id, casts it into the matching target field, and attaches debounced listeners that forward
 * taps to publicClick, facebookClick and twitterClick. The description string passed with each
 * lookup names the field or method it serves, and ButterKnife uses it in the error message when
 * the view is missing. unbind nulls the ten view fields but does not remove the listeners from the
 * views.
 */
package co.lormelin.android.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import co.lormelin.android.R;

public class PostContentFragment$$ViewBinder<T extends co.lormelin.android.ui.fragment.PostContentFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent, so fragment_post_content must contain every id
    // looked up here.
    view = finder.findRequiredView(source, R.id.thumbnail, "field 'mPhotoView'");
    // castView converts the found View to the field's declared type, here OSImageView.
    target.mPhotoView = finder.castView(view, R.id.thumbnail, "field 'mPhotoView'");
    view = finder.findRequiredView(source, R.id.description, "field 'mDescription'");
    target.mDescription = finder.castView(view, R.id.description, "field 'mDescription'");
    view = finder.findRequiredView(source, R.id.community_spinner, "field 'mCommunitySpinner'");
    target.mCommunitySpinner = finder.castView(view, R.id.community_spinner, "field 'mCommunitySpinner'");
    view = finder.findRequiredView(source, R.id.muscle_group_spinner, "field 'mMuscleSpinner'");
    target.mMuscleSpinner = finder.castView(view, R.id.muscle_group_spinner, "field 'mMuscleSpinner'");
    view = finder.findRequiredView(source, R.id.facebook_icon, "field 'mFacebookIcon'");
    target.mFacebookIcon = finder.castView(view, R.id.facebook_icon, "field 'mFacebookIcon'");
    view = finder.findRequiredView(source, R.id.facebook_label, "field 'mFacebookLabel'");
    target.mFacebookLabel = finder.castView(view, R.id.facebook_label, "field 'mFacebookLabel'");
    view = finder.findRequiredView(source, R.id.twitter_icon, "field 'mTwitterIcon'");
    target.mTwitterIcon = finder.castView(view, R.id.twitter_icon, "field 'mTwitterIcon'");
    view = finder.findRequiredView(source, R.id.twitter_label, "field 'mTwitterLabel'");
    target.mTwitterLabel = finder.castView(view, R.id.twitter_label, "field 'mTwitterLabel'");
    view = finder.findRequiredView(source, R.id.public_layout, "field 'mPublicLayout' and method 'publicClick'");
    // The view is assigned without castView because the field is a plain View; the same view then
    // receives the publicClick listener.
    target.mPublicLayout = view;
    // ButterKnife's debouncing listener drops repeat clicks that arrive in quick succession, so a
    // double tap gives a single publicClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.publicClick();
      }
    });
    view = finder.findRequiredView(source, R.id.public_switch, "field 'mPublicSwitch'");
    target.mPublicSwitch = finder.castView(view, R.id.public_switch, "field 'mPublicSwitch'");
    // The facebook and twitter views are found only to attach listeners, so no field keeps them
    // and unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.facebook, "method 'facebookClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.facebookClick();
      }
    });
    view = finder.findRequiredView(source, R.id.twitter, "method 'twitterClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.twitterClick();
      }
    });
  }

  /**
   * After unbinding, the fragment no longer references its inflated views.
   */
  @Override public void unbind(T target) {
    target.mPhotoView = null;
    target.mDescription = null;
    target.mCommunitySpinner = null;
    target.mMuscleSpinner = null;
    target.mFacebookIcon = null;
    target.mFacebookLabel = null;
    target.mTwitterIcon = null;
    target.mTwitterLabel = null;
    target.mPublicLayout = null;
    target.mPublicSwitch = null;
  }
}
