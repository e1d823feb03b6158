package co.lormelin.android.common;

import android.content.Context;
import android.content.Intent;

import co.lormelin.android.R;

/**
 * Hands links to other apps.
 */
public class SharingHelper {

    /**
     * Opens the system chooser to send the url as plain text.
     */
    public static void shareSocial(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, url);
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.menu_share_to_social)));
    }
}
