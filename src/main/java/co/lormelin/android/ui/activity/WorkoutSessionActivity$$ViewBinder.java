/*
 * Wires the session screen's five view fields to their layout views and clears them again. bind
 * looks up each required view by ID in the given source and casts it to the field's type, while
 * unbind nulls the same five fields so the target stops holding those views.
 */
package co.lormelin.android.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import co.lormelin.android.R;

public class WorkoutSessionActivity$$ViewBinder<T extends WorkoutSessionActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.date, "field 'mDate'");
    target.mDate = finder.castView(view, R.id.date, "field 'mDate'");
    view = finder.findRequiredView(source, R.id.dropdown, "field 'mDropdown'");
    target.mDropdown = finder.castView(view, R.id.dropdown, "field 'mDropdown'");
    view = finder.findRequiredView(source, R.id.dropdown_group, "field 'mDropdownGroup'");
    // The dropdown group field is a plain View, so the found view is assigned without a cast.
    target.mDropdownGroup = view;
    view = finder.findRequiredView(source, R.id.calendar, "field 'mCalendarView'");
    target.mCalendarView = finder.castView(view, R.id.calendar, "field 'mCalendarView'");
    view = finder.findRequiredView(source, R.id.calendar_container, "field 'mCalendarContainer'");
    target.mCalendarContainer = finder.castView(view, R.id.calendar_container, "field 'mCalendarContainer'");
  }

  @Override public void unbind(T target) {
    target.mDate = null;
    target.mDropdown = null;
    target.mDropdownGroup = null;
    target.mCalendarView = null;
    target.mCalendarContainer = null;
  }
}
