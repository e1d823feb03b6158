/*
 * Holds a push notification payload. Gson maps its snake_case JSON keys onto camelCase fields
 * through SerializedName, and toString joins all six fields into one labelled string.
 */
package co.lormelin.android.model;

import com.google.gson.annotations.SerializedName;

/**
 * Push notification model
 */
public class Push extends BaseModel {
	@SerializedName("push_hash") public String pushHash;
	@SerializedName("alert") public String alert;
	@SerializedName("type") public String type;
	@SerializedName("icon") public String icon;
	@SerializedName("user_id") public String userId;
	@SerializedName("content_id") public String contentId;

	public String toString() {
		// String concatenation prints null fields as the word null, for example "Alert: null Push
		// hash: …".
		return "Alert: " + alert + " Push hash: " + pushHash + " Type: " + type + " User ID: " + userId + " Content ID: " + contentId + " Icon: " + icon;
	}
}
