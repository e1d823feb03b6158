package co.lormelin.android.model;

/**
 * Answer to a login or social sign-up. id is the access token, userId the logged in User.
 */
public class LoginResponse extends BaseModel {
	public String userId;
}
