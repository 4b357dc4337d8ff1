/*
 * Replaces each URLSpan in a SpannableString with an HtmlURLSpanned. On click, that span opens
 * WebPageActivity with the link in the tutorial_url extra, instead of URLSpan's default view
 * intent.
 */
package sg.bigo.talriria.iheima.util.http;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;

import sg.bigo.talriria.iheima.settings.WebPageActivity;

public class HtmlURLSpannedUtil {

	public static class HtmlURLSpanned extends URLSpan {

		private Context context;

		public HtmlURLSpanned(String url, Context context) {
			super(url);
			this.context = context;
		}

		@Override
		public void onClick(View widget) {
			Intent intent = new Intent(context, WebPageActivity.class);
			intent.putExtra("tutorial_url", this.getURL());
			// Needed because the stored context may not be an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	public static void replaceUrlSpans(SpannableString text, Context context) {
		URLSpan[] spans = text.getSpans(0, text.length(), URLSpan.class);
		for (URLSpan span : spans) {
			HtmlURLSpanned htmlURL = new HtmlURLSpanned(span.getURL(), context);
			// Bounds are read before removeSpan, because a detached span no longer has a position.
			int start = text.getSpanStart(span);
			int end = text.getSpanEnd(span);
			text.removeSpan(span);
			text.setSpan(htmlURL, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}

}
