package sg.bigo.talriria.iheima.util;

import android.content.Context;
import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import sg.bigo.talriria.iheima.settings.WebPageActivity;

/**
 * A link that UrlLinkifier puts over a web address in a text; a tap opens the address in
 * WebPageActivity, as the html links of HtmlURLSpannedUtil do.
 */
public class MailtoSpan extends ClickableSpan {

    private final Context context;
    public String url;

    public MailtoSpan(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(context, WebPageActivity.class);
        intent.putExtra("tutorial_url", url);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
