package co.lormelin.android.enums;

/**
 * Categories of HTTP requests an app can send out
 */
public enum TaskCategoryType {
	/**
	 * Each constant has the same spelling as its HTTP method name.
	 */
	POST,
	PUT,
	GET,
	DELETE
}
