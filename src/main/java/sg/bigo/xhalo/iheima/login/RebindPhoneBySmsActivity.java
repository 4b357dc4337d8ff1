/*
 * Verifies an SMS or voice pin so the account's phone number can be changed, then finishes the
 * flow that the rebind type chooses. A caller starts the screen through jump with a region code, a
 * phone number and a rebind type. onCreate checks and formats the number, and onYYCreate requests
 * the first pin. The Confirm button sends the entered pin through rebindPhone, which calls a
 * different server method for each type and moves to the next screen on success. The resend
 * countdown state (mValidSeconds, mHandler, mCountDownRunner) is shared by getPinCode,
 * startCountDown, stopCountDown and every failure callback that re-enables the resend button.
 */
package sg.bigo.xhalo.iheima.login;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.yy.hiidostatis.defs.obj.Property;

import java.util.HashMap;
import java.util.Map;

import sg.bigo.chunk.Logger;
import sg.bigo.common.AppContext;
import sg.bigo.common.StringFormatter;
import sg.bigo.common.ToastUtil;
import sg.bigo.sdk.blivestat.BLiveStatisSDK;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.calllog.CallLogManager;
import sg.bigo.talriria.iheima.hiido.HiidoController;
import sg.bigo.xhalo.iheima.hiido.StatConstants;
import sg.bigo.xhalo.iheima.ipcoutlets.ContactSyncOutlet;
import sg.bigo.xhalo.iheima.settings.PhoneBoundActivity;
import sg.bigo.xhalo.iheima.statis.StatisRequestBuilder;
import sg.bigo.xhalo.iheima.util.CallStatusUtil;
import sg.bigo.talriria.iheima.widget.SmsVerifyButton;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.xhalolib.iheima.content.ContactInfoUtils;
import sg.bigo.xhalolib.iheima.contacts.phonebook.ContactManager;
import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper;
import sg.bigo.xhalolib.iheima.outlets.LbsOutlet;
import sg.bigo.xhalolib.iheima.outlets.UserOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.prefs.AppPreferences;
import sg.bigo.xhalolib.iheima.util.PhoneNumUtil;
import sg.bigo.xhalolib.sdk.client.AudioCodeCallback;
import sg.bigo.xhalolib.sdk.module.userinfo.UpdateTelephoneResultListener;
import sg.bigo.xhalolib.sdk.outlet.MainThreadOutlet;
import sg.bigo.xhalolib.sdk.service.LoginResultListener;
import sg.bigo.xhalolib.sdk.service.ResultListenerEx;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;
import sg.bigo.talriria.iheima.login.FillPhoneNumberActivity;

/**
 * The activity itself handles clicks on the topbar's left area and on the resend button. The
 * Confirm button in the topbar has its own listener, set in onCreate.
 */
public class RebindPhoneBySmsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys that jump writes and onCreate reads. The rebind type is stored as a byte
     * extra, so callers must pass a byte.
     */
    public static final String EXTRA_COUNTRY_CODE = "extra_country_code";
    public static final String EXTRA_PHONE = "extra_phone";
    public static final String EXTRA_REBIND_TYPE = "extra_rebind_type";
    /**
     * Read once from the intent and used to pick both the pin request and the pin check. A missing
     * extra falls back to TYPE_REBIND_TELEPHONE_NOT_FORCE (0). rebindPhone can also be called with
     * FORCE or NEW_FORCE from the confirmation dialogs without changing this field.
     */
    private byte mRebindType;
    /** Rebind the phone; asks for confirmation if the number is already in use */
    private static final byte TYPE_REBIND_TELEPHONE_NOT_FORCE = 0;
    /** Rebind the phone forcefully without asking */
    private static final byte TYPE_REBIND_TELEPHONE_FORCE = 1;
    /** Verify the old phone number */
    public static final byte TYPE_REBIND_TELEPHONE_OLD = 2;
    /** Bind the new phone number */
    public static final byte TYPE_REBIND_TELEPHONE_NEW = 3;
    
    /** Bind the new phone number forcefully */
    public static final byte TYPE_REBIND_TELEPHONE_NEW_FORCE = 4;
    public static final int GET_PIN_FROM_FORGET_PASSWORD = 2;
    
    /**
     * Countdown length in runner ticks. Each tick is posted 1000 ms apart, so 60 ticks keep resend
     * disabled for about one minute.
     */
    private static final int TIMEOUT = 60;
    
    private static final String TAG = RebindPhoneBySmsActivity.class.getSimpleName();
    
    /**
     * Confirm button, inflated without a parent in onCreate and added to the topbar's right side.
     * It is labelled OK, and a click runs rebindPhone with the current mRebindType.
     */
    private Button               mBtnLogin;

    private EditText             mEtPin;              // Pin verifying code
    private MutilWidgetRightTopbar mTopbar;
    private String mCountryCodeNum;
    /**
     * Disabled while the countdown runs. The countdown's end and several failure callbacks turn it
     * back on and set its text to the plain resend label.
     */
    private SmsVerifyButton mBtnResend;
    
    /**
     * Set in onCreate to the formatted number from its first space onward, and that space is kept.
     * Example: "+65 9123 4567" gives " 9123 4567". It stays null when the formatted text has no
     * space. Only the statistics call in onYYCreate reads it.
     */
    private String mPhoneWithoutCountry;             // Phone number WITHOUT country code
    /**
     * Normalized in onCreate. Every server call converts it with PhoneNumUtil.phoneToLong.
     */
    private String mPhoneWithCountry;                // Phone number with country code
    
    /**
     * Filled by the updateTelGetPin success callback, for the two legacy rebind types only.
     */
    private String mSmsTemplate;                     // The pin sent sms template
    // Formatted phone number shown to the user
    private String mCurrentPhone;
    
    /**
     * When it is true at a successful legacy rebind, the new number is also stored as the current
     * active phone, and the flag is then cleared.
     */
    private boolean                    mIsPinAutoFilled = false;  // Whether the pin code was filled in automatically

    /**
     * Shared countdown value. Every path that ends or stops the countdown resets it to TIMEOUT, so
     * the next startCountDown always begins at 60 unless a caller sets it otherwise.
     */
    private long mValidSeconds; // Seconds left before the pin code can be requested again
    /**
     * Wall-clock milliseconds taken right after the legacy pin request is issued, not when its
     * result arrives.
     */
    private long mLongdateGetpincode; // Time when the pin code was requested
    /**
     * Created while the activity is constructed on the main thread, so the runnables it posts may
     * update views.
     */
    private Handler                    mHandler         = new Handler();
    private TextView                   mTvPincodeSended;
    /**
     * Each tick decrements first and then shows the value. Trace: startCountDown shows 60, the
     * first tick shows 59, and the sixtieth tick reaches 0. That tick re-enables the button, shows
     * the resend label and resets the value to 60 instead of posting again.
     */
    private Runnable                   mCountDownRunner = new Runnable() {
                                                            
                                                            @Override
                                                            public void run() {
                                                                mValidSeconds--;
                                                                String text = String.format(AppContext.get().getString(R.string.talriria_pin_code_resend), mValidSeconds);
                                                                mBtnResend.setText(text);
                                                                // Reschedules itself only while seconds remain.
                                                                // stopCountDown and onDestroy cancel the pending
                                                                // post.
                                                                if (mValidSeconds > 0) {
                                                                    mHandler.postDelayed(mCountDownRunner, 1000);
                                                                } else {
                                                                    mBtnResend.setEnabled(true);
                                                                    text = AppContext.get().getString(R.string.talriria_verify_resend);
                                                                    mBtnResend.setText(text);
                                                                    mValidSeconds = TIMEOUT;
                                                                }
                                                            }
                                                        };
    /**
     * A region code passed to libphonenumber's getCountryCodeForRegion and to the phone formatting
     * helpers, for example a two-letter region such as "SG".
     */
    private String mCountryCode;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talriria_activity_forgetpassword);
        Intent intent = getIntent();
        // The default constant is a byte, which matches getByteExtra's signature. An extra stored
        // as an int would not be read here.
        mRebindType = intent.getByteExtra(EXTRA_REBIND_TYPE, TYPE_REBIND_TELEPHONE_NOT_FORCE);
        mTopbar = (MutilWidgetRightTopbar)findViewById(R.id.tb_topbar);
        mTopbar.setLeftClickListener(this);
        mBtnLogin = (Button) View.inflate(this, R.layout.talriria_layout_common_right_button, null);
        mBtnLogin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reads mRebindType at click time, so the normal path always checks the pin with
                // the type the screen was opened with.
                rebindPhone(mRebindType);
            }
        });
        mTopbar.addRightView(mBtnLogin, true);
        mBtnResend = (SmsVerifyButton)findViewById(R.id.btn_resend);
        mBtnResend.setOnClickListener(this);
        mEtPin = (EditText)findViewById(R.id.et_pin);
        mTvPincodeSended = (TextView)findViewById(R.id.tv_pincode_sended);
        mCountryCode = intent.getStringExtra(EXTRA_COUNTRY_CODE);
        mPhoneWithCountry = getIntent().getStringExtra(EXTRA_PHONE);
        // Both extras are required. If either is empty, or the number fails validation below, the
        // activity is asked to finish.
        if (TextUtils.isEmpty(mCountryCode) || TextUtils.isEmpty(mPhoneWithCountry)) {
            finish();
        }
        if (PhoneNumUtil.isValidPhoneNumber(mPhoneWithCountry)) {
            // The number is normalized before formatting, so mCurrentPhone and every later
            // phoneToLong call use the same canonical form.
            mPhoneWithCountry = PhoneNumUtil.normalizePhone(mPhoneWithCountry);
            mCurrentPhone = PhoneNumUtil.formatPhoneWithCountry(mPhoneWithCountry, mCountryCode);
            // The first space separates the country prefix from the rest of the formatted number.
            int pos = mCurrentPhone.indexOf(" ");
            if (pos != -1) {
                mPhoneWithoutCountry = mCurrentPhone.substring(pos);
            }
        } else {
            finish();
        }
        // Shows the "pin sent" text right away, before the request started in onYYCreate has any
        // result.
        mTvPincodeSended.setText(StringFormatter.format(R.string.talriria_has_send_pin, mCurrentPhone));
        // Only the verify-old-number type reports a statistics event on entry, and it uses a
        // literal title instead of a string resource.
        if (mRebindType == TYPE_REBIND_TELEPHONE_OLD) {
            mTopbar.setTitle("验证原手机");
            Map<String, String> params = new HashMap<String, String>();
            params.put("action", "157");
            BLiveStatisSDK.getInstance().reportGeneralEvent("01010004", params);
        } else {
            mTopbar.setTitle(R.string.talriria_setting_phone_title);
        }
        // The label is set after the button has been added to the topbar.
        mBtnLogin.setText(R.string.talriria_ok);
    }
    
    @Override
    public void onYYCreate() {
        // Calls the topbar's hook too, then requests the first pin, so the user gets a code
        // without pressing resend.
        super.onYYCreate();
        mTopbar.onYYCreate();
        mCountryCodeNum = mCountryCode;
        String countryCodeText = "";
        if(!TextUtils.isEmpty(mCountryCodeNum)) {
            // libphonenumber turns the region into its numeric calling code, for example "SG"
            // becomes 65. With an empty region the text stays empty, and the device's local
            // country code is used below.
            countryCodeText = String.valueOf(PhoneNumberUtil.getInstance().getCountryCodeForRegion(mCountryCodeNum));
        }
        StatisRequestBuilder.setNationalityTelephone(TextUtils.isEmpty(countryCodeText) ? PhoneNumUtil.getLocalCountryCode(this) : countryCodeText, mPhoneWithoutCountry);
        getPinCode();
    }
    
    @Override
    public void finish() {
        super.finish();
    }
    
    /**
     * Requests a pin code and starts the resend countdown.
     * */
    private void getPinCode() {
        // Whatever the type, the phone is checked first. On the normal path the countdown starts
        // before the request is sent, so the resend button is already disabled while the request
        // is pending.
        if (TextUtils.isEmpty(mPhoneWithCountry)) {
            ToastUtil.show(getString(R.string.talriria_invalid_phone_no, mPhoneWithCountry), Toast.LENGTH_LONG);
            return;
        } else {
            mValidSeconds = TIMEOUT;
            startCountDown();
            getPinCodeForRebindPhone();
        }
    }
    
    /**
     * The method is to invoke the service method at server-side to make phone broadcast pincode of verifying cellphone number.
     */
    private void getAudioAuthCode() {
        try {
            // Asks the server to deliver the pin by voice call. The number is sent as a long, and
            // onResult only logs. This callback is local and returns no binder.
            LbsOutlet.queryLbs(PhoneNumUtil.phoneToLong(mPhoneWithCountry), new AudioCodeCallback() {
                @Override
                public IBinder asBinder() {
                    return null;
                }
                
                @Override
                public void onResult(long uid, String lbs) {
                    Logger.i(TAG, "The phone broadcast the pincode success: telNo = " + uid
                            + " , pinCode = " + lbs);
                }
                
                @Override
                public void onFailure(int arg0) {
                    Logger.i(TAG, "The phone broadcast the pincode failed " + arg0);
                    // 522 shows the "already sent" toast and 409 shows nothing, and both leave the
                    // countdown running. Any other code shows its error text. All of them except
                    // 453 also stop the countdown and make resend available at once.
                    if (arg0 == 522 || arg0 == 409) {
                        if (arg0 == 522) {
                            // The pin code was already sent; only tell the user.
                            ToastUtil.show(StringFormatter.format(R.string.talriria_pin_already_sent,
                                    PhoneNumUtil.formatPhoneWithCountry(mPhoneWithCountry, mCountryCode)), Toast.LENGTH_LONG);
                        }
                    } else {
                        ToastUtil.show(CallStatusUtil.getErrorMessage(RebindPhoneBySmsActivity.this, arg0),
                                Toast.LENGTH_LONG);
                        if (arg0 != 453) {
                            stopCountDown();
                            mBtnResend.setEnabled(true);
                            String text = AppContext.get().getString(R.string.talriria_verify_resend);
                            mBtnResend.setText(text);
                        }
                    }
                }
            });
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }
    
    private void getPinCodeForRebindPhone() {
        // Picks the request by mRebindType. Types 0 and 1 share the legacy endpoint, 2 and 3 have
        // their own calls, and type 4 matches no branch, so it requests no pin.
        if (mRebindType == TYPE_REBIND_TELEPHONE_NOT_FORCE || mRebindType == TYPE_REBIND_TELEPHONE_FORCE) {
            try {
                final long localPhoneNum = PhoneNumUtil.phoneToLong(mPhoneWithCountry);
                UserOutlet.updateTelGetPin(localPhoneNum, new ResultListenerEx() {
                    
                    @Override
                    public IBinder asBinder() {
                        return null;
                    }
                    
                    @Override
                    public void onResult(String smsTemplate, int smsMinLen) {
                        Logger.i(TAG, "getPinCodeForRebindPhone onOpSuccess, SMS template:"
                                + smsTemplate);
                        mSmsTemplate = smsTemplate;
                    }
                    
                    @Override
                    public void onFailure(int resultCode) {
                        Logger.i(TAG, "getPinCodeForRebindPhone onOpFailed " + resultCode);
                        // Same handling as the voice path, except there is no 453 case. 522 shows
                        // the "already sent" toast, 409 is silent, and both keep the countdown.
                        // Every other code shows an error and re-enables resend.
                        if (resultCode == 522) {
                            ToastUtil.show(StringFormatter.format(R.string.talriria_pin_already_sent,
                                    PhoneNumUtil.formatPhoneWithCountry(mPhoneWithCountry, mCountryCode)), Toast.LENGTH_LONG);
                        } else {
                            if (resultCode != 409) {
                                ToastUtil.show(
                                        CallStatusUtil.getErrorMessage(RebindPhoneBySmsActivity.this, resultCode),
                                        Toast.LENGTH_LONG);
                                stopCountDown();
                                mBtnResend.setEnabled(true);
                                String text = AppContext.get().getString(R.string.talriria_verify_resend);
                                mBtnResend.setText(text);
                            }
                        }
                    }
                });
                mLongdateGetpincode = System.currentTimeMillis();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        } else if (mRebindType == TYPE_REBIND_TELEPHONE_OLD) {
            try {
                Logger.i(TAG, "getOldPhonePinCode " + PhoneNumUtil.phoneToLong(mPhoneWithCountry));
                // The old-number and new-number requests only log their result. The countdown
                // keeps running even on error, so resend stays locked for the full TIMEOUT.
                MainThreadOutlet.getOldPhonePinCode(PhoneNumUtil.phoneToLong(mPhoneWithCountry),
                        new MainThreadOutlet.GetPushDataStatusListener() {
                            
                            @Override
                            public void onSuccess() {
                                Logger.i(TAG, "getOldPhonePinCode onSuccess");
                            }
                            
                            @Override
                            public void onError(int error, String reason) {
                                Logger.i(TAG, "getOldPhonePinCode onFailure " + error + ", " + reason);
                            }
                        });
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        } else if (mRebindType == TYPE_REBIND_TELEPHONE_NEW) {
            try {
                Logger.i(TAG, "getNewPhonePinCode " + PhoneNumUtil.phoneToLong(mPhoneWithCountry));
                MainThreadOutlet.getNewPhonePinCode(PhoneNumUtil.phoneToLong(mPhoneWithCountry),
                        new MainThreadOutlet.GetPushDataStatusListener() {
                            
                            @Override
                            public void onSuccess() {
                                Logger.i(TAG, "getNewPhonePinCode onSuccess");
                            }
                            
                            @Override
                            public void onError(int error, String reason) {
                                Logger.i(TAG, "getNewPhonePinCode onFailure " + error + ", " + reason);
                            }
                        });
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Shown when the legacy rebind fails with 409. Positive retries the same pin with
     * TYPE_REBIND_TELEPHONE_FORCE and negative closes the screen. Either button also hides the
     * alert.
     */
    private void showRebindAlertDialog(final int timeout) {
        showCommonAlert( 0, R.string.talriria_setting_phone_rebind_used,
                R.string.talriria_setting_phone_rebind_confirm, R.string.talriria_cancel, false, new View.OnClickListener() {
                 
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.btn_positive) {
                            rebindPhone(TYPE_REBIND_TELEPHONE_FORCE);
                        } else if (v.getId() == R.id.btn_negative) {
                            finish();
                        }
                        hideCommonAlert();
                    }
                });
                
    }
    
    @Override
    public void onResume() {
        super.onResume();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press shows the quit confirmation instead of closing. Repeats from a held
        // key and all other keys go to the superclass. The method returns false in every case.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            checkFinish();
        } else {
            super.onKeyDown(keyCode, event);
        }
        return false;
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the pending tick so the runner does not update views after the activity is
        // destroyed.
        mHandler.removeCallbacks(mCountDownRunner);
    }
    
    /**
     * If the user press the return button, confirm dialog will pop up to remind the user.
     */
    private void checkFinish() {
        // Type 0 gets the "binding" quit warning and every other type gets the "rebinding" one.
        // Only the positive button closes the screen.
        showCommonAlert( 0, (mRebindType == TYPE_REBIND_TELEPHONE_NOT_FORCE ? R.string.talriria_warning_quit_when_binding_phone
                        : R.string.talriria_warning_quit_when_rebinding_phone),
                R.string.talriria_ok, R.string.talriria_cancel, new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.btn_positive) {
                            finish();
                        }
                        hideCommonAlert();
                    }
                });
    }
    
    private void startCountDown() {
        // Shows the current value before the first tick, so the user sees 60 at once. A value of 0
        // or less skips the countdown: it enables resend and resets to TIMEOUT.
        String text = String.format(AppContext.get().getString(R.string.talriria_pin_code_resend), mValidSeconds);
        mBtnResend.setText(text);
        if (mValidSeconds > 0) {
            mBtnResend.setEnabled(false);
            mHandler.postDelayed(mCountDownRunner, 1000);
        } else {
            mBtnResend.setEnabled(true);
            text = AppContext.get().getString(R.string.talriria_verify_resend);
            mBtnResend.setText(text);
            mValidSeconds = TIMEOUT;
        }
    }
    
    private void stopCountDown() {
        // Only cancels the tick and resets the value. Callers must re-enable and relabel the
        // resend button themselves, which every caller in this class does.
        mHandler.removeCallbacks(mCountDownRunner);
        mValidSeconds = TIMEOUT;
    }
    
    @Override
    public void onClick(View view) {
        // Clicks from a view with id btn_next are ignored.
        if (view.getId() == R.id.btn_next) {
            return;
        }
        if (view.getId() == R.id.btn_resend) {
            Map<String, String> params = new HashMap<String, String>();
            // Resend reports a statistics event only for the new-number and old-number types. Then
            // it restores the "pin sent" text, because the voice path may have replaced it with
            // the calling message.
            if (mRebindType == TYPE_REBIND_TELEPHONE_NEW) {
                params.put("action", "155");
                BLiveStatisSDK.getInstance().reportGeneralEvent("01010004", params);
            } else if (mRebindType == TYPE_REBIND_TELEPHONE_OLD) {
                params.put("action", "159");
                BLiveStatisSDK.getInstance().reportGeneralEvent("01010004", params);
            }
            
            mTvPincodeSended.setText(StringFormatter.format(R.string.talriria_has_send_pin, mCurrentPhone));
            getPinCode();
        } else if (view.getId() == R.id.layout_left) {
            // The topbar's left area behaves like the back key.
            checkFinish();
        }
    }
    
    private void showChoice() {
        // Reuses the photo-source dialog layout and relabels its two rows. The first row resends
        // the SMS pin and the second asks for a voice call.
        AlertDialog dlg = new AlertDialog.Builder(this).create();
        dlg.show();
        Window window = dlg.getWindow();
        window.setContentView(R.layout.talriria_layout_select_photo_source);
        final TextView takePhotoView = (TextView)window.findViewById(R.id.tv_take_photo);
        takePhotoView.setText(AppContext.get().getString(R.string.talriria_sms_resend_pincode));
        final TextView albumView = (TextView)window.findViewById(R.id.tv_select_from_album);
        albumView.setText(AppContext.get().getString(R.string.talriria_phone_broadcast_pincode));
        dlg.setCanceledOnTouchOutside(true);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if (v == takePhotoView) {
                    mTvPincodeSended.setText(StringFormatter.format(R.string.talriria_has_send_pin, mCurrentPhone));
                    getPinCode();
                } else if (v == albumView) {
                    // The voice path starts the countdown here because getAudioAuthCode does not,
                    // while getPinCode on the SMS path starts it itself.
                    mValidSeconds = TIMEOUT;
                    startCountDown();
                    mTvPincodeSended.setText(StringFormatter.format(R.string.talriria_phone_is_calling, mCurrentPhone));
                    getAudioAuthCode();
                }
                // Either row closes the dialog after it starts its request. A tap outside also
                // cancels it.
                dlg.dismiss();
            }
        };
        takePhotoView.setOnClickListener(onClickListener);
        albumView.setOnClickListener(onClickListener);
    }
    
    /**
     * Checks the entered pin code and rebinds the phone.
     * */
    private void rebindPhone(final byte rebindType) {
        // The pin is trimmed and must not be empty. An empty pin only shows a hint, with no
        // progress and no request.
        String pinStr = mEtPin.getText().toString().trim();
        if (TextUtils.isEmpty(pinStr)) {
            ToastUtil.show(R.string.talriria_pin_input_hint, Toast.LENGTH_LONG);
            return;
        }
        // Integer.parseInt throws NumberFormatException for non-digit text or values beyond int
        // range, for example "99999999999", and this method does not catch it.
        final int pinCode = Integer.parseInt(pinStr);
        // From here every branch must hide the progress. The legacy success path leaves it visible
        // until regetCookie's callback hides it.
        showProgress(R.string.talriria_login_authing);
        
        final long localPhoneNum = PhoneNumUtil.phoneToLong(mPhoneWithCountry);
        // Types 0 and 1 send the pin together with the type itself, so a FORCE retry from
        // showRebindAlertDialog reaches the same endpoint with a different flag.
        if (rebindType == TYPE_REBIND_TELEPHONE_NOT_FORCE || rebindType == TYPE_REBIND_TELEPHONE_FORCE) {
            try {
                UserOutlet.updateTelGetPinWithCode(localPhoneNum, Integer.parseInt(pinStr), rebindType, new UpdateTelephoneResultListener() {
                        
                        @Override
                        public IBinder asBinder() {
                            return null;
                        }
                        
                        @Override
                        public void onSuccess() {
                            Logger.i(TAG, "updateTelephone onOpSuccess ");
                            try {
                                // After a successful update, the contact info, the stored user id
                                // and the login IMSI all change to the new number before the
                                // session is renewed.
                                ContactInfoUtils.updatePhone(RebindPhoneBySmsActivity.this,
                                        ConfigServiceWrapper.getStatus(), mPhoneWithCountry);
                                // Store the new phone number.
                                ConfigServiceWrapper.setUserId(PhoneNumUtil.phoneToLong(mPhoneWithCountry));
                                ConfigServiceWrapper.setLoginImsi(getApplicationContext(),
                                        PhoneNumUtil.phoneToLong(mPhoneWithCountry));
                                
                                if(mIsPinAutoFilled) {
                                    ConfigServiceWrapper.setCurActivePhone(getApplicationContext(), localPhoneNum);
                                    mIsPinAutoFilled = false;
                                }                                        
                            } catch (YYServiceUnboundException e) {
                                e.printStackTrace();
                            }
                            // Renews the session with the new number and the trimmed pin text.
                            // Navigation and hiding the progress happen in that callback.
                            regetCookie(mPhoneWithCountry, pinStr);
                            // report the rebind sim success info.
                            Property hiidoProperty = new Property();
                            // Reports a success event tagged with the device model.
                            hiidoProperty.putString("Model", Build.MODEL);
                            HiidoController.reportEvent(StatConstants.EVENT_ID, "RebindSimSuccess", null, hiidoProperty);
                        }
                        
                        @Override
                        public void onFailure(int resCode, int origUserFee) {
                            Logger.i(TAG, "updateTelephone onOpFailed " + resCode
                                    + " ,origUserFee " + origUserFee);
                            hideProgress();
                            // 409 is the only code that shows no toast, because it opens the
                            // confirmation dialog instead.
                            if(resCode != 409) {
                                ToastUtil.show(
                                        CallStatusUtil.getErrorMessage(RebindPhoneBySmsActivity.this, resCode),
                                        Toast.LENGTH_SHORT);
                            }
                            
                            // 524 ends the countdown so a new pin can be requested at once. 409
                            // opens the force confirmation with origUserFee divided by 60 using
                            // integer division, for example 150 becomes 2. Any other code leaves
                            // the countdown as it is.
                            if (resCode == 524) {
                                stopCountDown();
                                mBtnResend.setEnabled(true);
                                String text = AppContext.get().getString(R.string.talriria_verify_resend);
                                mBtnResend.setText(text);
                            } else if (resCode == 409) {
                                showRebindAlertDialog(origUserFee / 60);
                            }
                        }
                    });
                
            } catch (YYServiceUnboundException e1) {
                Logger.e(TAG, "LoginBySmsActivity.rebindPhone error", e1);
                hideProgress();
            }
        } else if (rebindType == TYPE_REBIND_TELEPHONE_OLD) {
            try {
                Logger.i(TAG, "checkOldPhonePinCode " + pinCode);
                // On success the old number is verified. The screen moves to
                // FillPhoneNumberActivity with operation 4 so a new number can be entered, and
                // closes itself.
                MainThreadOutlet.checkOldPhonePinCode(PhoneNumUtil.phoneToLong(mPhoneWithCountry), pinCode,
                        new MainThreadOutlet.GetPushDataStatusListener() {

                            @Override
                            public void onSuccess() {
                                Logger.i(TAG, "checkOldPhonePinCode onSuccess");
                                hideProgress();
                                Intent intent = new Intent();
                                intent.setClass(RebindPhoneBySmsActivity.this, FillPhoneNumberActivity.class);
                                intent.putExtra("extra_operation", 4);
                                startActivity(intent);
                                finish();
                            }

                            @Override
                            public void onError(int error, String reason) {
                                Logger.i(TAG, "checkOldPhonePinCode onFailure " + error + ", " + reason);
                                hideProgress();
                                // Failures show an error except for 409. 524 also makes resend
                                // available again.
                                if (error != 409) {
                                    ToastUtil.show(CallStatusUtil.getErrorMessage(RebindPhoneBySmsActivity.this, error), Toast.LENGTH_SHORT);
                                }
                                if (error == 524) {
                                    stopCountDown();
                                    mBtnResend.setEnabled(true);
                                    String text = AppContext.get().getString(R.string.talriria_verify_resend);
                                    mBtnResend.setText(text);
                                }
                            }
                        });
            } catch (YYServiceUnboundException e1) {
                Logger.e(TAG, "LoginBySmsActivity.rebindPhone error", e1);
                hideProgress();
            }
            // The event is reported as soon as the check is issued, whatever the outcome.
            Map<String, String> params = new HashMap<String, String>();
            params.put("action", "158");
            BLiveStatisSDK.getInstance().reportGeneralEvent("01010004", params);
        } else if (rebindType == TYPE_REBIND_TELEPHONE_NEW || rebindType == TYPE_REBIND_TELEPHONE_NEW_FORCE) {
            try {
                // NEW_FORCE comes only from the confirmation dialog below, after a first check has
                // failed with 409.
                final boolean isForce = rebindType == TYPE_REBIND_TELEPHONE_NEW_FORCE ? true : false;
                MainThreadOutlet.checkNewPhonePinCode(PhoneNumUtil.phoneToLong(mPhoneWithCountry), pinCode, isForce, new MainThreadOutlet.GetUserIdListener() {

                    @Override
                    public void onResult(long chatId) {
                        Logger.i(TAG, "checkNewPhonePinCode onSuccess " + chatId);
                        try {
                            // The id returned by the server becomes the stored user id before the
                            // bound-phone screen opens.
                            ConfigServiceWrapper.setUserId(chatId);
                        } catch (YYServiceUnboundException e) {
                            e.printStackTrace();
                        }
                        hideProgress();
                        Intent intent = new Intent();
                        intent.setClass(RebindPhoneBySmsActivity.this, PhoneBoundActivity.class);
                        intent.putExtra("extra_phone", PhoneNumUtil.formatPhoneWithCountry(mPhoneWithCountry, mCountryCode));
                        intent.putExtra("extra_rebound_finished", true);
                        // CLEAR_TOP together with SINGLE_TOP brings an existing PhoneBoundActivity
                        // forward and removes the screens above it, so the rebind screens are not
                        // left on the back stack.
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onError(int error, String reason) {
                        Logger.i(TAG, "checkNewPhonePinCode onFailure " + error + ", " + reason);
                        hideProgress();
                        if (error != 409) {
                            ToastUtil.show(CallStatusUtil.getErrorMessage(RebindPhoneBySmsActivity.this, error), Toast.LENGTH_SHORT);
                        }

                        if (error == 524) {
                            stopCountDown();
                            mBtnResend.setEnabled(true);
                            String text = AppContext.get().getString(R.string.talriria_verify_resend);
                            mBtnResend.setText(text);
                        } else if (error == 409 && !isForce) {
                            showCommonAlert( 0, R.string.talriria_setting_phone_rebind_used,
                                    R.string.talriria_setting_phone_rebind_confirm,
                                    R.string.talriria_cancel, false, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (v.getId() == R.id.btn_positive) {
                                                rebindPhone(TYPE_REBIND_TELEPHONE_NEW_FORCE);
                                            } else if (v.getId() == R.id.btn_negative) {
                                                finish();
                                            }
                                            hideCommonAlert();
                                        }
                                    });
                        }
                    }
                });
            } catch (YYServiceUnboundException e1) {
                Logger.e(TAG, "LoginBySmsActivity.rebindPhone error", e1);
                hideProgress();
            }
            
            // Only the non-forced new-number check reports this event. The forced retry reports
            // nothing.
            Map<String, String> params = new HashMap<String, String>();
            if (rebindType == TYPE_REBIND_TELEPHONE_NEW) {
                params.put("action", "154");
                BLiveStatisSDK.getInstance().reportGeneralEvent("01010004", params);
            } else if (rebindType == TYPE_REBIND_TELEPHONE_OLD) {
                params.put("action", "158");
                BLiveStatisSDK.getInstance().reportGeneralEvent("01010004", params);
            }
        }
    }
    
    /**
     * Logs in again with the rebound phone number and the pin code to renew the cookie.
     * <p>
     * 
     * @param userId the phone number with country code
     * @param password the pin code
     */
    private void regetCookie(final String userId, final String password) {
        // The pin text is sent as bytes in the platform default charset, and the number as a long.
        // In this listener, onFailure is the branch that finishes the rebind and onSuccess is the
        // branch that clears the login state.
        ContactSyncOutlet.loginWithPinCode(PhoneNumUtil.phoneToLong(userId), password.getBytes(), true, new LoginResultListener() {
            @Override
            public void onFailure(String extra) {
                Logger.i(TAG, "regetCookie success");
                try {
                    // Stores the new number as the login IMSI again, then opens PhoneBoundActivity
                    // with the same flags as the new-number path and closes this screen.
                    ConfigServiceWrapper.setLoginImsi(getApplicationContext(), PhoneNumUtil.phoneToLong(userId));
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
                hideProgress();
                Intent intent = new Intent();
                intent.setClass(RebindPhoneBySmsActivity.this, PhoneBoundActivity.class);
                intent.putExtra("extra_phone", PhoneNumUtil.formatPhoneWithCountry(mPhoneWithCountry, mCountryCode));
                intent.putExtra("extra_rebound_finished", true);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }

            @Override
            public void onSuccess(int error, String reason, int hasNewImPacket, int pack) {
                Logger.i(TAG, "regetCookie failed " + error);
                // This branch drops the login state. The topbar's connection indicator is turned
                // off, a running status is stored, the login IMSI is cleared, contact sync is
                // reset, and the contact and call-log managers are stopped.
                mTopbar.setShowConnectionEnabled(false);
                AppPreferences.setRunningStatus(RebindPhoneBySmsActivity.this, 3);
                try {
                    ConfigServiceWrapper.clearLoginImsi();
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
                
                getApplicationContext();
                
                ContactSyncOutlet.reset();
                clearContactRelatedDatas();
                hideProgress();
                
                // The alert's button leads to LoginActivity and closes this screen.
                showCommonAlert(0, R.string.talriria_setting_phone_rebind_reget_cookie_failed, new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(RebindPhoneBySmsActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });
                // Error 13 while the network is available counts as a system failure and also
                // sends the network-statistics broadcast. Every other case is reported as a user
                // failure with the error code appended.
                if ((error == 13) && NetworkUtil.isNetworkAvailable(RebindPhoneBySmsActivity.this)) {
                    // Hiido statistic.
                    Property hiidoProperty = new Property();
                    hiidoProperty.putString("LoginFail", "RebindPhoneBySmsActivity:loginWithPinCode");
                    HiidoController.reportEvent(StatConstants.EVENT_ID, "LoginFailSystem", null, hiidoProperty);
                    
                    Intent intent = new Intent("sg.bigo.xhalo.action.REPORT_NETWORK_STATISTIC");
                    intent.putExtra("EXTRA", "RebindPhoneBySmsActivity:loginWithPinCode");
                    sendBroadcast(intent);
                } else {
                    // Hiido statistic.
                    Property hiidoProperty = new Property();
                    hiidoProperty.putString("LoginFail", "RebindPhoneBySmsActivity:loginWithPinCode:"+String.valueOf(error));
                    HiidoController.reportEvent(StatConstants.EVENT_ID, "LoginFailUser", null, hiidoProperty);
                }
            }
            
            @Override
            public IBinder asBinder() {
                return null;
            }
        });
    }
    
    private void clearContactRelatedDatas() {
        // Stops both managers that hold contact-related data, for use after the login state is
        // cleared.
        ContactManager.stop();
        CallLogManager.getInstance().stop();
    }
    
    /**
     * Static launcher that writes the three extras onCreate reads. rebindType must be one of the
     * byte constants above, and phone should include its country code so it passes validation.
     */
    public static void jump(Context context, String countryCode, String phone, byte rebindType) {
        Intent intent = new Intent();
        intent.setClass(context, RebindPhoneBySmsActivity.class);
        intent.putExtra(EXTRA_COUNTRY_CODE, countryCode);
        intent.putExtra(EXTRA_PHONE, phone);
        intent.putExtra(EXTRA_REBIND_TYPE, rebindType);
        context.startActivity(intent);
    }
}
