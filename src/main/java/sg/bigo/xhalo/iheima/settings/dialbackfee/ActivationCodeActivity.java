/*
 * Lets the user redeem an activation code for call time, and shows the current figure. A code
 * comes from the text field, sent by the button or the Enter key, or from the launching intent's
 * extra, which is filled in and submitted at once. sendRequest trims the code, checks the network,
 * the link and the service binding, shows a progress dialog, and passes the code to the dialback
 * manager with this activity wrapped as the listener. onGetCallbackActivationCodeRes hides the
 * progress, then either reports the added amount and refreshes the figure, or toasts an error
 * chosen by result code.
 */
package sg.bigo.xhalo.iheima.settings.dialbackfee;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Map;

import sg.bigo.common.ToastUtil;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.outlets.LinkdOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.sdk.dialback.CallbackActivationCodeResCallback;
import sg.bigo.xhalolib.sdk.dialback.CallbackActivationCodeResListener;
import sg.bigo.xhalolib.sdk.dialback.CallbackPullResListener;
import sg.bigo.xhalolib.sdk.dialback.IDialbackCallManager;
import sg.bigo.xhalolib.sdk.outlet.DialbackHelper;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;

/**
 * 激活码页面
 */
public class ActivationCodeActivity extends BaseActivity implements View.OnClickListener, CallbackActivationCodeResListener{
    public static final String TAG = ActivationCodeActivity.class.getSimpleName();

	private DefaultRightTopBar mTopBar;
	private Button mScanBtn;
	private TextView mTvNumber;
	private EditText mEtActivationCode;
	private Context mContext;
	/**
	 * Intent extra holding a code to prefill and submit as soon as the page is created.
	 */
	public static final String KEY_ACTIVATION_CODE_ID = "key_activation_code_id";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.talriria_layout_dialback_gain_charge);
		mContext = this;
		
		mTopBar = (DefaultRightTopBar) findViewById(R.id.tb_topbar);
		mTopBar.setTitle(R.string.talriria_activation_code);
		
		mTvNumber = (TextView) findViewById(R.id.tv_number_view);
		
		TextView des = (TextView) findViewById(R.id.tv_description);
		des.setText(R.string.talriria_activation_code_gain_charge_suggest);
		
		mScanBtn = (Button) findViewById(R.id.btn_invite);
		mScanBtn.setText(R.string.talriria_activation_code_gain);
		mScanBtn.setOnClickListener(this);
		
		findViewById(R.id.ll_activation_code_container).setVisibility(View.VISIBLE);
		
		mEtActivationCode = (EditText) findViewById(R.id.et_activation_code);
		mEtActivationCode.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only ACTION_DOWN of Enter submits, so one key press sends one request; returning
				// true consumes it, while other keys return false and reach the field as usual.
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
					sendRequest(mEtActivationCode.getText().toString());
					return true;
				}
				return false;
			}
		});
		
		String defaultActivationID = getIntent().getStringExtra(KEY_ACTIVATION_CODE_ID);
		// A null or empty extra leaves the field blank and sends nothing.
		if (!TextUtils.isEmpty(defaultActivationID)) {
			mEtActivationCode.setText(defaultActivationID);
			sendRequest(defaultActivationID);
		}
	}
	
	@Override
	public void onYYCreate() {
		super.onYYCreate();
		
		mTopBar.setShowConnectionEnabled(true);
		mTopBar.refreshConnection();
		
		// Filled in once onYYCreate runs; setGainChargeTime catches YYServiceUnboundException and
		// leaves the number unchanged if the service is not available.
		setGainChargeTime();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_invite:
			sendRequest(mEtActivationCode.getText().toString());
			break;
		default:
			break;
		}
	}

	@Override
	public void onGetCallbackActivationCodeRes(int accountAdded, int result) {
		// Dismisses the progress shown by sendRequest before any branch is taken.
		hideProgress();
		
		String errMsg = null;
		switch (result) {
		case 0:
			// On success the figure is refreshed and the added amount is shown after integer
			// division by 60: accountAdded 150 shows 2, and anything under 60 shows 0. The return
			// skips the error toast, so only the alert appears.
			updataActivationBill();
			String successStr = getString(R.string.talriria_activation_code_get_success, accountAdded/60);
			showCommonAlert(0, successStr, null);
			return;
		case -1:
			errMsg = getString(R.string.talriria_qr_red_packet_server_error);
			break;
		case 1:
			errMsg = getString(R.string.talriria_activation_code_already_get);
			break;
		case 3:
			errMsg = getString(R.string.talriria_activation_code_not_exist);
			break;
		case 2:
			errMsg = getString(R.string.talriria_activation_code_obsolete);
			break;
		case 5:
			errMsg = getString(R.string.talriria_activation_code_get_fail_dup_patch);
			break;
		case 4:
			errMsg = getString(R.string.talriria_activation_code_get_fail_no_qualify);
			break;
		case 6:
			errMsg = getString(R.string.talriria_qr_red_packet_phone_no_bind);
			break;
		case 13:
			errMsg = getString(R.string.talriria_qr_red_packet_getting_time_out);
			break;
		// Any unlisted code, including 7 through 12, falls back to the generic failure text.
		default:
			errMsg = getString(R.string.talriria_error_failed);
			break;
		}
		ToastUtil.show(errMsg, Toast.LENGTH_SHORT);
	}

	private void setGainChargeTime() {
		try {
			// Integer division before display, so a value of 59 shows 0 and 125 shows 2.
			int time = DialbackHelper.getCallStateCode(8);
			int minute = time / 60;
			mTvNumber.setText(String.valueOf(minute));
		} catch (YYServiceUnboundException e) {
			Log.e(TAG, "setGainChargeTime error :", e);
		}
	}
	
	/**
	 * Returns null; requests get this activity only wrapped in CallbackActivationCodeResCallback.
	 */
	@Override
	public IBinder asBinder() {
		return null;
	}
	
	private void sendRequest(String activationCode) {
		// Strips leading and trailing whitespace only: " AB 12 " becomes "AB 12", and
		// whitespace-only input becomes empty and is rejected below.
		activationCode = activationCode.replaceAll("^\\s+|\\s+$", "");
		if (TextUtils.isEmpty(activationCode)) {
			ToastUtil.show(R.string.talriria_activation_code_empty, Toast.LENGTH_SHORT);
			return;
		}
		try {
			// Both the device network and the link connection must be up; if either is down, a
			// toast is shown and no request is sent.
			if (!NetworkUtil.isNetworkConnected(this) 
					|| !LinkdOutlet.isLinkdConnected()) {
				ToastUtil.show(R.string.talriria_network_not_available, Toast.LENGTH_SHORT);
				return;
			}
			// An unbound service returns silently, before any progress dialog is shown.
			if (!YYGlobals.isBound()) {
				return;
			}
			showProgress(R.string.talriria_qr_red_packet_getting);
			IDialbackCallManager dialbackManager = YYGlobals.getDialbackManager();
			if (null != dialbackManager) {
				CallbackActivationCodeResCallback listener = new CallbackActivationCodeResCallback(this);
				try {
					dialbackManager.requestActivationCode(activationCode, listener);
				} catch (RemoteException e) {
					// A failed remote call is reported through the callback built above, with
					// result -1 and 0 added, instead of the request going unanswered; in this
					// activity's handler, -1 is the server-error case.
					listener.onGetCallbackActivationCodeRes(0, -1);
					e.printStackTrace();
				}
			}
		} catch (YYServiceUnboundException e) {
			Log.e("sendRequest error :", e.getMessage());
		} 
	}
	
	/**
	 * Updates the figure right away, then registers a pull listener whose successful result
	 * triggers a second update; onPullFail does nothing, so the figure stays as last read.
	 */
	private void updataActivationBill() {
		try {
			setGainChargeTime();
			DialbackHelper.registerDialbackListener(new CallbackPullResListener() {
				
				@Override
				public void onPullRes(double accountBalance, double balance, Map baseBill) {
					setGainChargeTime();
				}
				
				@Override
				public void onPullFail(int result) {
					
				}
	
				@Override
				public IBinder asBinder() {
					return null;
				}
			});
		} catch (YYServiceUnboundException e) {
			Log.e(TAG, "updataActivationBill error :", e);
		}
	}
}
