/*
 * Binds the camera fragment's eight view fields from the inflated layout in bind and clears them
 * again in unbind.
 */
package co.lormelin.android.ui.fragment;

import android.view.TextureView;
import android.view.View;
import android.widget.ImageButton;

import butterknife.ButterKnife;

import co.lormelin.android.R;

public class CameraFragment$$ViewBinder<T extends CameraFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each required lookup is followed by a cast to the field's declared type. The quoted field name
   * is passed along so that a missing or wrongly typed view can be reported against that field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.button_capture, "field 'mCaptureButton'");
    target.mCaptureButton = finder.castView(view, R.id.button_capture, "field 'mCaptureButton'");
    view = finder.findRequiredView(source, R.id.button_mode, "field 'mModeButton'");
    target.mModeButton = finder.castView(view, R.id.button_mode, "field 'mModeButton'");
    view = finder.findRequiredView(source, R.id.button_upload, "field 'mUploadButton'");
    target.mUploadButton = finder.castView(view, R.id.button_upload, "field 'mUploadButton'");
    view = finder.findRequiredView(source, R.id.camera_preview, "field 'mTextureView'");
    target.mTextureView = finder.castView(view, R.id.camera_preview, "field 'mTextureView'");
    view = finder.findRequiredView(source, R.id.grid_overlay, "field 'mGrid'");
    // mGrid is declared as a plain View, so the found view is assigned without a cast.
    target.mGrid = view;
    view = finder.findRequiredView(source, R.id.grid, "field 'mGridButton'");
    target.mGridButton = finder.castView(view, R.id.grid, "field 'mGridButton'");
    view = finder.findRequiredView(source, R.id.flash, "field 'mFlashButton'");
    target.mFlashButton = finder.castView(view, R.id.flash, "field 'mFlashButton'");
    view = finder.findRequiredView(source, R.id.direction, "field 'mDirectionButton'");
    target.mDirectionButton = finder.castView(view, R.id.direction, "field 'mDirectionButton'");
  }

  /**
   * Nulls every field that bind set, so the fragment stops holding its views after unbinding.
   */
  @Override public void unbind(T target) {
    target.mCaptureButton = null;
    target.mModeButton = null;
    target.mUploadButton = null;
    target.mTextureView = null;
    target.mGrid = null;
    target.mGridButton = null;
    target.mFlashButton = null;
    target.mDirectionButton = null;
  }
}
