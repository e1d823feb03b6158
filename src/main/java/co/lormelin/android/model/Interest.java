package co.lormelin.android.model;

/**
 * An interest picked during welcome. hexColor is a "#RRGGBB" string for Color.parseColor.
 */
public class Interest extends BaseModel {
	public String name;
	public String hexColor;
	public String iconUrl;
}
