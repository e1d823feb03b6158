package co.lormelin.android.model;

/**
 * A muscle group that content can be tagged with. order sets the display order.
 */
public class Muscle extends BaseModel {
	public String name;
	public int order;

	public Muscle() {
	}
}
