/*
 * Shows a web page in an in-app WebView, loading the address passed under the URL extra or a fixed
 * help page when none is given, and destroys the WebView once the window is detached.
 */
package sg.bigo.xhalo.iheima.login;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;

public class UserAgreementActivity extends BaseActivity {
    private MutilWidgetRightTopbar mTopbar;
    private WebView mWebView;

    /**
     * This is the intent extra key under which callers pass the page address, not an address
     * itself.
     */
    public static String URL = "url";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.talriria_layout_setting_useragreement);

        mTopbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        mTopbar.setTitle(R.string.talriria_agreement);

        mWebView = (WebView) findViewById(R.id.wv_webview);
        // With a WebViewClient set, links the page opens load inside this WebView rather than
        // being handed to another app.
        mWebView.setWebViewClient(new WebViewClient());
        String urlPath = getIntent().getStringExtra(URL);
        if(urlPath != null) {
            mWebView.loadUrl(urlPath);
        } else {
            mWebView.loadUrl("http://www.app-help.example/help/android.html");
        }
    }

    @Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The null check and reset turn a second detach into a no-op instead of touching a
		// destroyed WebView.
		if (mWebView != null) {
			mWebView.destroy();
			mWebView = null;
		}
	}
}
