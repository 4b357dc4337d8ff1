/*
 * Drives a password-recovery login in which the user signs in with a PIN code sent to their phone.
 * The phone number and region come from the launching intent. The first SMS request is sent once
 * onYYCreate runs. Each request starts a 60-second countdown on the resend button. The runnable,
 * startCountDown and stopCountDown all share mValidSeconds through mHandler. The resend button
 * offers SMS or voice delivery. When the entered PIN is accepted, PWSettingActivity opens with the
 * PIN and the previous uid, and this activity finishes.
 */
package sg.bigo.xhalo.iheima.login;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.yy.hiidostatis.defs.obj.Property;

import sg.bigo.common.AppContext;
import sg.bigo.common.StringFormatter;
import sg.bigo.common.ToastUtil;
import sg.bigo.chunk.Logger;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.talriria.iheima.hiido.HiidoController;
import sg.bigo.xhalo.iheima.hiido.StatConstants;
import sg.bigo.xhalo.iheima.ipcoutlets.ContactSyncOutlet;
import sg.bigo.xhalo.iheima.settings.PWSettingActivity;
import sg.bigo.xhalo.iheima.statis.StatisRequestBuilder;
import sg.bigo.xhalo.iheima.util.CallStatusUtil;
import sg.bigo.talriria.iheima.widget.SmsVerifyButton;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper;
import sg.bigo.xhalolib.iheima.outlets.LbsOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.util.PhoneNumUtil;
import sg.bigo.xhalolib.sdk.client.AudioCodeCallback;
import sg.bigo.xhalolib.sdk.service.LoginResultListener;
import sg.bigo.xhalolib.sdk.service.ResultListenerEx;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;

public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = ForgetPasswordActivity.class.getSimpleName();

    /**
     * Intent extra holding the raw phone number. If it is empty, getPinCode shows a toast and
     * finishes the activity before any request is made.
     */
    public static final String EXTRA_PHONE = "extra_phone";

    /**
     * 国家代码参数
     */
    public static final String EXTRA_COUNTRY_CODE = "extra_country_code";

    /**
     * 短信验证码的有效时长, 单位 秒
     */
    private static final int TIMEOUT = 60;
    private MutilWidgetRightTopbar mTopbar;
    private Button mBtnLogin;
    private SmsVerifyButton mBtnResend;
    private EditText mEtPin;
    /**
     * Read only when the login is accepted: if true, the uid is also stored as the current active
     * phone. The flag is then cleared.
     */
    private boolean mIsPinAutoFilled = false;
    /**
     * Raw number, parsed by PhoneNumUtil for every server request.
     */
    private String mPhone;
    /**
     * Display-formatted form of mPhone. It is used in on-screen messages and passed to the
     * statistics builder.
     */
    private String mCurrentPhone;
    
    /**
     * 国家代码数据
     */
    private String mCountryCode;

    /**
     * Set to the wall-clock time right after getPin returns without throwing.
     */
    private long mLongdateGetpincode;

    private TextView mTvPincodeSended;
    /**
     * Created during construction on the main thread, so the countdown runnable and its view
     * updates run on the UI thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Seconds left before resending is allowed. Callers set it to TIMEOUT before startCountDown,
     * and the runnable and stopCountDown also reset it to TIMEOUT.
     */
    private long mValidSeconds;
    /**
     * One countdown tick. It decrements, relabels the button, and reposts itself after 1000 ms
     * until the count reaches zero.
     */
    private Runnable mCountDownRunner = new Runnable() {

        @Override
        public void run() {
            mValidSeconds--;
            // The first tick after start turns 60 into 59, so the label shows 59. The 60th tick
            // reaches 0 and goes to the else branch.
            String timeoutText = String.format(AppContext.getContext().getString(R.string.talriria_pin_code_resend), mValidSeconds);
            mBtnResend.setText(timeoutText);
            if (mValidSeconds > 0) {
                mHandler.postDelayed(this, 1000);
            } else {
                mBtnResend.setEnabled(true);
                mBtnResend.setText(AppContext.getContext().getString(R.string.talriria_verify_resend));
                // Restored so that a later start begins again from the full 60 seconds.
                mValidSeconds = TIMEOUT;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        setContentView(R.layout.talriria_activity_forgetpassword);

        mTopbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        mTopbar.setTitle(R.string.talriria_login_by_pincode_title);
        // The login button belongs to the top bar. Its id is the one onClick compares against to
        // call doLogin.
        mBtnLogin = (Button) mTopbar.findViewById(sg.bigo.xhalo.R.id.btn_next);
        mBtnLogin.setVisibility(View.VISIBLE);
        mBtnLogin.setOnClickListener(this);
        mBtnResend = (SmsVerifyButton) findViewById(R.id.btn_resend);
        mBtnResend.setOnClickListener(this);
        mEtPin = (EditText) findViewById(R.id.et_pin);

        mTvPincodeSended = (TextView) findViewById(R.id.tv_pincode_sended);

        mPhone = getIntent().getStringExtra(EXTRA_PHONE);
        mCountryCode = getIntent().getStringExtra(EXTRA_COUNTRY_CODE);

        // Computed once here, so the on-screen and statistics form of the number cannot drift from
        // mPhone.
        mCurrentPhone = PhoneNumUtil.formatForDisplay(getApplicationContext(), mPhone);
        mTvPincodeSended.setText(StringFormatter.format(R.string.talriria_has_send_pin, mCurrentPhone));
    }

    @Override
    public void onYYCreate() {
        super.onYYCreate();
        
        mTopbar.onYYCreate();
        // 统计页面
        String countryCode = "";
        if (!TextUtils.isEmpty(mCountryCode)) {
            // libphonenumber maps a region code such as "SG" to its calling code (65). An
            // unrecognised region gives 0, which becomes "0" and is not empty. So the device-based
            // fallback below applies only when no country extra was passed.
            int code = PhoneNumberUtil.getInstance().getCountryCodeForRegion(mCountryCode);
            countryCode = String.valueOf(code);
        }

        if (TextUtils.isEmpty(countryCode)) {
            countryCode = PhoneNumUtil.getCountryCallingCode(this);
        }
        // 设置国家区号, 和电话号码
        StatisRequestBuilder.setNationalityTelephone(countryCode, mCurrentPhone);

        // The first SMS is requested here rather than in onCreate, after the base class and the
        // top bar have handled this callback. getPinCode catches YYServiceUnboundException itself.
        getPinCode();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes any pending tick so the runnable cannot touch the button after the activity is
        // gone.
        mHandler.removeCallbacks(mCountDownRunner);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_next) {
            try {
                doLogin();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
                // doLogin may have shown the progress dialog before the service call threw, so it
                // is hidden here.
                hideProgress();
            }
        } else if (view.getId() == R.id.btn_resend) {
            // Resend does not request anything directly. The dialog lets the user pick SMS or a
            // voice call.
            showChoice();
        }
    }

    /**
     * 请求短信验证码
     */
    private void getPinCode() {
        // An empty number ends the screen at once, and no countdown is started.
        if (TextUtils.isEmpty(mPhone)) {
            ToastUtil.showToast(StringFormatter.format(R.string.talriria_invalid_phone_no, mPhone), Toast.LENGTH_LONG);
            finish();
            return;
        }

        // The countdown starts before the request so the button is disabled immediately. The
        // failure branches below stop it again.
        mValidSeconds = TIMEOUT;
        startCountDown();

        try {
            LbsOutlet.getPin(PhoneNumUtil.parsePhoneNumber(mPhone), 2, new ResultListenerEx() {

                @Override
                public IBinder asBinder() {
                    return null;
                }

                @Override
                public void onResult(String smsTemplate, int c_code) {
                    Logger.i(TAG, "get pin code success, SMS template:" + smsTemplate + ", c_code:" + c_code);
                }

                @Override
                public void onFailure(int resCode) {
                    Logger.i(TAG, "get pin code failed " + resCode);
                    // For 522 the countdown keeps running and the user is told a PIN was already
                    // sent. Any other code shows its error message and makes the button available
                    // again.
                    if (resCode != 522) {
                        ToastUtil.showToast(CallStatusUtil.getErrorMessage(ForgetPasswordActivity.this, resCode), Toast.LENGTH_LONG);
                        stopCountDown();
                        mBtnResend.setEnabled(true);
                        mBtnResend.setText(AppContext.getContext().getString(R.string.talriria_verify_resend));
                    } else {
                        ToastUtil.showToast(StringFormatter.format(R.string.talriria_pin_already_sent, mPhone), Toast.LENGTH_LONG);
                    }
                }
            });
            // Reached only when getPin did not throw. The unbound-service path leaves the
            // timestamp unchanged.
            mLongdateGetpincode = System.currentTimeMillis();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            stopCountDown();
            mBtnResend.setEnabled(true);
            mBtnResend.setText(AppContext.getContext().getString(R.string.talriria_verify_resend));
        }
    }

    /**
     * Requests delivery of the PIN by phone call. Unlike getPinCode, this does not start the
     * countdown or catch the exception; the caller in showChoice does both.
     */
    private void getAudioAuthCode() throws YYServiceUnboundException {
        LbsOutlet.queryLbs(PhoneNumUtil.parsePhoneNumber(mPhone), new AudioCodeCallback() {

            @Override
            public IBinder asBinder() {
                return null;
            }

            @Override
            public void onResult(final long telno, final String option) {
                Logger.i(TAG, "The phone broadcast the pincode success: telNo = " + telno);
            }

            @Override
            public void onFailure(final int resCode) {
                Logger.i(TAG, "The phone broadcast the pincode failed " + resCode);
                // 522 shows the "already sent" toast and 409 shows nothing; both leave the
                // countdown running. 453 shows its error but keeps the countdown. Any other code
                // shows its error, stops the countdown and re-enables resend.
                if (resCode != 522 && resCode != 409) {
                    ToastUtil.showToast(CallStatusUtil.getErrorMessage(ForgetPasswordActivity.this, resCode), Toast.LENGTH_LONG);
                    switch (resCode) {
                    case 453:
                        break;
                    default:
                        stopCountDown();
                        mBtnResend.setEnabled(true);
                        mBtnResend.setText(AppContext.getContext().getString(R.string.talriria_verify_resend));
                        return;
                    }
                } else if (resCode == 522) {
                    ToastUtil.showToast(StringFormatter.format(R.string.talriria_pin_already_sent, mPhone), Toast.LENGTH_LONG);
                }
            }
        });
    }

    /**
     * 弹出界面, 用户选择是否接受短信或者电话语音播报验证码.
     */
    private void showChoice() {
        // Reuses a two-row layout: the first row becomes "resend by SMS" and the second becomes
        // "voice call".
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        // The dialog is shown before its window content is replaced, so the custom layout set next
        // overrides AlertDialog's default content.
        dialog.show();
        Window window = dialog.getWindow();
        // 设置对话框的显示界面
        window.setContentView(R.layout.talriria_layout_select_photo_source);
        final TextView takePhotoView = (TextView) window.findViewById(R.id.tv_take_photo);
        takePhotoView.setText(AppContext.getContext().getString(R.string.talriria_sms_resend_pincode));
        final TextView albumView = (TextView) window.findViewById(R.id.tv_select_from_album);
        albumView.setText(AppContext.getContext().getString(R.string.talriria_phone_broadcast_pincode));

        dialog.setCanceledOnTouchOutside(true);
        View.OnClickListener onSourceClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // getPinCode resets mValidSeconds and starts the countdown itself, so only the
                // message needs changing here.
                if (view == takePhotoView) {
                    mTvPincodeSended.setText(StringFormatter.format(R.string.talriria_has_send_pin, mCurrentPhone));
                    getPinCode();
                } else if (view == albumView) {
                    // The voice path must start the countdown here because getAudioAuthCode does
                    // not. The message changes only if the request did not throw.
                    mValidSeconds = TIMEOUT;
                    startCountDown();
                    // 电话广播验证码
                    try {
                        getAudioAuthCode();
                        mTvPincodeSended.setText(StringFormatter.format(R.string.talriria_phone_is_calling, mCurrentPhone));
                    } catch (YYServiceUnboundException e) {
                        e.printStackTrace();
                        stopCountDown();
                        mBtnResend.setEnabled(true);
                        mBtnResend.setText(AppContext.getContext().getString(R.string.talriria_verify_resend));
                    }
                }
                // Dismissed for either choice. Outside touches also cancel it without sending
                // anything.
                dialog.dismiss();
            }
        };
        takePhotoView.setOnClickListener(onSourceClickListener);
        albumView.setOnClickListener(onSourceClickListener);
    }

    /**
     * 发起登录
     */
    private void doLogin() throws YYServiceUnboundException {
        // Whitespace is trimmed, so a PIN of only spaces counts as empty. The user gets a toast,
        // and no progress dialog or request follows.
        final String pinCode = mEtPin.getText().toString().trim();
        if (TextUtils.isEmpty(pinCode)) {
            ToastUtil.showToastRes(R.string.talriria_pin_input_hint, Toast.LENGTH_LONG);
            return;
        }
        showProgress(R.string.talriria_logining);

        // The current status is captured before logging in and passed to PWSettingActivity as the
        // last uid.
        final int lastUid = ConfigServiceWrapper.getStatus();
        // The number parsed to a long serves as the uid for login and is stored afterwards.
        final long uid = PhoneNumUtil.parsePhoneNumber(mPhone);

        ContactSyncOutlet.loginWithPinCode(uid, pinCode.getBytes(), new LoginResultListener() {

            @Override
            public IBinder asBinder() {
                return null;
            }

            // This callback carries the accepted-login path. It stores the uid, stops the
            // countdown, hands the PIN to PWSettingActivity (from value 5), finishes this screen,
            // then reports success events. A storage exception is only logged and does not block
            // the hand-off.
            @Override
            public void onFailure(String phone) {
                Logger.i(TAG, "login with pin code success");
                try {
                    ConfigServiceWrapper.setLoginImsi(getApplicationContext(), uid);
                    if (mIsPinAutoFilled) {
                        ConfigServiceWrapper.setCurActivePhone(getApplicationContext(), uid);
                    }
                    mIsPinAutoFilled = false;
                } catch (YYServiceUnboundException e1) {
                    e1.printStackTrace();
                }
                stopCountDown();
                hideProgress();
                Intent intent = new Intent(ForgetPasswordActivity.this, PWSettingActivity.class);
                intent.putExtra("extra_key_from", 5);
                intent.putExtra("extra_key_last_uid", lastUid);
                intent.putExtra("extra_key_pincode", pinCode);
                startActivity(intent);
                finish();

                // The mask turns the signed int status into its unsigned value; for example, -1
                // becomes 4294967295.
                StatConstants.uid = 0xFFFFFFFFL & ConfigServiceWrapper.getStatus();
                HiidoController.reportTimesEvent(StatConstants.uid, "LoginSucess", null);
                HiidoController.reportTimesEvent(StatConstants.uid, "LoginSucessByDefault", null);
            }

            @Override
            public void onSuccess(int res, String desc, int prevCode, int prevSubCode) {
                hideProgress();
                Logger.i(TAG, "login with pin code failed " + res);
                ToastUtil.showToast(CallStatusUtil.getErrorMessage(ForgetPasswordActivity.this, res), Toast.LENGTH_LONG);
                HiidoController.reportTimesEvent(StatConstants.uid, "LoginFail", null);
                if (res == 13 && NetworkUtil.isNetworkAvailable(ForgetPasswordActivity.this)) {
                    Property property = new Property();
                    property.putString("LoginFail", "loginWithPinCodeAndResetPasswd");
                    HiidoController.reportTimesEventWithProperty(StatConstants.uid, "LoginFailSystem", null, property);
                    //检测网络情况
                    Intent intent = new Intent("sg.bigo.xhalo.action.REPORT_NETWORK_STATISTIC");
                    intent.putExtra("EXTRA", "loginWithPinCodeAndResetPasswd");
                    sendBroadcast(intent);
                } else {
                    Property property = new Property();
                    property.putString("LoginFail", "loginWithPinCodeAndResetPasswd:" + res);
                    HiidoController.reportTimesEventWithProperty(StatConstants.uid, "LoginFailUser", null, property);
                }
            }
        });
        // Counted as soon as the request is sent, whatever the outcome. It uses the
        // StatConstants.uid value held before this login.
        HiidoController.reportTimesEvent(StatConstants.uid, "LoginTotal", null);
    }

    /**
     * 开始倒计时
     */
    private void startCountDown() {
        // Shows the starting count, for example 60, at once. The runnable then shows the values
        // after each decrement.
        String timeoutText = String.format(AppContext.getContext().getString(R.string.talriria_pin_code_resend), mValidSeconds);
        mBtnResend.setText(timeoutText);
        if (mValidSeconds > 0) {
            mBtnResend.setEnabled(false);
            // The first tick comes one second later, so the label goes from 60 to 59 after 1000
            // ms.
            mHandler.postDelayed(mCountDownRunner, 1000);
        } else {
            mBtnResend.setEnabled(true);
            mBtnResend.setText(AppContext.getContext().getString(R.string.talriria_verify_resend));
            mValidSeconds = TIMEOUT;
        }
    }

    /**
     * 停止倒计时
     */
    private void stopCountDown() {
        // Only cancels the pending tick and resets the count. Callers re-enable and relabel the
        // button themselves.
        mHandler.removeCallbacks(mCountDownRunner);
        mValidSeconds = TIMEOUT;
    }

}
