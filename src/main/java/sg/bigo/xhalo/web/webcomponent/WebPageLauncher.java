package sg.bigo.xhalo.web.webcomponent;

import android.content.Context;
import android.content.Intent;

import sg.bigo.talriria.iheima.settings.BaseWebPageActivity;
import sg.bigo.talriria.iheima.settings.WebPageActivity;

/**
 * Opens a web address in the app's web page screen, with the given title or, when titleFromWeb
 * is set, the title the page itself names.
 */
public final class WebPageLauncher {
    private WebPageLauncher() {
    }

    public static void launch(Context context, String url, String title, boolean titleFromWeb) {
        Intent intent = new Intent(context, WebPageActivity.class);
        intent.putExtra(BaseWebPageActivity.EXTRA_URL, url);
        intent.putExtra(BaseWebPageActivity.EXTRA_TITLE, title);
        intent.putExtra(BaseWebPageActivity.NEED_EXTRA_TITLE_FROM_WEB, titleFromWeb);
        context.startActivity(intent);
    }
}
