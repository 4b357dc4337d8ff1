/*
 * Runs the second signup step for a phone number. It requests a PIN by SMS or voice call, checks
 * the PIN the user types, collects a nickname, a password and an optional avatar, then registers
 * the account and leaves for the main screen. onYYCreate sends the first PIN request and starts a
 * 60-second resend countdown driven by mHandler. Typing a PIN of the expected length, or pressing
 * finish, calls checkPinForRegister; its success fills mRegisterInfo and, once finish has been
 * pressed, continues through the avatar upload to finishSignup. The flags mIsValPin, mIsClick,
 * mIsCheckingPin and mIsSelectPhotoForDialog carry this state between the asynchronous callbacks
 * and onActivityResult.
 */
package sg.bigo.xhalo.iheima.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.loopj.android.http.RequestParams;
import com.yy.hiidostatis.defs.obj.Property;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sg.bigo.chunk.Logger;
import sg.bigo.common.AppContext;
import sg.bigo.common.StringFormatter;
import sg.bigo.common.ToastUtil;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.FragmentTabs;
import sg.bigo.talriria.iheima.hiido.HiidoController;
import sg.bigo.talriria.iheima.hiido.HiidoReporter;
import sg.bigo.xhalo.iheima.hiido.StatConstants;
import sg.bigo.talriria.iheima.image.avatar.AvatarSaver;
import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalo.iheima.ipcoutlets.ContactSyncOutlet;
import sg.bigo.xhalo.iheima.statis.StatisRequestBuilder;
import sg.bigo.xhalo.iheima.util.CallStatusUtil;
import sg.bigo.talriria.iheima.util.DisplayUtil;
import sg.bigo.xhalo.iheima.util.PhotoPickUtil;
import sg.bigo.talriria.iheima.widget.SmsVerifyButton;
import sg.bigo.xhalo.iheima.widget.dialog.ConfirmDialog;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.xhalo.util.ComeFromNavigator;
import sg.bigo.xhalolib.iheima.contacts.BusinessCard;
import sg.bigo.xhalolib.iheima.content.ContactInfoUtils;
import sg.bigo.xhalolib.iheima.outlets.ChatMessageOutlet;
import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper;
import sg.bigo.xhalolib.iheima.outlets.LbsOutlet;
import sg.bigo.xhalolib.iheima.outlets.StatOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.util.AsyncHttpUtil;
import sg.bigo.xhalolib.iheima.util.ImageUtil;
import sg.bigo.xhalolib.iheima.util.PhoneNumUtil;
import sg.bigo.xhalolib.sdk.client.AudioCodeCallback;
import sg.bigo.xhalolib.sdk.client.PinRegisterCallback;
import sg.bigo.xhalolib.sdk.module.userinfo.ContactJsonUtils;
import sg.bigo.xhalolib.sdk.service.LoginResultListener;
import sg.bigo.xhalolib.sdk.service.ResultListener;
import sg.bigo.xhalolib.sdk.service.ResultListenerEx;
import sg.bigo.xhalolib.sdk.util.MainHandler;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;
import sg.bigo.xhalolib.sdk.util.StorageDirs;

/**
 * onClick dispatches by view id for the finish button, the resend area and the top bar's left
 * item, and it passes every click on to onClickForUserInfo for the avatar area.
 */
public class SignupSmsVerifyUserInfoActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = SignupSmsVerifyUserInfoActivity.class.getSimpleName();
    public static final String EXTRA_COUNTRY_CODE = "extra_country_code";
    public static final String EXTRA_PHONE = "extra_phone";
    public static final String EXTRA_PIN_CODE = "extra_pin_code";
    /**
     * Expected PIN length that mRealSmsBit starts with, until an SMS template reports another
     * length.
     */
    private static final int SMS_VARIFY_BIT_DEFAULT = 6;
    private MutilWidgetRightTopbar mTopbar;
    private Button mBtnLogin;
    private String mPhoneWithCountry;
    private String mPhoneWithoutCountry;
    private EditText mEtNicknam;
    private String mCurrentPhone;
    private String mPinCode;
    private EditText mEtPin;
    private EditText mEtPw;
    private SmsVerifyButton mBtnResend;
    private long mLongdateGetpincode;
    /**
     * Chooses source 2 over source 1 in mRegisterInfo, and is cleared each time it is read for
     * that purpose.
     */
    private boolean mIsPinAutoFilled = false;
    private boolean mIsValPin = false;
    private boolean mHasInputPinCode = false;
    private boolean mHasInputName = false;
    private boolean mHasInputPassword = false;

    public static final int GET_PIN_FROM_SIGNUP = 1;

    private boolean mIsSelectPhotoForDialog = false;

    /**
     * Records that finish was pressed. succedVerifyUiState moves on to the upload or registration
     * only while this is set, and clears it, so each press continues the flow once.
     */
    private boolean mIsClick = false;
    private boolean mIsCheckingPin = false;

    private Handler mHandler = new Handler();
    /**
     * Ticks once per second: it decrements the count, shows it and reposts itself until the count
     * reaches zero. Starting from 60, the label shows 60 (set by startCountDown), then 59 down to
     * 1. On the tick that reaches 0 the button is enabled and relabelled for resend, and the count
     * is reloaded with 60 for the next round.
     */
    private Runnable mCountDownRunner = new Runnable() {
        @Override
        public final void run() {
            mValidSeconds--;
            String string = String.format(AppContext.getContext().getString(R.string.talriria_pin_code_resend), mValidSeconds);
            mBtnResend.setText(string);
            if (mValidSeconds > 0) {
                mHandler.postDelayed(mCountDownRunner, 1000);
            } else {
                mBtnResend.setEnabled(true);
                mBtnResend.setText(AppContext.getContext().getString(R.string.talriria_verify_resend));
                // 重置重发验证码时间
                mValidSeconds = TIMEOUT_PIN;
            }
        }
    };

    /**
     * Upload watchdog delay in milliseconds. Ten seconds without upload progress counts as a
     * failed avatar upload.
     */
    private static final int TIMEOUT = 10000;
    /**
     * Length of the resend countdown in seconds.
     */
    private static final int TIMEOUT_PIN = 60;
    private long mValidSeconds;                 // 验证码有效秒数

    private String mCountryCode;
    private String mCountryCodeNum;

    /**
     * Large-image URL taken from the avatar upload response (the pair's first part) and copied
     * into the register info.
     */
    private String bigUrl = null;
    /**
     * Local path of the clipped avatar. While it is null, finishing skips the upload.
     */
    private String mAvatorPath = null;

    /**
     * Wires the views, then reads the extras. finish() only schedules the close, so the code after
     * it still runs. The phone is stripped of invalid characters and formatted with the country
     * code. mPhoneWithoutCountry keeps the formatted text from the first space on, space included,
     * and stays null when there is no space.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talriria_activity_signupsmsverifyuserinfo);
        mTopbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        mTopbar.setLeftClickListener(this);
        mBtnLogin = (Button) mTopbar.findViewById(R.id.btn_next);
        mBtnLogin.setVisibility(View.VISIBLE);
        mBtnLogin.setOnClickListener(this);
        // Stays disabled until updateEnableNextBtn sees text in the PIN, nickname and password
        // fields.
        mBtnLogin.setEnabled(false);
        mBtnResend = (SmsVerifyButton) findViewById(R.id.btn_resend);
        View view = findViewById(R.id.btn_resend_click);
        view.setOnClickListener(this);
        mBtnResend.setPView(view);
        mBtnResend.setIView((ImageView) findViewById(R.id.btn_resend_img));
        mEtPin = (EditText) findViewById(R.id.et_pin);
        mEtPin.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                updateEnableNextBtn();
                // Checks the PIN automatically as soon as its trimmed length equals mRealSmsBit,
                // for example on the sixth digit with the default length. Editing the field back
                // to that length checks it again.
                if (s != null && s.toString().trim().length() == mRealSmsBit) {
                    checkPinForRegister(s.toString().trim());
                }
                if (s != null && s.toString().trim().length() > 0 && !mHasInputPinCode) {
                    mHasInputPinCode = true;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        Intent intent = getIntent();
        mCountryCode = intent.getStringExtra(EXTRA_COUNTRY_CODE);
        mPhoneWithCountry = getIntent().getStringExtra(EXTRA_PHONE);
        if (TextUtils.isEmpty(mCountryCode) || TextUtils.isEmpty(mPhoneWithCountry)) {
            finish();
        }

        mPinCode = intent.getStringExtra(EXTRA_PIN_CODE);
        if (PhoneNumUtil.isValidPhone(mPhoneWithCountry)) {
            // 删除无效字符保证30 02这样拼成的参数数字格式
            mPhoneWithCountry = PhoneNumUtil.stripInvalidChars(mPhoneWithCountry);
            mCurrentPhone = PhoneNumUtil.formatPhone(mPhoneWithCountry, mCountryCode);
            int index = mCurrentPhone.indexOf(" ");
            if (index != -1) {
                mPhoneWithoutCountry = mCurrentPhone.substring(index);
            }
        } else {
            finish();
        }
        mTopbar.setTitle(R.string.talriria_fast_signup_step2_new);
        mBtnLogin.setText(R.string.talriria_finish);
        // These helpers run after the PIN watcher is attached, and that watcher calls
        // updateEnableNextBtn. Until they assign mEtNicknam and mEtPw, the null check in
        // updateEnableNextBtn keeps it from acting.
        onCreateForUserInfo();
        onCreateForPassword();
    }

    @Override
    public void onYYCreate() {
        // Runs once the service side is up, which the LbsOutlet calls need. libphonenumber turns
        // the region into a calling code; for example, region "SG" gives 65. With no region, the
        // device's local calling code is used. The first PIN request is sent last.
        super.onYYCreate();
        mTopbar.setShowConnectionEnabled(false);
        mTopbar.refreshConnectionState();
        mCountryCodeNum = mCountryCode;
        String code = "";
        if (!TextUtils.isEmpty(mCountryCodeNum)) {
            code = String.valueOf(PhoneNumberUtil.getInstance().getCountryCodeForRegion(mCountryCodeNum));
        }
        StatisRequestBuilder.setNationalityTelephone((TextUtils.isEmpty(code) ? PhoneNumUtil.getLocalCountryCallingCode(this) : code), mPhoneWithoutCountry);
        getPinCode();
    }

    @Override
    public void finish() {
        super.finish();
    }


    /**
     * The 60-second countdown restarts before the request is sent, so resend stays locked while
     * the SMS is pending. An empty phone only shows a toast.
     */
    private void getPinCode() {
        if (TextUtils.isEmpty(mPhoneWithCountry)) {
            ToastUtil.showToast(getString(R.string.talriria_invalid_phone_no, mPhoneWithCountry), Toast.LENGTH_LONG);
            return;
        }
        mValidSeconds = TIMEOUT_PIN;
        startCountDown();
        getPinCodeForLogin();
    }

    private void getPinCodeForLogin() {
        try {
            // Requests an SMS PIN. On success, the template the server returns can change the
            // expected PIN length through toMakeSmsVarifyPattern. On failure code 522 only a toast
            // naming the phone appears, and the countdown keeps running. Any other code shows the
            // error, stops the countdown and re-enables resend at once. An unbound service causes
            // the same reset without a toast.
            LbsOutlet.getPin(PhoneNumUtil.parsePhoneLong(mPhoneWithCountry), 1, new ResultListenerEx() {
                @Override
                public void onResult(String smsTemplate, int result) {
                    Logger.i(TAG, "get pin code success, SMS template:" + smsTemplate + ", c_code:" + result);
                    toMakeSmsVarifyPattern(smsTemplate);
                }

                @Override
                public void onFailure(int code) {
                    Logger.i(TAG, "get pin code failed " + code);
                    if (code != 522) {
                        ToastUtil.showToast(CallStatusUtil.getErrorMessage(SignupSmsVerifyUserInfoActivity.this, code), Toast.LENGTH_LONG);
                        stopCountDown();
                        mBtnResend.setEnabled(true);
                        mBtnResend.setText(AppContext.getContext().getString(R.string.talriria_verify_resend));
                    } else {
                        ToastUtil.showToast(getString(R.string.talriria_pin_already_sent, PhoneNumUtil.formatPhone(mPhoneWithCountry, mCountryCode)), Toast.LENGTH_LONG);
                    }
                }

                @Override
                public IBinder asBinder() {
                    return null;
                }
            });
            mLongdateGetpincode = System.currentTimeMillis();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            stopCountDown();
            mBtnResend.setEnabled(true);
            mBtnResend.setText(AppContext.getContext().getString(R.string.talriria_verify_resend));
        }
    }

    private void getAudioAuthCode() {
        try {
            // Asks for the PIN by voice call. Failure 522 shows the already-sent toast and 409
            // shows nothing; both leave the countdown running. Other codes show the error, and
            // every code except 453 also stops the countdown and re-enables resend.
            LbsOutlet.queryLbs(PhoneNumUtil.parsePhoneLong(mPhoneWithCountry), new AudioCodeCallback() {
                @Override
                public void onResult(long telNo, String pinCode) {
                    Logger.i(TAG, "The phone broadcast the pincode success: telNo = " + telNo);
                }

                @Override
                public void onFailure(int result) {
                    Logger.i(TAG, "The phone broadcast the pincode failed " + result);
                    if (result == 522 || result == 409) {
                        if (result == 522) {
                            ToastUtil.showToast(StringFormatter.getString(R.string.talriria_pin_already_sent, PhoneNumUtil.formatPhone(mPhoneWithCountry, mCountryCode)), Toast.LENGTH_LONG);
                        }
                    } else {
                        ToastUtil.showToast(CallStatusUtil.getErrorMessage(SignupSmsVerifyUserInfoActivity.this, result), Toast.LENGTH_LONG);
                        if (result != 453) {
                            stopCountDown();
                            mBtnResend.setEnabled(true);
                            mBtnResend.setText(AppContext.getContext().getString(R.string.talriria_verify_resend));
                        }
                    }
                }

                @Override
                public IBinder asBinder() {
                    return null;
                }
            });
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            stopCountDown();
            mBtnResend.setEnabled(true);
            mBtnResend.setText(AppContext.getContext().getString(R.string.talriria_verify_resend));
        }
    }



    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event asks for quit confirmation; repeats of a held key go to
        // the superclass. The method returns false in both cases.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            checkFinish();
        } else {
            super.onKeyDown(keyCode, event);
        }
        return false;
    }

    @Override
    public void onDestroy() {
        // Removes any pending countdown tick and the upload watchdog, so neither runs against a
        // destroyed activity.
        mHandler.removeCallbacks(mCountDownRunner);
        if (mUploadWatchdog != null) {
            mUIHandler.removeCallbacks(mUploadWatchdog);
        }
        super.onDestroy();
    }


    private void checkFinish() {
        // Asks before leaving signup; FinishDialogClickListener receives the button the user
        // presses.
        showCommonAlert(0, R.string.talriria_warning_quit_when_registering,
                R.string.talriria_ok, R.string.talriria_cancel, new FinishDialogClickListener(this));
    }

    private void startCountDown() {
        // Callers set mValidSeconds first. With a positive count, this shows it and schedules the
        // first tick one second later. With 0 or less, it enables resend at once and reloads 60.
        String string = String.format(AppContext.getContext().getString(R.string.talriria_pin_code_resend), mValidSeconds);
        mBtnResend.setText(string);

        if (mValidSeconds > 0) {
            mBtnResend.setEnabled(false);
            mHandler.postDelayed(mCountDownRunner, 1000);
        } else {
            mBtnResend.setEnabled(true);
            mBtnResend.setText(AppContext.getContext().getString(R.string.talriria_verify_resend));
            mValidSeconds = TIMEOUT_PIN;
        }
    }

    private void stopCountDown() {
        // Cancels pending ticks and reloads 60, but leaves the button's text and enabled state to
        // the caller.
        mHandler.removeCallbacks(mCountDownRunner);
        mValidSeconds = TIMEOUT_PIN;
    }

    @Override
    public void onClick(View v) {
        // Finish button: it validates the PIN, then the nickname, then the password, then whether
        // an avatar is set, in that order.
        if (v.getId() == R.id.btn_next) {
            final String pin = mEtPin.getText().toString().trim();
            // Unless the PIN is already verified, it must be non-empty and digits only.
            if (!mIsValPin && ((TextUtils.isEmpty(pin)) || !TextUtils.isDigitsOnly(pin))) {
                ToastUtil.showToast(R.string.talriria_pin_input_hint, Toast.LENGTH_LONG);
                return;
            }
            if (TextUtils.isEmpty(mEtNicknam.getText().toString().trim())) {
                ToastUtil.showToast(R.string.talriria_hint_input_nickname_error, Toast.LENGTH_SHORT);
                return;
            }

            // Rejects a password that is blank or has leading or trailing whitespace, then one
            // under 6 characters. For " abc123" the trimmed length of 6 differs from 7, so the
            // wrong-password toast shows. "abc12" passes the first test but fails the length test.
            if (mEtPw.getText().toString().trim().length() != mEtPw.getText().toString().length() || mEtPw.getText().toString().trim().isEmpty()) {
                ToastUtil.showToast(getString(R.string.talriria_tip_wrong_password), Toast.LENGTH_SHORT);
                return;
            } else if (mEtPw.getText().toString().trim().length() < 6) {
                ToastUtil.showToast(getString(R.string.talriria_tip_password_too_short, 6), Toast.LENGTH_SHORT);
                return;
            }

            if (mAvatorPath == null) {
                showCommonAlert(0, R.string.talriria_tip_set_avatar, R.string.talriria_gotoset, R.string.talriria_skip, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (view.getId() == R.id.btn_positive) {
                            mIsSelectPhotoForDialog = true;
                            PhotoPickUtil.showPhotoSourceDialog(SignupSmsVerifyUserInfoActivity.this, mTempPhotoFile, null);
                        } else {
                            toDoFinish(pin);
                        }
                        hideCommonAlert();
                    }
                });
                return;
            } else {
                toDoFinish(pin);
            }
        } else if (v.getId() == R.id.btn_resend_click) {
            showChoice();
        } else if (v.getId() == R.id.layout_left) {
            checkFinish();
        }
        // Runs for every click, including those handled above; it acts only on the avatar area.
        onClickForUserInfo(v);
    }

    /**
     * 检查并完成注册登录
     *
     * @param pin
     */
    private void toDoFinish(String pin) {
        // 如果未验证验证码时,点击下一步完成按钮后需做两件事：1.验证验证码 2.上传头像然后调用注册接口，较慢
        mIsClick = true;
        showProgress(R.string.talriria_signup_tips_new);
        // Unverified PIN: a check starts unless one is already running, and its success continues
        // the flow because mIsClick is now set. Verified PIN: an avatar not yet uploaded is
        // uploaded first, and the upload's success then registers. Otherwise registration starts
        // directly.
        if (!mIsValPin) {
            if (!mIsCheckingPin) {
                checkPinForRegister(pin);
            }
        } else {
            // A path counts as uploaded only after a success for that exact path, so a newly
            // chosen avatar is uploaded again.
            if (!TextUtils.isEmpty(mAvatorPath) && (mHasUploadAvator.get(mAvatorPath) == null || !mHasUploadAvator.get(mAvatorPath))) {
                uploadHeadIcon();
                return;
            }
            doLoginForUserInfo();
        }
    }

    /**
     * Sends the phone and PIN to the server for checking. The resend countdown stops, and the
     * button shows a verifying label while the check runs. The PIN is parsed as an int, so
     * "012345" becomes 12345.
     */
    private void checkPinForRegister(final String pinCode) {
        mPinCode = pinCode;
        if (null != mBtnResend) {
            stopCountDown();
            mBtnResend.setEnabled(false);
            mBtnResend.setText(AppContext.getContext().getString(R.string.talriria_verify_ing_new));
        }
        final long phone = PhoneNumUtil.parsePhoneLong(mPhoneWithCountry);
        final int pin = Integer.parseInt(pinCode);
        try {
            LbsOutlet.checkPin(phone, pin, new PinRegisterCallback() {
                @Override
                public void onResult(byte[] sessionKey, byte[] salt) {
                    Logger.i(TAG, "register phone and login by pin success");
                    // Keeps the phone, country, PIN, session key and salt for the upload and the
                    // registration; uploadHeadIcon needs the session key. A null key or salt
                    // leaves any earlier value in place.
                    mRegisterInfo.phone = phone;
                    mRegisterInfo.countryCode = mCountryCode;
                    mRegisterInfo.pinCode = pinCode;
                    if (sessionKey != null) {
                        mRegisterInfo.sessionKey = sessionKey;
                    }
                    if (salt != null) {
                        mRegisterInfo.salt = salt;
                    }
                    // source is 2 when mIsPinAutoFilled is set and 1 otherwise; saveLoginedInfo
                    // acts differently only for 2.
                    if (mIsPinAutoFilled) {
                        mRegisterInfo.source = 2;
                    } else {
                        mRegisterInfo.source = 1;
                    }
                    mIsPinAutoFilled = false;
                    Logger.i(TAG, "gotoProfileActivity");
                    // Marks the PIN verified and, if finish was already pressed, continues to the
                    // upload or the registration. Progress stays shown for those steps.
                    succedVerifyUiState(true);
                    mIsCheckingPin = false;
                }

                @Override
                public void onResult(int result, byte[] sessionKey, byte[] salt) {
                    Logger.i(TAG, "register phone and login by pin failed " + result);
                    // A failure can arrive after the activity has finished; in that case no view
                    // is touched.
                    if (isFinished()) {
                        Logger.e(TAG, "register phone and login failed but activity already finished.");
                        return;
                    }
                    hideProgress();
                    // On 409 the PIN is marked verified without continuing, and the user chooses
                    // between login and re-registration using the key and salt from this result.
                    if (result == 409) {
                        succedVerifyUiState(false);
                        handleRegisteredPhone(mPhoneWithCountry, sessionKey, salt);
                    } else {
                        // Other codes restart the countdown so the user can retype, reloading 60
                        // only if the count had run out. On 524, resend is re-enabled right away
                        // instead.
                        mBtnResend.setEnabled(false);
                        if (mValidSeconds <= 0) {
                            mValidSeconds = TIMEOUT_PIN;
                        }
                        startCountDown();
                        ToastUtil.showToast(CallStatusUtil.getErrorMessage(SignupSmsVerifyUserInfoActivity.this, result), Toast.LENGTH_LONG);
                        if (result == 524) {
                            stopCountDown();
                            mBtnResend.setEnabled(true);
                            mBtnResend.setText(AppContext.getContext().getString(R.string.talriria_verify_resend));
                        }
                        Property property = new Property();
                        property.putString("SignUpFail", String.valueOf(result));
                    }
                    mIsCheckingPin = false;
                }

                @Override
                public IBinder asBinder() {
                    return null;
                }
            });
            // Set only after the request was handed over. An unbound service leaves it false, so a
            // later finish press can try the check again.
            mIsCheckingPin = true;
        } catch (YYServiceUnboundException e) {
            hideProgress();
            e.printStackTrace();
            if (null != mBtnResend) {
                mBtnResend.setEnabled(true);
                mBtnResend.setText(AppContext.getContext().getString(R.string.talriria_verify_resend));
            }
        }
    }


    private void handleRegisteredPhone(final String phoneWithCountry, final byte[] sessionKey, final byte[] salt) {
        // Shows a dialog that cannot be cancelled and has two exits: log in with the typed PIN, or
        // go to handleRegisteredPhone2 to register anyway, carrying the key and salt from the
        // failed check.
        final View view = View.inflate(this, R.layout.talriria_layout_already_register_dialog, null);
        TextView textView = (TextView) view.findViewById(R.id.tv_tips);
        textView.setText(Html.fromHtml(AppContext.getContext().getString(R.string.talriria_tip_login_or_register_again)));
        final Dialog dialog = new Dialog(this, R.style.AlertDialog);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        view.findViewById(R.id.btn_reg_confirm_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                doLogin();
                dialog.dismiss();
            }

        });

        view.findViewById(R.id.btn_reg_confirm_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                handleRegisteredPhone2(phoneWithCountry, sessionKey, salt);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void succedVerifyUiState(boolean gotoProfile) {
        // Locks the PIN field and the resend button after verification. It continues only when
        // gotoProfile is true and finish was pressed, and clearing mIsClick limits this to once
        // per press. An avatar that still needs uploading goes first, and its upload success then
        // calls doLoginForUserInfo.
        mIsValPin = true;
        if (null != mEtPin) {
            mEtPin.setEnabled(false);
        }
        if (null != mBtnResend) {
            mBtnResend.setEnabled(false);
            mBtnResend.setText(R.string.talriria_verify_succed);
        }
        if (!gotoProfile || !mIsClick) {
            return;
        }
        mIsClick = false;
        if (!TextUtils.isEmpty(mAvatorPath) && (mHasUploadAvator.get(mAvatorPath) == null || !mHasUploadAvator.get(mAvatorPath))) {
            // 保证上传头像成功或者没有头像时才能进行补填用户信息
            uploadHeadIcon();
            return;
        }
        // 如果没有上传头像 则直接上传注册信息
        doLoginForUserInfo();
    }

    /**
     * 是否上传通讯录 并 进入界面
     *
     * @param checkFriends
     */
    private void showSyncContactChoice(final boolean checkFriends) {
        // Both answers store the contact-sync choice. The activity then returns to the screen that
        // started signup when one is recorded and navigateBack succeeds; otherwise it opens the
        // main tabs. Either way it finishes.
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setMessage(R.string.talriria_str_dialog_enable_contact_sync);
        dialog.setCancelable(false);
        dialog.setNegativeButton(AppContext.getContext().getString(android.R.string.no), new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ContactSyncOutlet.setContactSyncEnabled(false);

                if (!checkFriends || !ComeFromNavigator.navigateBack(SignupSmsVerifyUserInfoActivity.this)) {
                    FragmentTabs.startMainUiAfterLogin(SignupSmsVerifyUserInfoActivity.this);
                }
                finish();
            }
        });
        dialog.setPositiveButton(AppContext.getContext().getString(android.R.string.yes), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ContactSyncOutlet.setContactSyncEnabled(true);

                if (!checkFriends || !ComeFromNavigator.navigateBack(SignupSmsVerifyUserInfoActivity.this)) {
                    FragmentTabs.startMainUiAfterLogin(SignupSmsVerifyUserInfoActivity.this);
                }
                finish();
            }
        });
        dialog.show();
    }



    private void showChoice() {

        // Reuses a two-row layout for the resend choice. The first row resends by SMS through
        // getPinCode, which restarts the countdown. The second row restarts the countdown here and
        // requests a voice call.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        final Window window = dialog.getWindow();
        // The layout is set after show(), because AlertDialog installs its own content when first
        // shown and would otherwise replace this one.
        window.setContentView(R.layout.talriria_layout_select_call_or_sms);
        final TextView takePhotoView = (TextView) window.findViewById(R.id.tv_take_photo);
        takePhotoView.setText(getResources().getString(R.string.talriria_sms_resend_pincode));
        final TextView albumView = (TextView) window.findViewById(R.id.tv_select_from_album);
        albumView.setText(getResources().getString(R.string.talriria_phone_broadcast_pincode));
        dialog.setCanceledOnTouchOutside(true);

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == takePhotoView) {
                    ToastUtil.showToast(getString(R.string.talriria_has_send_pin, mCurrentPhone), Toast.LENGTH_LONG);
                    getPinCode();
                } else if (v == albumView) {
                    mValidSeconds = TIMEOUT_PIN;
                    startCountDown();
                    ToastUtil.showToast(StringFormatter.getString(R.string.talriria_phone_is_calling, mCurrentPhone), Toast.LENGTH_LONG);
                    getAudioAuthCode();
                }
                dialog.dismiss();
            }
        };

        takePhotoView.setOnClickListener(clickListener);
        albumView.setOnClickListener(clickListener);
    }

    private void doLogin() {
        // Logs in an already-registered phone with the text in the PIN field. lastUid is read
        // before the request, so the success path can tell whether a different account is now
        // active.
        String pinCode = mEtPin.getText().toString();
        if (TextUtils.isEmpty(pinCode)) {
            ToastUtil.showToast(R.string.talriria_pin_input_hint, Toast.LENGTH_LONG);
            return;
        }

        showProgress(R.string.talriria_logining);
        final int lastUid = ConfigServiceWrapper.getStatus();
        final long phone = PhoneNumUtil.parsePhoneLong(mPhoneWithCountry);
        ContactSyncOutlet.loginWithPinCode(phone, pinCode.getBytes(), false, new LoginResultListener() {

            @Override
            public void onFailure(String url) {
                // This callback runs the successful-login path, as its log line says. It stores
                // the phone through setLoginImsi, and also through setCurActivePhone when
                // mIsPinAutoFilled is set. It then stops the countdown, reports stats and forwards
                // based on the uid.
                Logger.i(TAG, "login with pin code success");
                try {
                    ConfigServiceWrapper.setLoginImsi(SignupSmsVerifyUserInfoActivity.this.getApplicationContext(), PhoneNumUtil.parsePhoneLong(mPhoneWithCountry));
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
                if (mIsPinAutoFilled) {
                    try {
                        ConfigServiceWrapper.setCurActivePhone(SignupSmsVerifyUserInfoActivity.this.getApplicationContext(), phone);
                    } catch (YYServiceUnboundException e) {
                        e.printStackTrace();
                    }
                    mIsPinAutoFilled = false;
                }
                stopCountDown();
                hideProgress();

                final int currentUid = ConfigServiceWrapper.getStatus();
                // Masks the signed int uid into an unsigned long; for example, -2 becomes
                // 4294967294.
                StatConstants.uid = (currentUid & 0xFFFFFFFFL);
                HiidoController controller = HiidoController.INSTANCE;
                controller.reportLogin(StatConstants.uid);

                Log.d("mark", "logined, last uid:" + lastUid + ",cur uid:" + currentUid);
                HiidoController controller1 = HiidoController.INSTANCE;
                controller1.reportTimesEvent(StatConstants.uid, "LoginSucess", null);
                HiidoController controller2 = HiidoController.INSTANCE;
                controller2.reportTimesEvent(StatConstants.uid, "LoginSucessByDefault", null);
                doLoginForward(lastUid, currentUid);
            }

            @Override
            public void onSuccess(int errorCode, String reason, int flags, int targetTelephoneKey) {
                // Runs the failed-login path with the error code. Code 13 with a working network
                // is reported as a system failure, together with a network-statistics broadcast.
                // Every other code is reported as a user failure tagged with the code.
                Logger.i(TAG, "login with pin code failed " + errorCode);
                hideProgress();
                ToastUtil.showToast(CallStatusUtil.getErrorMessage(SignupSmsVerifyUserInfoActivity.this, errorCode), Toast.LENGTH_LONG);
                HiidoController controller = HiidoController.INSTANCE;
                controller.reportTimesEvent(StatConstants.uid, "LoginFail", null);
                if (errorCode == 13 && NetworkUtil.isNetworkAvailable(SignupSmsVerifyUserInfoActivity.this)) {
                    Property property = new Property();
                    property.putString("LoginFail", "SignupSmsVerifyUserInfoActivity:loginWithPinCode");
                    HiidoController controller1 = HiidoController.INSTANCE;
                    controller1.reportTimesEventWithProperty(StatConstants.uid, "LoginFailSystem", null, property);
                    Intent intent = new Intent("sg.bigo.xhalo.action.REPORT_NETWORK_STATISTIC");
                    intent.putExtra("EXTRA", "SignupSmsVerifyUserInfoActivity:loginWithPinCode");
                    SignupSmsVerifyUserInfoActivity.this.sendBroadcast(intent);
                } else {
                    Property property = new Property();
                    property.putString("LoginFail", "SignupSmsVerifyUserInfoActivity:loginWithPinCode:" +String.valueOf(errorCode));
                    HiidoController controller1 = HiidoController.INSTANCE;
                    controller1.reportTimesEventWithProperty(StatConstants.uid, "LoginFailUser", null, property);
                }
            }

            @Override
            public IBinder asBinder() {
                return null;
            }

        });
        HiidoController controller = HiidoController.INSTANCE;
        // Counted once per attempt, right after the request is sent, whatever the outcome.
        controller.reportTimesEvent(StatConstants.uid, "LoginTotal", null);
    }

    private void doLoginForward(int lastUid, int currentUid) {
        // A changed uid means another account is now active, so the contact-sync question is
        // asked. With the same uid the question is skipped and navigation happens at once.
        boolean checkFriends = ComeFromNavigator.hasComeFrom(this);

        if (currentUid != lastUid) {
            showSyncContactChoice(checkFriends);
        } else {
            if (!checkFriends || !ComeFromNavigator.navigateBack(SignupSmsVerifyUserInfoActivity.this)) {
                FragmentTabs.startMainUiAfterLogin(SignupSmsVerifyUserInfoActivity.this);
            }
            finish();
        }
    }

    private YYAvatar mHiHeadIcon;
    private String mHeadIconUrl;
    private File mTempPhotoFile;
    private View mUnloadAvatar;

    /**
     * Gathers what registerWithPinCode needs across the callbacks: phone, country, PIN, session
     * key, salt, source, mode, nickname and avatar URLs.
     */
    private UserRegisterInfo mRegisterInfo = new UserRegisterInfo();
    /**
     * Maps an avatar path to its upload-success flag; a missing or false entry means the path
     * still needs uploading.
     */
    private Map<String, Boolean> mHasUploadAvator = new HashMap<String, Boolean>();
    /**
     * Whether mHiHeadIcon already shows the current avatar; the upload success redraws it only
     * when this is false.
     */
    private boolean mSetBitmap = false;

    private void onCreateForUserInfo() {
        // Sets up the nickname and avatar views. The nickname watcher refreshes the finish button
        // and clears any error once non-blank text appears.
        mUnloadAvatar = findViewById(R.id.avatar_layout);
        mHiHeadIcon = (YYAvatar) findViewById(R.id.hi_profile_headicon);
        mEtNicknam = (EditText) findViewById(R.id.et_nickname);

        mEtNicknam.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                updateEnableNextBtn();
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    // 输入非空时清除错误提示
                    mEtNicknam.setError(null);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null && s.toString().length() > 0 && !mHasInputName) {
                    mHasInputName = true;
                    Property property = new Property();
                    property.putString("Phone", mPhoneWithCountry);
                }
            }
        });

        //头像
        mUnloadAvatar.setOnClickListener(this);

        // A single temp file shared by the photo picker, the copy in onActivityResult and the clip
        // step; it is deleted after a successful upload.
        mTempPhotoFile = StorageDirs.getFile(AppContext.getContext(), ".temp_photo").file;
    }

    private void onClickForUserInfo(View view) {
        if (view.getId() == R.id.avatar_layout) {
            // The picker opens only when checkNetworkStatOrToast passes.
            if (checkNetworkStatOrToast()) {
                PhotoPickUtil.showPhotoSourceDialog(SignupSmsVerifyUserInfoActivity.this, mTempPhotoFile, null);
            }
        }
    }

    /**
     * 检查无误后上传注册信息
     */
    private void doLoginForUserInfo() {
        // Gender is always "0" and no card is sent. The avatar URLs stay null unless an upload
        // succeeded.
        mRegisterInfo.gender = "0";
        mRegisterInfo.nickname = mEtNicknam.getText().toString().trim();
        mRegisterInfo.card = null;
        mRegisterInfo.headIconUrl = mHeadIconUrl;
        mRegisterInfo.bigUrl = bigUrl;

        doLoginForPassword();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK is ignored completely, including by the superclass.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            // 3345 copies the returned content stream into the temp file in 1 KB chunks, then
            // starts clipping. If the copy throws, the superclass is called and the method
            // returns, so the superclass is not called twice; the finally block still closes both
            // streams.
            case 3345:
                InputStream is = null;
                FileOutputStream os = null;
                try {
                    is = getContentResolver().openInputStream(data.getData());
                    os = new FileOutputStream(mTempPhotoFile);
                    byte[] buffer = new byte[1024];
                    int length = 0;
                    while ((length = is.read(buffer)) != -1) {
                        os.write(buffer, 0, length);
                    }
                } catch (Exception ex) {
                    // 复制失败时不进行裁剪
                    super.onActivityResult(requestCode, resultCode, data);
                    return;
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (Exception e) {

                        }
                    }
                    if (os != null) {
                        try {
                            os.close();
                        } catch (Exception e) {

                        }
                    }
                }
                PhotoPickUtil.startImageClip(SignupSmsVerifyUserInfoActivity.this, mTempPhotoFile);
                break;
            // 3344 starts clipping the temp file directly, with no copy step.
            case 3344:
                PhotoPickUtil.startImageClip(SignupSmsVerifyUserInfoActivity.this, mTempPhotoFile);
                break;
            // 4400 carries the clipped image path. The image is drawn with a 20 dp corner radius.
            // When the pick started from the finish prompt, finishing resumes with the current PIN
            // text.
            case 4400:
                mAvatorPath = data.getStringExtra("image_path");
                if (!TextUtils.isEmpty(mAvatorPath)) {

                    try {
                        mHiHeadIcon.setImageBitmap(ImageUtil.decodeRoundedBitmap(mAvatorPath,
                                (float) DisplayUtil.dpToPx(getApplication(), 20.0F)));
                        mHiHeadIcon.setVisibility(View.VISIBLE);
                        mSetBitmap = true;
                        if (mIsSelectPhotoForDialog) {
                            // 点击下一步完成按钮发起的图片裁剪
                            mIsSelectPhotoForDialog = false;
                            if (mEtPin != null && mEtPin.getText() != null) {
                                toDoFinish(mEtPin.getText().toString().trim());
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Upload tries left. Each uploadHeadIcon call decrements this first, and onUploadFail retries
     * while it is 0 or more, so the starting value of 2 gives three automatic tries (counts 1, 0,
     * -1) before the dialog. It is never reset, so a retry from the dialog gets a single try.
     */
    private int retryTimes = 2;
    /**
     * The latest watchdog, kept so onDestroy can cancel it.
     */
    private Runnable mUploadWatchdog;

    private void uploadHeadIcon() {
        // Uploads the avatar using the session key from the PIN check. Without a key or a network
        // it stops early, still using up a try. If buildFileParams returns null, the avatar is
        // dropped, so the next finish press registers without one.
        showProgress(R.string.talriria_signup_tips_new);
        retryTimes--;
        if (mRegisterInfo.sessionKey == null || !checkNetworkStatOrToast()) {
            hideProgress();
            return;
        }
        RequestParams params = AsyncHttpUtil.buildFileParams(mAvatorPath);
        if (params == null) {
            mSetBitmap = false;
            mAvatorPath = null;
            hideProgress();
            return;
        }
        // After 10 s without progress the watchdog calls onUploadFail(13). timedOut then turns
        // every later callback into a no-op, so a slow reply cannot start a second flow.
        final AtomicBoolean timedOut = new AtomicBoolean(false);
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                timedOut.set(true);
                onUploadFail(13);
            }
        };
        mUploadWatchdog = runnable;
        mUIHandler.postDelayed(runnable, TIMEOUT);
        AsyncHttpUtil.uploadImage(mRegisterInfo.sessionKey, this, params, new AsyncHttpUtil.ResponseCallback() {

            @Override
            public void onProgress(int bytesWritten, int totalSize) {
                // Each progress event restarts the 10 s window. Once all bytes are written the
                // window is not re-armed, so the wait for the server's reply has no watchdog.
                mUIHandler.removeCallbacks(runnable);
                if (timedOut.get()) {
                    return;
                }
                if (bytesWritten != totalSize) {
                    mUIHandler.postDelayed(runnable, TIMEOUT);
                }

            }

            @Override
            public void onSuccess(int statusCode, String content) {
                Log.e("mark", "upload headicon res:" + statusCode + ", result:" + content);
                mHasUploadAvator.put(mAvatorPath, true);
                mUIHandler.removeCallbacks(runnable);
                if (timedOut.get()) {
                    return;
                }
                Pair<String, String> urlPair = AsyncHttpUtil.parseUrlPair(content);
                // The response must yield both URLs: the first part is kept as bigUrl and the
                // second as the head icon URL. A pair with a null part fails with code 8.
                if (urlPair != null && urlPair.first != null && urlPair.second != null) {

                    if (!mSetBitmap && !TextUtils.isEmpty(mAvatorPath)) {

                        try {
                            mHiHeadIcon.setImageBitmap(ImageUtil.decodeRoundedBitmap(mAvatorPath,
                                    (float) DisplayUtil.dpToPx(getApplication(), 20.0F)));
                            mSetBitmap = true;
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    mHeadIconUrl = urlPair.second;
                    AvatarSaver.save(SignupSmsVerifyUserInfoActivity.this, mHeadIconUrl);
                    mUnloadAvatar.setBackgroundColor(Color.TRANSPARENT);
                    bigUrl = urlPair.first;
                    // The temp file is no longer needed once the URLs are saved, and registration
                    // follows at once.
                    mTempPhotoFile.delete();

                    doLoginForUserInfo();
                    StatOutlet.reportStat("uploadHeadIconWithThumb.SignupSmsVerifyUserInfo");
                } else {
                    onUploadFail(8);
                }
            }

            @Override
            public void onFailure(int statusCode, String result, Throwable t) {
                Log.e("mark", "upload headicon error:" + statusCode + ", result:" + result + ", t:" + t);
                mUIHandler.removeCallbacks(runnable);
                if (timedOut.get()) {
                    return;
                }
                onUploadFail(statusCode);
            }
        });
    }

    private void onUploadFail(int errorCode) {
        // Retries silently while tries remain. After that it reports the code and, if the activity
        // is still open, asks the user whether to retry.
        hideProgress();
        if (retryTimes >= 0) {
            uploadHeadIcon();
            return;
        }
        StatOutlet.reportStatWithValue("uploadHeadIconWithThumb.SignupSmsVerifyUserInfo", errorCode);
        if (isFinished()) {
            return;
        }
        final ConfirmDialog dialog = new ConfirmDialog(this);
        // Closing the dialog without a retry drops the avatar, so the next finish press registers
        // without one.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                mHiHeadIcon.setImageBitmap(null);
                mSetBitmap = false;
                mAvatorPath = null;
            }
        });
        View.OnClickListener l = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.btn_positive) {
                    // Retry removes the dismiss listener first, so the avatar survives the dialog
                    // closing.
                    dialog.setOnDismissListener((DialogInterface.OnDismissListener) null);
                    uploadHeadIcon();
                }
                hideCommonAlert();
            }
        };
        dialog.setMessage(AppContext.getContext().getString(R.string.talriria_uploading_avatar_failure));
        dialog.setPositiveButton(AppContext.getContext().getString(R.string.talriria_retry), l);
        dialog.setNegativeButton(AppContext.getContext().getString(R.string.talriria_cancel), l);
        dialog.show();
    }


    /**
     * Matches the literal text "(\d{N})" inside an SMS template, which is the regex form of an
     * N-digit group.
     */
    private final Pattern FIND_PIN_PAT = Pattern.compile("\\(\\\\d\\{\\d+\\}\\)");
    /**
     * 当前短信验证码位数
     */
    private int mRealSmsBit = SMS_VARIFY_BIT_DEFAULT;

    private void onCreateForPassword() {
        // The password watcher only refreshes whether the finish button is enabled.
        mEtPw = (EditText) findViewById(R.id.et_pw);
        mEtPw.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                updateEnableNextBtn();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null && s.toString().length() > 0 && !mHasInputPassword) {
                    mHasInputPassword = true;
                }
            }
        });
    }

    private void updateEnableNextBtn() {
        // Enables finish only when all three fields hold non-blank text. The null check covers
        // watcher calls made before onCreate has assigned every field.
        if (mBtnLogin != null && mEtPin != null && mEtNicknam != null && mEtPw != null) {
            if (mEtPin.getText().toString().trim().length() > 0
                    && mEtNicknam.getText().toString().trim().length() > 0
                    && mEtPw.getText().toString().trim().length() > 0) {
                mBtnLogin.setEnabled(true);
            } else {
                mBtnLogin.setEnabled(false);
            }
        }
    }

    private void doLoginForPassword() {
        hideKeyboard(mEtPw);
        // The trimmed password is encrypted before it leaves the activity, and saveLoginedInfo
        // stores the same encrypted string.
        String pwEncrypt = NetworkUtil.encryptPassword(mEtPw.getText().toString().trim());
        finishSignup(pwEncrypt);
    }

    private void finishSignup(final String password) {

        // Builds the profile map for registerWithPinCode: nickname, phone, and basic-info JSON
        // with the gender and big URL under data2. The head URL goes under data1 only when
        // present, then the salt as a string and the encrypted password, and a card under data6
        // only when set.
        HashMap<String, String> userInfo = new HashMap<String, String>();

        userInfo.put("nick_name", mRegisterInfo.nickname);
        userInfo.put("telphone", String.valueOf(mRegisterInfo.phone));
        userInfo.put("data2", ContactJsonUtils.composeBasicInfoJson(mRegisterInfo.gender, null, null, null, mRegisterInfo.bigUrl));
        if (!TextUtils.isEmpty(mRegisterInfo.headIconUrl))
            userInfo.put("data1", mRegisterInfo.headIconUrl);
        // new String decodes the salt bytes using the platform's default charset.
        userInfo.put("salt", new String(mRegisterInfo.salt));
        userInfo.put("user_password", password);
        if (!TextUtils.isEmpty(mRegisterInfo.card)) {
            BusinessCard businessCard = new BusinessCard(mRegisterInfo.card);
            userInfo.put("data6", businessCard.toJsonString());
        }

        // Fills in a missing PIN from mPinCode, which checkPinForRegister sets, before falling
        // back to the field.
        if (TextUtils.isEmpty(mRegisterInfo.pinCode)) {
            if (!TextUtils.isEmpty(mPinCode)) {
                mRegisterInfo.pinCode = mPinCode;
            } else {
                mRegisterInfo.pinCode = mEtPin.toString().trim();
            }
        }
        // registerMode 1, set only by handleRegisteredPhone2, is passed as true.
        ContactSyncOutlet.registerWithPinCode(mRegisterInfo.phone, mRegisterInfo.pinCode.getBytes(), mRegisterInfo.registerMode == 1, userInfo, mRegisterInfo.extraParams, new LoginResultListener() {

            @Override
            public void onFailure(String url) {
                // Runs the registration-success path. It stores the login info, shows the
                // post-signup progress, starts the sync that leads to navigation, and reports
                // stats. The signup report is posted to the main handler.
                try {
                    saveLoginedInfo(mRegisterInfo, password);
                } catch (YYServiceUnboundException e) {

                    e.printStackTrace();
                }
                showProgress(R.string.talriria_login_after_signup);
                hideProgressGoToMainUI();

                StatConstants.uid = (ConfigServiceWrapper.getStatus() & 0xFFFFFFFFL);
                HiidoController controller = HiidoController.INSTANCE;
                controller.reportLogin(StatConstants.uid);
                HiidoController controller1 = HiidoController.INSTANCE;
                controller1.reportReg(String.valueOf(StatConstants.uid), mRegisterInfo.nickname, "normal", null);
                HiidoController controller2 = HiidoController.INSTANCE;
                controller2.reportTimesEvent(StatConstants.uid, "yy_register_Finish");
                MainHandler.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        HiidoReporter.getInstance(SignupSmsVerifyUserInfoActivity.this).reportSignup(mRegisterInfo.phone);
                    }
                });
            }

            // Registration failed. On 524 this screen restarts with the same country and phone but
            // no PIN extra, and the current instance finishes. The failure is then reported as for
            // login: 13 with a working network as a system failure with a broadcast, anything else
            // as a user failure.
            @Override
            public void onSuccess(int errorCode, String reason, int flags, int targetTelephoneKey) {
                hideProgress();
                ToastUtil.showToast(CallStatusUtil.getErrorMessage(SignupSmsVerifyUserInfoActivity.this, errorCode), Toast.LENGTH_LONG);
                if (errorCode == 524) {
                    Intent intent = new Intent(SignupSmsVerifyUserInfoActivity.this, SignupSmsVerifyUserInfoActivity.class);
                    intent.putExtra(SignupSmsVerifyUserInfoActivity.EXTRA_COUNTRY_CODE, mRegisterInfo.countryCode);
                    intent.putExtra(SignupSmsVerifyUserInfoActivity.EXTRA_PHONE, mPhoneWithCountry);
                    startActivity(intent);
                    finish();
                }

                if (errorCode == 13 && NetworkUtil.isNetworkAvailable(SignupSmsVerifyUserInfoActivity.this)) {
                    Property property = new Property();
                    property.putString("LoginFail", "SignupSmsVerifyUserInfoActivity:registerPhoneAndLoginWithPinCode");
                    HiidoController controller1 = HiidoController.INSTANCE;
                    controller1.reportTimesEventWithProperty(StatConstants.uid, "LoginFailSystem", null, property);
                    Intent intent = new Intent("sg.bigo.xhalo.action.REPORT_NETWORK_STATISTIC");
                    intent.putExtra("EXTRA", "SignupSmsVerifyUserInfoActivity:registerPhoneAndLoginWithPinCode");
                    SignupSmsVerifyUserInfoActivity.this.sendBroadcast(intent);
                } else {
                    Property property = new Property();
                    property.putString("LoginFail", "SignupSmsVerifyUserInfoActivity:registerPhoneAndLoginWithPinCode:" +String.valueOf(errorCode));
                    HiidoController controller1 = HiidoController.INSTANCE;
                    controller1.reportTimesEventWithProperty(StatConstants.uid, "LoginFailUser", null, property);
                }
            }

            @Override
            public IBinder asBinder() {
                return null;
            }
        });
    }

    /**
     * Stores the nickname, phone and encrypted password, and sets bit 0x20 in the flag bits if it
     * is clear, so flags 0x05 become 0x25. It stores the head URL only when present. setLoginImsi
     * always receives the phone, and setCurActivePhone only for source 2. An unbound service stops
     * the remaining steps, and the caller logs it and carries on.
     */
    private void saveLoginedInfo(UserRegisterInfo mRegisterInfo, String password) throws YYServiceUnboundException {
        ConfigServiceWrapper.setStringB(mRegisterInfo.nickname);
        ConfigServiceWrapper.setUserId(mRegisterInfo.phone);
        ConfigServiceWrapper.setStringD(password);
        int flags = ConfigServiceWrapper.getFlagBits();
        if ((flags & 0x20) == 0) {
            ConfigServiceWrapper.setMode(flags | 0x20);
        }
        if (!TextUtils.isEmpty(mRegisterInfo.headIconUrl)) {
            ConfigServiceWrapper.setStringE(mRegisterInfo.headIconUrl);
        }
        ConfigServiceWrapper.setLoginImsi(getApplicationContext(), mRegisterInfo.phone);
        if (mRegisterInfo.source == 2) {
            ConfigServiceWrapper.setCurActivePhone(getApplicationContext(), mRegisterInfo.phone);
        }
    }

    private void hideProgressGoToMainUI() {
        Logger.i("talriria-app", "hideProgressGoToMainUI.");
        // Starts the post-login sync, and either outcome leads to doGoToMainUIForward, where
        // progress is hidden. Only on success are messages marked read first.
        ContactSyncOutlet.syncAfterLogin(true, new ResultListener() {
            @Override
            public void onFailure(int reason) {
                Logger.i("talriria-app", "hideProgressGoToMainUI onOpFailed.");
                doGoToMainUIForward();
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

    private void doGoToMainUIForward() {
        hideProgress();

        // Returns to the recorded caller when there is one and navigateBack succeeds; otherwise it
        // opens the main tabs. It finishes either way.
        if (!ComeFromNavigator.hasComeFrom(this) || !ComeFromNavigator.navigateBack(this)) {
            FragmentTabs.startMainUiAfterLogin(this);
        }
        finish();
    }

    private void syncOfficialMsg() {
        // Copies the uids from getUidsOfType1 into an int array and marks their messages read. An
        // empty list sends nothing, and an unbound service is only logged.
        List<Integer> offs = ContactInfoUtils.getUidsOfType1(this);
        if (offs.size() > 0) {
            int[] u = new int[offs.size()];
            for (int i=0;i<offs.size(); i++) {
                u[i] = offs.get(i).intValue();
            }
            try {
                ChatMessageOutlet.markMessagesRead(u);
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }


    private void toMakeSmsVarifyPattern(final String pattern) {
        // Takes the digit count from the first "(\d{N})" in the template. For "(\d{6})" the match
        // has 7 characters, substring(4, 5) is "6", and mRealSmsBit becomes 6. An empty template
        // or no match keeps the current length, and a failed parse is logged.
        if (TextUtils.isEmpty(pattern)) {
            return;
        }
        Matcher matcher = FIND_PIN_PAT.matcher(pattern);
        if (matcher.find()){
            String d = matcher.group();
            try {
                mRealSmsBit = Integer.parseInt(d.substring(4, d.length() - 2));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void handleRegisteredPhone2(final String phoneWithCountry, final byte[] sessionKey, final byte[] salt) {
        // A second dialog that cannot be cancelled, reusing the two-row ids. The first row logs in
        // with the PIN. The second fills mRegisterInfo as a successful check would, adds
        // registerMode 1 and marks the PIN verified. Registration then follows only if finish was
        // pressed, with progress shown for it.
        final View view = View.inflate(this, R.layout.talriria_layout_select_login_sigup_2, null);
        final Dialog dialog = new Dialog(this, R.style.AlertDialog);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.tv_take_photo) {
                    doLogin();
                } else if (v.getId() == R.id.tv_select_from_album) {
                    mRegisterInfo.phone = PhoneNumUtil.parsePhoneLong(phoneWithCountry);
                    mRegisterInfo.countryCode = mCountryCode;
                    if (sessionKey != null) {
                        mRegisterInfo.sessionKey = sessionKey;
                    }
                    if (salt != null) {
                        mRegisterInfo.salt = salt;
                    }
                    mRegisterInfo.registerMode = 1;
                    mRegisterInfo.pinCode = mPinCode;
                    if (mIsPinAutoFilled) {
                        mRegisterInfo.source = 2;
                    } else {
                        mRegisterInfo.source = 1;
                    }
                    mIsPinAutoFilled = false;
                    if (mIsClick) {
                        showProgress(R.string.talriria_signup_tips_new);
                    }
                    succedVerifyUiState(true);
                }
                dialog.dismiss();
            }
        };
        view.findViewById(R.id.tv_take_photo).setOnClickListener(clickListener);
        view.findViewById(R.id.tv_select_from_album).setOnClickListener(clickListener);
        dialog.show();
    }
}
