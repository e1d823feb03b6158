package co.lormelin.android.interfaces;

import android.os.Parcelable;

/**
 * Interface for listening to onRating events
 */
public interface OnRatingListener extends Parcelable {
	/**
	 * The outer interface extends Parcelable so a listener can travel in a Parcel or Bundle.
	 */
	static enum RatingAction {
		HIGH_RATING_WENT_TO_GOOGLE_PLAY,
		LOW_RATING_GAVE_FEEDBACK,
		LOW_RATING_REFUSED_TO_GIVE_FEEDBACK,
	}

	/**
	 * Is called as a RatingDialog result
	 * @param whatHappened The result of the dialog
	 * @param rating The star rating
	 */
	void onRating(RatingAction whatHappened, float rating);
}
