/*
 * Hosts a WebView page given by intent extras and bridges it to native actions. Subclasses call
 * initWebPage after setting a layout with the tutorial views. It reads the extras, enables
 * JavaScript and DOM storage, registers OpenApp as the page object openApp, loads the URL, and
 * wires the clients, top bar and share service. JavaScript calls into OpenApp are posted to
 * uiHandler. A back press first asks the page via javascript:page_back(); a real back then
 * navigates by the comefrom source or to the setting tab, and finishes.
 */
package com.yy.iheima.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.FragmentTabs;
import com.yy.iheima.contact.adapter.WeihuiContactAdapter;
import com.yy.iheima.pay.PayOrderStore;
import com.yy.iheima.util.ShareHelper;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.xhalolib.sdk.util.Logger;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.navigation.SourceNavigator;

@SuppressWarnings("FieldCanBeLocal")
public class BaseWebPageActivity extends BaseActivity {
    protected WebView webView;
    protected MutilWidgetRightTopbar topBar;
    protected String tutorialUrl = null;
    protected String tutorialTitle = null;
    protected ProgressBar loadingBar = null;
    protected UMSocialService shareService;
    protected SocializeListeners.SnsPostListener shareListener;

    private boolean backToProfileTab = false;

    /**
     * -1 means no comefrom extra; any other value triggers PayOrderStore.save here and
     * SourceNavigator on a real back.
     */
    private int fromSource = -1;

    /**
     * Views are looked up by id, so the layout must be set first and must contain
     * wv_tutorial_webview.
     */
    protected void initWebPage(Bundle savedInstanceState) {
        tutorialUrl = getIntent().getStringExtra("tutorial_url");
        tutorialTitle = getIntent().getStringExtra("tutorial_title");
        boolean needWebTitle = getIntent().getBooleanExtra("extra_web_title", false);
        backToProfileTab = getIntent().getBooleanExtra("back_to_profile_tab", false);
        fromSource = getIntent().getIntExtra("comefrom", -1);
        if (fromSource != -1) {
            PayOrderStore.save(this, 4);
            WeihuiContactAdapter.getInstance().refresh();
        }
        getWindow().setBackgroundDrawable(null);

        loadingBar = (ProgressBar) findViewById(R.id.tutorial_loading);
        webView = (WebView) findViewById(R.id.wv_tutorial_webview);
        WebSettings webSettings = webView.getSettings();
        Logger.debug("", "loading web page:" + tutorialUrl);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webView.addJavascriptInterface(new OpenApp(), "openApp");
        // The URL is loaded before the clients below are attached; loadTutorialUrl is protected so
        // subclasses can change what is loaded.
        loadTutorialUrl();
        webView.setWebViewClient(new UserSearchItem(this));
        webView.setWebChromeClient(new TutorialWebChromeClient(this, needWebTitle));
        webView.setDownloadListener(new TutorialDownloadListener(this));

        topBar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        if (topBar != null) {
            // need_top_bar defaults to true; false hides the bar and skips wiring the back button.
            if (!getIntent().getBooleanExtra("need_top_bar", true)) {
                topBar.setVisibility(View.GONE);
            } else {
                // With extra_web_title set, the title is left to TutorialWebChromeClient, which
                // receives the same flag.
                if (!needWebTitle) {
                    topBar.setTitle(tutorialTitle);
                }
                setupBackButton();
            }
        }

        // social sharing support
        shareService = ShareHelper.createShareService(this);

        shareListener = new ShareResultListener(this);
        // The listener is kept in a field so onDestroy can pass the same instance back to the
        // service.
        shareService.a(shareListener);
    }

    private void setupBackButton() {
        topBar.findViewById(R.id.layout_left)
                .setOnClickListener(new BackClickListener(this));
    }

    /**
     * With realBack false, the page is asked to go back through its page_back function; if webView
     * is already destroyed, the method calls itself once with true. With realBack true, source
     * navigation wins when fromSource is set, otherwise the setting tab is opened if requested,
     * and finish runs in every case.
     */
    protected void handleBack(boolean realBack) {
        if (realBack) {
            if (fromSource != -1) {
                SourceNavigator.navigateBack(fromSource, this, null);
            } else if (backToProfileTab) {
                FragmentTabs.startMainUiWithTab(this, "setting");
            }
            finish();
        } else {
            if (webView != null) {
                webView.loadUrl("javascript:page_back()");
            } else {
                handleBack(true);
            }
        }
    }

    class OpenApp {
        @JavascriptInterface
        public void exit() {
            // Bridge methods are called on a WebView thread, not the UI thread, so each one only
            // posts a runnable to uiHandler.
            uiHandler.post(new JsExitRunnable(this));
        }

        @JavascriptInterface
        public void open(final String packageName, final String className) {
            uiHandler.post(new JsOpenAppRunnable(this, packageName, className));
        }

        @JavascriptInterface
        public void invite(final String phone, final String content) {
            uiHandler.post(new JsInviteRunnable(this, phone, content));
        }

        @JavascriptInterface
        public void startShare(final String shareText, final String shareLink, final String logoIconUrl, final String drawMessage) {
            uiHandler.post(new JsShareRunnable(this, shareText, shareLink, logoIconUrl, drawMessage));
        }

        @JavascriptInterface
        public void startShareToWeixinAndCircle(final String shareText, final String shareLink, final String logoIconUrl, final String drawMessage) {
            uiHandler.post(new JsShareToWeixinRunnable(this, shareText, shareLink, logoIconUrl, drawMessage));
        }

        @JavascriptInterface
        public void openShareToGainActivity(boolean needFinish){
            uiHandler.post(new JsOpenShareToGainRunnable(this, needFinish));
        }

        @JavascriptInterface
        public void requestToken() {
            uiHandler.post(new JsRequestTokenRunnable(this));
        }

        @JavascriptInterface
        public void openVoiceTesting() {
            uiHandler.post(new JsVoiceTestRunnable(this));
        }

        @JavascriptInterface
        public void requestVersion() {
            uiHandler.post(new JsRequestVersionRunnable(this));
        }

        @JavascriptInterface
        public void onPageBackFinish(final boolean needFinish) {
            uiHandler.post(new JsPageBackFinishRunnable(this, needFinish));
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }

    protected void loadTutorialUrl() {
        webView.loadUrl(tutorialUrl);
    }

    /**
     * shareService is dereferenced here, so initWebPage must have run before the activity is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        // release the sharing listener and service
        shareService.b(shareListener);
        ShareHelper.release(shareService);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and routed through the page rather than finishing directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            handleBack(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are handed to ShareHelper so share flows that return through an activity result
        // can complete.
        ShareHelper.handleActivityResult(shareService, requestCode, resultCode, data);
    }

}
