/*
 * Loads a list of communities from two sources and keeps a local copy. getMyCommunities starts a
 * query on Parse's local datastore and an API call together, and each result that arrives goes to
 * the listener through onUpdate, so the listener can be called twice. The API result is then
 * cached: each Community becomes a JSON string in a pinned Communities object, and older pinned
 * objects are cleared. ParseCommunity converts between Community lists and that JSON in both
 * directions.
 */
package co.lormelin.android.provider;

import android.text.TextUtils;
import android.util.Log;

import co.lormelin.android.api.CommunityCalls;
import co.lormelin.android.model.Community;

import com.google.gson.Gson;
import com.parse.ParseClassName;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CommunityProvider extends ListProvider<Community> {

    private static final String TAG = "CommunityProvider";

    public CommunityProvider(String accessToken, ProviderListener<Community> listener) {
        super(accessToken, listener);
    }

    public void getMyCommunities() {

        ParseQuery<ParseObject> query = ParseQuery.getQuery("Communities");
        // This reads only the on-device Parse datastore, so it returns whatever
        // writeCommunitiesToCache last pinned, with no network round trip.
        query.fromLocalDatastore();
        query.findInBackground((list, e) -> {
            if (e == null) {
                // An empty cache sends nothing, so on a first run the listener hears only from the
                // API call below.
                if (!list.isEmpty()) {
                    Log.d(TAG, "Was able to retrieve communities: " + list.size());
                    mListener.onUpdate(ParseCommunity.listToCommunities(list));
                } else {
                    Log.d(TAG, "Communities not yet cached.");
                }
            } else {
                Log.d(TAG, "Was not able to retrieve communities: " + e.getMessage());
            }
        });

        // Get my communities from API, then cache them.
        CommunityCalls.getMyCommunities(0, communities -> {
            // This sorts with Community's natural ordering, the same order listToCommunities gives
            // cached data, so both deliveries list communities alike. The two callbacks run
            // independently.
            Collections.sort(communities);
            mListener.onUpdate(communities);
            writeCommunitiesToCache(communities);
        }, null);
    }

    private void writeCommunitiesToCache(ArrayList<Community> communities) {

        // This list is shared with the query callback below, which uses it to keep the freshly
        // built objects out of the unpin.
        List<ParseObject> parseCommunities = new ArrayList<>();
        // Query old communities and remove them:
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Communities");
        query.fromLocalDatastore();
        query.findInBackground((listOfCommunities, e) -> {
            if (e == null) {
                Log.d(TAG, "Retrieved previous communities");
                // Old objects are unpinned only when the query succeeds. On failure they stay in
                // the datastore alongside the new ones. The new ones may already be pinned when
                // this runs: they are kept.
                listOfCommunities.removeAll(parseCommunities);
                ParseObject.unpinAllInBackground(listOfCommunities);
            } else {
                Log.d("TAG", "Was not able to retrieve previous communities: " + e.getMessage());
            }
        });

        // Save down new communities
        for (ParseCommunity community : ParseCommunity.listFromCommunities(communities)) {
            // Objects are stored under "Communities", the name getMyCommunities queries.
            // ParseCommunity only produces the JSON string and is not stored itself.
            ParseObject parseCommunity = new ParseObject("Communities");
            parseCommunity.put("data", community.data);
            parseCommunities.add(parseCommunity);
        }
        // Pinning writes to the local datastore. A failure is only logged, and the listener has
        // already received the list.
        ParseObject.pinAllInBackground(parseCommunities, e -> {
            if (e == null) {
                Log.d(TAG, "Was able to save communities");
            } else {
                Log.d(TAG, "Was not able to save communities: " + e.getMessage());
            }
        });
    }

    @ParseClassName("Community")
    public static class ParseCommunity
            extends ParseObject {

        // We're keeping this as a string and just converting to Community on return.
        String
                data;

        /**
         * Rebuilds Community models by parsing each object's data string with Gson, then sorting.
         * Objects with a null or empty data string are skipped, so the result can be shorter than
         * the input. For example, three objects, one with empty data, give two sorted communities.
         */
        static ArrayList<Community> listToCommunities(List<ParseObject> objects) {
            ArrayList<Community> communities = new ArrayList<>();
            Gson gson = new Gson();
            for (ParseObject object : objects) {
                String data = object.getString("data");
                if (!TextUtils.isEmpty(data)) {
                    Community community = gson.fromJson(data, Community.class);
                    communities.add(community);
                    Log.d(TAG, community.id + " | " + community.name);
                }
            }
            Collections.sort(communities);
            return communities;
        }

        /**
         * Wraps each Community as a ParseCommunity whose data field holds Gson's JSON for it. The
         * output keeps the input's order and size.
         */
        static ArrayList<ParseCommunity> listFromCommunities(ArrayList<Community> communities) {
            ArrayList<ParseCommunity> parseCommunities = new ArrayList<>();
            Gson gson = new Gson();
            for (Community community : communities) {
                ParseCommunity parseCommunity = new ParseCommunity();
                parseCommunity.data = gson.toJson(community, Community.class);
                parseCommunities.add(parseCommunity);
            }
            return parseCommunities;
        }
    }
}
