/*
 * Binds the four views CameraActivity needs from its layout into its fields in bind and clears
 * them again in unbind; a view missing from the layout fails in bind rather than leaving its field
 * null.
 */
package co.lormelin.android.ui.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import co.lormelin.android.R;
import co.lormelin.android.ui.view.OSTextView;

public class CameraActivity$$ViewBinder<T extends CameraActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up under source by its id and then cast to the field's type; the quoted
   * field name only feeds the error message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.button_back, "field 'mBackButton'");
    target.mBackButton = finder.castView(view, R.id.button_back, "field 'mBackButton'");
    view = finder.findRequiredView(source, R.id.button_forward, "field 'mForwardButton'");
    target.mForwardButton = finder.castView(view, R.id.button_forward, "field 'mForwardButton'");
    view = finder.findRequiredView(source, R.id.video_length_bar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.video_length_bar, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.camera_status, "field 'mCameraStatus'");
    target.mCameraStatus = finder.castView(view, R.id.camera_status, "field 'mCameraStatus'");
  }

  /**
   * Drops each view reference so the activity no longer holds them after unbinding.
   */
  @Override public void unbind(T target) {
    target.mBackButton = null;
    target.mForwardButton = null;
    target.mProgressBar = null;
    target.mCameraStatus = null;
  }
}
