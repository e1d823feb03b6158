package co.lormelin.android.ui.fragment;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import co.lormelin.android.R;
import co.lormelin.android.ui.view.MultiSelectionSpinner;
import co.lormelin.android.ui.view.OSEditText;
import co.lormelin.android.ui.view.OSImageView;

/**
 * Connects the views in fragment_post_content to PostContentFragment's bound fields and click
 * methods.
 */
public class PostContentFragment$$ViewBinder<T extends co.lormelin.android.ui.fragment.PostContentFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field or method name if the id is absent; castView
    // fails the same way if the view has the wrong type.
    view = (View) finder.findRequiredView(source, R.id.thumbnail, "field 'mPhotoView'");
    target.mPhotoView = (OSImageView) finder.castView(view, R.id.thumbnail, "field 'mPhotoView'");
    view = (View) finder.findRequiredView(source, R.id.description, "field 'mDescription'");
    target.mDescription = (OSEditText) finder.castView(view, R.id.description, "field 'mDescription'");
    view = (View) finder.findRequiredView(source, R.id.community_spinner, "field 'mCommunitySpinner'");
    target.mCommunitySpinner = (MultiSelectionSpinner) finder.castView(view, R.id.community_spinner, "field 'mCommunitySpinner'");
    view = (View) finder.findRequiredView(source, R.id.muscle_group_spinner, "field 'mMuscleSpinner'");
    target.mMuscleSpinner = (MultiSelectionSpinner) finder.castView(view, R.id.muscle_group_spinner, "field 'mMuscleSpinner'");
    view = (View) finder.findRequiredView(source, R.id.facebook_icon, "field 'mFacebookIcon'");
    target.mFacebookIcon = (ImageView) finder.castView(view, R.id.facebook_icon, "field 'mFacebookIcon'");
    view = (View) finder.findRequiredView(source, R.id.facebook_label, "field 'mFacebookLabel'");
    target.mFacebookLabel = (TextView) finder.castView(view, R.id.facebook_label, "field 'mFacebookLabel'");
    view = (View) finder.findRequiredView(source, R.id.twitter_icon, "field 'mTwitterIcon'");
    target.mTwitterIcon = (ImageView) finder.castView(view, R.id.twitter_icon, "field 'mTwitterIcon'");
    view = (View) finder.findRequiredView(source, R.id.twitter_label, "field 'mTwitterLabel'");
    target.mTwitterLabel = (TextView) finder.castView(view, R.id.twitter_label, "field 'mTwitterLabel'");
    // This view is both stored in a field and given the click handler.
    view = (View) finder.findRequiredView(source, R.id.public_layout, "field 'mPublicLayout' and method 'publicClick'");
    target.mPublicLayout = view;
    // Repeated clicks in quick succession are dropped, so one tap calls publicClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.publicClick();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.public_switch, "field 'mPublicSwitch'");
    target.mPublicSwitch = (SwitchCompat) finder.castView(view, R.id.public_switch, "field 'mPublicSwitch'");
    // The facebook and twitter rows are looked up only to attach clicks; no field holds them.
    view = (View) finder.findRequiredView(source, R.id.facebook, "method 'facebookClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.facebookClick();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.twitter, "method 'twitterClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.twitterClick();
      }
    });
  }

  /**
   * Clears the fields only; click listeners stay on the views.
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
