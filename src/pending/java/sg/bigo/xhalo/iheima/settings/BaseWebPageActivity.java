/*
 * Shows a web page in a WebView, set up from intent extras: the URL, a title, whether the page's
 * own title is used, whether the top bar is shown, and where to go on leaving. JavaScript and DOM
 * storage are on, and an OpenApp object is exposed to the page as "openApp". Each bridge call
 * posts a runnable to mUIHandler. The back key doesn't close the activity directly: it calls the
 * page's page_back() function, and the bridge's onPageBackFinish and onPageBackResult are the
 * page's way back in. Subclasses can override setupPage, loadTutorialUrl and onPageFinished.
 */
package sg.bigo.xhalo.iheima.settings;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.util.ComeFromNavigator;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.FragmentTabs;
import sg.bigo.talriria.iheima.preferences.AppPreferences;
import sg.bigo.talriria.iheima.widget.dialog.CommonAlertDialog;
import sg.bigo.talriria.iheima.widget.dialog.CommonDialog;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.xhalolib.sdk.util.Logger;

public class BaseWebPageActivity extends BaseActivity {

	private void initTopBarBackListener() {
		topBar.findViewById(R.id.layout_left).setOnClickListener(
				new CloseWebPageListener(this));
	}

	protected void onPageFinished() {

	}

	protected void setupPage(Bundle savedInstanceState) {
		tutorialUrl = getIntent().getStringExtra(EXTRA_TUTORIAL_URL);
		tutorialTitle = getIntent().getStringExtra(EXTRA_TUTORIAL_TITLE);

		// "talriria:" urls are opened directly instead of loading the page.
		finishOnEnterRoom = getIntent().getBooleanExtra(
				EXTRA_FINISH_ON_ENTER_ROOM, false);
		// With finish_on_enter_room set, a "talriria:" URL is handed to an ACTION_VIEW intent and
		// the activity finishes before any view lookup, so the WebView is never created.
		// tutorialUrl has to be non-null at this point, since startsWith is called on it.
		if (finishOnEnterRoom && tutorialUrl.startsWith("talriria:")) {

			final Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(tutorialUrl));
			startActivity(intent);

			finish();
			return;
		}

		boolean useWebTitle = getIntent().getBooleanExtra(EXTRA_WEB_TITLE,
				false);
		backToProfileTab = getIntent().getBooleanExtra(
				EXTRA_BACK_TO_PROFILE_TAB, false);
		// comeFrom stays -1 when "comefrom" is absent. Any other value sets running status 4 here
		// and later makes handleBack navigate to that source.
		comeFrom = getIntent().getIntExtra("comefrom", -1);

		if (comeFrom != -1) {
			AppPreferences.setRunningStatus(this, 4);
		}

		getWindow().setBackgroundDrawable(null);

		loadingBar = (ProgressBar) findViewById(R.id.tutorial_loading);
		webView = (WebView) findViewById(R.id.wv_tutorial_webview);
		WebSettings webSettings = webView.getSettings();
		// The URL is logged through stripToken, so the token parameter doesn't reach the log.
		Logger.info("lorlator-app", "loading web page:" + stripToken(tutorialUrl));
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);

		// The page's script calls the OpenApp methods under the name "openApp".
		webView.addJavascriptInterface(new OpenApp(), "openApp");

		loadTutorialUrl();

		webView.setWebViewClient(new PageWebViewClient(this));
		webView.setWebChromeClient(new PageChromeClient(this, useWebTitle));
		webView.setDownloadListener(new PageDownloadListener(this));
		// topBar must be assigned before initTopBarBackListener, which reads it. When need_top_bar
		// is false the bar is hidden and gets no back listener. When useWebTitle is true the title
		// is left alone here, and PageChromeClient receives the flag instead.
		topBar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
		if (null != topBar) {
			boolean needTopBar = getIntent().getBooleanExtra(EXTRA_NEED_TOP_BAR, true);
			if (!needTopBar) {
				topBar.setVisibility(View.GONE);
			} else {
				if (!useWebTitle) {
					topBar.setTitle(tutorialTitle);
				}
				initTopBarBackListener();
			}
		}
	}

	/**
	 * With finishNow false the page decides, through page_back(). With finishNow true the activity
	 * navigates as the extras ask and then finishes.
	 */
	protected void handleBack(boolean finishNow) {
		if (finishNow) {
			// A known source wins over back_to_profile_tab. If neither is set, the activity just
			// finishes.
			if (comeFrom != -1) {
				ComeFromNavigator.navigate(comeFrom, this, null);
			} else if (backToProfileTab) {
				FragmentTabs.backToMain(this, "setting");
			}
			finish();
		} else if (webView != null) {
			webView.loadUrl("javascript:" + PAGE_BACK_JS_FUNCTION + "()");
		} else {
			// Without a WebView there is no page to ask, so the activity closes at once.
			handleBack(true);
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Once the view is destroyed and nulled, later back presses take the direct finish path in
		// handleBack.
		if (webView != null) {
			webView.destroy();
			webView = null;
		}
	}

	protected void loadTutorialUrl() {
		webView.loadUrl(tutorialUrl);
	}

	@Override
	protected void onDestroy() {
		if (finishOnEnterRoom && !tutorialUrl.startsWith("talriria:")) {
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed and returns true, so the default handling never finishes the
		// activity. The page is asked first.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handleBack(false);
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * JavaScript bridge exposed to the page as "openApp".
	 */
	class OpenApp {

		/**
		 * Each bridge method only posts a runnable that gets this OpenApp and the call's
		 * arguments. The work runs through mUIHandler, not on the thread that called into the
		 * bridge.
		 */
		@JavascriptInterface
		public void requestVersion() {
			mUIHandler.post(new RequestVersionRunnable(this));
		}

		@JavascriptInterface
		public void requestToken() {
			mUIHandler.post(new RequestTokenRunnable(this));
		}

		@JavascriptInterface
		public void open(final String actionId, final String url) {
			mUIHandler.post(new OpenAppRunnable(this, actionId, url));
		}

		@JavascriptInterface
		public void openShareToGainActivity(final boolean hasDialog) {
			mUIHandler.post(new OpenShareToGainRunnable(this, hasDialog));
		}

		@JavascriptInterface
		public void exit() {
			mUIHandler.post(new ExitAppRunnable(this));
		}

		@JavascriptInterface
		public void openVoiceTesting() {
			mUIHandler.post(new OpenVoiceTestingRunnable(this));
		}

		@JavascriptInterface
		public void onPageBackFinish(final boolean canBack) {
			// to resolve some js functions doesn't call on Main UI thread, but
			// this interface needs to
			mUIHandler.post(new CloseWebPageRunnable(this, canBack));
		}

		@JavascriptInterface
		public void onPageBackResult(final String result) {
			// to resolve some js functions doesn't call on Main UI thread, but
			// this interface needs to
			mUIHandler.post(new PageBackResultRunnable(this, result));
		}
	}

	public final static String EXTRA_TUTORIAL_URL = "tutorial_url";
	public final static String EXTRA_TUTORIAL_TITLE = "tutorial_title";
	public static final String EXTRA_WEB_TITLE = "extra_web_title";

	public static final String EXTRA_BACK_TO_PROFILE_TAB = "back_to_profile_tab";
	public static final String EXTRA_NEED_TOP_BAR = "need_top_bar";
	public static final String EXTRA_FINISH_ON_ENTER_ROOM = "finish_on_enter_room";

	/**
	 * handleBack(false) runs this name as "javascript:page_back()" in the WebView.
	 */
	private static final String PAGE_BACK_JS_FUNCTION = "page_back";

	protected MutilWidgetRightTopbar topBar;
	protected WebView webView;
	protected String tutorialUrl = null;
	protected String tutorialTitle = null;
	protected ProgressBar loadingBar = null;
	private boolean backToProfileTab = false;
	/**
	 * -1 means the intent named no source to return to.
	 */
	private int comeFrom = -1;
	private CommonDialog dialog;

	private boolean finishOnEnterRoom = false;

	/**
	 * Falls back to the field when the argument is null. Only the form "&token=" is matched. For
	 * example, "p?a=1&token=xy&b=2" becomes "p?a=1&b=2", and "p?a=1&token=xy" becomes "p?a=1".
	 */
	private String stripToken(String tutorialUrl) {

		if (tutorialUrl == null && this.tutorialUrl != null) {
			tutorialUrl = this.tutorialUrl;
		}

		if (tutorialUrl != null) {
			try {
				int indexStart = tutorialUrl.indexOf("&token=");
				// The search for the next "&" starts one character past indexStart, so it skips
				// the "&" that begins "&token=".
				int indexEnd = tutorialUrl.indexOf("&", indexStart + 1);
				if (-1 != indexStart) {
					if (-1 != indexEnd) {
						tutorialUrl = tutorialUrl.substring(0, indexStart)
								+ tutorialUrl.substring(indexEnd);
					} else {
						tutorialUrl = tutorialUrl.substring(0, indexStart);
					}
				}
			} catch (final NullPointerException e) {
				e.printStackTrace();
			}
		}

		return tutorialUrl;
	}

	final void showDownloadTipDialog() {
		final CommonAlertDialog dlg = new CommonAlertDialog(this);
		dlg.setTitle(R.string.talriria_info);
		dlg.setMessage(R.string.talriria_download_weihui_tips);
		dlg.setNegativeButton(getString(R.string.talriria_cancel),
				new PageDownloadCancelListener(this, dlg));
		dlg.setPositiveButton(getString(R.string.talriria_ok),
				new PageDownloadOkListener(this, dlg));
		// The dialog can also be closed with back or an outside touch, without going through
		// either button listener.
		dlg.setCancelable(true);
		dlg.show();
	}

}
