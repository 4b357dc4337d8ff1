/*
 * Runs the phone-number sign-up screen. The user enters a number and requests an SMS PIN; once the
 * PIN reaches the expected length it is checked with the server, which either unlocks the register
 * button or, for an already registered number, offers login or forced re-registration through
 * dialogs. validateInput must succeed before any server call, because it sets mPhoneWithCountry,
 * the E.164 number that getPinCodeForLogin, checkPinForRegister and doLogin turn into a long with
 * PhoneNumUtil.toPhoneLong. A Handler-driven countdown on the resend button limits how often a new
 * PIN can be requested, and verified details build up in mRegisterInfo, which doGoToEnterUserInfo
 * hands to the next screen.
 */
package sg.bigo.xhalo.iheima.login;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.hiidostatis.defs.obj.Property;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sg.bigo.common.AppContext;
import sg.bigo.common.ToastUtil;
import sg.bigo.chunk.Logger;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.FragmentTabs;
import sg.bigo.talriria.iheima.hiido.HiidoController;
import sg.bigo.xhalo.iheima.hiido.StatConstants;
import sg.bigo.xhalo.iheima.ipcoutlets.ContactSyncOutlet;
import sg.bigo.xhalo.iheima.util.CallStatusUtil;
import sg.bigo.talriria.iheima.widget.SmsVerifyButton;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;
import sg.bigo.xhalo.util.ComeFromNavigator;
import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper;
import sg.bigo.xhalolib.iheima.outlets.LbsOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.util.CountryInfo;
import sg.bigo.xhalolib.iheima.util.CountryUtils;
import sg.bigo.xhalolib.iheima.util.PhoneNumUtil;
import sg.bigo.xhalolib.sdk.client.AudioCodeCallback;
import sg.bigo.xhalolib.sdk.client.PinRegisterCallback;
import sg.bigo.xhalolib.sdk.service.LoginResultListener;
import sg.bigo.xhalolib.sdk.service.ResultListenerEx;
import sg.bigo.xhalolib.sdk.util.LocaleUtil;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;
import sg.bigo.xhalolib.sdk.util.TelephonyInfo;

@SuppressWarnings("deprecation")
public class RegisterActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {
    private static final String TAG = RegisterActivity.class.getSimpleName();

    private static final int TIMEOUT_PIN = 60;// 重新获取PIN剩余秒数

    public static final String EXTRA_OPERATION = "extra_operation";
    public static final String EXTRA_PHONE = "extra_phone";
    public static final String EXTRA_COUNTRY_CODE = "extra_country_code";
    public static final String EXTRA_PIN_CODE= "extra_pin_code";
    public static final int GET_PIN_FROM_SIGNUP = 1;

    private DefaultRightTopBar mTopbar;
    private RelativeLayout mBackgLayout;
    private TextView mTvCode;
    private EditText mEtPin;
    private Button mBtnRegister;
    private TextView mTvUserAgreement;
    private SmsVerifyButton mBtnResend;

    private EditText mEditPhone;
    private InputMethodManager imm;

    private String mCountryCode;
    private String mRegisterPhone;
    private boolean mIsValPin = false;//True indicate succeed, False indicate invalid.
    static final String DEFALUT_GENDER = "2";
    static final String DEFALUT_BIRTHDAY = "";
    public static final String DEFALUT_NICKNAME = "";
    /**
     * Holds the phone, country code, PIN, verify type and the username and cookie returned by the
     * server. It is filled only on a successful PIN check or on the forced re-register choice,
     * then passed whole to EnterUserInfoActivity.
     */
    private UserRegisterInfo mRegisterInfo = new UserRegisterInfo();
    /**
     * Wall-clock milliseconds of the last PIN request that LbsOutlet accepted without throwing
     * YYServiceUnboundException.
     */
    private long mLongdateGetpincode;
    /**
     * Seconds left before resend is allowed. startCountDown, stopCountDown and mCountDownRunner
     * share it, and each puts it back to TIMEOUT_PIN when the countdown ends or is cancelled.
     */
    private long mValidSeconds;

    // 验证码相关号码位数匹配
    static final private int SMS_VARIFY_BIT_DEFAULT = 6;
    private boolean mHasInputPinCode = false;//用户是否输入验证码
    private boolean	mIsPinAutoFilled = false;//pincode是否自动填充
    private final Pattern FIND_PIN_PAT = Pattern.compile(""); //验证码短信格式匹配
    private CountryInfo mCurrentCountry;
    /**
     * Number of PIN characters that triggers an automatic check in the PIN watcher. It starts at
     * SMS_VARIFY_BIT_DEFAULT and may be replaced from the SMS template that the server returns.
     */
    private int mRealSmsBit = SMS_VARIFY_BIT_DEFAULT;
    /**
     * Last PIN sent for checking. The forced re-register path reuses it because that path receives
     * no PIN of its own.
     */
    private String mPinCode;
    /**
     * True while a PIN check is outstanding; both checkPin callbacks clear it.
     */
    private boolean mIsCheckingPin = false;
    /**
     * E.164 number produced by validateInput. It stays null until the first validation gets past
     * the format checks, which is what getPinCode tests for.
     */
    private String mPhoneWithCountry;


    /**
     * Created with the no-argument constructor while the activity is constructed, so it posts to
     * the main thread, where the resend button can be updated.
     */
    private Handler mHandler = new Handler();
    /**
     * Decrements before showing the value. startCountDown has already shown 60, so the ticks show
     * 59 down to 1. At 0 the runner stops rescheduling, replaces the text with the resend label,
     * re-enables the button and resets the counter for the next request, about 60 seconds after
     * the start.
     */
    private Runnable mCountDownRunner = new Runnable() {

        @Override
        public void run() {
            mValidSeconds--;
            String str = String.format(AppContext.getContext().getString(R.string.talriria_pin_code_resend), mValidSeconds);
            mBtnResend.setText(str);
            if (mValidSeconds > 0) {
                mHandler.postDelayed(mCountDownRunner, 1000);
            } else {
                mBtnResend.setEnabled(true);
                mBtnResend.setText(AppContext.getContext().getString(R.string.talriria_verify_resend));
                mValidSeconds = TIMEOUT_PIN;
            }
        }
    };
    private boolean mIsClick = false;

    @SuppressWarnings("ResourceAsColor")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talriria_layout_register);

        mTopbar = (DefaultRightTopBar) findViewById(R.id.tb_topbar);
        mTopbar.setTopBarBackground(R.color.color3f3b44);
        mTopbar.setBackBtnBackground(R.color.color3f3b44);
        mTopbar.setTitle(R.string.talriria_fast_signup_title);

        mBackgLayout = (RelativeLayout)findViewById(R.id.background);
        mBackgLayout.setOnTouchListener(this);
        mTvCode = (TextView) findViewById(R.id.tv_country_code);
        mEditPhone = (EditText) findViewById(R.id.et_num);
        mEditPhone.requestFocus();
        mEditPhone.addTextChangedListener(new PhoneNumberFormattingTextWatcher());

        mBtnRegister = (Button) findViewById(R.id.btn_register);
        mBtnRegister.setOnClickListener(this);
        mBtnRegister.setEnabled(false);
        mBtnRegister.setTextColor(getResources().getColor(R.color.color838383));

        mTvUserAgreement = (TextView) findViewById(R.id.tv_user_private);
        mTvUserAgreement.setOnClickListener(this);

        // mCountryCode stays "+86" for the life of the screen. performPhone pre-fills the number
        // and sets mCurrentCountry, which the watchers and validateInput read. Because the
        // validity watcher below is attached after performPhone, the pre-filled text does not
        // trigger it.
        mCountryCode = "+86";
        performPhone();
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mEditPhone.setSelection(mEditPhone.getText().length());
        // Requests focus and the soft keyboard 100 ms later, which gives the view time to be laid
        // out and focused first.
        mEditPhone.postDelayed(new Runnable() {
            @Override
            public void run() {
                mEditPhone.requestFocus();
                imm.showSoftInput(mEditPhone, InputMethodManager.RESULT_UNCHANGED_HIDDEN);
            }
        }, 100);
        // Reports a statistics event on every edit that leaves a valid number. The number is
        // checked both with the country's phone code in front and on its own; for example, code 86
        // and "13812345678" are tested as "8613812345678" and as "13812345678".
        mEditPhone.addTextChangedListener(new TextWatcher(){

            @Override
            public void afterTextChanged(Editable s) {
                String phone = String.valueOf(s);
                String full_telnumber = "" + mCurrentCountry.phoneCode + phone;
                boolean formatted = PhoneNumUtil.isValidFullNumber(getApplicationContext(), full_telnumber) || PhoneNumUtil.isValidNumber(phone);
                if (formatted) {
                    HiidoController.reportTimesEvent(StatConstants.uid, "yy_register_FillPhone");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
            }
        });



        // The separate click area is wired to this activity's onClick, whose switch has no case
        // for its id. PIN requests therefore start from mBtnResend's own listener, set below.
        mBtnResend = (SmsVerifyButton) findViewById(R.id.btn_resend);
        View p = findViewById(R.id.btn_resend_click);
        p.setOnClickListener(this);
        mBtnResend.setPView(p);
        mBtnResend.setIView((ImageView) findViewById(R.id.btn_resend_img));

        mBtnResend.setVisibility(View.VISIBLE);//默认显示
        mBtnResend.setEnabled(true);
        mBtnResend.setText(AppContext.getContext().getString(R.string.talriria_verify_get_pincode));
        // Validation must pass first because it stores mPhoneWithCountry, which getPinCode and the
        // request itself need.
        mBtnResend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!validateInput(mEditPhone.getText().toString())) {
                    return;
                }
                getPinCode();
            }
        });

        mEtPin = (EditText) findViewById(R.id.et_pin);
        // A check fires when the trimmed text has exactly mRealSmsBit characters. Re-validating
        // the phone first refreshes mPhoneWithCountry in case the number was edited after the PIN
        // was requested. Typing past that length does not fire again; deleting back to it does.
        mEtPin.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null && s.toString().trim().length() == mRealSmsBit ) {
                    if (!validateInput(mEditPhone.getText().toString()))
                        return;
                    checkPinForRegister(s.toString().trim());
                }
                // mHasInputPinCode makes the "PIN entered" event fire only once per screen
                // instance, on the first non-blank input.
                if (s != null && s.toString().trim().length() > 0 && !mHasInputPinCode) {
                    mHasInputPinCode = true;
                    HiidoController.reportTimesEvent(StatConstants.uid, "yy_register_FillPinCode");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending countdown tick so the runner does not touch views after the activity
        // is destroyed.
        mHandler.removeCallbacks(mCountDownRunner);
    }

    @SuppressWarnings("unused")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Tapping the background makes the layout focusable and gives it focus. Focus leaves the
        // input fields, and then the keyboard is hidden.
        switch (v.getId()) {
        case R.id.background:
            mBackgLayout.setFocusable(true);
            mBackgLayout.setFocusableInTouchMode(true);
            mBackgLayout.requestFocus();
            hideKeyboard(getCurrentFocus());
            break;
        }
        // Returning false leaves the touch unconsumed, so the views still get normal touch
        // handling.
        return false;
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onYYCreate() {
        super.onYYCreate();
        mTopbar.refresh();
    }

    @Override
    public void onClick(View view) {
        // Routes clicks by view id. The register button moves to the profile screen; it can only
        // be pressed after verification has enabled it.
        switch (view.getId()) {
        case R.id.btn_register:
            doGoToEnterUserInfo();
            break;
        case R.id.rl_select_country:
            selectCountry();
            break;
        case R.id.tv_user_private:
            // Opens the user agreement screen without finishing this one, so Back returns to the
            // form.
            Intent intent = new Intent(this, UserAgreementActivity.class);
            startActivity(intent);
            break;
        }
    }

    /**
     * Reads the expected PIN length from the server's SMS template. The first match of
     * FIND_PIN_PAT, minus its first four and last two characters, is parsed as an integer. Any
     * failure, such as a match shorter than six characters or non-digit content, is caught and
     * leaves mRealSmsBit unchanged. An empty or null template is ignored.
     */
    private void toMakeSmsVarifyPattern(String str) {
        if (TextUtils.isEmpty(str)) {
            return;
        }

        Matcher m = FIND_PIN_PAT.matcher(str);
        if (m.find()) {
            String strRe = m.group();

            try {
                mRealSmsBit = Integer.parseInt(strRe.substring(4,
                        strRe.length() - 2));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Sends the typed PIN and the validated phone to the server. The success callback unlocks
     * registration, a 409 result opens the already-registered dialogs, and other errors restart
     * the resend countdown. The countdown is stopped at the start so no tick overwrites the
     * "verifying" text.
     */
    private void checkPinForRegister(String pinCode) {
        mPinCode = pinCode;
         // stop count down
        if (mBtnResend != null) {
            stopCountDown();
            mBtnResend.setEnabled(false);
            mBtnResend.setText(AppContext.getContext().getString(R.string.talriria_verify_ing_new));
        }

        // mPhoneWithCountry was refreshed by the validateInput call that the PIN watcher makes
        // just before this method.
        final long phoneNumber = PhoneNumUtil.toPhoneLong(mPhoneWithCountry);
        final int pin = Integer.parseInt(pinCode);
        //register phone and login by pin
        try {
            LbsOutlet.checkPin(phoneNumber, pin, new PinRegisterCallback() {
                @Override
                public void onResult(byte[] username, byte[] cookie) {
                    Logger.i(TAG, "register phone and login by pin success");
                    mRegisterInfo.phone = phoneNumber;
                    mRegisterInfo.countryCode = mCountryCode;
                    mRegisterInfo.pinCode = pinCode;


                    if (username != null) {
                        mRegisterInfo.userName = username;
                    }

                    if (cookie != null) {
                        mRegisterInfo.cookie = cookie;
                    }

                    // verifyType is 2 when the PIN was filled automatically and 1 when it was
                    // typed. The flag is cleared so the next check starts as manual.
                    if (mIsPinAutoFilled) {
                        mRegisterInfo.verifyType = 2;
                    } else {
                        mRegisterInfo.verifyType = 1;
                    }
                    mIsPinAutoFilled = false;

                    Logger.i(TAG, "gotoProfileActivity");
                    // Locks the PIN and phone fields and enables the register button.
                    succedVerifyUiState(true);
                    mIsCheckingPin = false;
                }

                @Override
                public void onResult(int errorCode, byte[] username, byte[] cookie) {
                    Logger.i(TAG, "register phone and login by pin failed " + String.valueOf(errorCode));
                    if (isFinished()) {
                        Logger.e(TAG, "register phone and login failed but activity already finished.");
                        return;
                    }
                    hideProgress();
                    HiidoController.reportTimesEvent(StatConstants.uid, "yy_register_CheckPinCodeFail");
                    // 409 locks the PIN field and resend button but not registration, then lets
                    // the user choose between logging in and registering again.
                    if (errorCode == 409) {
                        succedVerifyUiState(false);
                        // 此号码已注册
                        handleRegisteredPhone(mPhoneWithCountry, username, cookie);
                    } else {
                        // The stopCountDown at the start of the check reset mValidSeconds to
                        // TIMEOUT_PIN, so this normally restarts a full 60-second wait before
                        // another PIN can be requested.
                        mBtnResend.setEnabled(false);
                        if (mValidSeconds <= 0) {
                            mValidSeconds = TIMEOUT_PIN;
                        }
                        startCountDown();
                        ToastUtil.show(CallStatusUtil.getErrorMessage(RegisterActivity.this, errorCode), 1);
                        // For an invalid PIN the wait is cancelled again, so the user can request
                        // a new PIN at once.
                        if (errorCode == 524) { //524: PinCode invalid
                            stopCountDown();
                            //reset btn resend to resend text
                            mBtnResend.setEnabled(true);
                            mBtnResend.setText(AppContext.getContext().getString(R.string.talriria_verify_resend));
                        }
                    }
                    mIsCheckingPin = false;
                }

                @Override
                public IBinder asBinder() {
                    return null;
                }
            });
            // The flag is set only after checkPin returns without throwing.
            mIsCheckingPin = true;
        } catch (YYServiceUnboundException e) {
            hideProgress();
            e.printStackTrace();
        }
    }



    /**
     * Starts a 60-second resend lock and requests an SMS PIN. When no validated number exists it
     * shows a toast and sends nothing.
     */
    private void getPinCode() {
        if ( TextUtils.isEmpty(mPhoneWithCountry)) {
            ToastUtil.show(getString(R.string.talriria_invalid_phone_no, mPhoneWithCountry), 1);
            return;
        }
        // Every new request gets the full wait, whatever value a cancelled countdown left behind.
        mValidSeconds = TIMEOUT_PIN;
        startCountDown();
        getPinCodeForLogin();
    }

    /**
     * Shows the current count and schedules the first tick one second later. If the count is
     * already 0 or below, it re-enables resend and resets the counter instead.
     */
    private void startCountDown() {
        String str = String.format(AppContext.getContext().getString(R.string.talriria_pin_code_resend), mValidSeconds);
        mBtnResend.setText(str);
        if (mValidSeconds > 0) {
            mBtnResend.setEnabled(false);
            mHandler.postDelayed(mCountDownRunner, 1000);
        }  else {
            mBtnResend.setEnabled(true);
            mBtnResend.setText(AppContext.getContext().getString(R.string.talriria_verify_resend));
            mValidSeconds = TIMEOUT_PIN;
        }
    }

    /**
     * Cancels pending ticks and resets the counter but leaves the button untouched; each caller
     * sets the text and enabled state it needs.
     */
    private void stopCountDown() {
        mHandler.removeCallbacks(mCountDownRunner);
        mValidSeconds = TIMEOUT_PIN;
    }

    /**
     * Always locks the PIN field and resend button with the verified text and sets mIsValPin. Only
     * with true does it also lock the phone field and enable the register button, so the 409 path
     * (false) keeps registration blocked until a dialog choice is made.
     */
    private void succedVerifyUiState(boolean varify) {
        mIsValPin = true;
        if (mEtPin != null) {
            mEtPin.setEnabled(false);
        }

        if (mBtnResend != null) {
            mBtnResend.setEnabled(false);
            mBtnResend.setText(R.string.talriria_verify_succed);
        }

        if (varify) {//设置电话号码输入框
            mEditPhone.setEnabled(false);//设置电话输入框
            mBtnRegister.setEnabled(true);//enable register button
            mBtnRegister.setTextColor(getResources().getColor(R.color.colorffffff));
        }
    }

    /**
     * Shows a non-cancelable dialog, so the user must choose between logging in and the second
     * dialog. The phone, username and cookie are passed through to that second dialog.
     */
    private void handleRegisteredPhone(final String phone, final byte[] username, final byte[] cookie) {
        //1 显示注册dialog
        View rootView = View.inflate(this, R.layout.talriria_layout_already_register_dialog, null);
        TextView titleView = (TextView) rootView.findViewById(R.id.tv_tips);
        titleView.setText(Html.fromHtml(AppContext.getContext().getString(R.string.talriria_tip_login_or_register_again)));
        final Dialog dialog = new Dialog(this, R.style.AlertDialog);
        dialog.setContentView(rootView);
        dialog.setCancelable(false);

        //按钮事件
        View btnLogin = rootView.findViewById(R.id.btn_reg_confirm_login);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Logs in with the PIN still in the field. The dialog is dismissed whether or
                    // not the login request could be sent.
                    doLogin();
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                    hideProgress();
                }
                dialog.dismiss();

            }
        });

        View btnRegister = rootView.findViewById(R.id.btn_reg_confirm_register);
        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a second non-cancelable dialog that again offers login, or forced
                // registration.
                handleRegisteredPhone2(phone, username, cookie);
                dialog.dismiss();
            }
        });

        //2. 显示dialog
        dialog.show();
    }

    /**
     * Logs in with the phone and PIN. The uid read before the request is kept for the log line in
     * the callback. An empty PIN field shows a hint and sends nothing.
     */
    private void doLogin() throws YYServiceUnboundException {
        final String pinCode = mEtPin.getText().toString();
        if (TextUtils.isEmpty(pinCode)) {
            ToastUtil.show(R.string.talriria_pin_input_hint, 1);
            return;
        }

        showProgress(R.string.talriria_logining);
         int lastUid = ConfigServiceWrapper.getStatus();
         final long phoneNumber = PhoneNumUtil.toPhoneLong(mPhoneWithCountry);
        // The PIN text is sent as its byte array.
        ContactSyncOutlet.loginWithPinCode(phoneNumber, pinCode.getBytes(), false, new LoginResultListener() {
            @Override
            public void onFailure(final String packetUri) {
                Logger.i(TAG, "login with pin code success");
                try {
                    ConfigServiceWrapper.setLoginImsi(getApplicationContext(), PhoneNumUtil.toPhoneLong(mPhoneWithCountry));
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
                if (mIsPinAutoFilled) {
                    try {
                        ConfigServiceWrapper.setCurActivePhone(getApplicationContext(), phoneNumber);
                    } catch (YYServiceUnboundException e) {
                        e.printStackTrace();
                    }
                    mIsPinAutoFilled = false;
                }
                stopCountDown();
                hideProgress();
                int uid = ConfigServiceWrapper.getStatus();

                // The signed int uid becomes an unsigned 32-bit value; for example, -1 becomes
                // 4294967295.
                StatConstants.uid = (uid & 0xFFFFFFFFL);
                HiidoController.reportLogin(StatConstants.uid);

                Log.d("mark", "logined, last uid:"+lastUid+",cur uid:"+uid); 
                HiidoController.reportTimesEvent(StatConstants.uid, "LoginSucess", null);                
                HiidoController.reportTimesEvent(StatConstants.uid, "LoginSucessByDefault", null);
                doLoginForward(lastUid, uid);
            }

            @Override
            public void onSuccess(final int resCode, final String errorMessage, int useAgent, int disableAgent) {
                Logger.i(TAG, "login with pin code failed " + String.valueOf(resCode));
                hideProgress();
                ToastUtil.show(CallStatusUtil.getErrorMessage(RegisterActivity.this, resCode), 1);
                HiidoController.reportTimesEvent(StatConstants.uid, "LoginFail", null);
                // Code 13 while the network is up counts as a system failure and also broadcasts a
                // network-statistics request. Every other code counts as a user failure, with the
                // code appended to the property.
                if (resCode == 13
                        && NetworkUtil.isNetworkAvailable(RegisterActivity.this)) {
                    Property property = new Property();
                    property.putString("LoginFail", "RegisterActivity:loginWithPinCode");
                    HiidoController.reportTimesEventWithProperty(StatConstants.uid, "LoginFailSystem", null, property);

                    Intent intent = new Intent("sg.bigo.xhalo.action.REPORT_NETWORK_STATISTIC");
                    intent.putExtra("EXTRA", "RegisterActivity:loginWithPinCode");
                    sendBroadcast(intent);
                } else {
                    Property property = new Property();
                    property.putString("LoginFail", "RegisterActivity:loginWithPinCode:" + resCode);
                    HiidoController.reportTimesEventWithProperty(StatConstants.uid, "LoginFailUser", null, property);
                }
            }

            @Override
            public IBinder asBinder() {
                return null;
            }
        });
        // LoginTotal is counted when the request is sent, before any outcome is known.
        HiidoController.reportTimesEvent(StatConstants.uid, "LoginTotal", null);
    }

    /**
     * Returns to the app that opened this screen when it came from another app and the return
     * succeeds; otherwise it starts the main UI. The activity finishes in both cases.
     */
    private void doLoginForward(int lastUid, int uid) {
        if (!(ComeFromNavigator.isFromOtherApp((Context)this) && ComeFromNavigator.returnToSource(this))) {
            FragmentTabs.startMainUiAfterLogin(this);
        }
        finish();
    }


    /**
     * Second choice for an already registered number. One button logs in, and the other marks the
     * record for forced registration and unlocks the register button.
     */
    private void handleRegisteredPhone2(final String phone, final byte[] username, final byte[] cookies) {
        //1 显示登录或重新注册dialog
        View dialogView = View.inflate(this, R.layout.talriria_layout_select_login_sigup_2, null);
        final Dialog dialog = new Dialog(this, R.style.AlertDialog);
        dialog.setContentView(dialogView);
        dialog.setCancelable(false);

        //按钮事件
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same login path as the first dialog's login button.
                if (v.getId() == R.id.tv_take_photo) {
                    try {
                        doLogin();
                    } catch (YYServiceUnboundException e) {
                        e.printStackTrace();
                        hideProgress();
                    }
                } else if (v.getId() == R.id.tv_select_from_album) {
                    //拿到username, loginkey, 设置到mRegisterInfo
                    mRegisterInfo.phone = PhoneNumUtil.toPhoneLong(phone);
                    mRegisterInfo.countryCode = mCountryCode;

                    if (username != null) {
                        mRegisterInfo.userName = username;
                    }
                    // Sets forceRegister to 1 and attaches the PIN that checkPinForRegister stored
                    // in mPinCode, since this path has no PIN argument. The cookie passed in is
                    // not copied into the record here.
                    mRegisterInfo.forceRegister = 1;
                    mRegisterInfo.pinCode = mPinCode;
                    if (mIsPinAutoFilled) {
                        mRegisterInfo.verifyType = 2;
                    } else {
                        mRegisterInfo.verifyType = 1;
                    }
                    mIsPinAutoFilled = false;
                    // true also locks the phone field and enables the register button, so the user
                    // can continue to the profile step.
                    succedVerifyUiState(true);
                }
                // Either button closes the dialog; clicks elsewhere in it do nothing.
                dialog.dismiss();
            }
        };

        View takePhotoBtn = dialogView.findViewById(R.id.tv_take_photo);
        takePhotoBtn.setOnClickListener(onClickListener);
        View selectFromAlbumBtn = dialogView.findViewById(R.id.tv_select_from_album);
        selectFromAlbumBtn.setOnClickListener(onClickListener);

        //2. 显示dialog
        dialog.show();
    }

    @SuppressWarnings("deprecation")
    private void performPhone() {
        TelephonyInfo info = TelephonyInfo.collect(getApplicationContext());
        long phoneNumber = PhoneNumUtil.getPhoneFromSim(getApplicationContext(),
                info.imsiSim1, info.phoneNumberSim1);
        // 0 means SIM 1 gave no usable number, so SIM 2 is tried.
        if (phoneNumber == 0) {
            phoneNumber = PhoneNumUtil.getPhoneFromSim(getApplicationContext(), info.imsiSim2, info.phoneNumberSim2);
        }
        Pair<String, String> pair = null;
        // A SIM number is used only on single-SIM devices. On dual-SIM devices the saved
        // preferences are used instead.
        if (phoneNumber != 0 && !info.isDualSim()) {
            pair = PhoneNumUtil.splitPhone(getApplicationContext(), phoneNumber);
            String iso = LocaleUtil.getCountryIso(this);
            mCurrentCountry = CountryUtils.findCountryByCode(this, iso);
        }

        if (pair == null) {//获取关于此为止的最后填写信息
            SharedPreferences sp = getSharedPreferences("app_status", MODE_PRIVATE);
            String no = sp.getString("phoneno", null);
            String iso = sp.getString("country_iso_code", null);
            if (!TextUtils.isEmpty(no) && !TextUtils.isEmpty(iso)) {
                pair = PhoneNumUtil.splitPhone(no, iso);
                mCurrentCountry = CountryUtils.findCountryByCode(this, iso);
            } else {
                mCurrentCountry = CountryUtils.getCurrentCountry(this);
            }
        }
        // Whatever country the branches above chose, mCurrentCountry ends up as the one for phone
        // code 86, so the label and later validation use it.
        mCurrentCountry = CountryUtils.findCountryByPhoneCode(this, "86");
        setCountryAndPhone(pair, mCurrentCountry);
    }

    /**
     * Shows only the national part (pair.second), and only when both halves of the pair are
     * non-empty; otherwise it clears the field. The only caller passes mCurrentCountry, so the
     * null check covers the field read for the label.
     */
    private void setCountryAndPhone(Pair<String, String> pair, CountryInfo curCountry) {
        if (pair != null && !TextUtils.isEmpty(pair.first) && !TextUtils.isEmpty(pair.second)){
            mEditPhone.setText(pair.second);
        } else {
            mEditPhone.setText("");
        }
        if (curCountry != null) {
            mTvCode.setText("+" + mCurrentCountry.phoneCode);
        }
    }

    /**
     * Returns true only for a number that passes the format checks and the China length check
     * while the network is available. As side effects it saves the country and number to
     * preferences and sets mPhoneWithCountry. It requires mCurrentCountry to be non-null.
     */
    private boolean validateInput(String num) {
        // An empty ISO code means no usable country, so it fails without showing an alert.
        if (mCurrentCountry.isoCode.length() <= 0) {
            return false;
        }
        //通过验证电话格式保存国别选择
        if (TextUtils.isEmpty(num)) {
            // 空白号码
            return false;

        } else {
            String full_telnumber = "" + mCurrentCountry.phoneCode + num;
            boolean formatted = PhoneNumUtil.isValidFullNumber(getApplicationContext(), full_telnumber)
                    || PhoneNumUtil.isValidNumber(num);
            if (!formatted) {
                showCommonAlert(
                        0,
                        getString(R.string.talriria_invalid_phone_no, "+"
                                + mCurrentCountry.phoneCode + " " + num),
                        R.string.talriria_ok, null);
                return false;
            }
        }

        // Builds the E.164 form. A +86 number must be exactly 14 characters, "+86" plus 11 digits,
        // as in "+8613812345678"; anything else shows the invalid-number alert.
        String telnumber = PhoneNumUtil.formatE164(getApplicationContext(), "" + mCurrentCountry.phoneCode + num);

        if (telnumber != null && telnumber.startsWith("+86") && telnumber.length() != 14) {//中国号码格式检验
            showCommonAlert(
                    0,
                    getString(R.string.talriria_invalid_phone_no, "+"
                            + mCurrentCountry.phoneCode + " " + num),
                    R.string.talriria_ok, null);
            return false;
        }

        // The chosen country and number are saved before the network check, so performPhone can
        // restore them on the next visit even if this attempt stops offline.
        CountryUtils.saveCountryCode(this,
                mCurrentCountry.isoCode);
        CountryUtils.setCurrentCountry(mCurrentCountry);

        SharedPreferences sp = getSharedPreferences("app_status",
                MODE_PRIVATE);
        SharedPreferences.Editor mEditor = sp.edit();
        mEditor.putString("phoneno", telnumber);
        mEditor.putString("country_iso_code", mCurrentCountry.isoCode);
        mEditor.commit();

        // Set before the network check, so a number that fails only on connectivity is still
        // stored here.
        mPhoneWithCountry = telnumber;

        //网络状态检测
        if (!checkNetworkStatOrAlert()) {
            return false;
        }

        return true;
    }

    /**
     * Requests an SMS PIN for the validated number. On success the returned template may change
     * the PIN length the watcher waits for.
     */
    private void getPinCodeForLogin() {
        try {
            HiidoController.reportTimesEvent(StatConstants.uid, "yy_register_SendPinCode");
            LbsOutlet.getPin(PhoneNumUtil.toPhoneLong(mPhoneWithCountry), 1, new ResultListenerEx() {
                @Override
                public void onResult(final String template, int c_code) {
                    Logger.i(TAG, "get pin code success, SMS template:"+template +", c_code:"+c_code);

                    toMakeSmsVarifyPattern(template);
                }

                @Override
                public void onFailure(int code) {
                    Logger.i(TAG, "get pin code failed " + String.valueOf(code));
                    // 522 means a PIN was already sent. The user is told so and the running
                    // countdown is kept. For any other error the countdown is cancelled and resend
                    // is re-enabled at once.
                    if (code != 522) {
                        ToastUtil.show(CallStatusUtil.getErrorMessage(RegisterActivity.this, code), 1);
                        stopCountDown();
                        mBtnResend.setEnabled(true);
                        mBtnResend.setText(AppContext.getContext().getString(R.string.talriria_verify_resend));
                    } else {
                        String number = PhoneNumUtil.formatForDisplay(mPhoneWithCountry, mCountryCode);
                        String warn = getString(R.string.talriria_pin_already_sent, number);
                        ToastUtil.show(warn, 1);
                    }
                }

                @Override
                public IBinder asBinder() {
                    return null;
                }
            });
            // Recorded only when getPin returns without throwing.
            mLongdateGetpincode = System.currentTimeMillis();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for the PIN through a phone call instead of SMS. Errors 522 and 409 show no error
     * toast; 522 shows the already-sent notice instead. 453 shows its error but keeps the
     * countdown running, and any other error cancels it and re-enables resend.
     */
    private void getAudioAuthCode() {
        try {
            LbsOutlet.queryLbs(PhoneNumUtil.toPhoneLong(mPhoneWithCountry),
                    new AudioCodeCallback() {

                        @Override
                        public void onFailure(int code) {
                            Logger.i(TAG, "The phone broadcast the pincode failed " + code);
                            if (code != 522 && code != 409) {
                                ToastUtil.show(CallStatusUtil.getErrorMessage(RegisterActivity.this, code), 1);
                                if (code != 453) {
                                    stopCountDown();
                                    mBtnResend.setEnabled(true);
                                    mBtnResend.setText(AppContext.getContext().getString(R.string.talriria_verify_resend));
                                }
                            } else {
                                if (code == 522) { //522:fromPhone alread send pincode to toPhone, is repeated
                                    String number = PhoneNumUtil.formatForDisplay(
                                            mPhoneWithCountry,
                                            mCountryCode);
                                    String warn = getString(
                                            R.string.talriria_pin_already_sent,
                                            number);
                                    ToastUtil.show(warn, 1);
                                }
                            }
                        }

                        @Override
                        public void onResult(long fromPhone, String pinCode) {
                            // Success only logs; the PIN still has to be typed, which triggers the
                            // normal check.
                            Logger.i(TAG, "The phone broadcast the pincode success: telNo = " + fromPhone);
                        }

                        @Override
                        public IBinder asBinder() {
                            return null;
                        }
                    });
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens EnterUserInfoActivity in mode 1 with mRegisterInfo attached as "reg_info". This screen
     * stays open underneath.
     */
    private void doGoToEnterUserInfo() {
        hideProgress();

        Intent intent = new Intent(this, EnterUserInfoActivity.class);
        intent.putExtra("enter_user_info_mode", 1);
        intent.putExtra("reg_info", mRegisterInfo);
        startActivity(intent);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results leave the current country as it is.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Request code 1 matches the one selectCountry uses. Only mCurrentCountry and the code
        // label change; mCountryCode stays as set in onCreate.
        if (requestCode == 1) {
            mCurrentCountry = CountryUtils.findCountryByCode(this,
                    data.getStringExtra("extra_country_iso"));
            if (mCurrentCountry != null) {
                mTvCode.setText("+" + mCurrentCountry.phoneCode);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Starts the country picker with the current ISO code preselected and waits for its result in
     * onActivityResult under request code 1.
     */
    private void selectCountry() {
        Intent select_country = new Intent(RegisterActivity.this,
                CountrySelectionActivity.class);
        select_country.putExtra("extra_country_iso", mCurrentCountry.isoCode);
        select_country.putExtra("extra_from", 1);
        startActivityForResult(select_country,
                1);
    }
    @Override
    public void onKickOff() {

    }

}
