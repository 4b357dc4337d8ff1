/*
 * Drives a password-reset screen in which the user enters a phone number, requests an SMS pin,
 * types the pin and a new password, and is then logged in and sent to the main UI. onCreate
 * prefills the phone field through performPhone and wires the buttons. The resend button calls
 * validateInput, which sets mPhoneWithCountry and persists it, and then getPinCode, which starts a
 * 60-second countdown shared through mValidSeconds, mHandler and mCountDownRunner. The reset
 * button runs doLoginAndResetPassword, which logs in with the pin; its onFailure branch locks the
 * form and calls updatePassword, which stores the encoded password and opens the main tabs.
 */
package sg.bigo.xhalo.iheima.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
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

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sg.bigo.common.AppContext;
import sg.bigo.common.StringFormatter;
import sg.bigo.common.ToastUtil;
import sg.bigo.chunk.Logger;
import sg.bigo.sdk.blivestat.BLiveStatisSDK;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.FragmentTabs;
import sg.bigo.xhalo.iheima.ipcoutlets.ContactSyncOutlet;
import sg.bigo.talriria.iheima.hiido.HiidoController;
import sg.bigo.xhalo.iheima.hiido.StatConstants;
import sg.bigo.xhalo.iheima.util.CallStatusUtil;
import sg.bigo.talriria.iheima.widget.SmsVerifyButton;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;
import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper;
import sg.bigo.xhalolib.iheima.outlets.LbsOutlet;
import sg.bigo.xhalolib.iheima.outlets.UserOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.util.CountryInfo;
import sg.bigo.xhalolib.iheima.util.CountryUtils;
import sg.bigo.xhalolib.iheima.util.PhoneNumUtil;
import sg.bigo.xhalolib.iheima.util.StringUtils;
import sg.bigo.xhalolib.sdk.service.LoginResultListener;
import sg.bigo.xhalolib.sdk.service.ResultListener;
import sg.bigo.xhalolib.sdk.service.ResultListenerEx;
import sg.bigo.xhalolib.sdk.util.LocaleUtil;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;
import sg.bigo.xhalolib.sdk.util.TelephonyInfo;

/**
 * Handles clicks for the reset button and touches on the background; the resend button keeps its
 * own anonymous listener set in onCreate.
 */
public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {
    public static final String EXTRA_COUNTRY_CODE = "extra_country_code";
    public static final String EXTRA_OPERATION = "extra_operation";
    public static final String EXTRA_PHONE = "extra_phone";
    public static final String EXTRA_PIN_CODE = "extra_pin_code";
    public static final int GET_PIN_FROM_FORGET_PASSWORD = 2;
    /**
     * Default pin length; mRealSmsBit starts from the same value.
     */
    private static final int SMS_VARIFY_BIT_DEFAULT = 6;
    /**
     * Countdown length in seconds; code elsewhere repeats it as the literal 60L when it resets
     * mValidSeconds.
     */
    private static final int TIMEOUT_PIN = 60;
    private static final String TAG = ResetPasswordActivity.class.getSimpleName();
    private RelativeLayout mBackgLayout;
    private Button mBtnResetPassword;
    private EditText mEditPhone;
    private EditText mEtPin;
    private EditText mEtPw;
    /**
     * Holds the wall-clock time in milliseconds at which the last pin request was sent.
     */
    private long mLongdateGetpincode;
    /**
     * Full formatted phone number, such as "+86..." followed by digits; validateInput writes it,
     * and getPinCode and doLoginAndResetPassword read it.
     */
    private String mPhoneWithCountry;
    private SmsVerifyButton mBtnResend;
    private TextView mTvCode;
    private TextView mTvUserAgreement;
    private CountryInfo mCurrentCountry;
    private String mCountryCode;
    private String mPinCode;
    private DefaultRightTopBar mTopbar;
    /**
     * Seconds left before resend is allowed again; set to 60 before each countdown and again
     * whenever the countdown ends or is stopped.
     */
    private long mValidSeconds;
    /**
     * Set to true once the pin login path locks the form through succedVerifyUiState.
     */
    private boolean mIsValPin = false;
    private UserRegisterInfo mRegisterInfo = new UserRegisterInfo();
    private boolean mHasInputPinCode = false;
    /**
     * Decides whether a successful pin login also sets the current active phone; it is cleared
     * after every such login.
     */
    private boolean mIsPinAutoFilled = false;
    /**
     * Lets the password watcher act only on the first non-empty input.
     */
    private boolean mHasInputPassword = false;
    private final Pattern FIND_PIN_PAT = Pattern.compile("");
    private int mRealSmsBit = 6;
    private boolean mIsCheckingPin = false;
    /**
     * A Handler created on the activity's main thread, so the countdown runner touches views on
     * the UI thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Runs once per second while a countdown is active, and each run first decrements
     * mValidSeconds. Starting from 60, startCountDown shows 60, and the runs show 59 down to 0.
     * The run that reaches 0 re-enables the button, swaps in the resend label and resets the count
     * to 60, so a full cycle takes about 60 seconds.
     */
    private Runnable mCountDownRunner = new Runnable() {

        public final void run() {
            --ResetPasswordActivity.this.mValidSeconds;
            String text = String.format(
                    AppContext.getContext().getString(R.string.talriria_pin_code_resend),
                    ResetPasswordActivity.this.mValidSeconds);
            ResetPasswordActivity.this.mBtnResend.setText(text);
            // The runner reschedules itself only while time remains; stopCountDown removes the
            // pending post to end the chain early.
            if (ResetPasswordActivity.this.mValidSeconds > 0L) {
                ResetPasswordActivity.this.mHandler.postDelayed(
                        ResetPasswordActivity.this.mCountDownRunner, 1000L);
            } else {
                ResetPasswordActivity.this.mBtnResend.setEnabled(true);
                ResetPasswordActivity.this.mBtnResend
                        .setText(AppContext.getContext().getString(
                                R.string.talriria_verify_resend));
                // Reset here so the next countdown starts from a full 60 seconds.
                ResetPasswordActivity.this.mValidSeconds = 60L;
            }
        }
    };
    private boolean mIsClick = false;

    @Override
    public void onCreate(final Bundle bundle) {
        // The layout must be inflated before any findViewById call below, or those calls return
        // null.
        super.onCreate(bundle);
        this.setContentView(R.layout.talriria_layout_forget_password);
        this.mTopbar = (DefaultRightTopBar) this.findViewById(R.id.tb_topbar);
        this.mTopbar.setTopBarBackground(R.color.color3f3b44);
        this.mTopbar.setBackBtnBackground(R.color.color3f3b44);
        this.mTopbar.setTitle(R.string.talriria_reset_password);
        this.mTopbar.setBottomDividerVisibility(false);
        this.mBackgLayout = (RelativeLayout) this.findViewById(R.id.background);
        // Touches on the background reach onTouch, which moves focus away from the inputs.
        this.mBackgLayout.setOnTouchListener(this);
        this.mTvCode = (TextView) this.findViewById(R.id.tv_country_code);
        this.mEditPhone = (EditText) this.findViewById(R.id.et_num);
        this.mEditPhone.requestFocus();
        // Formats the number as the user types; the second watcher below still sees the formatted
        // text.
        this.mEditPhone.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
        (this.mBtnResetPassword = (Button) this
                .findViewById(R.id.btn_reset_password))
                .setVisibility(View.VISIBLE);
        this.mBtnResetPassword.setOnClickListener(this);
        // Stays disabled until the phone field holds non-blank text.
        this.mBtnResetPassword.setEnabled(false);
        this.mCountryCode = "+86";
        this.mBtnResend = (SmsVerifyButton) this.findViewById(R.id.btn_resend);
        final View viewById = this.findViewById(R.id.btn_resend_click);
        viewById.setOnClickListener(this);
        // The resend widget is composed of the view itself plus a separate click view and image
        // view, which it receives through these setters.
        this.mBtnResend.setPView(viewById);
        this.mBtnResend.setIView((ImageView) this
                .findViewById(R.id.btn_resend_img));
        this.mBtnResend.setVisibility(View.VISIBLE);
        this.mBtnResend.setEnabled(true);
        this.mBtnResend.setText(AppContext.getContext().getString(
                R.string.talriria_verify_get_pincode));
        this.mBtnResend.setOnClickListener(new View.OnClickListener() {
            public final void onClick(final View view) {
                // Requests a pin only if validateInput passes; that call also sets
                // mPhoneWithCountry, which getPinCode requires to be non-empty.
                if (ResetPasswordActivity.this
                        .validateInput(ResetPasswordActivity.this.mEditPhone
                                .getText().toString())) {
                    final Map<String, String> hashMap = new HashMap<String, String>();
                    // Reports a general stats event tagged action "23" for the pin request;
                    // updatePassword reports "24" on success.
                    hashMap.put("action", "23");
                    BLiveStatisSDK.getInstance().reportGeneralEvent("", hashMap);
                    ResetPasswordActivity.this.getPinCode();
                }
            }
        });
        this.mEditPhone.addTextChangedListener(new TextWatcher() {
            public final void afterTextChanged(final Editable editable) {
                if (ResetPasswordActivity.this.mBtnResetPassword != null) {
                    // Whitespace-only text counts as empty, so "   " keeps the reset button
                    // disabled.
                    if (editable == null
                            || editable.toString().trim().length() <= 0) {
                        ResetPasswordActivity.this.mBtnResetPassword
                                .setEnabled(false);
                    } else {
                        ResetPasswordActivity.this.mBtnResetPassword
                                .setEnabled(true);
                    }
                }
            }

            public final void beforeTextChanged(final CharSequence charSequence,
                    final int start, final int count, final int after) {
            }

            public final void onTextChanged(final CharSequence charSequence,
                    final int start, final int before, final int count) {
            }
        });
        // Runs after both watchers are attached, so a prefilled number is formatted and enables
        // the reset button.
        this.performPhone();
        this.imm = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        this.mEditPhone.setSelection(this.mEditPhone.getText().length());
        // Focuses the phone field and forces the soft keyboard after a 100 ms delay, letting the
        // window settle first; imm must be assigned before this runs.
        this.mEditPhone.postDelayed(new Runnable() {
            @Override
            public final void run() {
                ResetPasswordActivity.this.mEditPhone.requestFocus();
                ResetPasswordActivity.this.imm
                        .showSoftInput(ResetPasswordActivity.this.mEditPhone,
                                InputMethodManager.SHOW_FORCED);
            }
        }, 100L);
        this.mEtPin = (EditText) this.findViewById(R.id.et_pin);
        // Attaches the password watcher; mEtPw must be found here before CheckNewPasswordAvailable
        // or updatePassword read it.
        this.onCreateForPassword();
    }

    private InputMethodManager imm;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending countdown tick so the runner can't update views after the activity is
        // destroyed.
        this.mHandler.removeCallbacks(this.mCountDownRunner);
    }

    @Override
    public boolean onTouch(final View view, final MotionEvent motionEvent) {
        // Only the background layout is handled: making it focusable and requesting focus pulls
        // focus out of the edit fields before the keyboard is hidden.
        switch (view.getId()) {
            case R.id.background: {
                this.mBackgLayout.setFocusable(true);
                this.mBackgLayout.setFocusableInTouchMode(true);
                this.mBackgLayout.requestFocus();
                this.hideKeyboard(this.getCurrentFocus());
                break;
            }
        }
        // Returning false leaves the touch unconsumed, so other handling of the event still runs.
        return false;
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onYYCreate() {
        super.onYYCreate();
        // Passes the service-ready callback on to the top bar as well.
        this.mTopbar.onYYCreate();
    }

    @Override
    public void onKickOff() {
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.btn_reset_password:
                // A service-unbound failure is only printed and the screen stays as it was.
                try {
                    this.doLoginAndResetPassword();
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
                break;
            // Opens the country picker, whose answer comes back through onActivityResult with
            // request code 1.
            case R.id.rl_select_country:
                this.selectCountry();
                break;
        }
    }

    /**
     * Leaves mRealSmsBit unchanged when s is empty, when nothing matches, or when the slice
     * between prefix and suffix is not an integer.
     */
    private void toMakeSmsVarifyPattern(final String s) {
        if (!TextUtils.isEmpty(s)) {
            final Matcher matcher = this.FIND_PIN_PAT.matcher(s);
            if (matcher.find()) {
                final String group = matcher.group();
                try {
                    // The digit count sits between a 4-char prefix and a 2-char suffix of the match
                    this.mRealSmsBit = Integer.parseInt(group.substring(4,
                            group.length() - 2));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    private void onCreateForPassword() {
        this.mEtPw = (EditText) (this.findViewById(R.id.et_pw));
        this.mEtPw.addTextChangedListener(new TextWatcher() {
            public final void afterTextChanged(final Editable editable) {
                // Triggers once, on the first non-empty password text, and then sets the flag so
                // later edits are ignored.
                if (editable != null && editable.toString().length() > 0
                        && !ResetPasswordActivity.this.mHasInputPassword) {
                    ResetPasswordActivity.this.mHasInputPassword = true;
                    new Property().putString("Phone", ResetPasswordActivity.this.mPhoneWithCountry);
                }
            }

            public final void beforeTextChanged(final CharSequence charSequence,
                    final int start, final int count, final int after) {
            }

            public final void onTextChanged(final CharSequence charSequence,
                    final int start, final int before, final int count) {
            }
        });
    }

    /**
     * Sends a pin request for mPhoneWithCountry and starts the resend countdown at once, without
     * waiting for the reply.
     */
    private void getPinCode() {
        // Without a validated phone the screen can't continue, so it shows the invalid-number
        // toast and closes.
        if (TextUtils.isEmpty(this.mPhoneWithCountry)) {
            ToastUtil.show(StringFormatter.format(R.string.talriria_invalid_phone_no,
                    this.mPhoneWithCountry), 1);
            this.finish();
            return;
        }
        // Starting the countdown before the request disables resend right away and blocks repeated
        // taps while the request is in flight.
        this.mValidSeconds = 60L;
        startCountDown();
        try {
            // The phone is converted to its long form, and the 2 passed here equals
            // GET_PIN_FROM_FORGET_PASSWORD. A successful reply is only logged.
            LbsOutlet.getPin(
                    PhoneNumUtil.toLongPhoneNum(this.mPhoneWithCountry), 2,
                    new ResultListenerEx() {
                        public final void onResult(final String s, final int countryCode) {
                            Logger.i(ResetPasswordActivity.TAG, "get pin code success, SMS template:" + s + ", c_code:" + countryCode);
                        }

                        public final void onFailure(final int errorCode) {
                            Logger.i(ResetPasswordActivity.TAG, "get pin code failed " + errorCode);
                            // Any error code other than 522 ends the countdown and re-enables
                            // resend at once. For 522 the countdown keeps running and an
                            // already-sent toast naming the phone is shown.
                            if (errorCode != 522) {
                                ToastUtil.show(CallStatusUtil.getErrorMessage(ResetPasswordActivity.this, errorCode), 1);
                                ResetPasswordActivity.this
                                        .stopCountDown();
                                ResetPasswordActivity.this.mBtnResend
                                        .setEnabled(true);
                                ResetPasswordActivity.this.mBtnResend
                                        .setText(AppContext
                                                .getContext()
                                                .getString(
                                                        R.string.talriria_verify_resend));
                            } else {
                                ToastUtil
                                        .show(StringFormatter
                                                .format(R.string.talriria_pin_already_sent,
                                                        ResetPasswordActivity.this.mPhoneWithCountry), 1);
                            }
                        }

                        public final IBinder asBinder() {
                            return null;
                        }
                    });
            // Records the send time only if the call did not throw; on YYServiceUnboundException
            // the countdown already started keeps running.
            this.mLongdateGetpincode = System.currentTimeMillis();
        } catch (YYServiceUnboundException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows the current count straight away and schedules the first tick one second later. If the
     * count is already 0 or below, it re-enables the resend button and resets the count to 60
     * without scheduling anything.
     */
    private void startCountDown() {
        final String text = String.format(AppContext.getContext().getString(
                R.string.talriria_pin_code_resend), this.mValidSeconds);
        this.mBtnResend.setText(text);
        if (this.mValidSeconds > 0L) {
            this.mBtnResend.setEnabled(false);
            this.mHandler.postDelayed(this.mCountDownRunner, 1000L);
        } else {
            this.mBtnResend.setEnabled(true);
            this.mBtnResend.setText(AppContext.getContext().getString(
                    R.string.talriria_verify_resend));
            this.mValidSeconds = 60L;
        }
    }

    /**
     * Cancels the pending tick and restores the count to 60 but leaves the button state alone, so
     * callers set the button's enabled flag and text themselves.
     */
    private void stopCountDown() {
        this.mHandler.removeCallbacks(this.mCountDownRunner);
        this.mValidSeconds = 60L;
    }

    /**
     * Checks the inputs in order: phone, then pin, then password. Each failure shows a toast and
     * returns before any network call.
     */
    private void doLoginAndResetPassword() throws YYServiceUnboundException {
        // The phone is validated only when no number has been stored yet; once validateInput has
        // set mPhoneWithCountry, later edits to the phone field are not re-read here.
        if (TextUtils.isEmpty(this.mPhoneWithCountry)) {
            if (!this.validateInput(this.mEditPhone.getText().toString())) {
                Logger.e(ResetPasswordActivity.TAG, "doLoginAndResetPassword validateInput false.");
                return;
            }
        }
        // The trimmed pin is used in two forms: its raw string bytes go to the login call, and its
        // int value goes to updatePassword.
        final String pin = this.mEtPin.getText().toString().trim();
        if (StringUtils.isEmpty(pin)) {
            ToastUtil.show(R.string.talriria_pin_input_hint, 1);
            return;
        }
        int pinCode;
        try {
            // A pin with non-digits, or one outside the int range, throws and is reported with the
            // pin hint toast. Leading zeros are dropped, so "0123" becomes 123.
            pinCode = Integer.valueOf(pin);
        } catch (Exception ex) {
            Logger.i(ResetPasswordActivity.TAG, "parse pin code failed", ex);
            ToastUtil.show(R.string.talriria_pin_input_hint, 1);
            return;
        }
        if (!this.CheckNewPasswordAvailable()) {
            return;
        }
        // Stops the countdown and shows the verifying label on the disabled resend button while
        // the login request is pending.
        if (this.mBtnResend != null) {
            this.stopCountDown();
            this.mBtnResend.setEnabled(false);
            this.mBtnResend.setText(AppContext.getContext().getString(R.string.talriria_verify_ing_new));
        }
        ConfigServiceWrapper.getStatus();
        final long phoneNum = PhoneNumUtil.toLongPhoneNum(this.mPhoneWithCountry);
        Logger.v("TAG", "");
        // Logs in with the phone number and pin bytes. The listener's onSuccess branch reports a
        // login failure for its errorCode, while its onFailure branch records the phone and goes
        // on to set the new password.
        ContactSyncOutlet.loginWithPinCode(phoneNum, pin.getBytes(), new LoginResultListener() {
            // Hides progress, toasts the message for errorCode and reports failure stats. In the
            // end it leaves the countdown cleared and the resend button enabled with the resend
            // label, so the user can ask for a new pin.
            @Override
            public final void onSuccess(final int errorCode, final String s, final int netType, final int extra) {
                ResetPasswordActivity.this.hideProgress();
                Logger.i(ResetPasswordActivity.TAG, "login with pin code failed " + errorCode);
                ToastUtil.show(CallStatusUtil.getErrorMessage(ResetPasswordActivity.this, errorCode), 1);
                HiidoController.reportTimesEvent(StatConstants.uid, "LoginFail", null);
                // Error code 13 with a working network is counted as a system failure and also
                // triggers a network-statistics broadcast; any other case is counted as a user
                // failure together with its code.
                if (errorCode == 13 && NetworkUtil.isNetworkAvailable(ResetPasswordActivity.this)) {
                    final Property property = new Property();
                    property.putString("LoginFail", "loginWithPinCodeAndResetPasswd");
                    HiidoController.reportTimesEventWithProperty(
                            StatConstants.uid, "LoginFailSystem", null, property);
                    final Intent intent = new Intent(
                            "sg.bigo.xhalo.action.REPORT_NETWORK_STATISTIC");
                    intent.putExtra("EXTRA", "loginWithPinCodeAndResetPasswd");
                    ResetPasswordActivity.this.sendBroadcast(intent);
                } else {
                    final Property property2 = new Property();
                    property2.putString("LoginFail", "loginWithPinCodeAndResetPasswd:" + errorCode);
                    HiidoController.reportTimesEventWithProperty(
                            StatConstants.uid, "LoginFailUser", null, property2);
                }
                ResetPasswordActivity.this.mBtnResend.setEnabled(false);
                if (ResetPasswordActivity.this.mValidSeconds <= 0L) {
                    ResetPasswordActivity.this.mValidSeconds = 60L;
                }
                ResetPasswordActivity.this.startCountDown();
                ToastUtil.show(CallStatusUtil.getErrorMessage(ResetPasswordActivity.this, errorCode), 1);
                ResetPasswordActivity.this
                        .stopCountDown();
                ResetPasswordActivity.this.mBtnResend
                        .setEnabled(true);
                ResetPasswordActivity.this.mBtnResend
                        .setText(AppContext
                                .getContext()
                                .getString(
                                        R.string.talriria_verify_resend));
            }

            // Saves the login phone, stops the countdown and locks the form through
            // succedVerifyUiState(true). It then refreshes the stats uid and calls updatePassword
            // with the same phone and int pin.
            @Override
            public final void onFailure(final String s) {
                Logger.i(ResetPasswordActivity.TAG, "login with pin code success");
                try {
                    // If this call throws, the active-phone update and the reset of
                    // mIsPinAutoFilled are skipped, but the password update below still runs.
                    ConfigServiceWrapper.setLoginImsi(getApplicationContext(), phoneNum);
                    if (ResetPasswordActivity.this.mIsPinAutoFilled) {
                        ConfigServiceWrapper.setCurActivePhone(getApplicationContext(), phoneNum);
                    }
                    ResetPasswordActivity.this.mIsPinAutoFilled = false;
                } catch (YYServiceUnboundException ex) {
                    ex.printStackTrace();
                }
                ResetPasswordActivity.this.stopCountDown();
                ResetPasswordActivity.this.hideProgress();
                ResetPasswordActivity.this.succedVerifyUiState(true);
                // Masking keeps the low 32 bits as a non-negative long, so a status of -1 becomes
                // 4294967295.
                StatConstants.uid = ConfigServiceWrapper
                        .getStatus() & 0xFFFFFFFFL;
                HiidoController.reportTimesEvent(StatConstants.uid, "LoginSucess",
                        null);
                HiidoController.reportTimesEvent(StatConstants.uid,
                        "LoginSucessByDefault", null);
                try {
                    ResetPasswordActivity.this.updatePassword(phoneNum, pinCode);
                } catch (YYServiceUnboundException ex) {
                    ex.printStackTrace();
                }
            }

            public final IBinder asBinder() {
                return null;
            }
        });
        // Counts the login attempt as soon as the request is sent, before either callback arrives.
        HiidoController.reportTimesEvent(StatConstants.uid, "LoginTotal", null);
    }

    /**
     * Rejects only an empty password and shows a toast; any non-empty text, including spaces,
     * passes.
     */
    private boolean CheckNewPasswordAvailable() {
        final String password = this.mEtPw.getText().toString();
        if (TextUtils.isEmpty(password)) {
            ToastUtil.show(R.string.talriria_setting_reset_password_empty_password,
                    0);
            return false;
        }
        return true;
    }

    /**
     * Runs only after the pin login in doLoginAndResetPassword has gone through, and sends the
     * encoded new password along with the phone and int pin.
     */
    private void updatePassword(final long phoneNum, final int pinCode)
            throws YYServiceUnboundException {
        final String password = this.mEtPw.getText().toString();
        // The server receives the bytes of the encoded password, and the same encoded string is
        // kept so it can be stored locally if the update succeeds.
        final byte[] bytes = NetworkUtil.encodePassword(password).getBytes();
        final String encodedPassword = NetworkUtil.encodePassword(password);
        this.showProgress(R.string.talriria_setting_password);
        UserOutlet.updatePasswordWithPinCode(phoneNum, pinCode, bytes,
                new ResultListener() {
                    // On success it stores the encoded password, reports action "24", opens the
                    // main UI and finishes this activity.
                    public final void onSuccess() {
                        ResetPasswordActivity.this.hideProgress();
                        try {
                            ConfigServiceWrapper.setStringD(encodedPassword);
                        } catch (YYServiceUnboundException ex) {
                            ex.printStackTrace();
                        }
                        Map<String, String> hashMap =
                                new HashMap<String, String>();
                        hashMap.put("action", "24");
                        BLiveStatisSDK.getInstance().reportGeneralEvent("", hashMap);
                        FragmentTabs.startMainUiAfterLogin(ResetPasswordActivity.this);
                        ResetPasswordActivity.this.finish();
                    }

                    // On failure it hides progress, shows the message for errorCode and logs it,
                    // leaving the activity open.
                    public final void onFailure(final int errorCode) {
                        ResetPasswordActivity.this.hideProgress();
                        ToastUtil.show(CallStatusUtil.getErrorMessage(ResetPasswordActivity.this, errorCode), 0);
                        Log.i("PWSettingActivity", "update password failed cause " + errorCode);
                    }

                    public final IBinder asBinder() {
                        return null;
                    }
                });
    }

    /**
     * Marks the pin as verified and disables the pin field and resend button. With lockPhone true
     * the phone field is disabled too, so the number used for the password update can't change.
     */
    private void succedVerifyUiState(final boolean lockPhone) {
        this.mIsValPin = true;
        if (this.mEtPin != null) {
            this.mEtPin.setEnabled(false);
        }
        if (this.mBtnResend != null) {
            this.mBtnResend.setEnabled(false);
            this.mBtnResend.setText(R.string.talriria_verify_succed);
        }
        if (lockPhone) {
            this.mEditPhone.setEnabled(false);
        }
    }

    /**
     * Picks the phone to prefill from SIM 1, then SIM 2, then the number saved by validateInput.
     * The country chosen along the way is replaced by the +86 entry before display.
     */
    private void performPhone() {
        final TelephonyInfo info = TelephonyInfo.collect(getApplicationContext());
        long phoneNum;
        // getSimPhoneNum returning 0 is treated as "no number on this SIM", which triggers the SIM
        // 2 attempt.
        phoneNum = PhoneNumUtil.getSimPhoneNum(getApplicationContext(),
                info.imsiSim1, info.phoneNumberSim1);
        if (phoneNum == 0L) {
            phoneNum = PhoneNumUtil.getSimPhoneNum(getApplicationContext(),
                    info.imsiSim2, info.phoneNumberSim2);
        }
        Pair<String, String> phoneByLongPhoneNum;
        // A SIM number is used only on single-SIM devices; with two SIMs it can't be told which
        // one the account uses, so the saved number is tried instead.
        if (phoneNum != 0L && !info.isDualSim()) {
            phoneByLongPhoneNum = PhoneNumUtil.getPhoneByLongPhoneNum(getApplicationContext(), phoneNum);
            mCurrentCountry =
                    CountryUtils.findCountryByCode(this, LocaleUtil.getCountryIso(this));
        } else {
            phoneByLongPhoneNum = null;
        }
        if (phoneByLongPhoneNum == null) {
            // The "app_status" preferences keys "phoneno" and "country_iso_code" are the ones
            // validateInput writes, so a number validated earlier is restored here.
            final SharedPreferences sharedPreferences = this.getSharedPreferences("app_status", MODE_PRIVATE);
            final String savedPhone = sharedPreferences.getString("phoneno", null);
            final String countryIso = sharedPreferences.getString("country_iso_code", null);
            // Both values must be present; if either is missing, nothing is prefilled and only the
            // default country is looked up.
            if (!TextUtils.isEmpty(savedPhone) && !TextUtils.isEmpty(countryIso)) {
                phoneByLongPhoneNum = PhoneNumUtil.getPhoneByNumberAndIso(savedPhone, countryIso);
                mCurrentCountry = CountryUtils.findCountryByCode(this, countryIso);
            } else {
                mCurrentCountry = CountryUtils.getCurrentCountry(this);
            }
        }
        // The country is always reset to the +86 entry
        mCurrentCountry = CountryUtils.findCountryByPhoneCode(this, "86");
        this.setCountryAndPhone(phoneByLongPhoneNum, mCurrentCountry);
    }

    private void setCountryAndPhone(final Pair<String, String> pair, final CountryInfo countryInfo) {
        // Fills the field with pair.second only when both parts of the pair are non-empty;
        // otherwise the field is cleared.
        if (pair == null || TextUtils.isEmpty(pair.first) || TextUtils.isEmpty(pair.second)) {
            this.mEditPhone.setText("");
        } else {
            this.mEditPhone.setText(pair.second);
        }
        // Checks the argument for null but reads the label from mCurrentCountry; performPhone
        // passes that same object.
        if (countryInfo != null) {
            this.mTvCode.setText("+" + this.mCurrentCountry.phoneCode);
        }
    }

    /**
     * Builds "+" plus the country phone code plus the typed digits and checks it. On success it
     * persists the result and sets mPhoneWithCountry, then returns whether the network check
     * passes. mCurrentCountry must be non-null.
     */
    private boolean validateInput(final String s) {
        Logger.v("TAG", "");
        // A country with an empty iso code fails silently, with no alert.
        if (this.mCurrentCountry.isoCode.length() <= 0) {
            return false;
        }
        if (TextUtils.isEmpty(s)) {
            return false;
        }
        final String fullPhone = "+" + this.mCurrentCountry.phoneCode + s;
        if (!PhoneNumUtil.isValidPhoneNumber(fullPhone)) {
            this.showCommonAlert(0,
                    this.getString(R.string.talriria_invalid_phone_no, "+" + this.mCurrentCountry.phoneCode + " " + s),
                    R.string.talriria_ok, null);
            return false;
        }
        final String formattedPhone = PhoneNumUtil.formatFullPhone(this.getApplicationContext(), fullPhone);
        // A +86 number must be "+86" followed by 11 digits
        if (formattedPhone != null && formattedPhone.startsWith("+86") && formattedPhone.length() != 14) {
            this.showCommonAlert(0,
                    this.getString(R.string.talriria_invalid_phone_no,
                            "+" + this.mCurrentCountry.phoneCode + " " + s),
                    R.string.talriria_ok, null);
            return false;
        }
        // Saving happens before the network check, so the country, the preferences and
        // mPhoneWithCountry are updated even when the method then returns false.
        CountryUtils.saveCountryCode(this, this.mCurrentCountry.isoCode);
        CountryUtils.setCurrentCountry(this.mCurrentCountry);
        final SharedPreferences.Editor edit = this.getSharedPreferences(
                "app_status", MODE_PRIVATE).edit();
        edit.putString("phoneno", formattedPhone);
        edit.putString("country_iso_code", this.mCurrentCountry.isoCode);
        // commit writes synchronously, so the saved phone is on disk before this method returns.
        edit.commit();
        this.mPhoneWithCountry = formattedPhone;
        Logger.v("TAG", "");
        // Returns the result of the network check after the number is stored; performPhone reads
        // the stored values on the next launch.
        if (this.checkNetworkStatOrAlert()) {
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        // A cancelled or failed picker result leaves the current country unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1: {
                // Request code 1 matches selectCountry. An iso code that can't be found sets
                // mCurrentCountry to null and leaves the label unchanged.
                this.mCurrentCountry = CountryUtils.findCountryByCode(this, intent.getStringExtra("extra_country_iso"));
                if (this.mCurrentCountry != null) {
                    this.mTvCode.setText("+" + this.mCurrentCountry.phoneCode);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Passes the current country's iso code so the picker can preselect it; the result comes back
     * under request code 1.
     */
    private void selectCountry() {
        final Intent intent = new Intent(this, CountrySelectionActivity.class);
        intent.putExtra("extra_country_iso", this.mCurrentCountry.isoCode);
        // Tags the request with extra_from 1 for the picker.
        intent.putExtra("extra_from", 1);
        this.startActivityForResult(intent, 1);
    }
}
