/*
 * Assigns the avatar view to mAvatar and the name field to mName on the target, and clears both on
 * unbind. findRequiredView fails if either id is missing from the layout, naming the field in the
 * error.
 */
package co.lormelin.android.ui.fragment;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import co.lormelin.android.R;
import co.lormelin.android.ui.view.AvatarView;

public class WelcomeProfileFragment$$ViewBinder<T extends WelcomeProfileFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.avatar, "field 'mAvatar'");
    target.mAvatar = finder.<AvatarView>castView(view, R.id.avatar, "field 'mAvatar'");
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = finder.<EditText>castView(view, R.id.name, "field 'mName'");
  }

  @Override public void unbind(T target) {
    target.mAvatar = null;
    target.mName = null;
  }
}
