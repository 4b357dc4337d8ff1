/*
 * Shows the level introduction as a web page in a WebView, with a progress bar that follows the
 * page load.
 */
package sg.bigo.talriria.iheima.contact.view;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;

public class RatingsIntroduceActivity extends BaseActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talriria_activity_ratings_introduce);
        initViews();
    }

    private void initViews() {
        DefaultRightTopBar topBar = (DefaultRightTopBar) findViewById(R.id.tb_topbar);
        topBar.setTitle(R.string.talriria_contact_ratings_introduce);

        final ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar);
        WebView mWebView = (WebView) findViewById(R.id.wv_ratings_introduce);
        // The page is loaded with JavaScript enabled.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar is hidden once loading reaches 100 and is not shown again for later
                // links.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every tapped link is loaded in this same WebView; returning true tells the
                // WebView the app has already handled the URL.
                view.loadUrl(url);
                return true;
            }
        });
        // The page address is fixed; nothing from the intent changes it.
        mWebView.loadUrl("http://www.site.example/rank_introduce.html");
    }
}
