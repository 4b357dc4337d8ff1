/*
 * Collects a phone number and country for one of four flows chosen by the EXTRA_OPERATION extra
 * (sign-up by default, forget-password and two rebind variants) and hands them to the matching SMS
 * or password screen. onCreate wires the views and calls performPhone, which pre-fills the number
 * from a SIM or from the "phoneno" and "country_iso_code" entries in the "app_status" preferences
 * and sets mCurrentCountry. The Next button runs validateInput, which checks the number, writes it
 * back to those same preferences and then dispatches through gotoSendSms or a confirmation dialog.
 * A country chosen in CountrySelectionActivity comes back through onActivityResult under request
 * code 1, and both back paths go through checkFinish.
 */
package sg.bigo.talriria.iheima.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.hiidostatis.defs.obj.Property;

import java.util.HashMap;
import java.util.Map;

import sg.bigo.chunk.Logger;
import sg.bigo.sdk.blivestat.BLiveStatisSDK;
import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.talriria.iheima.hiido.HiidoController;
import sg.bigo.xhalo.iheima.hiido.StatConstants;
import sg.bigo.talriria.iheima.widget.ClickableLinkSpan;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.prefs.AppPreferences;
import sg.bigo.xhalolib.iheima.util.CountryInfo;
import sg.bigo.xhalolib.iheima.util.CountryUtils;
import sg.bigo.xhalolib.iheima.util.PhoneNumUtil;
import sg.bigo.xhalolib.sdk.util.LocaleUtil;
import sg.bigo.xhalolib.sdk.util.TelephonyInfo;
import sg.bigo.xhalo.iheima.login.CountrySelectionActivity;
import sg.bigo.xhalo.iheima.login.ForgetPasswordActivity;
import sg.bigo.xhalo.iheima.login.RebindPhoneBySmsActivity;
import sg.bigo.xhalo.iheima.login.ResetPwByEmailActivity;
import sg.bigo.xhalo.iheima.login.SignupSmsVerifyUserInfoActivity;
import sg.bigo.xhalo.iheima.login.UserAgreementActivity;

public class FillPhoneNumberActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {
    private static final String TAG = "FillPhoneNumberActivity";

    /**
     * Read once in onCreate; a missing extra means OPERATION_SIGNUP. Any value other than the four
     * constants below gets no title and matches none of the dispatch branches at the end of
     * validateInput.
     */
    public static final String EXTRA_OPERATION = "extra_operation";
    public static final int OPERATION_SIGNUP = 1;
    public static final int OPERATION_FORGET_PASSWORD = 2;
    public static final int OPERATION_REBIND_PHONE = 3;
    public static final int OPERATION_REBIND_PHONE_NEW = 4;

    private MutilWidgetRightTopbar mTopbar;
    private RelativeLayout mRlSelectCountry;
    private TextView mTvCode, mTvCountry, mTvResetPwByEmail;
    private EditText mEditPhone;
    private Button mBtnNext;
    private RelativeLayout mBackgLayout;

    /**
     * Country used to build the full number. performPhone sets it and onActivityResult replaces
     * it; validateInput and selectCountry read its fields directly, so they rely on it having been
     * set.
     */
    private CountryInfo mCurrentCountry;
    /**
     * Stays -1 only until onCreate reads the extra.
     */
    private int mOperation = -1;
    /**
     * Looked up only for sign-up and null otherwise; validateInput reads it only in its sign-up
     * branch.
     */
    private CheckBox mCbUserAgreement;
    private TextView mTvAgreement;

    /**
     * Assigned after performPhone and used by the delayed runnable that shows the keyboard in
     * sign-up mode.
     */
    private InputMethodManager imm;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talriria_layout_login);

        mTopbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        mTopbar.setLeftClickListener(this);

        mBackgLayout = (RelativeLayout) findViewById(R.id.background);
        mBackgLayout.setOnTouchListener(this);
        mRlSelectCountry = (RelativeLayout) findViewById(R.id.rl_select_country);
        mRlSelectCountry.setOnClickListener(this);
        mTvCode = (TextView) findViewById(R.id.tv_country_code);
        mTvCountry = (TextView) findViewById(R.id.tv_country);
        mEditPhone = (EditText) findViewById(R.id.et_num);
        mEditPhone.requestFocus();
        // Reformats the digits as they are typed. The second watcher below only checks the trimmed
        // length, so separators it inserts still count as content.
        mEditPhone.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
        // Next is inflated from its own layout and added to the top bar rather than found in the
        // content view. It starts disabled until the field has text.
        mBtnNext = (Button) View.inflate(this, R.layout.talriria_layout_common_right_button, null);
        mBtnNext.setText(R.string.talriria_next);
        mBtnNext.setEnabled(false);
        mBtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Reports the click with action 153 before validating; onCreate reports the same
                // event id with action 152 when the screen opens.
                Map<String, String> extra = new HashMap<>();
                extra.put("action", "153");
                BLiveStatisSDK.getInstance().reportGeneralEvent("01010004", extra);

                // Trimmed here; any separators inside the number are kept.
                FillPhoneNumberActivity.this.validateInput(FillPhoneNumberActivity.this.mEditPhone.getText().toString().trim());
            }
        });
        mTopbar.addRightView(mBtnNext, true);

        mEditPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                // Guards against text callbacks that run before mBtnNext is assigned.
                if (mBtnNext == null) {
                    return;
                }

                // Whitespace-only input counts as empty, so "   " keeps Next disabled.
                if (s == null || s.toString().trim().length() <= 0) {
                    mBtnNext.setEnabled(false);
                } else {
                    mBtnNext.setEnabled(true);
                }
            }
        });

        mTvResetPwByEmail = (TextView) findViewById(R.id.tv_reset_pw_by_email);
        mOperation = getIntent().getIntExtra(EXTRA_OPERATION, OPERATION_SIGNUP);
        if (OPERATION_FORGET_PASSWORD == mOperation) { // reset password by sms operation
            mTopbar.setTitle(R.string.talriria_login_by_sms_title);
            String content = getString(R.string.talriria_found_by_email);
            // Choosing the email link replaces this screen, and finish() keeps back navigation
            // from returning to the SMS form.
            ClickableLinkSpan.linkify(mTvResetPwByEmail, content, new ClickableLinkSpan.LinkClickListener() {
                @Override
                public final void onLinkClick() {
                    final Intent intent = new Intent(FillPhoneNumberActivity.this, ResetPwByEmailActivity.class);
                    FillPhoneNumberActivity.this.startActivity(intent);
                    FillPhoneNumberActivity.this.finish();
                }
            });

            mTvResetPwByEmail.setVisibility(View.VISIBLE);
        } else if (OPERATION_SIGNUP == mOperation) {
            mTopbar.setTitle(R.string.talriria_fast_signup_step1_new);
            mTvResetPwByEmail.setVisibility(View.GONE);

            // Only sign-up shows the agreement row, so only sign-up has mCbUserAgreement and
            // mTvAgreement.
            findViewById(R.id.ll_user_agreement).setVisibility(View.VISIBLE);
            mCbUserAgreement = (CheckBox) findViewById(R.id.cb_user_agreement);

            mTvAgreement = (TextView) findViewById(R.id.tv_user_agreement);
            String agreementContent = getString(R.string.talriria_agreement_prefix);
            String protocolName = getString(R.string.talriria_user_agreement);
            mTvAgreement.setText(agreementContent + protocolName);
            ClickableLinkSpan.linkify(mTvAgreement, protocolName, new ClickableLinkSpan.LinkClickListener() {
                @Override
                public final void onLinkClick() {
                    final Intent intent = new Intent(FillPhoneNumberActivity.this, UserAgreementActivity.class);
                    // No finish() here, so leaving the agreement screen comes back to this form
                    // with its input intact.
                    FillPhoneNumberActivity.this.startActivity(intent);
                }
            });
        } else if (OPERATION_REBIND_PHONE == mOperation
                || OPERATION_REBIND_PHONE_NEW == mOperation) {
            mTopbar.setTitle(R.string.talriria_setting_phone_title);
            mTvResetPwByEmail.setVisibility(View.GONE);
        }

        // Must run after mOperation is set: performPhone skips the SIM number for forget-password,
        // and setCountryAndPhone leaves the field alone for OPERATION_REBIND_PHONE.
        performPhone();

        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        if (OPERATION_SIGNUP == mOperation) {
            // Puts the caret after any pre-filled number.
            mEditPhone.setSelection(mEditPhone.getText().length());
            // Only sign-up forces the keyboard, and it does so in a runnable posted 100 ms later
            // rather than directly inside onCreate.
            mEditPhone.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mEditPhone.requestFocus();
                    imm.showSoftInput(mEditPhone, InputMethodManager.SHOW_FORCED);
                }
            }, 100);
        }

        Map<String, String> extra = new HashMap<>();
        extra.put("action", "152");
        BLiveStatisSDK.getInstance().reportGeneralEvent("01010004", extra);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int id = v.getId();
        // A touch on the empty background moves focus from the phone field to the layout itself
        // and hides the keyboard. Returning false lets the touch go on to other handlers.
        if (id == R.id.background) {
            mBackgLayout.setFocusable(true);
            mBackgLayout.setFocusableInTouchMode(true);
            mBackgLayout.requestFocus();
            hideKeyboard(getCurrentFocus());
        }
        return false;
    }

    @Override
    public void onKickOff() {
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onYYCreate() {
        super.onYYCreate();
        mTopbar.onYYCreate();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_next) {
        } else if (id == R.id.rl_select_country) {
            selectCountry();
        } else if (id == R.id.layout_left) {
            checkFinish();
        }
    }

    private void performPhone() {
        // Slot 2 is tried only when slot 1 gives 0.
        TelephonyInfo info = TelephonyInfo.collect(getApplicationContext());
        long phone = PhoneNumUtil.getPhoneFromSim(getApplicationContext(), info.imsiSim1, info.phoneNumberSim1);
        if (phone == 0) {
            phone = PhoneNumUtil.getPhoneFromSim(getApplicationContext(), info.imsiSim2, info.phoneNumberSim2);
        }
        Pair<String, String> pair = null;
        // The SIM number is used only when one was found, the device is not dual-SIM and the flow
        // is not forget-password. In that case the country comes from the locale's ISO code,
        // falling back to CountryUtils.getCurrentCountry.
        if (phone != 0 && !info.isDualSim() && OPERATION_FORGET_PASSWORD != mOperation) {
            pair = PhoneNumUtil.splitPhone(getApplicationContext(), phone);
            mCurrentCountry = CountryUtils.findCountryByCode(this, LocaleUtil.getCountryIso(this));
            if (mCurrentCountry == null) {
                mCurrentCountry = CountryUtils.getCurrentCountry(this);
            }
        }
        // Otherwise the last saved number and ISO code are restored. For example, a dual-SIM
        // device with a readable number still ends up here. If either saved value is empty, only
        // the country is set and the field is cleared.
        if (pair == null) {

            SharedPreferences preferences =
                    getSharedPreferences("app_status", Context.MODE_PRIVATE);
            String phoneno = preferences.getString("phoneno", null);
            String countryIso =
                    preferences.getString("country_iso_code", null);
            if (!TextUtils.isEmpty(phoneno) && !TextUtils.isEmpty(countryIso)) {
                pair = PhoneNumUtil.splitPhoneWithIso(phoneno, countryIso);
                // If this lookup gives null, setCountryAndPhone leaves the country labels as they
                // are.
                mCurrentCountry = CountryUtils.findCountryByCode(this, countryIso);
            } else {
                mCurrentCountry = CountryUtils.getCurrentCountry(this);
            }
        }
        setCountryAndPhone(pair, mCurrentCountry);
    }

    /**
     * Both halves of the pair must be non-empty, and only second goes into the field; otherwise
     * the field is cleared. OPERATION_REBIND_PHONE keeps whatever text the field already had.
     */
    private void setCountryAndPhone(Pair<String, String> phoneAndPinCode, CountryInfo country) {
        if (OPERATION_REBIND_PHONE != mOperation) {
            if (phoneAndPinCode != null
                    && !TextUtils.isEmpty(phoneAndPinCode.first)
                    && !TextUtils.isEmpty(phoneAndPinCode.second)) {
                mEditPhone.setText(phoneAndPinCode.second);
            } else {
                mEditPhone.setText("");
            }
        }

        if (country != null) {
            // The only caller passes mCurrentCountry, so country and mCurrentCountry are the same
            // object here.
            mTvCode.setText("+" + mCurrentCountry.phoneCode);
            mTvCountry.setText(mCurrentCountry.name);
        }
    }

    /**
     * Order matters: the format checks come first, then the rebind self-check, and only then is
     * the input saved, before the network check. A number entered while offline is therefore still
     * restored by performPhone next time.
     */
    private void validateInput(String phoneNum) {
        // An empty ISO code returns silently, with no alert.
        if (mCurrentCountry.isoCode.length() <= 0) {
            return;
        }
        if (TextUtils.isEmpty(phoneNum)) {
            return;
        }

        // Example: phone code "65" and input "91234567" give "+6591234567". This string is what
        // isValidPhone and formatPhone receive.
        String phoneNumber = "+" + mCurrentCountry.phoneCode + phoneNum;
        if (!PhoneNumUtil.isValidPhone(phoneNumber)) {
            showCommonAlert(0,
                    getString(R.string.talriria_invalid_phone_no, "+" + mCurrentCountry.phoneCode + " " + phoneNum),
                    null);
            return;
        }

        final String formattedPhone = PhoneNumUtil.formatPhone(getApplicationContext(), phoneNumber);
        // A formatted "+86" number must be exactly 14 characters long, which is 11 after the
        // three-character prefix. Any other length shows the same invalid-number alert.
        if (formattedPhone != null && (formattedPhone.startsWith("+86"))
                && formattedPhone.length() != 14) {
            showCommonAlert(0, getString(R.string.talriria_invalid_phone_no, "+" + mCurrentCountry.phoneCode + " " + phoneNum), null);
            return;
        }

        if (OPERATION_REBIND_PHONE == mOperation
                || OPERATION_REBIND_PHONE_NEW == mOperation) {
            // If the service is unbound this stays empty, so the comparison below fails and the
            // flow continues.
            String selfImsi = "";
            try {
                selfImsi = ConfigServiceWrapper.getFormattedPhone();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
            // The event is reported on every rebind attempt, not only when the number matches the
            // current one.
            Property p = new Property();
            p.putString("Model", Build.MODEL);
            HiidoController.reportEvent(StatConstants.EVENT_TYPE,
                    "RebindSimSelfUsed", null, p);

            // Entering the account's own current number records the SIM combination, shows an
            // alert and stops before anything is saved.
            if (formattedPhone != null && formattedPhone.equals(selfImsi)) {
                saveCurrentCombine();
                showCommonAlert(0, getString(R.string.talriria_setting_phone_rebind_self_used), null);
                return;
            }
        }

        // save country code
        CountryUtils.saveCountryCode(this, mCurrentCountry.isoCode);
        CountryUtils.setCurrentCountry(mCurrentCountry);

        // performPhone reads these two keys back. commit() writes synchronously, so they are
        // stored before any screen is started below.
        SharedPreferences.Editor editor =
                getSharedPreferences("app_status",
                        Context.MODE_PRIVATE).edit();
        editor.putString("phoneno", formattedPhone);
        editor.putString("country_iso_code", mCurrentCountry.isoCode);
        editor.commit();

        // The values above are already saved even when this check stops the flow.
        if (!checkNetworkStatOrAlert()) {
            return;
        }

        // Forget-password asks for confirmation first. The positive button opens
        // ForgetPasswordActivity with the ISO code and formatted number, either button closes the
        // dialog, and this screen stays open.
        if (OPERATION_FORGET_PASSWORD == mOperation) {
            showCommonAlert(0,
                    getString(R.string.talriria_pin_code_info, "+" + mCurrentCountry.phoneCode + " " + phoneNum),
                    R.string.talriria_ok, R.string.talriria_cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v.getId() == R.id.btn_positive) {
                                final Intent intent = new Intent(FillPhoneNumberActivity.this, ForgetPasswordActivity.class);
                                intent.putExtra("extra_country_code", mCurrentCountry.isoCode);
                                intent.putExtra("extra_phone", formattedPhone);
                                FillPhoneNumberActivity.this.startActivity(intent);
                            }
                            FillPhoneNumberActivity.this.hideCommonAlert();
                        }
                    });
        } else if (OPERATION_SIGNUP == mOperation) {
            // An unchecked agreement box blocks sign-up with a tip; the input is already saved by
            // this point.
            if (!mCbUserAgreement.isChecked()) {
                showCommonAlert(0, R.string.talriria_tip_user_agreement_unread, null);
            } else {
                gotoSendSms(mCurrentCountry, formattedPhone);
            }
        } else if (OPERATION_REBIND_PHONE == mOperation
                || OPERATION_REBIND_PHONE_NEW == mOperation) {
            gotoSendSms(mCurrentCountry, formattedPhone);
        }
    }

    /**
     * Picks a SIM IMSI that differs from the signed-in phone's IMSI (the one setLoginImsi stores), preferring imsi1 when both slots are
     * filled. It then appends "status#imsi," to the rebind list. Nothing is written when no
     * differing IMSI exists or the stored list is null. An entry already contained in the list is
     * not added again.
     */
    private void saveCurrentCombine() {
        // If the service is unbound, status stays 0 and imsi stays null. Any present SIM then
        // differs from imsi and can be chosen.
        int status = 0;
        String imsi = null;
        try {
            status = ConfigServiceWrapper.getStatus();
            imsi = PhoneNumUtil.getImsiForPhone(this, String.valueOf(ConfigServiceWrapper.getPhoneNo()));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        // The status value becomes the id part of the stored entry.
        String uid = String.valueOf(status);
        TelephonyInfo info = TelephonyInfo.collect(getApplicationContext());
        String singleImsi = null;
        // Example: both slots are filled and imsi equals imsiSim1, so imsiSim2 is chosen. If both
        // slots equal imsi, nothing is chosen and the method returns below.
        if (!TelephonyInfo.isEmptyOrNil(info.imsiSim1)
                && !TelephonyInfo.isEmptyOrNil(info.imsiSim2)) {
            if (!TextUtils.equals(imsi, info.imsiSim1)) {
                singleImsi = info.imsiSim1;
            } else if (!TextUtils.equals(imsi, info.imsiSim2)) {
                singleImsi = info.imsiSim2;
            }
        } else if (!TelephonyInfo.isEmptyOrNil(info.imsiSim1)) {
            if (!TextUtils.equals(imsi, info.imsiSim1)) {
                singleImsi = info.imsiSim1;
            }
        } else if (!TelephonyInfo.isEmptyOrNil(info.imsiSim2)) {
            if (!TextUtils.equals(imsi, info.imsiSim2)) {
                singleImsi = info.imsiSim2;
            }
        }

        if (TelephonyInfo.isEmptyOrNil(singleImsi)) {
            return;
        }

        final String infoIs = uid + "#" + singleImsi;
        String rebindSimImsiInfo = AppPreferences.getRebindSimImsiInfo(this);

        Logger.v("TAG", "");
        if (rebindSimImsiInfo != null) {
            // This is a substring test, so an entry such as "0#123" counts as present inside
            // "10#1234,".
            if (rebindSimImsiInfo.contains(infoIs)) {
                return;
            }
            Logger.v("TAG", "");
            // Each entry ends with a comma, so the list grows as "id#imsi,id#imsi,".
            rebindSimImsiInfo = rebindSimImsiInfo + infoIs + ",";
            AppPreferences.setRebindSimImsiInfo(this, rebindSimImsiInfo);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK return before super.onActivityResult is called.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Request code 1 matches selectCountry. An ISO code with no matching country keeps the
            // previous selection and labels.
            case 1: {
                CountryInfo country = CountryUtils.findCountryByCode(this, data.getStringExtra("extra_country_iso"));
                if (country != null) {
                    mCurrentCountry = country;
                    mTvCode.setText("+" + mCurrentCountry.phoneCode);
                    mTvCountry.setText(mCurrentCountry.name);
                }
                break;
            }
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void selectCountry() {
        // Passes the current ISO code and starts the picker for a result under request code 1,
        // which onActivityResult handles.
        Intent intent = new Intent(this, CountrySelectionActivity.class);
        intent.putExtra("extra_country_iso", mCurrentCountry.isoCode);
        intent.putExtra("extra_from", 1);
        startActivityForResult(intent, 1);
    }

    /**
     * Forget-password never reaches here. Sign-up clears the "reg_invitation" preferences, opens
     * verification and stays open. OPERATION_REBIND_PHONE opens RebindPhoneBySmsActivity and is
     * finished by the check below. OPERATION_REBIND_PHONE_NEW uses the jump helper with byte 3 and
     * finishes at once.
     */
    private void gotoSendSms(CountryInfo country, String phoneNum) {
        if (OPERATION_SIGNUP == mOperation) {
            getSharedPreferences("reg_invitation", MODE_PRIVATE)
                    .edit().clear().commit();
            Intent intent = new Intent(this, SignupSmsVerifyUserInfoActivity.class);
            intent.putExtra("extra_country_code",
                    country.isoCode);
            intent.putExtra("extra_phone", phoneNum);
            startActivity(intent);
            if (TextUtils.equals(mCurrentCountry.phoneCode, "86")) {
            }
        } else if (OPERATION_REBIND_PHONE == mOperation) {
            Intent intent = new Intent(this, RebindPhoneBySmsActivity.class);
            intent.putExtra("extra_country_code",
                    country.isoCode);
            intent.putExtra("extra_phone", phoneNum);
            startActivity(intent);
        } else if (OPERATION_REBIND_PHONE_NEW == mOperation) {
            RebindPhoneBySmsActivity.jump(FillPhoneNumberActivity.this,
                    country.isoCode, phoneNum, (byte) 3);
            finish();
        }

        if (mOperation == OPERATION_REBIND_PHONE) {
            finish();
        }
    }

    private void checkFinish() {
        // Every operation shows the rebinding warning text; only the positive button closes the
        // screen, and both buttons dismiss the dialog.
        showCommonAlert(0, R.string.talriria_warning_quit_when_rebinding_phone, R.string.talriria_ok, R.string.talriria_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.btn_positive) {
                    FillPhoneNumberActivity.this.finish();
                }
                FillPhoneNumberActivity.this.hideCommonAlert();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The back key goes through the same confirmation instead of closing the screen directly.
        checkFinish();
    }
}
