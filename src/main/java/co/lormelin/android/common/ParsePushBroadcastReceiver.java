/*
 * Handles incoming Parse pushes: it parses the JSON payload into a Push, adds routing extras to
 * the intent, and downloads the icon before handing off to the superclass's receive handling,
 * which reads that bitmap through getLargeIcon. The steps share mPush and mBitmap, so getPush must
 * run before addExtras and loadBitmap. Opened notifications target MainActivity.
 */
package co.lormelin.android.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import co.lormelin.android.model.Push;
import co.lormelin.android.ui.activity.MainActivity;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

public class ParsePushBroadcastReceiver extends com.parse.ParsePushBroadcastReceiver {
    private final String TAG = "OnesetPush";

    private Push mPush;
    private Bitmap mBitmap;

    @Override
    protected void onPushReceive(Context context, Intent intent) {
        Log.d(TAG, "Push received");
        mPush = getPush(intent);
        addExtras(intent);
        loadBitmap(context, intent);
    }

    @Override
    protected void onPushOpen(Context context, Intent intent) {
        super.onPushOpen(context, intent);
        Log.d(TAG, "Push opened");
    }

    @Override
    protected Bitmap getLargeIcon(Context context, Intent intent) {
        return mBitmap;
    }

    @Override
    protected Class<? extends Activity> getActivity(Context context, Intent intent) {
        return MainActivity.class;
    }

    private void addExtras(Intent intent) {
        // No type adds no extras. "follow" carries a user id, like, comment and mention carry a
        // content id, and other types add nothing.
        if (mPush.type != null) {
            switch (mPush.type) {
                case "follow":
                    intent.putExtra("user_id", mPush.userId);
                    break;
                case "like":
                case "comment":
                case "mention":
                    intent.putExtra("content_id", mPush.contentId);
                    break;
            }
        }
    }

    private void loadBitmap(Context context, Intent intent) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    // The blocking get is acceptable in doInBackground; on failure mBitmap keeps
                    // its previous value and the push is still shown.
                    mBitmap = Glide.with(context).load(mPush.icon).asBitmap().into(-1, -1).get();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // Runs only after the download attempt, so the icon is ready. The outer class is
                // named because plain super would mean AsyncTask.
                ParsePushBroadcastReceiver.super.onPushReceive(context, intent);
            }
        }.execute();
    }

    private Push getPush(Intent intent) {
        Push push;
        try {
            // Missing extras or malformed JSON fall back to a default Push.
            String pushData = intent.getExtras().getString("com.parse.Data");
            Gson gson = new Gson();
            push = gson.fromJson(pushData, Push.class);
        } catch (Exception e) {
            e.printStackTrace();
            push = new Push();
        }
        Log.d(TAG, "Push | " + push.toString());
        return push;
    }
}
