package sg.bigo.xhalo.iheima.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A link the linkifiers set on an address found in text: drawn underlined in the link colour, a
 * tap opens uri (mailto: or a web address) with the app that handles it.
 */
public class MailtoSpan extends ClickableSpan {
    private final Context context;
    public String uri;

    public MailtoSpan(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View widget) {
        if (uri == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
