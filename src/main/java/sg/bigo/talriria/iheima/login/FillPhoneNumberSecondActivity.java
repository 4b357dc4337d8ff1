/*
 * Collects a phone number and password for sign-up, password recovery or phone rebinding, then
 * sends the user to the next screen for that operation. onCreate reads the operation from the
 * launching intent and pre-fills the country and number from the SIM or from the "app_status"
 * preferences. Text watchers keep the next button enabled only while both the phone and password
 * fields hold non-blank text. Pressing next runs validateInput, which checks the password and
 * number and saves the chosen country and formatted number back to "app_status". It then shows a
 * recovery confirmation or calls gotoSendSms. Country changes arrive through onActivityResult from
 * the selection screen that selectCountry starts.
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

import sg.bigo.common.ToastUtil;
import sg.bigo.chunk.Logger;
import sg.bigo.sdk.blivestat.BLiveStatisSDK;
import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.talriria.iheima.hiido.HiidoController;
import sg.bigo.xhalo.iheima.hiido.StatConstants;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;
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
import sg.bigo.xhalo.iheima.login.SignupSmsVerifyUserInfoSecondActivity;
import sg.bigo.xhalo.iheima.login.UserAgreementActivity;

public class FillPhoneNumberSecondActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {
    public static final String EXTRA_OPERATION = "extra_operation";
    public static final int OPERATION_FORGET_PASSWORD = 2;
    public static final int OPERATION_REBIND_PHONE = 3;
    public static final int OPERATION_SIGNUP = 1;
    private static final String TAG = "FillPhoneNumberSecondActivity";
    private InputMethodManager imm;
    private Button mBtnNext;
    private CheckBox mCbAgreement;
    private CountryInfo mCurrentCountry;
    private EditText mEditPhone;
    private String mPassword;
    private TextView mTvCountry;
    private RelativeLayout mBackgLayout;
    /**
     * Holds -1 only until onCreate reads the intent extra, which falls back to OPERATION_SIGNUP
     * when absent; every later branch compares against the three OPERATION_ constants.
     */
    private int mOperation = -1;
    private EditText mEtPw;
    private DefaultRightTopBar mTopbar;
    private Context mContext;
    /**
     * Becomes true the first time the password field is non-empty and is never reset to false
     * here.
     */
    private boolean mHasInputPassword = false;
    
    //formatted phone number.
    private String formattedPhone = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talriria_layout_login_second);
        getWindow().setBackgroundDrawable(null);      
        mContext = this;

        this.mTopbar = (DefaultRightTopBar) findViewById(R.id.tb_topbar);
        this.mTopbar.setTopBarBackgroundColor(getResources().getColor(R.color.color3f3b44));
        this.mTopbar.setBackBtnBackground(R.color.color3f3b44);
        this.mTopbar.setBottomDividerVisibility(false);
        
      // 监听点击任意地方隐藏键盘操作
        this.mBackgLayout = (RelativeLayout)findViewById(R.id.background);
        // onTouch on this layout moves focus away from the edit fields and hides the keyboard.
        this.mBackgLayout.setOnTouchListener(this);
        
        this.mTvCountry = (TextView) findViewById(R.id.tv_country_name);
        
        this.mEditPhone = (EditText) findViewById(R.id.et_num);
        this.mEditPhone.requestFocus();
        // The formatting watcher inserts separators as the user types, so the phone text later
        // passed to validateInput can contain them.
        this.mEditPhone.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
        
        this.mBtnNext = (Button) findViewById(R.id.btn_login);
        this.mBtnNext.setVisibility(View.VISIBLE);
        this.mBtnNext.setOnClickListener(this);
        // Starts disabled; only updateEnableNextBtn turns it on, once both fields have non-blank
        // text.
        this.mBtnNext.setEnabled(false);
        
        findViewById(R.id.tv_user_agreement).setOnClickListener(this);
        
        mCbAgreement = (CheckBox) findViewById(R.id.cb_user_agreement);

        mEditPhone.addTextChangedListener(new TextWatcher() { public void beforeTextChanged(CharSequence s, int start, int count, int after) {} public void onTextChanged(CharSequence s, int start, int before, int count) {}
            public void afterTextChanged(Editable s) {
                // This fires during performPhone's setText, before onCreateForPassword has
                // assigned mEtPw, which is why updateEnableNextBtn guards against null.
                FillPhoneNumberSecondActivity.this.updateEnableNextBtn();
            }
        });
        
        this.mOperation = getIntent().getIntExtra(EXTRA_OPERATION, OPERATION_SIGNUP);
        
        if(OPERATION_SIGNUP == this.mOperation)
        	this.mTopbar.setTitle(R.string.talriria_fast_signup_step1_second);
        // Runs before onCreateForPassword, so the pre-filled number cannot enable the button on
        // its own; the user must still type a password.
        performPhone();
        
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        
        if(OPERATION_SIGNUP == this.mOperation) {
        	// Puts the cursor after any pre-filled number, and focus is requested again 100 ms
        	// later so the field holds it after the first layout pass.
        	mEditPhone.setSelection(mEditPhone.getText().length());
            mEditPhone.postDelayed(new Runnable() {
                public void run() {
                    mEditPhone.requestFocus();
                }
            }, 100);        
        }
        
        // Must come after performPhone's setText calls; the order above depends on mEtPw still
        // being null at that point.
        onCreateForPassword();
        
        Map<String, String> map = new HashMap<String, String>();
		map.put("action", "11");
		BLiveStatisSDK.getInstance().reportGeneralEvent("01010001", map);
    }

    public boolean onTouch(View v, MotionEvent event) {
		if(v.getId() == R.id.background) {
            // The background must be focusable in touch mode to take focus from the edit text;
            // otherwise the field keeps focus while the keyboard is hidden.
            mBackgLayout.setFocusable(true);
            mBackgLayout.setFocusableInTouchMode(true);
            mBackgLayout.requestFocus();
        	hideKeyboard(getCurrentFocus());
        }
		// Returning false lets the touch continue to normal handling instead of consuming it.
		return false;
	}    
    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onYYCreate() {
        super.onYYCreate();
        this.mTopbar.onYYCreate();
    }

    public void onClick(View v) {
        switch (v.getId()) {
	    	case R.id.btn_login:
	    		Map<String, String> map = new HashMap<String, String>();
	    		map.put("action", "12");
	    		BLiveStatisSDK.getInstance().reportGeneralEvent("01010001", map);
	    		// The phone text is trimmed here; the password is read from its own field inside
	    		// validateInput.
	    		validateInput(this.mEditPhone.getText().toString().trim());           
	    		break;
	        case R.id.rl_select_country:
	            selectCountry();
	            break;
	            
	        case R.id.tv_user_agreement:
	        	this.startActivity(new Intent(this, UserAgreementActivity.class));
	        	break;
	            
	        default:
	            break;
    	}
    }

    /**
     * Prefers the SIM number, trying SIM 1 first and SIM 2 only when SIM 1 yields 0. A SIM number
     * is parsed only on a single-SIM device and never for password recovery. In that case the
     * country comes from the locale ISO, not from the parsed number.
     */
    private void performPhone() {        
    	TelephonyInfo ti = TelephonyInfo.collect(getApplicationContext());
        long phoneno = PhoneNumUtil.getSimPhoneNumber(getApplicationContext(), ti.imsiSim1, ti.phoneNumberSim1);
        if (0 == phoneno) {
            phoneno = PhoneNumUtil.getSimPhoneNumber(getApplicationContext(), ti.imsiSim2, ti.phoneNumberSim2);
        }
 
        Pair<String, String> pair = null;
        // On a dual-SIM device it is unclear which SIM the user means, so the SIM number is
        // skipped and the saved values or the default country are used instead.
        if (0 != phoneno && !ti.isDualSim() && this.mOperation != OPERATION_FORGET_PASSWORD) {
        	pair = PhoneNumUtil.parsePhoneNumber(getApplicationContext(), phoneno);
        	String currentIso = LocaleUtil.getCountryIso(this);
            this.mCurrentCountry = CountryUtils.findCountryByCode(this, currentIso);
        }
        
        // Also reached when parsePhoneNumber returns null, so a failed parse falls back to the
        // last saved number and country.
        if(null == pair) {
        	SharedPreferences preferences = this.getSharedPreferences("app_status", Context.MODE_PRIVATE);
        	String savedPhone = preferences.getString("phoneno", null);
            String savedCountryIso = preferences.getString("country_iso_code", null);

            // Both saved values must be present; with only one, no number is pre-filled and the
            // current country is used.
            if(!TextUtils.isEmpty(savedPhone) && !TextUtils.isEmpty(savedCountryIso)) {
            	pair = PhoneNumUtil.parseFormattedPhone(savedPhone, savedCountryIso);
                this.mCurrentCountry = CountryUtils.findCountryByCode(this, savedCountryIso);
            } else {
                this.mCurrentCountry = CountryUtils.getCurrentCountry(this);
            }
        }
        
        setCountryAndPhone(pair, this.mCurrentCountry);
    }
    
    private void setCountryAndPhone(Pair<String, String> pair, CountryInfo country){
        // Rebinding never fills or clears the phone field, so the user types the new number from
        // scratch.
        if(OPERATION_REBIND_PHONE != this.mOperation) {
	        // Only the national part in pair.second goes into the field, and only when both parts
	        // are non-empty; otherwise the field is cleared.
	        if (null != pair && !TextUtils.isEmpty(pair.first) && !TextUtils.isEmpty(pair.second)) {
	            this.mEditPhone.setText(pair.second);
	        } else {
	            this.mEditPhone.setText("");
	        }
        }
        
        if(null != country)
            this.mTvCountry.setText(this.mCurrentCountry.name + "+" + this.mCurrentCountry.phoneCode);        
    }
    
    private void onCreateForPassword() {
        
        mEtPw = (EditText) findViewById(R.id.et_passwd);
        // Removing the transformation method shows the password as plain text instead of masking
        // it.
        mEtPw.setTransformationMethod(null);
        mEtPw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {} @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every change, keeping the button state in sync with the password field
                // just as the phone watcher does.
                updateEnableNextBtn();
            }
            @Override
            public void afterTextChanged(Editable s) {
                if (s != null && s.toString().length() > 0) {
                    if (!mHasInputPassword) {
                        mHasInputPassword = true;
                    }
                }
            }
        });
    }    
    
    private void updateEnableNextBtn(){
        if(null == this.mBtnNext || null == this.mEditPhone || null == this.mEtPw)
            return;
        // Text that is only whitespace counts as empty, so a phone or password made of spaces
        // keeps the button disabled.
        if(this.mEditPhone.getText().toString().trim().length()>0 && this.mEtPw.getText().toString().trim().length()>0){
            this.mBtnNext.setEnabled(true);
        }else{
            this.mBtnNext.setEnabled(false);
        }
    }

    /**
     * Returns silently when the country ISO code or phone is empty. Password problems show a
     * toast, and number problems show an alert. The order is: password, number validity, the "+86"
     * length rule, then the rebind same-number check, and only after all of them the save and
     * dispatch.
     */
    private void validateInput(String phone) {
        if(this.mCurrentCountry.isoCode.length() <= 0) {
            return;
        }
        
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        mPassword = this.mEtPw.getText().toString().trim();
        // Rejects leading or trailing whitespace by comparing trimmed and raw lengths. For
        // example, " abc123" has length 7 but trims to 6, so the wrong-password toast is shown.
        if (mEtPw.getText().toString().trim().length() != mEtPw.getText().toString().length()
                || mEtPw.getText().toString().trim().isEmpty()) {
            ToastUtil.showToast(getString(R.string.talriria_tip_wrong_password), 0);
            return;
        } else if (mEtPw.getText().toString().trim().length()<6){
            ToastUtil.showToast(getString(R.string.talriria_tip_password_too_short, 6), 0);
            return;
        }
        
        // For phone code "86" and input "13800000000" this builds "+8613800000000".
        String fullphone = "+" + this.mCurrentCountry.phoneCode + phone;
        
        if (!PhoneNumUtil.isValidPhoneNumber(fullphone)) {
            this.showCommonAlert(0, getString(R.string.talriria_invalid_phone_no,
                    "+" + this.mCurrentCountry.phoneCode + " " + phone), null);
            return;
        }
        
        this.formattedPhone = PhoneNumUtil.formatPhoneNumber(getApplicationContext(), fullphone);
        //to validate phone number start with "+86", need its length = 14
        if(null != this.formattedPhone && this.formattedPhone.startsWith("+86")) {
            // "+86" plus 11 national digits is 14 characters; a 10-digit national part gives 13
            // and is rejected.
            if(this.formattedPhone.length() != 14) {
            	this.showCommonAlert(0, getString(R.string.talriria_invalid_phone_no,
                    "+"+this.mCurrentCountry.phoneCode+" "+phone), null);
                return;
            }
        }
        
        if(OPERATION_REBIND_PHONE == this.mOperation) {
        	String currentPhone = "";
            try {
            	// If the service is unbound the exception is only printed, currentPhone stays "",
            	// and the same-number check below cannot match.
            	currentPhone = ConfigServiceWrapper.getFormattedPhone();
            } catch (YYServiceUnboundException e) {
            	e.printStackTrace();
            }
        	
            Property property = new Property();
            property.putString("Model", Build.MODEL);
            HiidoController hiidoController = HiidoController.INSTANCE;
        	HiidoController.reportEvent(StatConstants.STAT_KEY, "RebindSimSelfUsed", null, property);
            // Entering the account's current number records the SIM combination and shows a
            // self-used alert instead of starting a rebind.
            if(null != this.formattedPhone && this.formattedPhone.equals(currentPhone)) {
            	saveCurrentCombine();            	
            	this.showCommonAlert(0, getString(R.string.talriria_setting_phone_rebind_self_used), null);
                return;
            }
        }

        // Country and number are saved before the network check, so even offline the entry is
        // pre-filled next time by performPhone.
        CountryUtils.saveCountryCode(this, this.mCurrentCountry.isoCode);
        CountryUtils.setCurrentCountry(this.mCurrentCountry);
        
        SharedPreferences preferences = this.getSharedPreferences("app_status", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=preferences.edit();
        editor.putString("phoneno", this.formattedPhone);
        editor.putString("country_iso_code", this.mCurrentCountry.isoCode);
        // commit writes synchronously, so the values are stored before any next screen starts.
        editor.commit();
        
        // Check network
        if (!checkNetworkStatOrAlert())
            return;
        
        if(OPERATION_FORGET_PASSWORD == this.mOperation){
            // Recovery first asks for confirmation; only the positive button opens
            // ForgetPasswordActivity, while any button dismisses the alert.
            this.showCommonAlert(0, getString(R.string.talriria_pin_code_info, "+"+this.mCurrentCountry.phoneCode+" "+phone), 
                    R.string.talriria_ok, R.string.talriria_cancel, 
                    new View.OnClickListener(){
                        @Override
                        public void onClick(View view) {
                            if(view.getId() == R.id.btn_positive){
                                Intent intent = new Intent(FillPhoneNumberSecondActivity.this, ForgetPasswordActivity.class);
                                intent.putExtra("extra_country_code", mCurrentCountry.isoCode);
                                intent.putExtra("extra_phone", formattedPhone);
                                startActivity(intent);                                                                       
                            }
                            hideCommonAlert();
                        }
            });
        }else if(OPERATION_SIGNUP == this.mOperation) {
            this.gotoSendSms(this.mCurrentCountry, formattedPhone);
        } else if(OPERATION_REBIND_PHONE == this.mOperation) {
        	this.gotoSendSms(this.mCurrentCountry, formattedPhone);
        }
    }
    
    /**
     * Chooses a device IMSI that differs from the IMSI linked to the account's number. With both
     * SIMs present, SIM 1 wins unless it matches, in which case SIM 2 is checked. It then appends
     * "status#imsi," to the stored list.
     */
    private void saveCurrentCombine(){
    	int status = 0;
    	String imsi = null; 
    	String imsiE = null;
    	
    	try {
    		status = ConfigServiceWrapper.getStatus();
    		// If the service is unbound, status stays 0 and imsiE stays null, so any non-empty SIM
    		// IMSI counts as different.
    		imsiE = PhoneNumUtil.getImsiForPhone(this, String.valueOf(ConfigServiceWrapper.getPhoneNo()));
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
		String talririaStatus = String.valueOf(status);		
		TelephonyInfo telephony = TelephonyInfo.collect(getApplicationContext());
		if(!TelephonyInfo.isEmptyOrNil(telephony.imsiSim1) && !TelephonyInfo.isEmptyOrNil(telephony.imsiSim2)) {
			if(!TextUtils.equals(imsiE, telephony.imsiSim1)){
				imsi = telephony.imsiSim1;
			}else if(!TextUtils.equals(imsiE, telephony.imsiSim2) ) {
				imsi = telephony.imsiSim2;
			}
		} else if(!TelephonyInfo.isEmptyOrNil(telephony.imsiSim1)) {
			if(!TextUtils.equals(imsiE, telephony.imsiSim1)){
				imsi = telephony.imsiSim1;
			}			
		}else if(!TelephonyInfo.isEmptyOrNil(telephony.imsiSim2)){
			if( !TextUtils.equals(imsiE, telephony.imsiSim2) ) {
				imsi = telephony.imsiSim2;
			}
		}
		if(TelephonyInfo.isEmptyOrNil(imsi)) {
			return;
		}
		StringBuilder sb = new StringBuilder();
		sb.append(talririaStatus).append("#").append(imsi);
		String statusStr = sb.toString();
		String old = AppPreferences.getRebindSimImsiInfo(this);
		Logger.v("TAG", "");
		// A null stored value stops here, so the list is only ever extended, never created, by
		// this method.
		if(null == old) {
			return;
		}
		// Skips duplicates. For example, with stored "1#A," and entry "1#A" nothing changes, while
		// entry "2#B" yields "1#A,2#B,".
		if(old.contains(statusStr)) {
			return;
		}
		sb.delete(0, sb.length()).append(old).append(statusStr);
		sb.append(",");
		Logger.v("TAG", "");
		AppPreferences.setRebindSimImsiInfo(this, sb.toString());
	}

	public void onKickOff() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results leave the current country unchanged.
        if (resultCode != RESULT_OK)
            return;

        switch (requestCode) {
            // Request code 1 matches the one used in selectCountry.
            case 1:
                String code = data.getStringExtra("extra_country_iso");
                // If the returned code matches no country, mCurrentCountry becomes null while the
                // label keeps its old text.
                this.mCurrentCountry = CountryUtils.findCountryByCode(this, code);
                if(null != this.mCurrentCountry)
                    this.mTvCountry.setText(this.mCurrentCountry.name + "+" + this.mCurrentCountry.phoneCode);
                break;
                
            default:
                break;
        }
        
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void selectCountry() {
        Intent intent = new Intent(FillPhoneNumberSecondActivity.this, CountrySelectionActivity.class);
        // Passes the current ISO code so the selection screen can mark it, and reads the chosen
        // one back in onActivityResult.
        intent.putExtra("extra_country_iso", this.mCurrentCountry.isoCode);
        intent.putExtra("extra_from", 1);
        startActivityForResult(intent, 1);
    }
    
    /**
     * Sign-up starts its SMS screen; invitation preferences are cleared first so that earlier
     * data is not carried into this registration. Rebind starts the rebind SMS screen and closes.
     */
    private void gotoSendSms(CountryInfo currentCountry, String phone) {
    	if(OPERATION_SIGNUP == this.mOperation){
            SharedPreferences sp = getSharedPreferences("reg_invitation", MODE_PRIVATE);
            sp.edit().clear().commit();
        	Intent intent = new Intent(this, SignupSmsVerifyUserInfoSecondActivity.class);
            intent.putExtra("extra_country_code", currentCountry.isoCode);
            intent.putExtra("extra_phone", phone);
            // Only sign-up forwards the password; the rebind screen receives just the country code
            // and phone number.
            intent.putExtra("extra_password", mPassword);
            startActivity(intent);
            if (TextUtils.equals(mCurrentCountry.phoneCode, "86")) {
                Property p = new Property();
                p.putString("CountryCode", mCurrentCountry.phoneCode);
            }
    	} else if(OPERATION_REBIND_PHONE == this.mOperation) {
            Intent intent = new Intent(this, RebindPhoneBySmsActivity.class);
            intent.putExtra("extra_country_code", currentCountry.isoCode);
            intent.putExtra("extra_phone", phone);
            startActivity(intent);
            finish();
    	}
    }
}
