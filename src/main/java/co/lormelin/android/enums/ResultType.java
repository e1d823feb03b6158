package co.lormelin.android.enums;

/**
 * Result type for a query Task
 */
public enum ResultType {
	/**
	 * Each constant names one outcome a query task can report back.
	 */
	SUCCESS,
	UNAUTHORIZED,
	USERNAME_EXISTS,
	EMAIL_EXISTS,
	UNREACHABLE,
	ALREADY_EXISTS,
	NOT_FOUND,
	UNKNOWN,
	EXPIRED,
	COMMUNITY_EXISTS,
}
