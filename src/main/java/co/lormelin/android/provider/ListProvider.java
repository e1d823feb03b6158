/*
 * Base for providers that fetch lists of models and hand them to a ProviderListener. Subclasses
 * use the protected token and listener fields. OnTaskComplete turns task results into onUpdate
 * calls.
 */
package co.lormelin.android.provider;

import android.util.Log;

import co.lormelin.android.api.TaskCompleteListener;
import co.lormelin.android.enums.ResultType;
import co.lormelin.android.enums.TaskType;

import java.util.ArrayList;

public abstract class ListProvider<Model>
        implements TaskCompleteListener {

    private final String TAG = "ListProvider";
    protected String
            mAccessToken;
    protected ProviderListener<Model>
            mListener;

    public ListProvider(String accessToken, ListProvider.ProviderListener<Model> listener) {

        if (listener == null) {
            Log.w(TAG, "Listener is null, what the fuck is the point of this?");
            // Logging a new Exception records the stack trace of the code that built the provider.
            Log.w(TAG, new Exception());
        }

        this.mAccessToken = accessToken;
        this.mListener = listener;
    }

    @Override
    public void OnTaskComplete(TaskType taskType, Object result, ResultType resultType) {
        ArrayList<Model> models = new ArrayList<>();
        // If result is not an ArrayList, the cast throws, but the finally block still sends the
        // empty list. Element types go unchecked, and a null result passes through as null.
        try {
            models = (ArrayList<Model>) result;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        } finally {
            mListener.onUpdate(models);
        }
    }

    public interface ProviderListener<Model> {
        void onUpdate(ArrayList<Model> models);
    }
}
