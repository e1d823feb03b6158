/*
 * Maps each feed type to the string stored under the "feed_type" preference key and converts
 * between the two. COMMUNITY is never written, so a read only ever yields one of the other three.
 */
package co.lormelin.android.enums;

import android.content.SharedPreferences;

/**
 * Available feed types
 */
public enum FeedType {
	ALL_COMMUNITIES("all_communities"),
	MY_COMMUNITIES("my_communities"),
	FOLLOWING("following"),
	COMMUNITY("community");

	String mName;

	FeedType(String name) {
		this.mName = name;
	}

	public String toString() {
		return mName;
	}

	public static FeedType fromPreference(SharedPreferences prefs) {
		// The stored value is read again for each comparison. A missing, unknown or "community"
		// value falls back to ALL_COMMUNITIES; for example, "following" gives FOLLOWING and null
		// gives ALL_COMMUNITIES.
		return ALL_COMMUNITIES.toString().equals(prefs.getString("feed_type", null)) ? ALL_COMMUNITIES :
				MY_COMMUNITIES.toString().equals(prefs.getString("feed_type", null)) ? MY_COMMUNITIES :
						FOLLOWING.toString().equals(prefs.getString("feed_type", null)) ? FOLLOWING :
								ALL_COMMUNITIES;
	}

	public static void toPreference(SharedPreferences prefs, FeedType mode) {
		// COMMUNITY is skipped, so the stored feed type stays whatever was last saved.
		if(mode != FeedType.COMMUNITY) {
			prefs.edit().putString("feed_type", mode.toString()).apply();
		}
	}
}
