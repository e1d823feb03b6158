package co.lormelin.android.model;

/**
 * Any model that comes from the database should extend this
 */
public class BaseModel {
	/**
	 * id starts as an empty string until it is set from the database or a parcel.
	 */
	public String id = "";
}
