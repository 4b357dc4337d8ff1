/*
 * Verifies a phone by a pin code and logs in with it. onYYCreate derives the country for
 * statistics from the phone number and sends the first SMS pin request; each request starts a
 * 60-second countdown on the resend button, driven by mCountDownRunner on mHandler and cut short
 * on most request failures. The resend button opens a dialog offering another SMS pin or a pin by
 * phone call. The next button sends the entered pin to ContactSyncOutlet.loginWithPinCode, and
 * HiidoController receives login statistics for each outcome.
 */
package sg.bigo.xhalo.iheima.login;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Pair;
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
import sg.bigo.talriria.iheima.hiido.HiidoController;
import sg.bigo.xhalo.iheima.hiido.StatConstants;
import sg.bigo.xhalo.iheima.ipcoutlets.ContactSyncOutlet;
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

public class CreditVerifyDeviceActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Countdown length in seconds; mCountDownRunner ticks once per second, so a full countdown
     * takes about 60 s.
     */
    private static final int TIMEOUT = 60;
    /**
     * Phone number as passed in; parsed to a number for each server call and formatted for
     * display.
     */
    public static final String EXTRA_PHONE = "extra_phone";
    public static final int GET_PIN_FOR_CREDIT_VERIFY_DEVICE = 2;
    private static final String TAG = ForgetPasswordActivity.class.getSimpleName();

    private Button mBtnLogin;
    private SmsVerifyButton mBtnResend;
    /**
     * Display form of mPhone from PhoneNumUtil.formatPhoneNumber, used in the status text and
     * statistics.
     */
    private String mCurrentPhone;
    private EditText mEtPin;
    private long mLongdateGetpincode;
    private String mPhone;
    // 上部topbar
    private MutilWidgetRightTopbar mTopbar;
    private TextView mTvPincodeSended;
    /**
     * Seconds left before resend is re-enabled; reset to TIMEOUT whenever the countdown starts,
     * stops or runs out.
     */
    private long mValidSeconds;

    /**
     * Only when true does a login also store the phone as the current active phone; cleared after
     * each such login.
     */
    private boolean mIsPinAutoFilled = false;

    private Handler mHandler = new Handler();
    /**
     * Each tick decrements and shows the remaining seconds, reposting itself while above 0.
     * Starting from 60 the text goes 59, 58 and so on, and at 0 the button is re-enabled with the
     * resend label and the counter set back to 60.
     */
    private Runnable mCountDownRunner = new Runnable() {
        @Override
        public void run() {
            mValidSeconds--;
            String resend = String.format(AppContext.getContext().getString(
                    R.string.talriria_pin_code_resend), mValidSeconds);
            mBtnResend.setText(resend);

            if (mValidSeconds > 0) {
                mHandler.postDelayed(mCountDownRunner, 1000);
            } else {
                mBtnResend.setEnabled(true);
                mBtnResend.setText(AppContext.getContext().getString(
                        R.string.talriria_verify_resend));
                mValidSeconds = 60;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talriria_activity_forgetpassword);
        mTopbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        mTopbar.setTitle(R.string.talriria_login_by_pincode_title);

        mBtnLogin = (Button) mTopbar.findViewById(R.id.btn_next);
        mBtnLogin.setVisibility(View.VISIBLE);
        mBtnLogin.setOnClickListener(this);

        mBtnResend = (SmsVerifyButton) findViewById(R.id.btn_resend);
        mBtnResend.setOnClickListener(this);

        mEtPin = (EditText) findViewById(R.id.et_pin);
        mTvPincodeSended = (TextView) findViewById(R.id.tv_pincode_sended);

        mPhone = getIntent().getStringExtra(EXTRA_PHONE);
        mCurrentPhone = PhoneNumUtil.formatPhoneNumber(getApplicationContext(),
                mPhone);

        mTvPincodeSended.setText(StringFormatter.format(R.string.talriria_has_send_pin,
                mCurrentPhone));
    }

    @Override
    public void onYYCreate() {
        super.onYYCreate();
        mTopbar.onYYCreate();
        // Country code for statistics: taken from the phone's country pair when it has a non-empty
        // first value, with that value's first character dropped, otherwise the device default.
        String countryIso = "";
        // try to get the country code from the phone number, else fall back
        // to the default one.
        Pair namePair = PhoneNumUtil.getCountryCodePair(this, mPhone);
        if (namePair != null && !TextUtils.isEmpty((CharSequence) namePair.first)) {
            countryIso = ((String) namePair.first).substring(1);
        }

        if (TextUtils.isEmpty(countryIso)) {
            countryIso = PhoneNumUtil.getDefaultCountryCode(this);
        }

        StatisRequestBuilder.setNationalityTelephone(countryIso, mCurrentPhone);
        // The first pin request is sent here, not in onCreate.
        getPinCode();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes pending ticks so the runner does not update the button after the activity is
        // destroyed.
        mHandler.removeCallbacks(mCountDownRunner);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_next) {
            try {
                doLogin();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
                hideProgress();
            }
        } else if (view.getId() == R.id.btn_resend) {
            // Resend first asks which channel to use.
            showChoice();
        }
    }

    /**
     * An empty phone shows a toast and closes the screen. Otherwise the countdown starts before
     * the request, so the resend button is disabled at once.
     */
    private void getPinCode() {
        if (TextUtils.isEmpty(mPhone)) {
            ToastUtil.show(StringFormatter.format(R.string.talriria_invalid_phone_no, mPhone),
                    Toast.LENGTH_LONG);
            finish();
            return;
        }

        // Enable countdown when send to validate
        mValidSeconds = TIMEOUT;
        startCountDown();
        try {
            LbsOutlet.getPin(PhoneNumUtil.parsePhoneNumber(mPhone),
                    GET_PIN_FOR_CREDIT_VERIFY_DEVICE, new ResultListenerEx() {

                        @Override
                        public void onFailure(int res) {
                            Logger.i(TAG, "get pin code failed "
                                    + res);
                            // Any failure other than 522 shows its error, stops the countdown and
                            // re-enables resend; 522 shows the pin-already-sent message and leaves
                            // the countdown running.
                            if (res != 522) {
                                ToastUtil.show(CallStatusUtil.getErrorMessage(
                                        CreditVerifyDeviceActivity.this, res),
                                        Toast.LENGTH_LONG);
                                stopCountDown();
                                mBtnResend.setEnabled(true);
                                mBtnResend.setText(AppContext.getContext().getString(
                                        R.string.talriria_verify_resend));
                            } else {
                                ToastUtil.show(StringFormatter.format(
                                        R.string.talriria_pin_already_sent, mPhone),
                                        Toast.LENGTH_LONG);
                            }
                        }

                        @Override
                        public void onResult(String content, int smsCount) {
                            Logger.i(TAG, "get pin code success, SMS template:"
                                    + content + ", c_code:" + smsCount);

                        }

                        @Override
                        public IBinder asBinder() {
                            return null;
                        }
                    });
            // Time of the last pin request, recorded only when the request call returned without
            // an exception.
            mLongdateGetpincode = System.currentTimeMillis();
        } catch (YYServiceUnboundException e) {
            // Service not bound: no request went out, so the countdown is undone and resend
            // re-enabled.
            e.printStackTrace();
            stopCountDown();
            mBtnResend.setEnabled(true);
            mBtnResend.setText(AppContext.getContext().getString(
                    R.string.talriria_verify_resend));
        }
    }

    /**
     * Requests the pin by phone call; the countdown is started by the caller in showChoice.
     */
    private void getAudioAuthCode() throws YYServiceUnboundException {
        LbsOutlet.queryLbs(PhoneNumUtil.parsePhoneNumber(mPhone),
                new AudioCodeCallback() {

                    @Override
                    public IBinder asBinder() {
                        return null;
                    }

                    @Override
                    public void onFailure(int errcode) {
                        Logger.i(TAG, "The phone broadcast the pincode failed " + errcode);
                        // Handling by code: 522 shows pin-already-sent and 409 shows nothing, both
                        // keeping the countdown; 453 shows the error but keeps the countdown; any
                        // other code shows the error and resets resend.
                        if (errcode != 522 &&
                                errcode != 409) {
                            ToastUtil.show(CallStatusUtil.getErrorMessage(
                                    CreditVerifyDeviceActivity.this, errcode),
                                    Toast.LENGTH_LONG);
                            if (errcode != 453) {
                                stopCountDown();
                                mBtnResend.setEnabled(true);
                                mBtnResend.setText(AppContext.getContext().getString(
                                        R.string.talriria_verify_resend));
                            }
                        } else {
                            if (errcode == 522)
                                ToastUtil.show(StringFormatter.format(R.string.talriria_pin_already_sent, mPhone),
                                    Toast.LENGTH_LONG);
                        }
                    }

                    @Override
                    public void onResult(long l, String s) {
                        Logger.i(TAG, "The phone broadcast the pincode success: telNo = "
                                + l);
                    }
                });
    }

    /**
     * Reuses the photo-source dialog layout and relabels its two rows as SMS resend and pin by
     * phone call. Either row dismisses the dialog after acting; touching outside cancels it.
     */
    private void showChoice() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        final Window window = dialog.getWindow();
        window.setContentView(R.layout.talriria_layout_select_photo_source);
        final TextView takePhotoView = (TextView) window.findViewById(R.id.tv_take_photo);
        takePhotoView.setText(AppContext.getContext().getString(R.string.talriria_sms_resend_pincode));
        final TextView albumView = (TextView) window.findViewById(R.id.tv_select_from_album);
        albumView.setText(AppContext.getContext().getString(R.string.talriria_phone_broadcast_pincode));
        dialog.setCanceledOnTouchOutside(true);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == takePhotoView) {
                    // 点击免费获取验证码
                    mTvPincodeSended.setText(StringFormatter.format(R.string.talriria_has_send_pin,
                            mCurrentPhone));
                    // getPinCode starts its own countdown.
                    getPinCode();
                } else if (v == albumView) {
                    // The countdown starts before the call; the status text switches to calling
                    // only if the request went out.
                    mValidSeconds = TIMEOUT;
                    startCountDown();
                    try {
                        getAudioAuthCode();
                        mTvPincodeSended.setText(StringFormatter.format(R.string.talriria_phone_is_calling,
                                mCurrentPhone));
                    } catch (YYServiceUnboundException e) {
                        e.printStackTrace();
                        stopCountDown();
                        mBtnResend.setEnabled(true);
                        mBtnResend.setText(AppContext.getContext().getString(
                                R.string.talriria_verify_resend));
                    }
                }
                dialog.dismiss();
            }
        };

        takePhotoView.setOnClickListener(listener);
        albumView.setOnClickListener(listener);
    }

    /**
     * An empty or blank pin shows the input hint and sends nothing.
     */
    private void doLogin() throws YYServiceUnboundException {
        final String strPin = mEtPin.getText().toString().trim();
        if (TextUtils.isEmpty(strPin)) {
            ToastUtil.show(R.string.talriria_pin_input_hint,
                    Toast.LENGTH_LONG);
            return;
        }

        showProgress(R.string.talriria_logining);
        ConfigServiceWrapper.getStatus();

        final long phoneNum = PhoneNumUtil.parsePhoneNumber(mPhone);
        ContactSyncOutlet.loginWithPinCode(
                phoneNum,
                strPin.getBytes(), true, new LoginResultListener() {

                    // This callback runs the post-login steps: it saves the phone as login IMSI,
                    // stops the countdown, hides progress, closes the screen and reports the
                    // login-success events.
                    @Override
                    public void onFailure(String arg0) {
                        Logger.i(TAG, "login with pin code success");
                        try {
                            ConfigServiceWrapper.setLoginImsi(getApplicationContext(), phoneNum);
                            if (mIsPinAutoFilled) {
                                ConfigServiceWrapper.setCurActivePhone(getApplicationContext(),
                                        phoneNum);
                            }

                            mIsPinAutoFilled = false;
                        } catch (YYServiceUnboundException e) {
                            e.printStackTrace();
                        }

                        stopCountDown();
                        hideProgress();
                        finish();

                        // Masking keeps the status as an unsigned 32-bit value; a status of -1
                        // becomes 4294967295.
                        StatConstants.uid = ConfigServiceWrapper.getStatus() & 0xffffffffL;
                        HiidoController.INSTANCE.reportTimesEvent(StatConstants.uid, "LoginSucess", null);
                        HiidoController.INSTANCE.reportTimesEvent(StatConstants.uid, "LoginSucessByDefault", null);
                    }

                    // This callback shows the error text for resultCode and reports LoginFail.
                    // Code 13 with the network up is reported as a system failure plus a
                    // network-statistics broadcast; anything else as a user failure tagged with
                    // the code, e.g. "loginWithPinCodeAndResetPasswd:5" for code 5.
                    @Override
                    public void onSuccess(int resultCode, String arg1, int arg2, int arg3) {
                        hideProgress();
                        Logger.i(TAG, "login with pin code failed "
                                + resultCode);
                        ToastUtil.show(CallStatusUtil.getErrorMessage(
                                CreditVerifyDeviceActivity.this, resultCode),
                                Toast.LENGTH_LONG);

                        HiidoController.INSTANCE.reportTimesEvent(StatConstants.uid, "LoginFail", null);
                        if (resultCode == 13 && NetworkUtil.isNetworkAvailable(CreditVerifyDeviceActivity.this)) {
                            Property property = new Property();
                            property.putString("LoginFail", "loginWithPinCodeAndResetPasswd");
                            HiidoController.INSTANCE.reportTimesEventWithProperty(StatConstants.uid, "LoginFailSystem", null, property);

                            Intent intent = new Intent("sg.bigo.xhalo.action.REPORT_NETWORK_STATISTIC");
                            intent.putExtra("EXTRA", "loginWithPinCodeAndResetPasswd");
                            sendBroadcast(intent);
                        } else {
                            Property property = new Property();
                            property.putString("LoginFail", "loginWithPinCodeAndResetPasswd:" + resultCode);
                            HiidoController.INSTANCE.reportTimesEventWithProperty(StatConstants.uid, "LoginFailUser", null, property);
                        }
                    }

                    @Override
                    public IBinder asBinder() {
                        return null;
                    }
                }
        );

        // Counted each time a login request is issued, once the call has returned, whatever the
        // outcome.
        HiidoController.INSTANCE.reportTimesEvent(StatConstants.uid, "LoginTotal", null);
    }

    /**
     * Shows the current seconds on the button; with time left it disables the button and schedules
     * the first tick in one second, otherwise it re-enables resend and resets the counter.
     */
    private void startCountDown() {
        String resend = String.format(AppContext.getContext().getString(
                R.string.talriria_pin_code_resend), mValidSeconds);
        mBtnResend.setText(resend);
        if (mValidSeconds > 0) {
            mBtnResend.setEnabled(false);
            mHandler.postDelayed(mCountDownRunner, 1000);
        } else {
            mBtnResend.setEnabled(true);
            mBtnResend.setText(AppContext.getContext().getString(
                    R.string.talriria_verify_resend));
            mValidSeconds = TIMEOUT;
        }
    }

    /**
     * Cancels pending ticks and resets the counter; callers re-enable the button themselves.
     */
    private void stopCountDown() {
        mHandler.removeCallbacks(mCountDownRunner);
        mValidSeconds = TIMEOUT;
    }
}
