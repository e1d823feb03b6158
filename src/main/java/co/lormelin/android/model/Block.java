package co.lormelin.android.model;

/**
 * A User the current user has blocked
 */
public class Block extends BaseModel {
	public User blockee;
}
