package co.lormelin.android.interfaces;

import android.view.View;

/**
 * Common layout manager operations for list views.
 */
public interface OSLayoutManager {

	/**
	 * Names match Android layout manager methods, so those subclasses already provide them.
	 */
	int findFirstVisibleItemPosition();
	int findLastVisibleItemPosition();

	void scrollToPosition(int position);

	View getChildAt(int position);

	View findViewByPosition(int position);
}
