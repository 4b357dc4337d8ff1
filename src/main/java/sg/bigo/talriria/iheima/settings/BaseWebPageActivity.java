/*
 * Shows a web page named by the launching Intent in a WebView and connects that page to native
 * code. init reads the extras, sets up the WebView, registers an OpenApp instance as "openApp" and
 * loads the page through showTutorials. It also installs the clients and wires the top bar.
 * Leaving the page always goes through doExit. With a false flag it asks the page to run
 * page_back(). The page answers through onPageBackFinish or onPageBackResult. If page_back is not
 * defined, the resulting console error triggers doExit(true), which navigates and finishes.
 * Several OpenApp methods reply by loading javascript: callbacks into mWebView.
 */
package sg.bigo.talriria.iheima.settings;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import org.json.JSONObject;

import sg.bigo.common.AppContext;
import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.FragmentTabs;
import sg.bigo.xhalo.iheima.settings.dialbackfee.ShareToGainChargeActivity;
import sg.bigo.talriria.iheima.util.ExpandIntentSpanFormatter;
import sg.bigo.xhalo.iheima.widget.dialog.ConfirmDialog;
import sg.bigo.talriria.iheima.widget.dialog.CommonPopupDialog;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.xhalo.util.ComeFromNavigator;
import sg.bigo.xhalolib.iheima.outlets.UserOutlet;
import sg.bigo.xhalolib.iheima.prefs.AppPreferences;
import sg.bigo.xhalolib.sdk.service.GetAuthTokenListener;
import sg.bigo.xhalolib.sdk.util.Logger;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;

public class BaseWebPageActivity extends BaseActivity {
    public static final String EXTRA_TITLE = "tutorial_title";
    public static final String EXTRA_URL = "tutorial_url";
    public static final String FINISH_ON_ENTER_ROOM = "finish_on_enter_room";

    /**
     * Serves two roles: it is the JavaScript function name matched in console errors, and it is
     * the extra key under which onPageBackResult returns the page's result.
     */
    private static final String METHOD_PAGE_BACK = "page_back";
    public static final String NEED_BACK_TO_PROFILE_TAB = "back_to_profile_tab";
    public static final String NEED_EXTRA_TITLE_FROM_WEB = "extra_web_title";
    public static final String NEED_TOP_BAR = "need_top_bar";
    private CommonPopupDialog mShareDialog;

    protected MutilWidgetRightTopbar mTopbar;

    protected WebView mWebView;
    protected String mUrl = null;
    protected String mTitle = null;
    protected ProgressBar mProgressBar = null;

    private boolean mBackToProfileTab = false;
    /**
     * A value of -1 means the Intent had no "comefrom" extra. Any other value sets running status
     * 4 and is passed to ComeFromNavigator when the page exits.
     */
    private int mUpdateComeFrom = -1;

    /**
     * Taken from FINISH_ON_ENTER_ROOM. When it is set and the URL starts with "talriria:", init
     * forwards the link and never shows the web page.
     */
    private boolean mSkipWebPage = false;

    /**
     * Views are looked up by id here, so the layout that holds tutorial_loading,
     * wv_tutorial_webview and tb_topbar must already be set when this runs.
     */
    protected void init(Bundle savedInstanceState) {
        Intent intent = getIntent();
        mUrl = intent.getStringExtra(EXTRA_URL);
        mTitle = intent.getStringExtra(EXTRA_TITLE);
        mSkipWebPage = intent.getBooleanExtra(FINISH_ON_ENTER_ROOM, false);
        // The link is handed to the system as ACTION_VIEW and the activity finishes before any
        // view lookup. On this path mWebView, mProgressBar and mTopbar stay null.
        if (mSkipWebPage && mUrl.startsWith("talriria:")) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mUrl)));
            finish();
            return;
        }
        // When true, the top bar shows the title the page reports through onReceivedTitle. When
        // false, it shows the EXTRA_TITLE value instead.
        final boolean title = getIntent().getBooleanExtra(NEED_EXTRA_TITLE_FROM_WEB, false);
        mBackToProfileTab = getIntent().getBooleanExtra(NEED_BACK_TO_PROFILE_TAB, false);

        mUpdateComeFrom = getIntent().getIntExtra("comefrom", -1);
        if (mUpdateComeFrom != -1) {
            AppPreferences.setRunningStatus(this, 4);
        }
        getWindow().setBackgroundDrawable(null);
        mProgressBar = (ProgressBar) findViewById(R.id.tutorial_loading);
        mWebView = (WebView) findViewById(R.id.wv_tutorial_webview);

        final WebSettings webSettings = mWebView.getSettings();

        // The URL is logged only after filterSafeUrl has cut out its "&token=" parameter.
        Logger.d("lorlator-app", "loading web page:" + filterSafeUrl(mUrl));

        //设定支持Java Script
        webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
        
        // Scripts on the loaded page reach the OpenApp methods through the global name "openApp".
        mWebView.addJavascriptInterface(new OpenApp(), "openApp");
        showTutorials();

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView wb, String url) {
                super.onPageFinished(wb, url);
                // The loading spinner is hidden as soon as any page finishes, including later
                // navigations.
                mProgressBar.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView v, String url) {
                // These three schemes are given to the system instead of being loaded, and
                // returning true tells the WebView the URL is handled. If no app accepts a yymeet:
                // link, DownloadWeiHuiTip offers a download. Failures for the other schemes are
                // only printed.
                if (url.startsWith("tel:") || url.startsWith("talriria:") || url.startsWith("yymeet:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (Exception e) {
                        if (url.startsWith("yymeet:")) {
                            DownloadWeiHuiTip();
                        } else {
                            e.printStackTrace();
                        }
                    }
                    return true;
                }

                return super.shouldOverrideUrlLoading(v, url);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // doExit(false) runs javascript:page_back(). On a page without that function, the
                // call logs an Uncaught ReferenceError that names it. Catching that error here
                // exits natively, so the back key still leaves such pages.
                if(consoleMessage.message().contains("Uncaught ReferenceError") && consoleMessage.message().contains(METHOD_PAGE_BACK)) {
                    doExit(true);
                }

                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public void onReceivedTitle(WebView view, String title1) {
                super.onReceivedTitle(view, title1);
                // title is the final flag captured in init, so this override only applies when
                // NEED_EXTRA_TITLE_FROM_WEB was set.
                if (title && mTopbar != null) {
                    mTopbar.setTitle(title1);
                }
            }
        });

        // Downloads are not fetched by the WebView. The URL is opened with ACTION_VIEW, and a
        // missing handler is only printed.
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url,	String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mTopbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        if (mTopbar != null) {
            // NEED_TOP_BAR defaults to true. When it is false, the bar is hidden and the method
            // returns before setupTopbar, so the bar gets no click listener.
            if (!getIntent().getBooleanExtra(NEED_TOP_BAR, true)) {
                mTopbar.setVisibility(View.GONE);
                return;
            }

            if (!title) {
                mTopbar.setTitle(mTitle);
            }
            setupTopbar();
        }
    }

    /**
     * Makes the left area of the top bar behave like the back key, routing through doExit(false).
     */
    private void setupTopbar() {
        mTopbar.findViewById(R.id.layout_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doExit(false);
            }
        });
    }

    /**
     * When jsFlag is true, the activity exits natively: a comefrom value takes precedence over the
     * profile-tab return, and finish runs in every case. When jsFlag is false, the page first gets
     * to handle back through page_back(). If the WebView is already destroyed, the method falls
     * through to the native exit.
     */
    protected void doExit(boolean jsFlag) {
        if (jsFlag) {
            if (mUpdateComeFrom != -1) {
                ComeFromNavigator.navigate(mUpdateComeFrom, this, null);
            } else if (mBackToProfileTab) {
                FragmentTabs.backToMain(this, "setting");//back to profile tab
            }
            finish();
        } else {
            if (mWebView != null) {
                mWebView.loadUrl("javascript:page_back()");
            } else {
                doExit(true);
            }
        }
    }

	@Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clear WebView resource after disconnection from window, just like
        // releasing resource in OnDestroy()
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
    }

    /**
     * DownloadWeiHuiTip reuses this method to load a new address after replacing mUrl.
     */
    protected void showTutorials() {
        mWebView.loadUrl(mUrl);
    }

    @Override
    public void onDestroy() {
        if (mSkipWebPage && mUrl.startsWith("talriria:")) {
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and routed through doExit(false), so the page can intercept it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            doExit(false);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Removes the first "&token=" parameter up to the next '&' or to the end of the string. A null
     * argument falls back to mUrl. Example: for "a?x=1&token=abc&y=2", start is 5 and end is 15,
     * so the result is "a?x=1" + "&y=2". Only the form with a leading '&' is matched. When start
     * is -1, end is still computed but not used.
     */
    private String filterSafeUrl(String url) {
        if (url == null) {
            if (mUrl != null) {
                url = mUrl;
            }
        }
        if (url != null) {
            try {
                int start = url.indexOf("&token=");
                int end = url.indexOf("&", start + 1);
                if (-1 != start) {
                    if (-1 != end) {
                        return url.substring(0, start) + url.substring(end);
                    } else {
                        return url.substring(0, start);
                    }
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        return url;
    }

    /**
     * Returns true only when the start URL has a host and the WebView's current URL has the same
     * scheme and host. A page on another host, or on the same host over a different scheme, gives
     * false. It also returns false once the WebView is gone.
     */
    private boolean isLoadedPageTrusted() {
        if (mWebView == null || mUrl == null || mWebView.getUrl() == null) {
            return false;
        }
        Uri current = Uri.parse(mWebView.getUrl());
        Uri start = Uri.parse(mUrl);
        return start.getHost() != null
                && TextUtils.equals(current.getScheme(), start.getScheme())
                && TextUtils.equals(current.getHost(), start.getHost());
    }

    /**
     * Each annotated method can be called by page scripts on a WebView thread rather than the
     * activity's main thread. Every method except share hands its work to mUIHandler before
     * touching views or starting activities.
     */
    class OpenApp {
        @JavascriptInterface
        public void exit() {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    Logger.d("lorlator-app", "OpenApp -> exit");
                    // A script-requested exit still goes through page_back(), not straight to
                    // finish.
                    doExit(false);
                }
            });
        }

        @JavascriptInterface
        public void open(String action, String uri) {
            mUIHandler.post(new Runnable() {
                // The parameters are not final, so init copies them into fields of this Runnable
                // before it is posted.
                String t;
                String u;

                Runnable init(String t, String u) {
                    this.t = t;
                    this.u = u;
                    return this;
                }

                public void run() {
                    Logger.e("mark", "OpenApp -> " + t + ", uri:" + u);
                    // Only a page on the same scheme and host as the start URL may launch intents.
                    if (!isLoadedPageTrusted()) {
                        return;
                    }
                    try {
                        // The action string becomes the Intent action, and uri is attached as data
                        // only when non-empty. Any failure, such as no matching activity, is only
                        // logged.
                        Intent intent = new Intent(t);
                        if (!TextUtils.isEmpty(u)) {
                            intent.setData(Uri.parse(u));
                        }
                        startActivity(intent);
                    } catch (Exception e) {
                        Logger.d("lorlator-app", "open " + t + " / " + u + " error", e);
                    }
                }
            }.init(action, uri));
        }

        @JavascriptInterface
        public void openShareToGainActivity(final boolean finish) {
            mUIHandler.post(new Runnable() {
                public void run() {
                    Logger.d("lorlator-app", "openShareToGainActivity ");
                    Intent intent =new Intent(BaseWebPageActivity.this,ShareToGainChargeActivity.class);
                    startActivity(intent);
                    // The finish flag lets the page close itself after launching the share screen.
                    if (finish) {
                        finish();
                    }
                }
            });
        }

        @JavascriptInterface
        public void share(String str) {
        }

        @JavascriptInterface
        public void requestToken() {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    Logger.v("TAG", "");
                    // Token requests follow the same scheme-and-host check as open.
                    if (!isLoadedPageTrusted()) {
                        return;
                    }
                    // The token arrives through a listener. Each branch switches to the UI thread
                    // with runOnUiThread before loading into the WebView. The page's
                    // getTokenCallBack receives (1,0,'') on failure or (0,res,token) on success.
                    UserOutlet.getAuthToken(new GetAuthTokenListener() {

                        @Override
                        public void onFailure(int res) {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    if (mWebView != null) {
                                        Logger.v("TAG", "");
                                        mWebView.loadUrl("javascript:getTokenCallBack(1,0,'')");
                                    }
                                };
                            });
                        }

                        @Override
                        public void onSuccess(final int res, final String auth, final int uid) {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    Logger.v("TAG", "");
                                    if (mWebView != null) {
                                        mWebView.loadUrl("javascript:getTokenCallBack(0," + res + ",'" + auth + "')");
                                    }
                                }
                            });
                        }

                        @Override
                        public IBinder asBinder() {
                            return null;
                        }

                    });
                }
            });
        }

        @JavascriptInterface
        public void openVoiceTesting() {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent();
                    // CLEAR_TOP removes any activities above an existing VoiceTestingActivity in
                    // the task instead of stacking a new copy on top.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setClass(BaseWebPageActivity.this, VoiceTestingActivity.class);
                    startActivity(intent);
                }
            });
        }

        @JavascriptInterface
        public void requestVersion() {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    Logger.v("TAG", "");
                    // If either put throws, the partly filled object is still sent to
                    // getVersionCallBack as a JSON string.
                    final JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("version_code", NetworkUtil.getVersionCode(BaseWebPageActivity.this));
                        jsonObject.put("version_name", NetworkUtil.getVersionName(BaseWebPageActivity.this));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (mWebView != null) {
                        Logger.v("TAG", "");
                        mWebView.loadUrl("javascript:getVersionCallBack('" + jsonObject.toString() + "')");
                    }
                }
            });
        }

        @JavascriptInterface
        public void onPageBackFinish(final boolean back) {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The page reports whether its own back handling is done. Only true exits
                    // natively; false leaves the page open.
                    if (back) {
                        doExit(true);
                    }
                }
            });
        }

        @JavascriptInterface
        public void onPageBackResult(final String result) {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    Logger.e("lorlator-app", "onPageBackResult");
                    Intent data = new Intent();
                    // The caller receives the page's string under the key "page_back" with
                    // RESULT_OK, and then the activity exits natively.
                    data.putExtra(METHOD_PAGE_BACK, result);
                    BaseWebPageActivity.this.setResult(RESULT_OK, data);
                    doExit(true);
                }
            });
        }

        @JavascriptInterface
        public void getClientInfo() {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("appVersion", NetworkUtil.getVersionName(BaseWebPageActivity.this));
                        jsonObject.put("appVersionCode", NetworkUtil.getVersionCode(BaseWebPageActivity.this));
                        jsonObject.put("sysType", "Android");
                        jsonObject.put("sysVersion", Build.VERSION.RELEASE);
                        jsonObject.put("brand",android.os.Build.BRAND);
                        jsonObject.put("model",android.os.Build.MODEL);
                        jsonObject.put("manufacturer",android.os.Build.MANUFACTURER);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Logger.v("TAG", "");
                    if (mWebView != null) {
                        // The client info is sent as a JSON string, with 1 as the first argument
                        // of getClientInfoCallBack.
                        mWebView.loadUrl("javascript:getClientInfoCallBack(1,'" + jsonObject.toString() + "')");
                    }
                }
            });
        }

    }

    /**
     * Does nothing in this class.
     */
    protected void reportShareStatistic() {
    }

    /**
     * Shown when a yymeet: link has no handler. OK replaces mUrl with the download address and
     * loads it in this WebView. Cancel, or cancelling the dialog, only dismisses it.
     */
    private void DownloadWeiHuiTip() {
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTitle(R.string.talriria_info);
        dialog.setMessage(R.string.talriria_download_weihui_tips);

        dialog.setNegativeButton(AppContext.getContext().getString(R.string.talriria_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton(AppContext.getContext().getString(R.string.talriria_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                mUrl = ExpandIntentSpanFormatter.Links.downloadUrl;
                BaseWebPageActivity.this.showTutorials();
            }
        });
        dialog.setCancelable(true);
        dialog.show();

    }
}
