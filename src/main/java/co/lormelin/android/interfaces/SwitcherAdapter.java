package co.lormelin.android.interfaces;

import co.lormelin.android.enums.SwitcherState;

/**
 * Adapter interface for ViewSwitcher
 */
public interface SwitcherAdapter {
	/**
	 * Receives the state to show: LEFT, MIDDLE or RIGHT.
	 */
	void setState(SwitcherState state);
}
