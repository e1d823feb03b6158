/*
 * Loads the muscle list for a listener in two independent steps: a background query of the Parse
 * local datastore that reports cached muscles, and a web call through MuscleCalls whose result is
 * written back to the local datastore and then reported. The listener can be called twice, once
 * with cached data and again with fresh data, or once when the cache is empty or unreadable.
 * Cached rows are plain ParseObjects under CLASS_NAME, and ParseMuscle converts between those rows
 * and Muscle models.
 */
package co.lormelin.android.common;

import android.util.Log;

import co.lormelin.android.api.MuscleCalls;
import co.lormelin.android.model.Muscle;
import co.lormelin.android.provider.ListProvider;

import com.parse.ParseClassName;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MuscleProvider {
    private static final String TAG = "MuscleProvider";

    public static void getMuscles(ListProvider.ProviderListener<Muscle> updateListener) {
        // With no listener nobody can be told the result, so neither the cache query nor the web
        // call is started.
        if (updateListener == null) {
            Log.w(TAG, "Called #getMuscles() with null update listener");
        } else {
            // Get muscles from local datastore first
            ParseQuery<ParseObject> query = ParseQuery.getQuery(ParseMuscle.CLASS_NAME);
            query.fromLocalDatastore();
            query.findInBackground((List<ParseObject> musclesObjects, ParseException e) -> {
                if (e == null) {
                    // An empty cache is not reported, so this step never hands the listener an
                    // empty list.
                    if (!musclesObjects.isEmpty()) {
                        Log.d(TAG, "Was able to retrieve muscles: " + musclesObjects.size());
                        updateListener.onUpdate(ParseMuscle.listToMuscles(musclesObjects));
                    } else {
                        Log.d(TAG, "Muscles not yet cached.");
                    }
                } else {
                    Log.d(TAG, "Was not able to retrieve muscles: " + e.getMessage());
                }
            });


            // Query from web and save to cache
            MuscleCalls.getMuscles((ArrayList<Muscle> muscles) -> {
                // Pinning and unpinning both run in the background, so the listener may receive
                // these muscles before they are stored.
                writeMusclesToCache(muscles);
                updateListener.onUpdate(muscles);
            }, null);
        }
    }

    /**
     * Unpins what the local query finds under CLASS_NAME, other than the new objects, and pins one
     * new object per muscle.
     * Both steps run in the background.
     */
    private static void writeMusclesToCache(ArrayList<Muscle> muscles) {
        // The cleanup callback below captures this list before the loop fills it, and reads
        // whatever it holds when the callback runs.
        List<ParseObject> parseMuscles = new ArrayList<>();
        // Clear previous cache
        ParseQuery<ParseObject> query = ParseQuery.getQuery(ParseMuscle.CLASS_NAME);
        query.fromLocalDatastore();
        query.findInBackground((List<ParseObject> listOfMuscles, ParseException e) -> {
            if (e == null) {
                Log.d(TAG, "Retrieved previous muscles");
                // The new muscles may already be pinned when this runs: they are kept.
                listOfMuscles.removeAll(parseMuscles);
                ParseObject.unpinAllInBackground(listOfMuscles);
            } else {
                Log.d(TAG, "Was not able to retrieve previous muscles: " + e.getMessage());
            }
        });

        // The id, name and order columns are set explicitly because the ParseMuscle fields are
        // plain Java fields and are not stored; pinning follows the ascending order produced by
        // listFromMuscles.
        for (ParseMuscle muscle : ParseMuscle.listFromMuscles(muscles)) {
            ParseObject parseMuscle = new ParseObject(ParseMuscle.CLASS_NAME);
            parseMuscle.put(ParseMuscle.COLUMN_ID, muscle.id);
            parseMuscle.put(ParseMuscle.COLUMN_NAME, muscle.name);
            parseMuscle.put(ParseMuscle.COLUMN_ORDER, muscle.order);
            parseMuscles.add(parseMuscle);
        }
        ParseObject.pinAllInBackground(parseMuscles, (ParseException e) -> {
            if (e == null) {
                Log.d(TAG, "Was able to save muscles");
            } else {
                Log.d(TAG, "Was not able to save muscles: " + e.getMessage());
            }
        });
    }

    @ParseClassName("Muscle")
    public static class ParseMuscle extends ParseObject implements Comparable<ParseMuscle> {
        static final String CLASS_NAME = "Muscles";
        static final String COLUMN_ID = "id";
        static final String COLUMN_NAME = "name";
        static final String COLUMN_ORDER = "order";

        String id;
        String name;
        int order;

        /**
         * Reads each row's id, name and order columns into a new Muscle, keeping the order of the
         * query result.
         */
        static ArrayList<Muscle> listToMuscles(List<ParseObject> objects) {
            ArrayList<Muscle> muscles = new ArrayList<>();
            for (ParseObject muscleObj : objects) {
                Muscle muscle = new Muscle();
                muscle.id = muscleObj.getString(COLUMN_ID);
                muscle.name = muscleObj.getString(COLUMN_NAME);
                muscle.order = muscleObj.getInt(COLUMN_ORDER);
                muscles.add(muscle);
                Log.d(TAG, muscle.id + " | " + muscle.name + " | " + muscle.order);
            }
            return muscles;
        }

        /**
         * Copies each Muscle into a ParseMuscle and sorts by ascending order; orders 3, 1, 2 come
         * out as 1, 2, 3, and equal orders keep their input order because Collections.sort is
         * stable.
         */
        static ArrayList<ParseMuscle> listFromMuscles(ArrayList<Muscle> muscles) {
            ArrayList<ParseMuscle> parseMuscles = new ArrayList<>();
            for (Muscle muscle : muscles) {
                ParseMuscle parseMuscle = new ParseMuscle();
                parseMuscle.id = muscle.id;
                parseMuscle.name = muscle.name;
                parseMuscle.order = muscle.order;
                parseMuscles.add(parseMuscle);
            }
            Collections.sort(parseMuscles);
            return parseMuscles;
        }

        @Override
        public int compareTo(ParseMuscle another) {
            // The int orders are widened to double, which gives the same sign as a plain int
            // comparison.
            return Double.compare(this.order, another.order);
        }
    }
}
