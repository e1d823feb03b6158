/*
 * Sends screen views and events to two analytics back ends at once, Flurry and Google Analytics,
 * through static methods that share one tracker and an initialized flag. init must run first:
 * every send method checks the flag, and before init it only logs an error and drops the hit.
 * sendScreen records a screen view in Google Analytics and then routes the same name through
 * sendEvent, so each screen is counted as a SCREEN event too. The four-argument sendEvent reports
 * to Google Analytics only.
 */
package co.lormelin.android.common;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import co.lormelin.android.R;
import co.lormelin.android.ui.fragment.OSFragment;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Map;

/**
 * Static class that will track events coming in from the app activities
 * Backed by Flurry & GA
 */
public class AnalyticsManager {

    private final static String TAG = "AnalyticsManager";

    /**
     * Set once by init and never reset, so later init calls are ignored and the first Context and
     * tracker stay in use.
     */
    private static boolean sInitialized = false;

    /**
     * Built from the analytics_tracker XML resource.
     */
    private static Tracker sTracker;

    public static void init(Context context) {

        if (!sInitialized) {
            FlurryAgent.setLogEnabled(false);
            FlurryAgent.init(context, "YOUR_FLURRY_API_KEY");

            // Get tracker.
            sTracker = GoogleAnalytics.getInstance(context).newTracker(R.xml.analytics_tracker);
            sInitialized = true;
        }
    }

    /**
     * Uses the fragment's simple class name as the screen name, so renaming a fragment class
     * changes how its screen shows up in reports.
     */
    public static void sendScreen(OSFragment fragment) {

        if (fragment == null) {
            Log.w(TAG, "Fragment null");
        } else {
            String name = fragment.getClass().getSimpleName();
            sendScreen(name);
        }
    }

    public static void sendScreen(String name) {
        if (!sInitialized) {
            Log.e(TAG, "Analytics Manager not initialized");
        } else {
            if (TextUtils.isEmpty(name)) {
                Log.w(TAG, "Tracking name is null or empty");
            } else {
                Log.v(TAG, "sendScreen name:" + name);

                sTracker.setScreenName(name);
                sTracker.send(new HitBuilders.ScreenViewBuilder().build());

                // Also logs the screen as an event under the SCREEN category, for example
                // "Screen/HomeFragment" in Flurry.
                sendEvent(Category.SCREEN, name);
            }
        }
    }

    public static void sendEvent(Category category, String action) {
        sendEvent(category, action, null);
    }

    public static void sendEvent(Category category, String action, String label) {
        Log.v(TAG, "sendEvent category:" + category + ", action:" + action + ", label:" + label);

        if (!sInitialized) {
            Log.e(TAG, "Analytics Manager not initialized");
        } else {

            // An empty label also takes this branch, so Flurry gets a path-style name such as
            // "Button/Save". The empty label still reaches Google Analytics below, because that
            // check is only for null.
            if (TextUtils.isEmpty(label)) {
                String event = category.toString() + "/" + action;
                FlurryAgent.logEvent(event);
                Log.v(TAG, "Logging flurry event: " + event);
            } else {
                // With a label, Flurry gets the category as the event name and the action and
                // label as one parameter. For example, category RATING, action "stars" and label
                // "5" give the event "Rating" with {stars=5}.
                Map<String, String> params = new HashMap<>();
                params.put(action, label);
                FlurryAgent.logEvent(category.toString(), params);
                Log.v(TAG, "Logging flurry event: " + category.toString() + " | " + params.toString());
            }

            // Google Analytics gets only the fields that are non-null, whichever Flurry form was
            // used.
            HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();

            if (category != null) {
                builder.setCategory(category.toString());
            }

            if (action != null) {
                builder.setAction(action);
            }

            if (label != null) {
                builder.setLabel(label);
            }

            sTracker.send(builder.build());
        }
    }

    /**
     * Unlike the three-argument form, this sends nothing to Flurry, only a Google Analytics event
     * carrying the numeric value.
     */
    public static void sendEvent(Category category, String action, String label, long value) {
        Log.v(TAG, "sendEvent category:" + category + ", action:" + action
                + ", label:" + label + ", value:" + value);


        if (!sInitialized) {
            Log.e(TAG, "Analytics Manager not initialized");
        } else {

            HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();

            if (category != null) {
                builder.setCategory(category.toString());
            }

            if (action != null) {
                builder.setAction(action);
            }

            if (label != null) {
                builder.setLabel(label);
            }

            builder.setValue(value);

            sTracker.send(builder.build());
        }

    }

    /**
     * toString returns the readable name, and that name is what both back ends receive as the
     * category or as the prefix of the event name.
     */
    public enum Category {
        BUTTON("Button"),
        PREFERENCE("Preference"),
        SCREEN("Screen"),
        RATING("Rating"),
        HOME_FEED("Home feed"),
        EXERCISE("Exercise");

        private final String mCategoryName;

        Category(String categoryName) {
            mCategoryName = categoryName;
        }

        @Override
        public String toString() {
            return mCategoryName;
        }

    }
}
