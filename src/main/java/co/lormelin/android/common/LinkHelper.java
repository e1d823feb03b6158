/*
 * Turns text into tappable links under BASE_URL: @handles and #hashtags in free text, and
 * "Communities:" and "Muscles:" lists built as HTML from a Content item. Each method then swaps
 * every URLSpan for a URLSpanNoUnderline over the same range, and the list methods also make each
 * link bold. The list views are hidden when there is nothing to show.
 */
package co.lormelin.android.common;

import android.graphics.Typeface;
import android.text.Html;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

import co.lormelin.android.model.Community;
import co.lormelin.android.model.Content;

import java.util.List;
import java.util.regex.Pattern;

public class LinkHelper {

	public static final String BASE_URL = "https://app.example";

	/**
	 * Prefixes joined to a link's target: the handle, the hashtag, the community id or the muscle
	 * name.
	 */
	public static final String SCHEME_PROFILE   = BASE_URL + "/";
	public static final String SCHEME_SEARCH    = BASE_URL + "/search/";
	public static final String SCHEME_COMMUNITY = BASE_URL + "/community/";
	public static final String SCHEME_MUSCLE    = BASE_URL + "/muscle/";

	public static void linkifyTextView(TextView textView, String text) {
		if (text == null) {
			text = "";
		}
		text = text.trim();
		// A SPANNABLE buffer lets Linkify attach spans and lets getText be cast to Spannable
		// below.
		textView.setText(text, TextView.BufferType.SPANNABLE);
		// A profile match may begin with the space before '@'; stripping '@' and whitespace leaves
		// the bare handle, e.g. " @jo_1" becomes "jo_1", linked as SCHEME_PROFILE + "jo_1".
		Linkify.TransformFilter profileFilter = (match, url) -> {
            String handle = match.group();
            handle = handle.replace("@", "");
            handle = handle.replaceAll("\\s+","");
            return handle;
        };
		// Keeps the whole match, '#' included, so "#legday" is linked as SCHEME_SEARCH +
		// "#legday".
		Linkify.TransformFilter hashtagFilter = (match, url) -> match.group();
		// '@' counts only at the start of the text or after a space, so "mail@host" is not linked.
		Pattern profilePattern = Pattern.compile("(^|([ ]))@([A-Za-z0-9_-]+)");
		Linkify.addLinks(textView, profilePattern, SCHEME_PROFILE, null, profileFilter);
		Pattern hashtagPattern = Pattern.compile("#([A-Za-z0-9_-]+)");
		Linkify.addLinks(textView, hashtagPattern, SCHEME_SEARCH, null, hashtagFilter);
		// Spans are read, removed and re-added at the same start and end, so only the drawing
		// changes.
		Spannable span = (Spannable) textView.getText();
		URLSpan[] spans = span.getSpans(0, span.length(), URLSpan.class);
		for (URLSpan urlSpan : spans) {
			int start = span.getSpanStart(urlSpan);
			int end = span.getSpanEnd(urlSpan);
			span.removeSpan(urlSpan);
			urlSpan = new URLSpanNoUnderline(urlSpan.getURL());
			span.setSpan(urlSpan, start, end, 0);
		}
		textView.setText(span);
	}


	public static void linkifyCommunities(TextView textView, Content content) {
		List<Community> communities = content.communities;
		// Hidden for "Text" content or for a null or empty list.
		if (content.contentTypeId.equals("Text") || communities == null || communities.size()==0) {
			textView.setVisibility(View.GONE);
		} else {
			textView.setVisibility(View.VISIBLE);

			String htmlLinks = "Communities: ";
			// Builds comma-separated anchors after the label, e.g. "Communities: A, B", with A
			// linked to SCHEME_COMMUNITY plus A's id.
			for (int i=0; i<communities.size(); i++) {
				if (i != 0) {
					htmlLinks += ", ";
				}
				htmlLinks += "<a href=\""+ SCHEME_COMMUNITY + communities.get(i).id+"\">" + communities.get(i).name + "</a>";
			}
			// fromHtml turns each anchor into a URLSpan, and the movement method makes those spans
			// respond to taps.
			textView.setText(Html.fromHtml(htmlLinks));
			textView.setMovementMethod(LinkMovementMethod.getInstance());
			Spannable span = (Spannable) textView.getText();
			URLSpan[] spans = span.getSpans(0, span.length(), URLSpan.class);
			for (URLSpan urlSpan : spans) {
				int start = span.getSpanStart(urlSpan);
				int end = span.getSpanEnd(urlSpan);
				span.removeSpan(urlSpan);
				urlSpan = new URLSpanNoUnderline(urlSpan.getURL());
				span.setSpan(urlSpan, start, end, 0);
				span.setSpan(new StyleSpan(Typeface.BOLD), start, end, 0);
			}
			textView.setText(span);
		}
	}
	
	/**
	 * Same flow as linkifyCommunities, with each muscle name used both as link text and as the
	 * path segment after SCHEME_MUSCLE.
	 */
	public static void linkifyMuscles(TextView textView, Content content) {
		List<String> muscles = content.muscles;
		if (content.contentTypeId.equals("Text") || muscles == null || muscles.size()==0) {
			textView.setVisibility(View.GONE);
		} else {
			textView.setVisibility(View.VISIBLE);

			String htmlLinks = "Muscles: ";
			for (int i=0; i<muscles.size(); i++) {
				if (i != 0) {
					htmlLinks += ", ";
				}
				htmlLinks += "<a href=\""+ SCHEME_MUSCLE + muscles.get(i) + "\">" + muscles.get(i) + "</a>";
			}
			textView.setText(Html.fromHtml(htmlLinks));
			textView.setMovementMethod(LinkMovementMethod.getInstance());
			Spannable span = (Spannable) textView.getText();
			URLSpan[] spans = span.getSpans(0, span.length(), URLSpan.class);
			for (URLSpan urlSpan : spans) {
				int start = span.getSpanStart(urlSpan);
				int end = span.getSpanEnd(urlSpan);
				span.removeSpan(urlSpan);
				urlSpan = new URLSpanNoUnderline(urlSpan.getURL());
				span.setSpan(urlSpan, start, end, 0);
				span.setSpan(new StyleSpan(Typeface.BOLD), start, end, 0);
			}
			textView.setText(span);
		}
	}

	/**
	 * Keeps URLSpan's colour and click handling from super.updateDrawState, then turns underlining
	 * off.
	 */
	private static class URLSpanNoUnderline extends URLSpan {
		public URLSpanNoUnderline(String url) {
			super(url);
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			ds.setUnderlineText(false);
		}
	}
}
