/*
 * Connects a NotificationViewHolder's five view fields to the row layout. bind looks up each view
 * by resource id in the source and casts it to the field's type, failing with the quoted field
 * description if the layout lacks it. unbind sets the same fields back to null so the holder stops
 * referencing the views.
 */
package co.lormelin.android.ui.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.lormelin.android.R;
import co.lormelin.android.ui.view.AvatarView;
import co.lormelin.android.ui.view.OSImageView;
import co.lormelin.android.ui.view.OSTextView;
import co.lormelin.android.ui.view.VideoCoverView;

public class NotificationViewHolder$$ViewBinder<T extends co.lormelin.android.ui.adapter.viewholder.NotificationViewHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string names the field in the error raised when the id is missing or the
        // view has the wrong type; every pair below follows the same find-then-cast pattern.
        view = finder.findRequiredView(source, R.id.label, "field 'mLabel'");
        target.mLabel = finder.castView(view, R.id.label, "field 'mLabel'");
        view = finder.findRequiredView(source, R.id.avatar, "field 'mAvatar'");
        target.mAvatar = finder.castView(view, R.id.avatar, "field 'mAvatar'");
        view = finder.findRequiredView(source, R.id.description, "field 'mDescription'");
        target.mDescription = finder.castView(view, R.id.description, "field 'mDescription'");
        view = finder.findRequiredView(source, R.id.video_cover, "field 'mVideoCover'");
        target.mVideoCover = finder.castView(view, R.id.video_cover, "field 'mVideoCover'");
        view = finder.findRequiredView(source, R.id.follow_back, "field 'mFollowBack'");
        target.mFollowBack = finder.castView(view, R.id.follow_back, "field 'mFollowBack'");
    }

    @Override
    public void unbind(T target) {
        target.mLabel = null;
        target.mAvatar = null;
        target.mDescription = null;
        target.mVideoCover = null;
        target.mFollowBack = null;
    }
}
