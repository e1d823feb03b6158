package co.lormelin.android.enums;

/**
 * Used for Async tasks
 */
public enum TaskType {
	/**
	 * Avatar and banner uploads are kept apart from standard uploads.
	 */
	UPLOAD_STANDARD,
	UPLOAD_AVATAR,
	UPLOAD_BANNER;
}
