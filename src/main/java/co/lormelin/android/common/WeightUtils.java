/*
 * Formats stored weights, which are in pounds, for display in the unit set in preferences. It also
 * converts between lb and kg and tells whether a completed set still has its planned weight.
 */
package co.lormelin.android.common;

import co.lormelin.android.enums.OSPreference;
import co.lormelin.android.model.trainer.Exercise;

public class WeightUtils {

    public static String formatWeight(double weight, boolean roundToIncrement) {
        String strWeight;
        if (OSPreferences.getString(OSPreference.WEIGHT_UNIT).equals("kg")) {
            // Convert to kg, optionally rounding to 2.5 increments
            weight = lbToKg(weight);
            if (roundToIncrement) weight = Math.round(weight / 2.5) * 2.5;
        }
        // Rounds to one decimal and drops ".0". Example in kg: 100 lb is 45.359 kg, which displays
        // as "45.4"; with roundToIncrement, 45.359 / 2.5 rounds to 18, giving 45.0 and "45".
        weight = Math.round(weight * 10);
        weight /= 10;
        // Return string as decimal if needed
        int intWeight = (int) weight;
        if ((double) intWeight == weight) {
            strWeight = String.valueOf(intWeight);
        } else {
            strWeight = String.valueOf(weight);
        }
        return strWeight;
    }

    // Checks if the user has not modified the weight of a set
    public static boolean isOriginalWeight(Exercise exercise, int setIndex) {
        // Returns false whenever either list is too short for setIndex.
        return exercise.sets.size() > setIndex &&
                exercise.completedSets.size() > setIndex &&
                exercise.sets.get(setIndex).weight == exercise.completedSets.get(setIndex).weight;
    }

    public static double lbToKg(double lb) {
        return lb / 2.20462;
    }

    public static double kgToLb(double kg) {
        return kg * 2.20462;
    }
}
