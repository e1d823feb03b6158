package co.lormelin.android.model;

import java.util.ArrayList;

/**
 * Reps and weight entered for an exercise that has no stored weight yet. id is the exercise id.
 */
public class ExerciseWeight extends BaseModel {
	public String name;
	public int reps;
	public double weight;

	public ExerciseWeight() {
	}

	/**
	 * Body of the exercise weights request: {"exercises": [...]}.
	 */
	public static class ExerciseWeightGroup {
		public ArrayList<ExerciseWeight> exercises;

		public ExerciseWeightGroup() {
		}
	}
}
