/*
 * Clickable text span that draws its text in the theme's primary colour, faux-bold and not
 * underlined, and on tap opens mUrl with an ACTION_VIEW intent through the given context.
 */
package co.lormelin.android.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;

import co.lormelin.android.R;

public class LinkSpannable extends ClickableSpan {

	private final String TAG = "LinkSpannable";
	
	private Context mContext;
	private String mUrl;

    public LinkSpannable(Context context, String url) {
    	mContext = context;
        mUrl = url;
    }
    
    @Override
    public void updateDrawState(TextPaint ds) {
        // super is not called, so ClickableSpan's default link colour and underline are never
        // applied and these settings are used instead.
        ds.setColor(mContext.getResources().getColor(R.color.theme_primary));
        ds.setFakeBoldText(true);
        ds.setUnderlineText(false);
    }
    
    @Override
    public void onClick(View widget) {
        Log.d(TAG, "onClick with url " + mUrl);
        // startActivity throws ActivityNotFoundException when no installed app handles the parsed
        // URI.
        Intent linkIntent = new Intent(Intent.ACTION_VIEW);
        linkIntent.setData(Uri.parse(mUrl));
        mContext.startActivity(linkIntent);
    }
}
