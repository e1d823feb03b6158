package co.lormelin.android.interfaces;

/**
 * Simple interface for listening for when a view has completed a specific task
 */
public interface CompletionListener {
	/**
	 * Carries no result. The caller only learns that the task finished.
	 */
	void onComplete();
}
