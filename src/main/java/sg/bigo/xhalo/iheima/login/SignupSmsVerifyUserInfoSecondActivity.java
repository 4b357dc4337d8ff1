/*
 * Second step of phone signup: it reads a region code, a phone number and a password from the
 * launching intent, asks the server for an SMS pin in onYYCreate, and runs a 60-second countdown
 * on the resend button. The pin comes either from typing or from SmsMonitor, which fills the field
 * when an SMS newer than the last request matches the server's template. Reaching the expected
 * length, or tapping finish, sends the pin for checking. A good pin leads to
 * FillNameAndAvatorActivity with the credit and salt gathered in mRegisterInfo, while status 409
 * offers a pin login or a forced re-registration through two dialogs. The flags mIsValPin,
 * mIsClick and mIsCheckingPin are shared by the click handlers and the asynchronous callbacks, and
 * decide whether a check starts and whether a verified pin moves on. The login path (doLogin) and
 * the registration path (finishSignup) both end by navigating back through ComeFromNavigator or
 * starting the main UI through FragmentTabs.
 */
package sg.bigo.xhalo.iheima.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.yy.hiidostatis.defs.obj.Property;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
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
import sg.bigo.talriria.iheima.hiido.HiidoController;
import sg.bigo.talriria.iheima.hiido.HiidoReporter;
import sg.bigo.xhalo.iheima.hiido.StatConstants;
import sg.bigo.xhalo.iheima.statis.StatisRequestBuilder;
import sg.bigo.xhalo.iheima.util.CallStatusUtil;
import sg.bigo.talriria.iheima.widget.SmsVerifyButton;
import sg.bigo.xhalo.iheima.widget.dialog.ConfirmDialog;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.xhalo.util.ComeFromNavigator;
import sg.bigo.xhalolib.iheima.contacts.BusinessCard;
import sg.bigo.xhalolib.iheima.content.ContactInfoUtils;
import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper;
import sg.bigo.xhalolib.iheima.outlets.ChatMessageOutlet;
import sg.bigo.xhalolib.iheima.outlets.LbsOutlet;
import sg.bigo.xhalolib.iheima.outlets.UserOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.util.PhoneNumUtil;
import sg.bigo.xhalolib.sdk.client.PinRegisterCallback;
import sg.bigo.xhalolib.sdk.client.AudioCodeCallback;
import sg.bigo.xhalolib.sdk.module.userinfo.ContactJsonUtils;
import sg.bigo.xhalolib.sdk.service.LoginResultListener;
import sg.bigo.xhalolib.sdk.service.ResultListener;
import sg.bigo.xhalolib.sdk.service.ResultListenerEx;
import sg.bigo.xhalolib.sdk.util.MainHandler;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;
import sg.bigo.xhalo.iheima.ipcoutlets.ContactSyncOutlet;

/**
 * Clicks on btn_login, btn_resend_click and layout_left all arrive at the single onClick below,
 * which dispatches on the view id.
 */
public class SignupSmsVerifyUserInfoSecondActivity  extends BaseActivity implements View.OnClickListener{
    private static final String TAG = SignupSmsVerifyUserInfoSecondActivity.class.getSimpleName();
    
    /**
     * Extra keys read in initComponent; the 524 branch of finishSignup also uses
     * EXTRA_COUNTRY_CODE and EXTRA_PHONE to relaunch this same activity.
     */
    public final static String EXTRA_COUNTRY_CODE = "extra_country_code";
    public final static String EXTRA_PHONE = "extra_phone";
    public final static String EXTRA_PASSWORD = "extra_password";
    public final static int GET_PIN_FROM_SIGNUP = 0x01;
    /**
     * Pin length assumed until toMakeSmsVarifyPattern reads one from the server's SMS template;
     * see mRealSmsBit.
     */
    private static final int SMS_VARIFY_BIT_DEFAULT = 6;
    /**
     * Seconds the resend button stays disabled after each request; stopCountDown and the countdown
     * runner both reset mValidSeconds to this value.
     */
    private static final int TIMEOUT_PIN = 60;
    /**
     * Counts failed fetchOfficialUsers calls after signup; hideProgressGoToMainUI retries while it
     * is below 2 and then moves on without the list.
     */
    private int mFetchOfficialUserFailTime = 0;
    private MutilWidgetRightTopbar mTopbar;
    private TextView mTVTelInfo;
    private TextView mTVSmsInfo;
    /**
     * Wall-clock milliseconds taken right after a pin request returns; the SMS callback ignores
     * any message dated earlier, so an older code already in the inbox cannot fill the field.
     */
    private long mLongdateGetpincode;
    private EditText mEtPin;

    
    private SmsVerifyButton mBtnResend;
    private Button mBtnLogin;
    /**
     * True when the pin field was filled from an SMS; it selects signupType 2 instead of 1 and, on
     * pin login, also stores the active phone. Each place that reads it clears it.
     */
    private boolean mIsPinAutoFilled= false;
    /**
     * Regex returned with the getPin result; the SMS callback takes its capture group 1 as the
     * pin. Until it is set, no SMS can fill the field.
     */
    private String mSmsTemplate;
    private SmsMonitor mSmsMonitor;
    private SmsMonitor.SmsObserver mSmsObserver;
    private String mPhoneWithCountry;
    private String mCountryCode;
    private String mPhoneWithoutCountry;
    private String mCurrentPhone;
    private String mPassword;
    private String mNickName;
    /**
     * Set by succedVerifyUiState once the server accepted the pin; from then on the finish button
     * skips the digit check and goes straight to the profile step.
     */
    private boolean mIsValPin = false;
    /**
     * Turns true on the first non-blank pin text and never goes back to false.
     */
    private boolean mHasInputPinCode= false;
    private boolean mHasInputName = false;
    private boolean mHasInputPassword = false;
    /**
     * Set when the user taps finish; succedVerifyUiState moves on to the profile step only while
     * it is set, so a check started by typing alone leaves the user on this screen with the pin
     * shown as verified.
     */
    private boolean mIsClick = false;
    private boolean mIsCheckingPin = false;
    
    private String mCountryCodeNum;
    
    /**
     * Created along with the activity, so countdown ticks are posted to the looper of the thread
     * that constructed it, the same one that touches the views.
     */
    private Handler mHandler = new Handler();
    /**
     * Each tick lowers mValidSeconds by one, shows it, and posts itself again one second later
     * while it is above zero. Started at 60, the button reads 59 after one second and reaches 0
     * after sixty ticks, when it is re-enabled with the resend text and the count goes back to 60
     * for the next round.
     */
    private Runnable mCountDownRunner = new Runnable() {
        @Override
        public void run() {
            mValidSeconds--;
            String text = String.format(AppContext.getContext().getString(R.string.talriria_pin_code_resend), mValidSeconds);
            mBtnResend.setText(text);
            if (mValidSeconds > 0) {
                mHandler.postDelayed(mCountDownRunner, 1000L);
            } else {
                mBtnResend.setEnabled(true);
                mBtnResend.setText(AppContext.getContext().getString(R.string.talriria_verify_resend));
                mValidSeconds = TIMEOUT_PIN;
            }
        }
    };
    
    /**
     * Seconds left on the resend countdown; startCountDown shows it at once and the runner lowers
     * it.
     */
    private long mValidSeconds;
    
    /**
     * Last pin sent for checking or tapped through; the re-register dialog and finishSignup fall
     * back to it for mRegisterInfo.pinCode.
     */
    private String mPinCode;
    
    /**
     * Budget for nickname retries in finishSignup, set to 2 by doLoginForPassword. A 409 result
     * retries while it is not negative: the values 2, 1 and 0 each allow one more attempt, so the
     * fourth 409 in a row sends the user to EnterUserInfoActivity.
     */
    private int mRetryUpdateTimes;
    
    /**
     * Budget for tryInitDefaultNickName, set to 2 after a successful signup; each call spends one
     * unit and calls stop once it is below zero.
     */
    private int mRetryUpdateNickNameTimes;
    
    /**
     * Collects what the pin check and registration produce and need: the phone as a number,
     * country code, pin, credit, salt, register and signup types, nickname and profile fields.
     * gotoProfileActivity, finishSignup and startEnterUserInfo all read it.
     */
    private UserRegisterInfo mRegisterInfo = new UserRegisterInfo();
    
    private final Pattern FIND_PIN_PAT = Pattern.compile("");
    /**
     * The text watcher starts a pin check when the trimmed input reaches exactly this length.
     */
    private int mRealSmsBit = SMS_VARIFY_BIT_DEFAULT;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talriria_activity_signupsmsverifyuserinfo_second);
        getWindow().setBackgroundDrawable(null);
        initComponent();
        // The code's SMS fills the pin field: its broadcast, or its row in the SMS store.
        mSmsMonitor = new SmsMonitor(this);
        // Returns true only after filling the pin field from a matching message, false for every
        // other message.
        mSmsMonitor.setCallback(new SmsMonitor.SmsCallback() {
            @Override
            public boolean onSmsReceived(String body, long date) {
                // An SMS from before the last request, or one that the code's template does not
                // match, does not carry the code.
                if (date < mLongdateGetpincode || TextUtils.isEmpty(mSmsTemplate)) {
                    return false;
                }
                // The template is compiled anew for each message; its first match anywhere in the
                // body counts, and capture group 1 is taken as the pin.
                Matcher matcher = Pattern.compile(mSmsTemplate).matcher(body);
                if (!matcher.find()) {
                    return false;
                }
                // Set before setText, because setText runs the text watcher at once, which may
                // start checkPinForRegister, whose success reads this flag.
                mIsPinAutoFilled = true;
                mEtPin.setText(matcher.group(1));
                return true;
            }
        });
        // The broadcast receiver and the content observer give each SMS two routes to the same
        // callback; both are removed in onDestroy, and mLongdateGetpincode and the template gate
        // both routes alike.
        registerReceiver(mSmsMonitor.getReceiver(), new IntentFilter("android.provider.Telephony.SMS_RECEIVED"));
        // SmsObserver is an inner class of SmsMonitor, so it is created through the monitor
        // instance that holds the callback.
        mSmsObserver = mSmsMonitor.new SmsObserver();
        getContentResolver().registerContentObserver(Uri.parse(SmsMonitor.SMS_URI), true, mSmsObserver);
    }

    
    /**
     * Wires the views, reads and normalizes the phone from the intent, and reports the screen
     * opening; onYYCreate later reads the mCountryCode and mPhoneWithoutCountry set here.
     */
    private void initComponent(){
        mTopbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        mTopbar.setTopBarBackgroundColor(getResources().getColor(R.color.color3f3b44));
        mTopbar.setBackBtnBackground(R.color.color3f3b44);
        mTopbar.setLeftClickListener(this);
        mTopbar.setBottomDividerVisibility(false);
        
        mBtnLogin = (Button) findViewById(R.id.btn_login);
        mBtnLogin.setVisibility(View.VISIBLE);
        mBtnLogin.setOnClickListener(this);
        // Stays disabled until the pin field holds non-blank text; updateEnableNextBtn flips it on
        // every edit.
        mBtnLogin.setEnabled(false);
        
        mBtnResend = (SmsVerifyButton)findViewById(R.id.btn_resend);
        // Clicks arrive on the separate btn_resend_click view, not on the SmsVerifyButton itself;
        // the button is handed that view and the image, and onClick dispatches on
        // btn_resend_click.
        View pView = findViewById(R.id.btn_resend_click);
        pView.setOnClickListener(this);
        mBtnResend.setPView(pView);
        
        ImageView iView = (ImageView)findViewById(R.id.btn_resend_img);
        mBtnResend.setIView(iView);
        
        mTVSmsInfo = (TextView)findViewById(R.id.sms_info);
        mTVTelInfo = (TextView)findViewById(R.id.tel_info);
        mEtPin = (EditText)findViewById(R.id.et_pin);
        mEtPin.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, including the setText done by the SMS callback.
                updateEnableNextBtn();
                if(s != null){
                    // With the default length 6, typing the sixth digit starts the check without a
                    // tap; a seventh digit starts nothing, since the length must match exactly.
                    if(s.toString().trim().length() ==  mRealSmsBit){
                        // the whole pin code has been entered
                        checkPinForRegister(s.toString().trim());
                    }
                }
                if((s != null) && (s.toString().trim().length() > 0) && (mHasInputPinCode==false)){
                    mHasInputPinCode = true;
                }
            }
        });
        
        Intent intent = getIntent();
        // EXTRA_PHONE carries the number with its country prefix, while the country extra is a
        // region code, as onYYCreate passes it to getCountryCodeForRegion.
        mCountryCode = intent.getStringExtra(EXTRA_COUNTRY_CODE);
        mPhoneWithCountry = getIntent().getStringExtra(EXTRA_PHONE);
        mPassword = intent.getStringExtra(EXTRA_PASSWORD);
        if(TextUtils.isEmpty(mCountryCode) || TextUtils.isEmpty(mPhoneWithCountry)){
            finish();
        }
        // A valid number is normalized and then formatted for its region; the part from the first
        // space onward, space included, becomes mPhoneWithoutCountry. If the formatted text has no
        // space it stays null and the phone label shows nothing.
        if (PhoneNumUtil.isValidPhone(mPhoneWithCountry)) {
            mPhoneWithCountry = PhoneNumUtil.normalizePhone(mPhoneWithCountry);
            mCurrentPhone = PhoneNumUtil.formatPhoneNum(mPhoneWithCountry, mCountryCode);
            int index = mCurrentPhone.indexOf(" ");
            if (index != -1) {
                mPhoneWithoutCountry = mCurrentPhone.substring(index);
            }
        } else {
            finish();
        }
        mTVTelInfo.setText(mPhoneWithoutCountry);
        mTopbar.setTitle(R.string.talriria_fast_signup_step2_second);
        mBtnLogin.setText(R.string.talriria_finish);
        // Reports general statistics action 13 once the screen has been set up.
        Map<String, String> map = new HashMap<String, String>();
        map.put("action",
                "13");
        BLiveStatisSDK.getInstance()
                .reportGeneralEvent(
                        "",
                        map);
    }
    
    /**
     * Turns the region code into a calling code with libphonenumber, so region US gives 1, and
     * uses the device default only when no region code was passed. After storing that and the
     * local number for statistics, it sends the first pin request.
     */
    @Override
    public void onYYCreate() {
        super.onYYCreate();
        mTopbar.setShowConnectionEnabled(false);
        mTopbar.refresh();
        mCountryCodeNum = mCountryCode;
        String countryCodeNum = "";
        if (!TextUtils.isEmpty(mCountryCodeNum)) {
            countryCodeNum = String.valueOf(PhoneNumberUtil.getInstance().getCountryCodeForRegion(mCountryCodeNum));
        }
        String defNum = TextUtils.isEmpty(countryCodeNum) ? PhoneNumUtil.getDefaultCountryCallingCode(this) : countryCodeNum;
        StatisRequestBuilder.setNationalityTelephone(defNum, mPhoneWithoutCountry);
        getPinCode();
    }
    
    @Override
    public void finish() {
        super.finish();
    }
    
    /**
     * An empty phone only shows a toast. Otherwise the countdown restarts at 60 before the
     * request, so the resend button is already disabled while the server answers.
     */
    private void getPinCode() {
        if (TextUtils.isEmpty(mPhoneWithCountry)) {
            ToastUtil.show(getString(R.string.talriria_invalid_phone_no, mPhoneWithCountry), Toast.LENGTH_LONG);
            return;
        }
        mValidSeconds = TIMEOUT_PIN;
        startCountDown();
        getPinCodeForLogin();
    }
    
    private void getPinCodeForLogin(){
        // Clears the monitor's handled mark so an SMS for this new request can fill the field
        // again.
        mSmsMonitor.setHandled(false);
        try {
            LbsOutlet.getPin(PhoneNumUtil.phoneToLong(mPhoneWithCountry), 1, new ResultListenerEx() {
                
                @Override
                public void onResult(String template, int channel) {
                    // On success the template becomes the SMS matcher and also sets the expected
                    // pin length through toMakeSmsVarifyPattern.
                    Logger.i(TAG, "get pin code success, SMS template:" + template + ", c_code:" + channel);
                    mSmsTemplate = template;
                    toMakeSmsVarifyPattern(template);
                }
                
                @Override
                public void onFailure(int errCode) {
                    String errMsg;
                    Logger.i(TAG, "get pin code failed " + errCode);
                    // 522 only shows the already-sent toast and leaves the countdown running; any
                    // other code shows its message, stops the countdown and re-enables resend at
                    // once.
                    if(errCode != 522){
                        errMsg = CallStatusUtil.getErrorMessage(SignupSmsVerifyUserInfoSecondActivity.this, errCode);
                        ToastUtil.showText(errMsg, Toast.LENGTH_LONG);
                        
                        stopCountDown();
                        mBtnResend.setEnabled(true);
                        mBtnResend.setText(AppContext.getContext().getString(R.string.talriria_verify_resend));
                        Property p = new Property();
                        p.putString("SignUpFail", String.valueOf(errCode));
                    }else{
                        ToastUtil.showText(StringFormatter.format(R.string.talriria_pin_already_sent, PhoneNumUtil.formatPhoneNum(mPhoneWithCountry, mCountryCode)), Toast.LENGTH_LONG);
                    }
                }
                
                @Override
                public IBinder asBinder() {
                    return null;
                }
            });
            // Taken only after getPin returned without an unbound-service exception; any SMS dated
            // before this moment is ignored by the callback.
            mLongdateGetpincode = System.currentTimeMillis();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }
    /**
     * Asks for the pin to be delivered by a phone call instead of SMS; the success result only
     * logs, so the user types the code they hear.
     */
    private void getAudioAuthCode(){
        try {
            LbsOutlet.queryLbs(PhoneNumUtil.phoneToLong(mPhoneWithCountry), new AudioCodeCallback() {
                
                @Override
                public void onFailure(int errType) {
                    Logger.i(TAG, "The phone broadcast the pincode failed " + errType);
                    
                    String text;
                    // 522 shows the already-sent toast, 409 shows nothing, and both keep the
                    // countdown running. Other codes show their message, and every one except 453
                    // also stops the countdown and re-enables resend.
                    if (errType == 522 || errType == 409) {
                        if (errType == 522) {
                            text = StringFormatter.format(R.string.talriria_pin_already_sent, PhoneNumUtil.formatPhoneNum(mPhoneWithCountry, mCountryCode));
                            ToastUtil.showText(text, Toast.LENGTH_LONG);
                        }
                    } else {
                        text = CallStatusUtil.getErrorMessage(SignupSmsVerifyUserInfoSecondActivity.this, errType);
                        ToastUtil.showText(text, Toast.LENGTH_LONG);
                        
                        if (errType != 453) {
                            stopCountDown();
                            mBtnResend.setEnabled(true);
                            mBtnResend.setText(AppContext.getContext().getString(R.string.talriria_verify_resend));
                        }
                    }
                }
                
                @Override
                public void onResult(long toNum, String pinCode) {
                    Logger.i(TAG, "The phone broadcast the pincode success: telNo = " + toNum);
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
    
    
    @Override
    public void onResume() {
        super.onResume();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press asks for confirmation instead of leaving; repeated key events from
        // holding the key go to the default handling. false is returned in both cases.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            checkFinish();
        } else {
            super.onKeyDown(keyCode, event);
        }
        return false;
    }

    @Override
    public void onDestroy() {
        // Both SMS routes are removed, and pending ticks are dropped so the runner never updates
        // the button of a destroyed activity.
        unregisterReceiver(mSmsMonitor.getReceiver());
        getContentResolver().unregisterContentObserver(mSmsObserver);
        mHandler.removeCallbacks(mCountDownRunner);
        super.onDestroy();
    }
    
    /**
     * Reports action 18, then asks before leaving: the positive button reports 20 and finishes,
     * any other button reports 19 and stays. The alert is hidden in both cases.
     */
    private void checkFinish(){
        Map<String, String> map = new HashMap<String, String>();
        map.put("action", "18");
        BLiveStatisSDK.getInstance().reportGeneralEvent("", map);
        showCommonAlert(0, R.string.talriria_warning_quit_when_registering, R.string.talriria_ok, R.string.talriria_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<String, String>();
                if (v.getId() == R.id.btn_positive) {
                    map.put("action", "20");
                    BLiveStatisSDK.getInstance().reportGeneralEvent("", map);
                    finish();
                } else {
                    map.put("action", "19");
                    BLiveStatisSDK.getInstance().reportGeneralEvent("", map);
                }
               
                hideCommonAlert();
            }
        });
    }
    
    /**
     * Shows the current count at once. Above zero it disables resend and schedules the first tick
     * one second later; at zero or below it re-enables resend and resets the count to 60.
     */
    private void startCountDown() {
        String text = String.format(AppContext.getContext().getString(R.string.talriria_pin_code_resend), mValidSeconds);
        mBtnResend.setText(text);
        if (mValidSeconds > 0) {
            mBtnResend.setEnabled(false);
            mHandler.postDelayed(mCountDownRunner, 1000l);
        } else {
            mBtnResend.setEnabled(true);
            mBtnResend.setText(AppContext.getContext().getString(R.string.talriria_verify_resend));
            mValidSeconds = TIMEOUT_PIN;
        }
    }
    
    /**
     * Drops pending ticks and resets the count to 60; the caller sets the button's enabled state
     * and text.
     */
    private void stopCountDown() {
        mHandler.removeCallbacks(mCountDownRunner);
        mValidSeconds = TIMEOUT_PIN;
    }
    
    @Override
    public void onClick(View v) {
        // Before verification the trimmed pin must be non-empty and all digits; after it, the
        // field is locked and no check is needed.
        if(v.getId() == R.id.btn_login){
            String pincode = mEtPin.getText().toString().trim();
            if(!mIsValPin){
                if ((TextUtils.isEmpty(pincode) || !TextUtils.isDigitsOnly(pincode))) {
                    ToastUtil.showRes(R.string.talriria_pin_input_hint, Toast.LENGTH_LONG);
                    return;
                }
            }
            mPinCode = pincode;
            Logger.i(TAG, "login:"+ mBtnLogin.getTag());
            toDoFinish(pincode);
        }else if(v.getId() == R.id.btn_resend_click){
            // Reports action 14 and lets the user choose between an SMS resend and a phone call.
            Map<String, String> map = new HashMap<String, String>();
            map.put("action","14");
            BLiveStatisSDK.getInstance().reportGeneralEvent("",map);
            showChoice();
        }else if(v.getId() == R.id.layout_left){
            checkFinish();
        }
        onClickForUserInfo(v);
    }
    
    /**
     * Three cases. Not verified and no check running starts one; not verified with a check running
     * waits for it, and its success sees mIsClick and moves on; already verified goes straight to
     * the profile step. The progress shown here is hidden by gotoProfileActivity or by the failure
     * callback.
     */
    private void toDoFinish(String pincode){
        mIsClick = true;
        showProgress(R.string.talriria_signup_tips_new);
        if(!mIsValPin){
            if(!mIsCheckingPin){
                checkPinForRegister(pincode);
            }
        }else{
            gotoProfileActivity();
        }
    }

    /** The code is checked: the name and avatar step registers the account with what this screen gathered. */
    private void gotoProfileActivity() {
        hideProgress();
        Intent intent = new Intent(this, FillNameAndAvatorActivity.class);
        intent.putExtra(FillNameAndAvatorActivity.EXTRA_PHONE, mPhoneWithCountry);
        intent.putExtra(FillNameAndAvatorActivity.EXTRA_PASSWORD, mPassword);
        // new String(byte[]) decodes the salt with the platform default charset; a missing salt is
        // passed on as null.
        intent.putExtra(FillNameAndAvatorActivity.EXTRA_PASSWORD_SALT, mRegisterInfo.salt == null ? null : new String(mRegisterInfo.salt));
        intent.putExtra(FillNameAndAvatorActivity.EXTRA_CODE, mRegisterInfo.pinCode);
        intent.putExtra(FillNameAndAvatorActivity.EXTRA_COUNTRYCODE, mCountryCode);
        // Only the re-register choice in handleRegisteredPhone2 sets registType to 1 on this
        // screen.
        intent.putExtra(FillNameAndAvatorActivity.EXTRA_FORCEREGISTER, mRegisterInfo.registType);
        intent.putExtra(FillNameAndAvatorActivity.EXTRA_TEMPCOOKIE, mRegisterInfo.credit);
        startActivity(intent);
        // Finishing removes this screen from the back stack once the profile step has started.
        finish();
    }
    /**
     * Stops the countdown and shows a verifying label before calling the server; each result
     * callback either hides the progress or moves on, and clears mIsCheckingPin.
     */
    private void checkPinForRegister(final String pincode) {
        mPinCode = pincode;
        if(mBtnResend != null){
            stopCountDown();
            mBtnResend.setEnabled(false);
            mBtnResend.setText(AppContext.getContext().getString(R.string.talriria_verify_ing_new));
        }
        final long telNo = PhoneNumUtil.phoneToLong(mPhoneWithCountry);
        final int smcCode = Integer.parseInt(pincode);
        try {
            LbsOutlet.checkPin(telNo, smcCode, new PinRegisterCallback() {
                
                @Override
                public void onResult(int status, byte[] credit, byte[] salt) {
                    // This overload is the failure path and receives the status.
                    hideProgress();
                    Logger.i(TAG, "register phone and login by pin failed " + status);
                    // 409 marks the pin as verified without moving on and offers login or
                    // re-registration with the returned credit and salt. Other statuses restart
                    // the countdown, which stopCountDown above has just reset to 60, and show the
                    // error; 524 then stops it again and re-enables resend at once.
                    if (status == 409) {
                        succedVerifyUiState(false);
                        String phone = mPhoneWithCountry;
                        handleRegisteredPhone(phone, credit, salt);
                    } else {
                        mBtnResend.setEnabled(false);
                        if(mValidSeconds <=0){
                            mValidSeconds = TIMEOUT_PIN;
                        }
                        startCountDown();
                        String errMsg = CallStatusUtil.getErrorMessage(SignupSmsVerifyUserInfoSecondActivity.this, status);
                        ToastUtil.showText(errMsg, Toast.LENGTH_LONG);
                        
                         if(status == 524){
                             stopCountDown();
                             mBtnResend.setEnabled(true);
                             mBtnResend.setText(AppContext.getContext().getString(R.string.talriria_verify_resend));
                         }
                    }
                    // Cleared last, after all UI changes for this result.
                    mIsCheckingPin = false;
                }
                
                @Override
                public void onResult(byte[] credit, byte[] salt) {
                    // Success path: fills mRegisterInfo, with credit and salt keeping their
                    // earlier values when null. signupType is 2 for an SMS-filled pin and 1 for a
                    // typed one.
                    Logger.i(TAG, "register phone and login by pin success");
                    
                    mRegisterInfo.phone  = telNo;
                    mRegisterInfo.countryCode  = mCountryCode;
                    mRegisterInfo.pinCode  = pincode;
                    if(credit != null) mRegisterInfo.credit = credit;
                    if(salt != null) mRegisterInfo.salt = salt;
                    if(mIsPinAutoFilled){
                        mRegisterInfo.signupType = 2;
                    }else{
                        mRegisterInfo.signupType = 1;
                    }
                    mIsPinAutoFilled = false;
                    Logger.i(TAG, "gotoProfileActivity");
                    // Moves to the profile step only if the user already tapped finish; otherwise
                    // it just locks the field and resend button.
                    succedVerifyUiState(true);
                    mIsCheckingPin = false;
                }
                
                @Override
                public IBinder asBinder() {
                    return null;
                }
            });
            // Set only after checkPin returns; an unbound-service exception skips it and leaves
            // the flag false.
            mIsCheckingPin = true;
        } catch (YYServiceUnboundException e) {
            hideProgress();
            e.printStackTrace();
        }
    }
    /**
     * Shows a non-cancelable choice: btn_reg_confirm_login logs in with the pin in the field, and
     * btn_reg_confirm_register opens handleRegisteredPhone2 with the same credit and salt. Each
     * choice dismisses the dialog.
     */
    private void handleRegisteredPhone(final String phone, final byte[] credit, final byte[] salt) {
        String tips = AppContext.getContext().getString(R.string.talriria_tip_login_or_register_again);
        View dialogView = View.inflate(this, R.layout.talriria_layout_already_register_dialog, null);
        TextView tvTips = (TextView) dialogView.findViewById(R.id.tv_tips);
        tvTips.setText(Html.fromHtml(tips));
        
        final Dialog dialog = new Dialog(this, R.style.AlertDialog);
        dialog.setContentView(dialogView);
        dialog.setCancelable(false);
        
        View btnCancel = dialogView.findViewById(R.id.btn_reg_confirm_login);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doLogin();
                dialog.dismiss();
            }
        });
        View btnSure = dialogView.findViewById(R.id.btn_reg_confirm_register);
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleRegisteredPhone2(phone, credit, salt);
                dialog.dismiss();
            }
        });
        // show() throws BadTokenException when the activity window is no longer valid; the dialog
        // is then dropped.
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Marks the pin as verified and locks the field and resend button. It opens the profile step
     * only when result is true and the user has tapped finish, clearing mIsClick first so a later
     * call cannot open it twice.
     */
    private void succedVerifyUiState(boolean result) {
        mIsValPin = true;
        if (mEtPin != null)
            mEtPin.setEnabled(false);
        if (mBtnResend != null) {
            mBtnResend.setEnabled(false);
            mBtnResend.setText(R.string.talriria_verify_succed);
        }
        if (result &&mIsClick) {
            mIsClick = false;
            gotoProfileActivity();
        }
    }
    
    private void showSyncContactChoice(final boolean fromLogin) {
        ConfirmDialog d = new ConfirmDialog(this);
        d.setMessage(R.string.talriria_str_dialog_enable_contact_sync);
        d.setCancelable(false);
        d.setNegativeButton(AppContext.getContext().getString(android.R.string.no), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getApplicationContext();
                ContactSyncOutlet.setContactSyncEnabled(false);
                if (!fromLogin || !ComeFromNavigator.navigateBack(SignupSmsVerifyUserInfoSecondActivity.this)) {
                    FragmentTabs.startMainUiAfterLogin(SignupSmsVerifyUserInfoSecondActivity.this);
                }
                finish();
            }
        });
        d.setPositiveButton(AppContext.getContext().getString(android.R.string.yes), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getApplicationContext();
                ContactSyncOutlet.setContactSyncEnabled(true);
                if (!fromLogin || !ComeFromNavigator.navigateBack(SignupSmsVerifyUserInfoSecondActivity.this)) {
                    FragmentTabs.startMainUiAfterLogin(SignupSmsVerifyUserInfoSecondActivity.this);
                }
                finish();
            }
        });
        try {
            d.show();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }
    
    private void showChoice() {
        final AlertDialog dlg = new AlertDialog.Builder(this).create();
        try{
            dlg.show();
        }catch(WindowManager.BadTokenException e){
            e.printStackTrace();
        }
        Window window = dlg.getWindow();

        // The layout is set on the window after show(), so it replaces the content AlertDialog
        // builds when shown.
        window.setContentView(R.layout.talriria_layout_select_call_or_sms);

        // The ids come from a shared layout; by the texts set here, tv1 is the SMS resend choice
        // and tv2 the call choice.
        final TextView tv1 = (TextView) window.findViewById(R.id.tv_take_photo);
        tv1.setText(getResources().getString(R.string.talriria_sms_resend_pincode));

        final TextView tv2 = (TextView) window.findViewById(R.id.tv_select_from_album);
        tv2.setText(getResources().getString(R.string.talriria_phone_broadcast_pincode));

        dlg.setCanceledOnTouchOutside(true);

        View.OnClickListener l = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == tv1) {
                    // resend the pin code by sms
                    ToastUtil.showText(StringFormatter.format(R.string.talriria_has_send_pin, mCurrentPhone), Toast.LENGTH_LONG);
                    getPinCode();
                } else if (v == tv2) {
                    // have the pin code read out in a phone call
                    mValidSeconds = TIMEOUT_PIN;
                    // The call path restarts the countdown here, while the SMS path does it inside
                    // getPinCode.
                    startCountDown();
                    ToastUtil.showText(StringFormatter.format(R.string.talriria_phone_is_calling, mCurrentPhone), Toast.LENGTH_LONG);
                    getAudioAuthCode();
                }
                dlg.dismiss();
            }
        };
        tv1.setOnClickListener(l);
        tv2.setOnClickListener(l);
    }
    
    /**
     * Logs in with the pin exactly as typed, without trimming; both registered-phone dialogs lead
     * here.
     */
    private void doLogin() {
        String pinCode = mEtPin.getText().toString();
        if (TextUtils.isEmpty(pinCode)) {
            ToastUtil.showRes(R.string.talriria_pin_input_hint, Toast.LENGTH_LONG);
            return;
        }
        showProgress(R.string.talriria_logining);
        // Read before logging in and again after, and both values are passed on to doLoginForward.
        final int lastUid = ConfigServiceWrapper.getStatus();
        final long telNum = PhoneNumUtil.phoneToLong(mPhoneWithCountry);
        // The listener's onFailure(String) runs the post-login steps and onSuccess(int, ...)
        // reports the failure, as their log lines show.
        ContactSyncOutlet.loginWithPinCode(telNum, pinCode.getBytes(), false, new LoginResultListener() {
            @Override
            public void onFailure(String tokenData) {
                Logger.i(TAG, "login with pin code success");
                try {
                    ConfigServiceWrapper.setLoginImsi(getApplicationContext(), PhoneNumUtil.phoneToLong(mPhoneWithCountry));
                } catch (YYServiceUnboundException e) {
                    
                    e.printStackTrace();
                }
                // Only an SMS-filled pin also stores the phone as the active one.
                if (mIsPinAutoFilled) {
                    try {
                        ConfigServiceWrapper.setCurActivePhone(getApplicationContext(), telNum);
                    } catch (YYServiceUnboundException e) {
                        e.printStackTrace();
                    }
                    mIsPinAutoFilled = false;
                }
                stopCountDown();
                hideProgress();

                int currentUid = ConfigServiceWrapper.getStatus();
                // Widens the int to a long keeping its low 32 bits, so a negative value reads as
                // unsigned: -1 becomes 4294967295.
                StatConstants.currentUid = (long) currentUid & 0x00000000FFFFFFFFL;
                HiidoController.reportLogin(StatConstants.currentUid);
                Log.d("mark", "logined, last uid:" + lastUid + ",cur uid:" + currentUid);
                HiidoController.reportTimesEvent(StatConstants.currentUid, "LoginSucess", null);
                HiidoController.reportTimesEvent(StatConstants.currentUid, "LoginSucessByDefault", null);
                doLoginForward(lastUid, currentUid);
            }
            
            @Override
            public void onSuccess(int status, String dis, int reserve, int phoneCode) {
                Logger.i(TAG, "login with pin code failed " + status);
                hideProgress();
                String errMsg = CallStatusUtil.getErrorMessage(SignupSmsVerifyUserInfoSecondActivity.this, status);
                ToastUtil.showText(errMsg, Toast.LENGTH_LONG);
                
                HiidoController.reportTimesEvent(StatConstants.currentUid, "LoginFail", null);
                // Status 13 with the network up is reported as a system failure plus a broadcast
                // and returns before the user-failure report; without network it falls through to
                // LoginFailUser.
                if(status == 13){
                    if (NetworkUtil.isNetworkAvailable(SignupSmsVerifyUserInfoSecondActivity.this)) {
                        Property p = new Property();
                        p.putString("LoginFail", "SignupSmsVerifyUserInfoActivity:loginWithPinCode");
                        HiidoController.reportTimesEventWithProperty(StatConstants.currentUid, "LoginFailSystem", null, p);
                        Intent intent = new Intent("sg.bigo.xhalo.action.REPORT_NETWORK_STATISTIC");
                        intent.putExtra("EXTRA", "SignupSmsVerifyUserInfoActivity:loginWithPinCode");
                        sendBroadcast(intent);
                        return;
                    }
                }
                Property p = new Property();
                p.putString("LoginFail", "SignupSmsVerifyUserInfoActivity:loginWithPinCode:" + status);
                HiidoController.reportTimesEventWithProperty(StatConstants.currentUid, "LoginFailUser", null,p);
            }
            
            @Override
            public IBinder asBinder() {
                return null;
            }
        });
        // Counted once per attempt, right after the request is made, whatever its result.
        HiidoController.reportTimesEvent(StatConstants.currentUid, "LoginTotal", null);
    }    
    
    private void doLoginForward(int lastUid, int currentUid) {
        // navigateBack is tried only when isComeFrom is true; if it is false or going back fails,
        // the main UI starts. The activity finishes either way.
        if (!ComeFromNavigator.isComeFrom((Context) this) || !ComeFromNavigator.navigateBack(this)) {
            FragmentTabs.startMainUiAfterLogin(this);
        }
        finish();
    }
        
    private void onClickForUserInfo(View v){
        v.getId();
    }

    /**
     * Prepares mRegisterInfo for password registration: origin "2", then a nickname from the
     * pin-auth uid when the stored pin-auth phone equals this phone, else the last 10 characters
     * of mPhoneWithoutCountry (a 12-character value keeps its last 10, shorter ones stay whole),
     * and empty profile fields, then registers.
     */
    private void doLoginForUserInfo(){
        mRegisterInfo.origin = String.valueOf(0x02);
        int selfPinAuthUid = 0;
        try {
            String pinAuth =  ConfigServiceWrapper.getPinAuthPhone();
            if((!TextUtils.isEmpty(pinAuth)) && (TextUtils.equals(pinAuth, mPhoneWithCountry))){
                selfPinAuthUid =  ConfigServiceWrapper.getPinAuthUid();
            }
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        if(selfPinAuthUid != 0){
            mRegisterInfo.nickName = ""+selfPinAuthUid;
        }else{
            mRegisterInfo.nickName = "" + (TextUtils.isEmpty(mPhoneWithoutCountry)? mPhoneWithoutCountry : ((mPhoneWithoutCountry.length() > 10)?mPhoneWithoutCountry.substring(mPhoneWithoutCountry.length() - 10):mPhoneWithoutCountry));
        }
        mRegisterInfo.cardName = null;
        mRegisterInfo.extraInfo = "";
        mRegisterInfo.data1 = "";
        mRegisterInfo.extraData = "";
        doLoginForPassword();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK return before reaching the base class.
        if (resultCode != RESULT_OK) { return; }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Takes the first FIND_PIN_PAT match in the template, drops its first 4 and last 2 characters
     * and parses the rest as the pin length. No match keeps the current length, and a caught parse
     * or substring error keeps it too.
     */
    private void toMakeSmsVarifyPattern(String smsTemp) {
        Matcher mch;
        boolean hasFinded;
        String smsYYMS ;
        
        if (TextUtils.isEmpty(smsTemp))
            return;
        mch = FIND_PIN_PAT.matcher(smsTemp);
        hasFinded = mch.find();
        if (hasFinded) {
            smsYYMS = mch.group();
            try {
                mRealSmsBit = Integer.parseInt(smsYYMS.substring(4,smsYYMS.length()-2));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    
    /**
     * Enabled exactly when the trimmed pin is non-empty; it checks neither length nor digits.
     */
    private void updateEnableNextBtn() {
        if ((mBtnLogin != null) && (mEtPin !=null )) {
               if (mEtPin.getText().toString().trim().length() > 0) {
                mBtnLogin.setEnabled(true);
            } else {
                mBtnLogin.setEnabled(false);
            }
        } 
    }

    /**
     * Second non-cancelable choice. tv_take_photo logs in with the pin; tv_select_from_album fills
     * mRegisterInfo for a forced registration (registType 1) with the last checked pin and marks
     * the pin verified.
     */
    private void handleRegisteredPhone2(final String phone,final byte[] credit,final byte[] salt){
        View dialogView = View.inflate(this, R.layout.talriria_layout_select_login_sigup_2, null);
        
        
        final Dialog dialog = new Dialog(this, R.style.AlertDialog);
        dialog.setContentView(dialogView);
        dialog.setCancelable(false);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(v.getId() == R.id.tv_take_photo){
                    doLogin();
                }else if(v.getId() == R.id.tv_select_from_album){
                    mRegisterInfo.phone  = PhoneNumUtil.phoneToLong(phone);
                    mRegisterInfo.countryCode  = mCountryCode;
                    if(credit != null) mRegisterInfo.credit = credit;
                    if(salt != null) mRegisterInfo.salt = salt;
                    mRegisterInfo.registType  = 1;
                    mRegisterInfo.pinCode  = mPinCode;
                    if(mIsPinAutoFilled){
                        mRegisterInfo.signupType = 2;
                    }else{
                        mRegisterInfo.signupType = 1;
                    }
                    mIsPinAutoFilled = false;
                    // Progress shows only if finish was tapped, because only then does
                    // succedVerifyUiState move on, and gotoProfileActivity then hides it.
                    if(mIsClick){
                        showProgress(R.string.talriria_signup_tips_new);
                    }
                    succedVerifyUiState(true);
                }
                dialog.dismiss();
            }
        } ;
        View tvTakePhote = dialogView.findViewById(R.id.tv_take_photo);
        tvTakePhote.setOnClickListener(listener);
        View tvSelectFromAlbum = dialogView.findViewById(R.id.tv_select_from_album);
        tvSelectFromAlbum.setOnClickListener(listener);
       
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }
   

    /**
     * Hides the keyboard, encrypts the password, gives finishSignup its nickname retry budget and
     * sends the registration.
     */
    private void doLoginForPassword(){
        hideKeyboard(mEtPin);
        String encryptedPwd = NetworkUtil.encryptPassword(mPassword);
        mRetryUpdateTimes = 2;
        finishSignup(encryptedPwd);
    }
    
    
    /**
     * Builds the registration map and calls registerPhoneAndLoginWithPinCode, passing registType 1
     * as its boolean flag. A missing salt ends the screen with an error toast and sends nothing.
     */
    private void finishSignup(final String encryptedPwd) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("nick_name", mRegisterInfo.nickName);
        map.put("telphone", String.valueOf(mRegisterInfo.phone));
        map.put("data2", ContactJsonUtils.composeBasicInfoJson(mRegisterInfo.origin, mRegisterInfo.extraInfo, null, null, mRegisterInfo.extraData));
        if (!TextUtils.isEmpty(mRegisterInfo.data1)) {
            map.put("data1", mRegisterInfo.data1);
        }
        if (mRegisterInfo.salt == null) {
            Logger.i(TAG, "finishSignup:" + mRegisterInfo.registType);
            ToastUtil.showRes(R.string.verify_error_hint, Toast.LENGTH_LONG);
            hideProgress();
            finish();
            return;
        }
        map.put("salt", new String(mRegisterInfo.salt));
        map.put("user_password", encryptedPwd);
        // A business card JSON is added as data6 only when a card name is set.
        if (!TextUtils.isEmpty(mRegisterInfo.cardName)) {
            BusinessCard busiCard = new BusinessCard();
            busiCard.foreignName = mRegisterInfo.cardName;
            map.put("data6", busiCard.toJsonString());
        }
        // An empty pin in mRegisterInfo is filled from mPinCode when that is set.
        if(TextUtils.isEmpty(mRegisterInfo.pinCode)){
            if(!TextUtils.isEmpty(mPinCode)){
                mRegisterInfo.pinCode = mPinCode;
            }else{
                mRegisterInfo.pinCode  = mEtPin.toString().trim();
            }
        }
        ContactSyncOutlet.registerPhoneAndLoginWithPinCode(mRegisterInfo.phone, mRegisterInfo.pinCode.getBytes(), (mRegisterInfo.registType == 1), map, mRegisterInfo.registerExtra, new LoginResultListener() {

            @Override
            public void onFailure(String tokenData) {
                // This callback runs after a successful registration: it saves the login locally,
                // tries the default nickname, fetches official users before leaving, and reports
                // statistics actions 15 and 50.
                try {
                    saveLoginedInfo(mRegisterInfo, encryptedPwd);
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
                // This progress stays until doGoToMainUIForward hides it.
                showProgress(R.string.talriria_login_after_signup);
                mRetryUpdateNickNameTimes = 2;
                tryInitDefaultNickName();
                
                mFetchOfficialUserFailTime = 0;
                hideProgressGoToMainUI();
                StatConstants.currentUid = (long) ConfigServiceWrapper.getStatus() & 0x00000000FFFFFFFFL;  
                HiidoController.reportLogin(StatConstants.currentUid);
                HiidoController.reportReg(String.valueOf(StatConstants.currentUid), mRegisterInfo.nickName, "normal", null);
                HiidoController.reportEvent(StatConstants.currentUid, "yy_register_Finish");
                
                MainHandler.getHandler().post(new Runnable() {

                    @Override
                    public void run() {
                        HiidoReporter.getInstance(SignupSmsVerifyUserInfoSecondActivity.this).reportSignup(mRegisterInfo.phone);
                    }
                });
                Map<String, String> map = new HashMap<String, String>();
                map.put("action",
                        "15");
                BLiveStatisSDK.getInstance()
                        .reportGeneralEvent(
                                "",
                                map);
                Map<String, String> map0 = new HashMap<String, String>();
                map0.put("action",
                        "50");
                BLiveStatisSDK.getInstance()
                        .reportGeneralEvent(
                                "",
                                map0);
            }

            @Override
            public void onSuccess(int status, String dis, int reserve, int phoneCode) {
                Logger.v("TAG", "");
                // 409 retries with a nickname made of the phone and a random number from 0 to 59,
                // so phone 100 with a draw of 7 gives "1007"; once the budget is spent it opens
                // EnterUserInfoActivity. After a retry is started the code below still runs, so
                // progress is hidden and the 409 is reported as a user failure.
                if (status == 409) {
                    if (mRetryUpdateTimes < 0) {
                        ToastUtil.showRes(R.string.talriria_setting_name_has_been_used, Toast.LENGTH_SHORT);
                        startEnterUserInfo();
                        return;
                    } else {
                        mRetryUpdateTimes--;
                        mRegisterInfo.nickName = "" + mRegisterInfo.phone + new Random().nextInt(60);
                        finishSignup(encryptedPwd);
                    }
                } 
                hideProgress();
                // 524 restarts this activity with the country code and phone from mRegisterInfo
                // and closes this one; every status other than 409 shows the server text dis when
                // present, else the mapped message.
                if (status == 524) {
                    Intent intent = new Intent(SignupSmsVerifyUserInfoSecondActivity.this, SignupSmsVerifyUserInfoSecondActivity.class);
                    intent.putExtra(EXTRA_COUNTRY_CODE, mRegisterInfo.countryCode);
                    intent.putExtra(EXTRA_PHONE, mRegisterInfo.phone);
                    startActivity(intent);
                    finish();
                } else if(status != 409) {
                    if(TextUtils.isEmpty(dis))
                        ToastUtil.showText(CallStatusUtil.getErrorMessage(SignupSmsVerifyUserInfoSecondActivity.this, status), Toast.LENGTH_LONG);
                    else
                        ToastUtil.showText(dis, Toast.LENGTH_LONG);
                }
                // Same split as in doLogin: status 13 with the network up reports a system failure
                // and a broadcast, anything else a user failure carrying the status.
                if(status == 13){
                    if (NetworkUtil.isNetworkAvailable(SignupSmsVerifyUserInfoSecondActivity.this)) {
                        Property p = new Property();
                        p.putString("LoginFail", "SignupSmsVerifyUserInfoActivity:registerPhoneAndLoginWithPinCode");
                        HiidoController.reportTimesEventWithProperty(StatConstants.currentUid, "LoginFailSystem", null,p);
                        Intent intent = new Intent("sg.bigo.xhalo.action.REPORT_NETWORK_STATISTIC");
                        intent.putExtra("EXTRA", "SignupSmsVerifyUserInfoActivity:registerPhoneAndLoginWithPinCode");
                        sendBroadcast(intent);
                        return;
                    }
                }
                Property p = new Property();
                p.putString("LoginFail", "SignupSmsVerifyUserInfoActivity:registerPhoneAndLoginWithPinCode:" + status);
                HiidoController.reportTimesEventWithProperty(StatConstants.currentUid, "LoginFailUser", null,p);
            }

            @Override
            public IBinder asBinder() {
                return null;
            }
        });
    }

    /**
     * Stores the nickname with setStringB, the phone with setUserId and the encrypted password
     * with setStringD, all from mRegisterInfo. Bit 0x20 of the flag bits is set and written back
     * only if it was clear, so 0x05 becomes 0x25. data1 is saved if present, the login imsi is
     * always set, and the active phone only for an SMS-filled pin.
     */
    private void saveLoginedInfo (UserRegisterInfo userInfo, String encryptedPwd) throws YYServiceUnboundException{
        ConfigServiceWrapper.setStringB(mRegisterInfo.nickName);
        ConfigServiceWrapper.setUserId(mRegisterInfo.phone);
        ConfigServiceWrapper.setStringD(encryptedPwd);
        
        int profileTag = ConfigServiceWrapper.getFlagBits();
        if ((profileTag & 0x20) == 0) {
            profileTag |= 0x20;
            ConfigServiceWrapper.setMode(profileTag);
        }
        if (!TextUtils.isEmpty(mRegisterInfo.data1)) {
            ConfigServiceWrapper.setData1(mRegisterInfo.data1);
        }
        ConfigServiceWrapper.setLoginImsi(getApplicationContext(), mRegisterInfo.phone);
        if(mRegisterInfo.signupType == 2){
            ConfigServiceWrapper.setCurActivePhone(getApplicationContext(), mRegisterInfo.phone);
        }
    }   
    
    /**
     * Uses the pin-auth uid as nickname when it is nonzero. If that gives the nickname already
     * held, nothing is sent; otherwise the server is updated and, on success, the new name is
     * stored locally. Failure statuses 12 or 13 call this again while the budget is not negative.
     */
    private void tryInitDefaultNickName() {
        String aName;
        try {
            if (mRetryUpdateNickNameTimes < 0) { return; }
            mRetryUpdateNickNameTimes--;
            aName = mRegisterInfo.nickName;
            
            long uid = ConfigServiceWrapper.getPinAuthUid();
            Logger.i(TAG, "tryInitDefaultNickName:"+uid);
            if (uid != 0) {
                aName = "" + uid;
            }
            if (TextUtils.equals(aName, mRegisterInfo.nickName)) { return; }
            mRegisterInfo.nickName = aName;

            HashMap<String, String> map = new HashMap<String, String>();
            map.put("nick_name", aName);
            try {
                UserOutlet.updateUserInfo(map, new ResultListener() {
                    @Override
                    public void onSuccess() {
                        Logger.i(TAG, "updateUserBasicInfo success!");
                        try {
                            ConfigServiceWrapper.setStringB(mRegisterInfo.nickName);
                        } catch (YYServiceUnboundException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int status) {
                        Logger.e(TAG, "updateUserBasicInfo failed:" + status);
                        if (status == 12 
                                || status == 13) {
                            if (mRetryUpdateNickNameTimes >= 0) {
                                tryInitDefaultNickName();
                            }
                        }
                    }

                    @Override
                    public IBinder asBinder() {
                        return null;
                    }
                });
            } catch (YYServiceUnboundException e1) {
                Logger.e(TAG, "updateUserBasicInfo error" + e1.getMessage());
            }
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Fetches official users, retrying on failure while mFetchOfficialUserFailTime is below 2; the
     * counter rises after the retry call returns. On success, or once it gives up, messages from
     * the uids of getUidsOfType1 are marked read and the user moves on.
     */
    private void hideProgressGoToMainUI(){
        Logger.i("talriria-app", "hideProgressGoToMainUI.");
        ContactSyncOutlet.fetchOfficialUsers(true, new ResultListener() {
            @Override
            public void onFailure(int status) {
                Logger.i("talriria-app", "hideProgressGoToMainUI onOpFailed.");
                if (mFetchOfficialUserFailTime < 2) {
                    hideProgressGoToMainUI();
                } else {
                    syncOfficialMsg();
                    doGoToMainUIForward();
                }
                mFetchOfficialUserFailTime++;
            }

            @Override
            public void onSuccess() {
                Logger.i("talriria-app", "hideProgressGoToMainUI onOpSuccess.");
                syncOfficialMsg();
                doGoToMainUIForward();
            }

            @Override
            public IBinder asBinder() {
                return null;
            }
        });
    }
    
    /**
     * Same forward rule as doLoginForward, plus hiding the progress shown after signup.
     */
    private void doGoToMainUIForward() {
        hideProgress();
        if (!ComeFromNavigator.isComeFrom((Context) this) || !ComeFromNavigator.navigateBack(this)) {
            FragmentTabs.startMainUiAfterLogin(SignupSmsVerifyUserInfoSecondActivity.this);
        }
        finish();
    }
    
    private void syncOfficialMsg() {
        // Copies the uid list into an int array for markMessagesRead; an empty list sends nothing.
        List<Integer> uids = ContactInfoUtils.getUidsOfType1(this);
        if (uids.size() > 0) {
            int[] uid_array = new int[uids.size()];
            for (int i = 0; i < uids.size(); i++) {
                uid_array[i] = uids.get(i);
            }
            try {
                ChatMessageOutlet.markMessagesRead(uid_array);
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Hands the registration state and password to EnterUserInfoActivity in mode 1; this activity
     * is not finished here.
     */
    private void startEnterUserInfo(){
        hideProgress();
        Intent intent = new Intent(this, EnterUserInfoActivity.class);
        intent.putExtra("enter_user_info_mode", 1);
        intent.putExtra("enter_user_info_password", mPassword);
        intent.putExtra("reg_info", mRegisterInfo);
        startActivity(intent);
    }
    
}
