package co.lormelin.android.common;

import com.google.gson.Gson;

/**
 * Text helpers for request fields
 */
public final class TextUtils {

	/**
	 * Turns the strings into JSON array text, e.g. {"a", "b"} gives ["a","b"] and an empty array
	 * gives [].
	 */
	public static String stringArrayToJson(String[] strings) {
		return new Gson().toJson(strings);
	}
}
