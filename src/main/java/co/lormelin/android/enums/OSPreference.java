/*
 * Pairs each preference key with its default value, typed as Object so that a default can be a
 * number, a string or a boolean.
 */
package co.lormelin.android.enums;

/**
 * Possible SharedPreferences keys for app
 */
public enum OSPreference {
	LAST_NOTIFICATION_PULL("last_notification_pull", 0),
	CURRENT_WORKOUT("current_workout", ""),
	WORKOUT_REMINDERS("workout_reminders", true),
	DEFAULT_EXERCISE_VIEW("default_exercise_view", "0"),
	WEIGHT_UNIT("weight_unit", "lb");

	private String mKey;
	private Object mDefaultValue;

	/**
	 * Leaves the default null. No constant here uses this constructor.
	 */
	OSPreference(String key) {
		this.mKey = key;
	}

	OSPreference(String key, Object defaultValue) {
		this.mKey = key;
		this.mDefaultValue = defaultValue;
	}

	public String getKey() {
		return mKey;
	}

	public Object getDefaultValue() {
		return mDefaultValue;
	}
}
