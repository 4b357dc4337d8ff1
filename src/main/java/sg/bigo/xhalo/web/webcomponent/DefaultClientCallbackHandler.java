package sg.bigo.xhalo.web.webcomponent;

import android.content.Intent;
import android.net.Uri;

import com.tencent.smtt.sdk.WebView;

/** Hands a link that is not a web page (tel:, mailto:, market:, an app's scheme ...) to the app that opens it. */
public class DefaultClientCallbackHandler implements ClientCallbackHandler {
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url == null || url.startsWith("http:") || url.startsWith("https:") || url.startsWith("about:")
                || url.startsWith("file:") || url.startsWith("javascript:")) {
            return false;
        }
        try {
            view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception e) {
            // no app opens it: the page stays
        }
        return true;
    }
}
