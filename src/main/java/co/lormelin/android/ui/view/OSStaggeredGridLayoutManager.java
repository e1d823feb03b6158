/*
 * A staggered grid layout manager that reduces the per-span first and last visible positions to
 * one int each, as the OSLayoutManager interface needs.
 */
package co.lormelin.android.ui.view;

import android.support.v7.widget.StaggeredGridLayoutManager;

import co.lormelin.android.interfaces.OSLayoutManager;

import java.util.Arrays;

public class OSStaggeredGridLayoutManager extends StaggeredGridLayoutManager implements OSLayoutManager {

	public OSStaggeredGridLayoutManager(int spanCount, int orientation) {
		super(spanCount, orientation);
	}

	@Override
	public int findFirstVisibleItemPosition() {
		int[] result = new int[0];
		try {
			// A null array makes the superclass allocate one sized to the span count; if it
			// throws, result stays empty and the method returns 0.
			result = findFirstVisibleItemPositions(null);
		} catch (Exception ignored) {	}
		if (null != result && result.length > 1) Arrays.sort(result);
		// After an ascending sort the smallest first position wins, e.g. spans [7, 5] give 5.
		return result != null && result.length >= 1? result[0] : 0;
	}

	@Override
	public int findLastVisibleItemPosition() {
		int[] result = new int[0];
		try {
			result = findLastVisibleItemPositions(null);
		} catch (Exception ignored) {	}
		if (null != result && result.length > 1) Arrays.sort(result);
		// The largest last position across spans is returned, e.g. [12, 14] gives 14; an empty
		// result gives 0.
		return result != null && result.length >= 1? result[result.length - 1] : 0;
	}
}
