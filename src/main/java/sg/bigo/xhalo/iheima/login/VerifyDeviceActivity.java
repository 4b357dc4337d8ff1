/*
 * Verifies a login from an untrusted device with a PIN sent to the user's phone. From onYYCreate a
 * PIN is requested by SMS, and a 60-second countdown locks the resend button. Resend opens a
 * dialog that chooses another SMS or a voice call, and each request restarts the same countdown.
 * Verify sends the phone number, the entered PIN and the password hash through
 * IYYClient.sendPayload. The listener either records the login and moves on to the main UI, or
 * shows an error and reports the failure. mValidSeconds, mHandler and mCountDownRunner form the
 * countdown state that every request path shares.
 */
package sg.bigo.xhalo.iheima.login;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.hiidostatis.defs.obj.Property;

import sg.bigo.chunk.Logger;
import sg.bigo.common.AppContext;
import sg.bigo.common.StringFormatter;
import sg.bigo.common.ToastUtil;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.FragmentTabs;
import sg.bigo.xhalo.iheima.calllog.CallLogManager;
import sg.bigo.talriria.iheima.chat.ChatHistoryManager;
import sg.bigo.talriria.iheima.hiido.HiidoController;
import sg.bigo.xhalo.iheima.hiido.StatConstants;
import sg.bigo.xhalo.iheima.ipcoutlets.ContactSyncOutlet;
import sg.bigo.xhalo.iheima.util.CallStatusUtil;
import sg.bigo.talriria.iheima.widget.SmsVerifyButton;
import sg.bigo.xhalo.iheima.widget.dialog.ConfirmDialog;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;
import sg.bigo.xhalo.util.ComeFromNavigator;
import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper;
import sg.bigo.xhalolib.iheima.outlets.LbsOutlet;
import sg.bigo.xhalolib.iheima.outlets.MainThreadDispatcher;
import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.util.PhoneNumUtil;
import sg.bigo.xhalolib.sdk.client.AudioCodeCallback;
import sg.bigo.xhalolib.sdk.client.IYYClient;
import sg.bigo.xhalolib.sdk.service.LoginCallbackStub;
import sg.bigo.xhalolib.sdk.service.LoginResultListener;
import sg.bigo.xhalolib.sdk.service.ResultListenerEx;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;

/**
 * 不安全设备PIN码验证界面.
 */
public class VerifyDeviceActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = VerifyDeviceActivity.class.getSimpleName();

    public static final String EXTRA_PHONE        = "extra_phone";
    public static final String EXTRA_COUNTRY_CODE = "extra_country_code";
    public static final String EXTRA_PASSWORD     = "extra_password";

    private DefaultRightTopBar mTopbar;

    private Button mBtnVerify;
    private TextView mTvPhoneNum;
    private EditText mEtPin;

    /**
     * Seconds left before resend unlocks; stopCountDown sets it to 0.
     */
    private long mValidSeconds;
    private static final int TIMEOUT = 60;
    private String mCurrentPhone;
    private String mCountryCode;
    private String mPhone;
    private String mPasswordMD5;
    private SmsVerifyButton mBtnResend;

    public static final int GET_PIN_FOR_LOGIN = 4;

    private boolean mIsPinAutoFilled = false;

    private Handler mHandler = new Handler();
    /**
     * Each run lowers mValidSeconds by one and redraws the label. Starting from 60, the label
     * reads 59 after the first second. The sixtieth tick reaches 0 and calls stopCountDown instead
     * of posting again.
     */
    private Runnable mCountDownRunner = new Runnable() {
        @Override
        public void run() {
            mValidSeconds--;

            mBtnResend.setText(StringFormatter.format(R.string.talriria_pin_code_resend, mValidSeconds));

            if (mValidSeconds > 0) {
                mHandler.postDelayed(mCountDownRunner, 1000);
            } else {
                stopCountDown();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talriria_activity_verify_device);

        mTopbar = (DefaultRightTopBar) findViewById(R.id.tb_topbar);
        mTopbar.setTitle(R.string.talriria_sms_verify_title);

        mBtnVerify = (Button) findViewById(R.id.btn_verify);
        mBtnVerify.setOnClickListener(this);

        mTvPhoneNum = (TextView) findViewById(R.id.tv_phone_num);
        mBtnResend = (SmsVerifyButton) findViewById(R.id.btn_resend);
        mBtnResend.setOnClickListener(this);

        mEtPin = (EditText) findViewById(R.id.et_pin);

        mPhone = getIntent().getStringExtra(EXTRA_PHONE);
        mCountryCode = getIntent().getStringExtra(EXTRA_COUNTRY_CODE);
        // The raw extra stays in mPhone for parsing and requests; mCurrentPhone, the formatted
        // copy, is used for display and the dialog toasts.
        mCurrentPhone = PhoneNumUtil.formatPhoneNum(getApplicationContext(), mPhone);
        mPasswordMD5 = getIntent().getStringExtra(EXTRA_PASSWORD);

        mTvPhoneNum.setText(mCurrentPhone);
    }

    @Override
    public void onYYCreate() {
        super.onYYCreate();
        mTopbar.onYYCreate();
        // The first PIN request and its countdown start here, after the topbar has handled
        // onYYCreate.
        getPinCode();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Removing the pending tick keeps the runner from touching mBtnResend after the activity
        // is gone.
        mHandler.removeCallbacks(mCountDownRunner);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_verify) {
            doVerify();
        } else if (v.getId() == R.id.btn_resend) {
            showChoice();
        }
    }

    /**
     * 获取PIN码.
     */
    private void getPinCode() {
        // Without a phone number no PIN can be requested, so the screen closes after the toast.
        if (TextUtils.isEmpty(mPhone)) {
            ToastUtil.show(StringFormatter.format(R.string.talriria_invalid_phone_no, mPhone), Toast.LENGTH_LONG);
            finish();
            return;
        }

        // The countdown starts before the request, so resend is locked while it is in flight; the
        // failure branch below unlocks it again.
        startCountDown();
        try {
            LbsOutlet.getPin(PhoneNumUtil.parsePhoneNum(mPhone), GET_PIN_FOR_LOGIN, new ResultListenerEx() {
                @Override
                public void onResult(String result, int c_code) {
                    Logger.i(TAG, "get pin code success, SMS template:" + result + ", c_code:" + c_code);
                }

                @Override
                public void onFailure(int code) {
                    Logger.i(TAG, "get pin code failed " + code);
                    // Code 522 keeps the countdown running and tells the user a PIN was already
                    // sent; any other code shows its mapped error text and unlocks resend at once.
                    if (code == 522) {
                        ToastUtil.show(StringFormatter.format(R.string.talriria_pin_already_sent, mPhone), Toast.LENGTH_LONG);
                    } else {
                        ToastUtil.show(CallStatusUtil.getErrorMessage(VerifyDeviceActivity.this, code), Toast.LENGTH_LONG);
                        stopCountDown();
                    }
                }

                @Override
                public IBinder asBinder() {
                    return null;
                }
            });
        } catch (YYServiceUnboundException e) {
            // No request went out, so the countdown started above is stopped and resend unlocked.
            e.printStackTrace();
            stopCountDown();
        }
    }

    /**
     * Requests the PIN by voice call. If the service is unbound it throws
     * YYServiceUnboundException to its caller, which then stops the countdown started on the next
     * line.
     */
    private void getAudioAuthCode() throws YYServiceUnboundException {
        startCountDown();
        LbsOutlet.queryLbs(PhoneNumUtil.parsePhoneNum(mPhone), new AudioCodeCallback() {
            @Override
            public void onResult(long phone, String pinCode) {
                Logger.i(TAG, "The phone broadcast the pincode success: telNo = " + phone);
                // A success restarts the countdown from 60, so the lock runs a full minute from
                // when the result arrives.
                startCountDown();
            }

            @Override
            public void onFailure(int code) {
                Logger.i(TAG, "The phone broadcast the pincode failed " + code);
                // On 522 the lock stays and the already-sent toast shows. On 409 the lock stays
                // with no message. On 453 the mapped error shows but the lock stays. Every other
                // code shows its error and unlocks resend.
                if (code == 522 || code == 409) {
                    if (code == 522) {
                        ToastUtil.show(StringFormatter.format(R.string.talriria_pin_already_sent, mPhone), Toast.LENGTH_LONG);
                    }
                } else {
                    ToastUtil.show(CallStatusUtil.getErrorMessage(VerifyDeviceActivity.this, code), Toast.LENGTH_LONG);
                    if (code != 453) {
                        stopCountDown();
                    }
                }
            }

            @Override
            public IBinder asBinder() {
                return null;
            }
        });
    }

    private void showChoice() {
        // The dialog is shown first and its window content is then replaced, after which the two
        // text views of that layout are relabelled as SMS resend and voice call.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        final Window window = dialog.getWindow();
        window.setContentView(R.layout.talriria_layout_select_call_or_sms);
        final TextView resendView = (TextView) window.findViewById(R.id.tv_take_photo);
        resendView.setText(AppContext.getContext().getString(R.string.talriria_sms_resend_pincode));
        final TextView broadcastView = (TextView) window.findViewById(R.id.tv_select_from_album);
        broadcastView.setText(AppContext.getContext().getString(R.string.talriria_phone_broadcast_pincode));
        // Touching outside dismisses the dialog without starting any request.
        dialog.setCanceledOnTouchOutside(true);
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == resendView) {
                    ToastUtil.show(StringFormatter.format(R.string.talriria_has_send_pin, mCurrentPhone), Toast.LENGTH_LONG);
                    getPinCode();
                } else if (v == broadcastView) {
                    ToastUtil.show(StringFormatter.format(R.string.talriria_phone_is_calling, mCurrentPhone), Toast.LENGTH_LONG);
                    try {
                        getAudioAuthCode();
                    } catch (YYServiceUnboundException e) {
                        e.printStackTrace();
                        stopCountDown();
                    }
                }
                // Both options close the dialog after starting their request; when the service is
                // unbound, the catch above has already unlocked resend.
                dialog.dismiss();
            }
        };
        resendView.setOnClickListener(clickListener);
        broadcastView.setOnClickListener(clickListener);
    }

    private void doVerify() {
        String pinCode = mEtPin.getText().toString().trim();
        if (TextUtils.isEmpty(pinCode)) {
            ToastUtil.show(R.string.talriria_pin_input_hint, Toast.LENGTH_LONG);
            return;
        }

        // The status is read before login so that doLoginForward receives both this earlier value
        // and the one read after success.
        final int status = ConfigServiceWrapper.getStatus();

        final long phone = PhoneNumUtil.parsePhoneNum(mPhone);
        // The PIN is sent as bytes in the platform's default charset.
        final byte[] parameter = pinCode.getBytes();
        final String password = mPasswordMD5;
        // Go by the bodies: onFailure runs the successful-login steps, and onSuccess runs the
        // error handling and failure reporting.
        final LoginResultListener listener = new LoginResultListener() {
            @Override
            public void onFailure(String result) {
                Logger.i(TAG, "login with device verify success ");
                try {
                    ConfigServiceWrapper.setLoginImsi(getApplicationContext(), phone);
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
                // The new status is read and the navigation done in a runnable posted to the UI
                // thread; doLoginForward also hides the progress that doVerify showed.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        int uid = ConfigServiceWrapper.getStatus();
                        // Masking with 0xFFFFFFFFL reads the int as unsigned, so a status of -1
                        // becomes 4294967295 rather than a negative uid.
                        StatConstants.uid = uid & 0xFFFFFFFFL;
                        HiidoController.INSTANCE.reportLogin(StatConstants.uid);
                        doLoginForward(status, uid);
                    }
                });
                HiidoController.INSTANCE.reportTimesEvent(StatConstants.uid, "LoginSucess", null);
                HiidoController.INSTANCE.reportTimesEvent(StatConstants.uid, "LoginSucessByDefault", null);
            }

            @Override
            public void onSuccess(int errorCode, String errorMsg, int extra1, int extra2) {
                hideProgress();
                Logger.i(TAG, "login with error " + errorCode);
                // Code 23 shows the wrong-user-or-password alert, 25 goes to handleUserBlack with
                // both extra values, and any other code shows its mapped error text.
                if (errorCode == 23) {
                    showCommonAlert(0, R.string.talriria_user_or_pwd_err, null);
                } else if (errorCode == 25) {
                    handleUserBlack(errorCode, extra1, extra2);
                } else {
                    showCommonAlert(0, CallStatusUtil.getErrorMessage(VerifyDeviceActivity.this, errorCode), null);
                }

                HiidoController.INSTANCE.reportTimesEvent(StatConstants.uid, "LoginFail", null);
                // Code 13 with a working network is reported as a system failure and also
                // broadcast for network statistics; every other case is reported as a user failure
                // with the code appended to the property value.
                if (errorCode == 13 && NetworkUtil.isNetworkAvailable(VerifyDeviceActivity.this)) {
                    Property property = new Property();
                    property.putString("LoginFail", "VerifyDeviceActivity:loginWithPassword");
                    HiidoController.INSTANCE.reportTimesEventWithProperty(StatConstants.uid, "LoginFailSystem", null, property);
                    Intent reportIntent = new Intent("sg.bigo.xhalo.action.REPORT_NETWORK_STATISTIC");
                    reportIntent.putExtra("EXTRA", "VerifyDeviceActivity:loginWithPassword");
                    sendBroadcast(reportIntent);
                } else {
                    Property property = new Property();
                    property.putString("Phone", "VerifyDeviceActivity:loginWithPassword:" + errorCode);
                    HiidoController.INSTANCE.reportTimesEventWithProperty(StatConstants.uid, "LoginFailUser", null, property);
                }
            }

            @Override
            public IBinder asBinder() {
                return null;
            }
        };

        IYYClient client = YYGlobals.getService();

        // With no client, or when the remote call throws, code 9 is dispatched to the same
        // listener through MainThreadDispatcher instead of sendPayload's callback.
        if (client == null) {
            MainThreadDispatcher.notifyServiceMessage(listener, 9, null);
        } else {
            try {
                client.sendPayload(phone, parameter, password, new LoginCallbackStub(listener));
            } catch (RemoteException e) {
                MainThreadDispatcher.notifyServiceMessage(listener, 9, null);
                e.printStackTrace();
            }
        }
        // Progress is shown after the request is issued; both listener paths hide it again.
        showProgress(R.string.talriria_login_authing);
    }

    /**
     * 前往后续页面.
     *
     */
    private void doLoginForward(int lastStatus, int currentStatus) {
        boolean fromNavi = ComeFromNavigator.isFromNavigator(this);
        hideProgress();
        // The main UI is started unless the login came from the navigator and from the main UI; in
        // both cases this screen then finishes.
        if (!fromNavi || !ComeFromNavigator.isFromMainUi(this)) {
            FragmentTabs.startMainUiAfterLogin(this);
        }

        finish();
    }

    /**
     * 询问是否开启云端同步.
     *
     */
    private void showSyncContactChoice(final boolean fromStart) {
        // Asks whether to turn on contact sync after login. The dialog cannot be cancelled, so one
        // of its two buttons must be pressed. Each button sets ContactSyncOutlet and starts the
        // main UI unless fromStart holds and its navigator check passes, then finishes. Only the
        // yes branch passes the extra that requests a delta update.
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTitle(R.string.talriria_str_dialog_enable_contact_sync);
        dialog.setCancelable(false);
        final Bundle extra = new Bundle();
        extra.putBoolean("need_triggerdeltaupdate", true);
        dialog.setNegativeButton(AppContext.getContext().getString(android.R.string.no), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getApplicationContext();
                ContactSyncOutlet.setEnabled(false);

                if (!fromStart || !ComeFromNavigator.isFromMainUi(VerifyDeviceActivity.this)) {
                    FragmentTabs.startMainUiAfterLogin(VerifyDeviceActivity.this);
                }
                finish();
            }
        });
        dialog.setPositiveButton(AppContext.getContext().getString(android.R.string.yes), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getApplicationContext();
                ContactSyncOutlet.setEnabled(true);

                if (!fromStart || !ComeFromNavigator.isFromMainUiWithContactSync(VerifyDeviceActivity.this)) {
                    FragmentTabs.startMainUiAfterLogin(VerifyDeviceActivity.this, false, extra);
                }
                finish();
            }
        });
        dialog.show();
        // These load calls run as soon as the dialog is up, before the user has chosen.
        CallLogManager.getInstance().requestLoad();
        ChatHistoryManager.getInstance().onUserChanged();
    }

    private void startCountDown() {
        // The counter resets to the full 60 seconds and resend is locked; calling this while a
        // countdown runs simply starts over.
        mValidSeconds = TIMEOUT;
        mBtnResend.setText(StringFormatter.format(R.string.talriria_pin_code_resend, mValidSeconds));
        mBtnResend.setEnabled(false);
        // a restarted countdown must not leave the previous one running
        mHandler.removeCallbacks(mCountDownRunner);
        mHandler.postDelayed(mCountDownRunner, 1000);
    }

    private void stopCountDown() {
        // Calling this when no countdown is running only resets the label and re-enables the
        // button.
        mValidSeconds = 0;
        mHandler.removeCallbacks(mCountDownRunner);
        mBtnResend.setEnabled(true);
        mBtnResend.setText(AppContext.getContext().getString(R.string.talriria_verify_resend));
    }
}
