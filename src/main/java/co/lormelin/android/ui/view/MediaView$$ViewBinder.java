/*
 * Butter Knife binder for MediaView. bind looks up the four child views by id, casts each to its
 * field's type and stores it in the matching public field; unbind clears those fields.
 * MediaView.onFinishInflate triggers bind, and MediaView's other methods assume these fields are
 * set.
 */
package co.lormelin.android.ui.view;

import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import co.lormelin.android.R;

public class MediaView$$ViewBinder<T extends MediaView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is absent, and the string names the field in that error.
    view = finder.findRequiredView(source, R.id.video, "field 'mTextureView'");
    target.mTextureView = finder.castView(view, R.id.video, "field 'mTextureView'");
    view = finder.findRequiredView(source, R.id.mute_indicator, "field 'mMuteIndicator'");
    target.mMuteIndicator = finder.castView(view, R.id.mute_indicator, "field 'mMuteIndicator'");
    view = finder.findRequiredView(source, R.id.video_cover, "field 'mVideoCover'");
    target.mVideoCover = finder.castView(view, R.id.video_cover, "field 'mVideoCover'");
    view = finder.findRequiredView(source, R.id.content_loading, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.content_loading, "field 'mProgressBar'");
  }

  @Override public void unbind(T target) {
    target.mTextureView = null;
    target.mMuteIndicator = null;
    target.mVideoCover = null;
    target.mProgressBar = null;
  }
}
