/*
 * Looks up the progress arc and counter text by id in the given source, stores them in the timer
 * view's fields, and clears both fields on unbind.
 */
package co.lormelin.android.ui.view;

import android.view.View;

import butterknife.ButterKnife;

import co.lormelin.android.R;

public class TrainerTimerView$$ViewBinder<T extends co.lormelin.android.ui.view.TrainerTimerView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with this field description when the id is absent; castView
        // converts to the field's type.
        view = finder.findRequiredView(source, R.id.progress, "field 'mProgress'");
        target.mProgress = finder.castView(view, R.id.progress, "field 'mProgress'");
        view = finder.findRequiredView(source, R.id.counter, "field 'mCounter'");
        target.mCounter = finder.castView(view, R.id.counter, "field 'mCounter'");
    }

    @Override
    public void unbind(T target) {
        // Dropping the references stops the target from holding the views after unbinding.
        target.mProgress = null;
        target.mCounter = null;
    }
}
