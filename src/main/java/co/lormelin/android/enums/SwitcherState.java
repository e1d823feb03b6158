package co.lormelin.android.enums;

/**
 * Used to represent state for ViewSwitcher group
 */
public enum SwitcherState {
	/**
	 * The three positions of a ViewSwitcher group, from left to right.
	 */
	LEFT,
	MIDDLE,
	RIGHT
}
