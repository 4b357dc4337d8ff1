/*
 * Shows the live-broadcast application agreement in a WebView and lets the user continue only
 * after ticking an accept box. An auth token is fetched first; its arrival loads the agreement
 * page with the token in the query string, and a failure offers retry or leaving. Accepting
 * reports a statistics event, passes the token on to LiveApplicationMsgActivity and closes this
 * screen. Opening and accepting are both reported under the same event id with different action
 * codes.
 */
package sg.bigo.talriria.iheima.live.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import java.util.HashMap;
import java.util.Map;

import sg.bigo.chunk.Logger;
import sg.bigo.sdk.blivestat.BLiveStatisSDK;
import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.xhalolib.iheima.outlets.UserOutlet;
import sg.bigo.xhalolib.sdk.service.GetAuthTokenListener;

public class LiveContractActivity extends BaseActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	private static final String TAG = LiveContractActivity.class.getSimpleName();
	public static final String MYTOKEN = "mytoken";
	public static final String LIVEAPPLYOFFICIALDOMAIN = "https://www.liveapp.example";
	public static final String LIVEAPPLYTESTDOMAIN = "http://203.0.113.10:8887";

	/**
	 * Path and query prefix; the token is appended directly after it.
	 */
	private static final String LIVEAPPLYCONTRACT = "/help/agreement.html?token=";
	private MutilWidgetRightTopbar mTopbar;
	private WebView mVebView;
	private CheckBox mCbAccept;
	private Button mBtnAccept;
	private String mToken;
    /**
     * Intent extra naming the page that opened this one, reported as pre_page in the open event.
     */
    public static final String EXTRA_PRE_PAGE = "EXTRA_PRE_PAGE";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.talriria_activity_live_contract);

		mTopbar = (MutilWidgetRightTopbar) findViewById(R.id.topbar);
		mTopbar.setTitle(R.string.talriria_setting_my_live_power);

		mVebView = (WebView) findViewById(R.id.wv_webview);
		mVebView.setWebViewClient(new WebViewClient() {
			// Loads every followed link inside this WebView; returning true tells the WebView the
			// navigation has been handled here.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});

		mCbAccept = (CheckBox) findViewById(R.id.cb_check);
		mCbAccept.setOnCheckedChangeListener(this);
		// Starting unchecked, together with the disabled button below, means accepting needs an
		// explicit tick.
		mCbAccept.setChecked(false);

		mBtnAccept = (Button) findViewById(R.id.btn_accept);
		mBtnAccept.setOnClickListener(this);
		mBtnAccept.setEnabled(false);

		// Started while the progress indicator is shown; the page stays empty until the token
		// arrives.
		getToken();

		Map<String, String> map = new HashMap<>();
		map.put("action", "69");
        // getStringExtra gives null when the opener set no extra, so pre_page may be null.
        map.put("pre_page", getIntent().getStringExtra(EXTRA_PRE_PAGE));
		BLiveStatisSDK.getInstance().reportGeneralEvent("01010004", map);
	}

	private void getToken() {
		showProgress(R.string.talriria_community_loading);
		UserOutlet.getAuthToken(new GetAuthTokenListener() {
			@Override
			public void onSuccess(int resCode, String authToken, int isVerified) {
				Logger.e(TAG, "getToken" + resCode);
				hideProgress();
				// Kept for the accept step, which passes it to the next activity.
				mToken = authToken;
				// the live-apply server: the setting "sdk.liveapply.url" where given (a server on this machine), else the code's
				mVebView.loadUrl(System.getProperty("sdk.liveapply.url", LIVEAPPLYOFFICIALDOMAIN) + LIVEAPPLYCONTRACT + mToken);
			}

			@Override
			public void onFailure(int ec) {
				onGetTokenFail();
			}

			@Override
			public IBinder asBinder() {
				// Required by the listener interface; this listener hands out no binder.
				return null;
			}
		});
	}

	private void onGetTokenFail() {
		hideProgress();
		showCommonAlert(0, "加载失败，请重试", R.string.talriria_retry,
				R.string.talriria_cancel, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Retry runs the whole token fetch again, showing the progress indicator
						// anew; any other button closes the activity.
						if (v.getId() == R.id.btn_positive) { // 重试
							getToken();
						} else { // 放弃
							finish();
						}
                        // The alert is hidden after either choice.
                        hideCommonAlert();
					}
				});
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.btn_accept) {
			Map<String, String> map = new HashMap<>();
			map.put("action", "70");
			BLiveStatisSDK.getInstance().reportGeneralEvent("01010004", map);
			Intent intent = new Intent(this, LiveApplicationMsgActivity.class);
			// The key matches MYTOKEN.
			intent.putExtra("mytoken", mToken);
			startActivity(intent);
			finish();
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The accept button follows the box, so unticking disables it again.
		if (buttonView == mCbAccept) {
			mBtnAccept.setEnabled(isChecked);
		}
	}
}
