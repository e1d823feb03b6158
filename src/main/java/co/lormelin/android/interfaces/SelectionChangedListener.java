package co.lormelin.android.interfaces;

import java.util.ArrayList;

/**
 * A handler for when a selection has been changed
 */
public interface SelectionChangedListener<T> {
	/**
	 * Receives the selection as a list, which may hold several items.
	 */
	void onSelectionChanged(ArrayList<T> selection);
}
