package sg.bigo.xhalo.iheima.login.thirdparty.yyoauth;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.login.thirdparty.yyoauth.exceptions.YYException;

/**
 * The authorisation page in a dialog. When the page sends the browser to the client's redirect
 * address, its query parameters end the dialog: an "error" reports onError, anything else onSuccess
 * with all parameters (the authorisation "code" among them). The close button reports onCancel.
 */
class LoginDialog extends Dialog {
    final LoginListener listener;
    final YYOAuthClient client;
    final String url;

    LoginDialog(Context context, String url, LoginListener listener, YYOAuthClient client) {
        super(context, android.R.style.Theme_NoTitleBar);
        this.url = url;
        this.listener = listener;
        this.client = client;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView close = new TextView(context);
        close.setText(R.string.talriria_cancel);
        close.setOnClickListener(new DismissClickListener(this));
        root.addView(close);
        WebView web = new WebView(context);
        web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String target) {
                return handleRedirect(target);
            }
        });
        root.addView(web, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        web.loadUrl(url);
    }

    /** True when target is the redirect address, which then ends the dialog with its result. */
    boolean handleRedirect(String target) {
        String redirect = client.getConfig().getRedirectUri();
        if (redirect == null || redirect.length() == 0 || !target.startsWith(redirect)) {
            return false;
        }
        dismiss();
        Uri uri = Uri.parse(target);
        Bundle values = new Bundle();
        for (String name : uri.getQueryParameterNames()) {
            values.putString(name, uri.getQueryParameter(name));
        }
        if (listener != null) {
            String error = values.getString("error");
            if (error != null) {
                listener.onError(new YYException(0, error));
            } else {
                listener.onSuccess(values);
            }
        }
        return true;
    }
}
