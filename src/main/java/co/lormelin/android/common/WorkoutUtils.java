/*
 * Dates the next workout by adding to the last workout date the run of schedule characters that
 * belongs to the user's current position.
 */
package co.lormelin.android.common;

import android.support.annotation.NonNull;

import co.lormelin.android.model.trainer.Program;

import java.util.Calendar;

public class WorkoutUtils {

	public static Calendar getNextWorkout(@NonNull Program program) {
		int space = 0;
		// For position 1 the days are the trailing spaces, e.g. "x x  " gives 2.
		if (program.programUser.position == 1) {
			for (int i = program.schedule.length() - 1; i >= 0; i--) {
				char c = program.schedule.charAt(i);
				if (c == ' ') {
					space ++;
					continue;
				}
				break;
			}
		} else {
			// Example: schedule "x x", position 2: the first 'x' and the space after it each add a
			// day, the second 'x' ends the loop, giving 2.
			int count = 0;
			for (int i = 0; i < program.schedule.length(); i++) {
				char c = program.schedule.charAt(i);
				if (c != ' ') {
					count++;
				}
				if (count == program.programUser.position - 1) {
					space++;
				}
				if (count == program.programUser.position) {
					break;
				}
			}
		}

		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new DateHelper(program.programUser.lastWorkoutDate).getDate());
		calendar.add(Calendar.DAY_OF_MONTH, space);
		return calendar;
	}

}
