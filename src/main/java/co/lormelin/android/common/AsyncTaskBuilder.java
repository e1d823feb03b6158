/*
 * Builds an AsyncTask from two callbacks set through chained setters. The background callback's
 * result is handed to the post-execute callback. Both callbacks must be set before execute,
 * because each is called without a null check. execute creates a new AsyncTask on every call, so
 * one builder can be run more than once.
 */
package co.lormelin.android.common;

import android.os.AsyncTask;

public class AsyncTaskBuilder<Params, Progress, Result> {

    private OnPostExecute<Result> mOnPostExecute;
    private DoInBackground<Params, Result> mDoInBackground;

    public AsyncTaskBuilder<Params, Progress, Result> doInBackground(DoInBackground<Params, Result> doInBackground) {
        mDoInBackground = doInBackground;
        return this;
    }

    public AsyncTaskBuilder<Params, Progress, Result> onPostExecute(OnPostExecute<Result> onPostExecute) {
        mOnPostExecute = onPostExecute;
        return this;
    }

    public void execute(Params... params) {
        new AsyncTask<Params, Progress, Result>() {
            @Override
            protected Result doInBackground(Params... params) {
                // Runs on AsyncTask's worker thread.
                return mDoInBackground.doInBackground(params);
            }

            @Override
            protected void onPostExecute(Result result) {
                super.onPostExecute(result);
                // Runs on the main thread after doInBackground returns, and receives its result.
                mOnPostExecute.onPostExecute(result);
            }
        }.execute(params);
    }

    public interface DoInBackground<Params, Result> {
        Result doInBackground(Params... params);
    }

    public interface OnPostExecute<Result> {
        void onPostExecute(Result result);
    }

}
