/*
 * Sets a new password or changes the current one. The mode comes from the intent's "from" code and
 * from a config flag read once the service is up in onYYCreate. The confirm button in the top bar
 * calls gotoChangePassword, which validates the fields and then calls updatePassword. That method
 * encrypts the passwords and sends them through UserOutlet. On success it stores the encrypted new
 * password and leaves the screen in a way that depends on "from". The forget-password flow can
 * also ask whether to enable contact sync. The back arrow and back key follow the same "from"
 * rules, and the forget-password flow keeps the user on this screen until the update succeeds.
 */
package sg.bigo.xhalo.iheima.settings;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import java.util.HashMap;
import java.util.Map;

import sg.bigo.common.AppContext;
import sg.bigo.common.StringFormatter;
import sg.bigo.common.ToastUtil;
import sg.bigo.sdk.blivestat.BLiveStatisSDK;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.FragmentTabs;
import sg.bigo.xhalo.iheima.ipcoutlets.ContactSyncOutlet;
import sg.bigo.xhalo.iheima.login.UserRegisterInfo;
import sg.bigo.xhalo.iheima.widget.dialog.ConfirmDialog;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper;
import sg.bigo.xhalolib.iheima.outlets.UserOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.service.ResultListener;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;

/**
 *	设置密码
 */
public class PWSettingActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Intent extra naming the caller; its value is one of the KEY_FROM codes below and decides the
	 * exit path after success and on back.
	 */
	public static final String EXTRA_KEY_FROM = "extra_key_from";
	public static final int KEY_FROM_SET_PASSWORD_BUTTON = 1;
	public static final int KEY_FROM_LOGOUT_BUTTON = 2;
	public static final int KEY_FROM_LOGIN_BY_PINCODE = 3;
	public static final int KEY_FROM_FORGET_PSW_BY_PINCODE= 5;
	public static final String EXTRA_KEY_PINCODE = "extra_key_pincode";
	/**
	 * The last logged-in uid is compared with the current uid after a forget-password reset to
	 * decide whether to ask about contact sync.
	 */
	public static final String EXTRA_KEY_LAST_UID = "extra_key_last_uid";

	/**
	 * Minimum length of the new password, counted after trimming.
	 */
	public static final int MIN_PASSWORD_LENGTH = 6;

	private EditText mEtCurrent;
	private EditText mEtPw;

	private Button mBtnConfirm;
	
	private CheckBox mCb;
	
	private MutilWidgetRightTopbar mTopBar;
	
	/**
	 * True when the config flag says a password already exists, which selects change mode; it
	 * stays false if the service is unbound.
	 */
	private boolean hasSet;
	
	private int from;
	private String pincode;
	private UserRegisterInfo mRegisterInfo;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.talriria_activity_change_pw);

		// With no extra given, the screen acts as if opened from the set-password button.
		from = getIntent().getIntExtra(PWSettingActivity.EXTRA_KEY_FROM, PWSettingActivity.KEY_FROM_SET_PASSWORD_BUTTON);
		pincode = getIntent().getStringExtra(PWSettingActivity.EXTRA_KEY_PINCODE);
		mRegisterInfo = (UserRegisterInfo) getIntent().getParcelableExtra("talriria_register_info");
		Log.e("mark", "PWSettingActivity#registerInfo:"+mRegisterInfo);

		mTopBar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
		// After a pincode login, the back arrow goes to the main UI instead of returning to the
		// login screens.
		if(from == KEY_FROM_LOGIN_BY_PINCODE){
			mTopBar.setLeftClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					FragmentTabs.startMainUiAfterLogin(PWSettingActivity.this);
					finish();
				}
			});
		} else if(from == KEY_FROM_FORGET_PSW_BY_PINCODE) {

			// The forget-password flow hides the back arrow; onKeyDown also blocks the back key,
			// so leaving requires a successful update.
			mTopBar.setBackBtnVisibility(View.GONE);
		}
		
		mEtCurrent = (EditText) findViewById(R.id.et_current_pw);
		mEtPw = (EditText) findViewById(R.id.et_pw);
		
		// The confirm button is inflated separately and placed in the top bar rather than in the
		// content layout.
		mBtnConfirm = (Button) View.inflate(this, R.layout.talriria_layout_common_right_button, null);
		mBtnConfirm.setText(R.string.talriria_finish);
		mBtnConfirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Map<String, String> map = new HashMap<String , String>();
				map.put("action", "163");
				BLiveStatisSDK.getInstance().reportGeneralEvent("01010004", map);
				
				gotoChangePassword();
			}
		});
		mTopBar.addRightView(mBtnConfirm, true);
		
		findViewById(R.id.cb_user_showpw_area).setOnClickListener(this);
		mCb = (CheckBox) findViewById(R.id.cb_user_showpw);
		// The checkbox ignores its own taps; the surrounding area toggles it in onClick, so the
		// check state and input types change in only one place.
		mCb.setClickable(false);
		
		Map<String, String> map = new HashMap<String , String>();
		map.put("action", "161");
		BLiveStatisSDK.getInstance().reportGeneralEvent("01010004", map);
	}
	
	private void initWithConfig() {
		try {
			hasSet = ConfigServiceWrapper.isFlagBitSet();
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
		
		// Set mode, used for pincode flows or when no password exists, shows only the new-password
		// field. Change mode also shows the current-password field and its divider.
		if(from == KEY_FROM_LOGIN_BY_PINCODE || from == KEY_FROM_FORGET_PSW_BY_PINCODE || !hasSet){
			mTopBar.setTitle(R.string.talriria_setting_set_pw);
			mEtPw.setHint(AppContext.getContext().getString(R.string.talriria_setting_pw_hint_new_pw));
		}else{
			mTopBar.setTitle(R.string.talriria_setting_change_pw);
			mEtCurrent.setVisibility(View.VISIBLE);
			mEtCurrent.setHint(AppContext.getContext().getString(R.string.talriria_setting_pw_hint_current));
			mEtPw.setHint(AppContext.getContext().getString(R.string.talriria_setting_pw_hint_new_pw));
			View divider=findViewById(R.id.divider_et_current_pw);
			if (divider!=null) {
				divider.setVisibility(View.VISIBLE);
			}
			mEtCurrent.requestFocus();
		}
	}
	
	@Override
	public void onYYCreate() {
		super.onYYCreate();
		mTopBar.onYYCreate();
		// Config is read here rather than in onCreate, and setting hasSet before any input happens
		// decides which fields are visible.
		initWithConfig();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_next:
		
			break;
		case R.id.cb_user_showpw_area:
			boolean isChecked = !mCb.isChecked();
			mCb.setChecked(isChecked);
			// Cursor ends are saved before setInputType and reapplied afterwards, so toggling
			// visibility keeps the caret where the user left it.
			int etCurrentPos = mEtCurrent.getSelectionEnd(),etPwPos = mEtPw.getSelectionEnd();
			if(isChecked){
				Map<String, String> map = new HashMap<String , String>();
				map.put("action", "165");
				BLiveStatisSDK.getInstance().reportGeneralEvent("01010004", map);
				
				// the visible-password variation shows the text while keeping a text input class
				mEtCurrent.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				mEtPw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			}else{
				mEtCurrent.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				mEtPw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			}
			mEtCurrent.setSelection(etCurrentPos);
			mEtPw.setSelection(etPwPos);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if((from == KEY_FROM_LOGIN_BY_PINCODE)){
				FragmentTabs.startMainUiAfterLogin(this);
			}else if(from == KEY_FROM_FORGET_PSW_BY_PINCODE) {
				// Back only shows a hint here: one asking for a new password if the field is
				// empty, otherwise one asking the user to confirm.
				if(TextUtils.isEmpty(mEtPw.getText())) {
					ToastUtil.show(R.string.talriria_setting_pw_hint_new_pw, 0);
				} else {
					ToastUtil.show(R.string.talriria_tip_confirm_password, 0);
				}
				return true;
			}
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void gotoChangePassword(){
		// In set mode the current field is hidden and empty, so this fires only when the new
		// password is also empty.
		if(mEtCurrent.getText().toString().isEmpty() && mEtPw.getText().toString().isEmpty()){
			ToastUtil.show(R.string.talriria_tip_no_input, 0);
			return;
		}
		// Identical old and new text clears both fields and puts focus back on the
		// current-password field.
		if(mEtCurrent.getText().toString().equals(mEtPw.getText().toString())){
			ToastUtil.show(R.string.talriria_tip_same_input, 0);
			mEtCurrent.setText("");
			mEtPw.setText("");
			mEtCurrent.requestFocus();
			return;
		}
		if (mEtPw.getText().toString().trim().isEmpty()) {
			ToastUtil.show(AppContext.getContext().getString(R.string.talriria_tip_new_password_empty), 0);
			return;
		} 
		// Rejects leading or trailing whitespace: " abc123" trims to 6 characters against 7, so it
		// fails here.
		if (mEtPw.getText().toString().trim().length()!=mEtPw.getText().toString().length()) {
			ToastUtil.show(AppContext.getContext().getString(R.string.talriria_tip_wrong_password), 0);
			return;
		}
		// Trimmed length equals full length at this point, so "abc12", at 5 characters, is
		// rejected as shorter than 6.
		if(mEtPw.getText().toString().trim().length() < MIN_PASSWORD_LENGTH) {
			ToastUtil.show(StringFormatter.format(R.string.talriria_tip_password_too_short, MIN_PASSWORD_LENGTH), 0);
			return;
		}
		hideKeyboard(mEtPw);
		// If the service is unbound, the progress indicator is hidden and the failure toast is
		// shown.
		try {
			updatePassword();
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
			hideProgress();
			ToastUtil.show(R.string.talriria_set_password_fail, 0);
		}
	}

	private void updatePassword() throws YYServiceUnboundException{
		final String strCurrentPw = mEtCurrent.getText().toString();
		final String strNewPw = mEtPw.getText().toString();
		final byte[] newPw = NetworkUtil.encrypt(strNewPw).getBytes();
		// In set mode the current field is empty, so the old password is sent as null.
		final byte[] oldPw = TextUtils.isEmpty(strCurrentPw) ? null : NetworkUtil.encrypt(strCurrentPw).getBytes();
		final String encryptedNewPwd = NetworkUtil.encrypt(strNewPw);
		// Returns before the progress indicator appears when checkLinkdStatOrToast reports false.
		if(!checkLinkdStatOrToast()){
			return;
		}
		showProgress(R.string.talriria_setting_password);
		UserOutlet.updatePasswordWithOldPwd(oldPw, newPw, new ResultListener() {

			@Override
			public void onSuccess() {
				hideProgress();
				try {
					// The encrypted new password is saved locally only after the server reports
					// success; a failure here is only printed.
					ConfigServiceWrapper.setStringD(encryptedNewPwd);
				} catch (YYServiceUnboundException e) {
					e.printStackTrace();	
				}
				// The set-password caller simply finishes. The logout caller gets RESULT_OK.
				// Pincode login goes to the main UI. Forget-password may ask about contact sync
				// first.
				if(from == KEY_FROM_SET_PASSWORD_BUTTON){
					finish();
				}else if(from == KEY_FROM_LOGOUT_BUTTON){
					Log.i("mark","PWSettingActivity.updatePasswd() to open FragmentTabs, taskId:"+getTaskId());
		        	Intent intent = new Intent(PWSettingActivity.this, FragmentTabs.class);
		        	setResult(RESULT_OK, intent);
		        	finish();
				}else if(from == KEY_FROM_LOGIN_BY_PINCODE) {
					FragmentTabs.startMainUiAfterLogin(PWSettingActivity.this);
					finish();
				} else if (from==KEY_FROM_FORGET_PSW_BY_PINCODE){
					showSyncContactChoiceAndFinish();
				} else {
					Log.e("mark", "PWSettingActivity.updatePasswd() error from:"+from);
				}
			}

			@Override
			public void onFailure(int rescode) {
				hideProgress();
				ToastUtil.show(R.string.talriria_set_password_fail, 0);
				Log.i("PWSettingActivity", "update password failed cause " + rescode);
			}

			@Override
			public IBinder asBinder() {
				return null;
			}
		});
	}

	private void showSyncContactChoiceAndFinish() {
		// The default of 0 applies when the caller gave no last uid.
		int lastLoginedUid = getIntent().getIntExtra(EXTRA_KEY_LAST_UID, 0);
        int currentMyUid = ConfigServiceWrapper.getStatus();
        Log.v("TAG", "");
        // Asks about contact sync only when a different user is now logged in; the same user goes
        // straight to the main UI.
        if (currentMyUid != lastLoginedUid) {
        	showSyncContactChoice();
        } else {
        	FragmentTabs.startMainUiAfterLogin(PWSettingActivity.this);
			finish();
        }
	}
	
	private void showSyncContactChoice() {
		ConfirmDialog dialog = new ConfirmDialog(this);
		dialog.setMessage(R.string.talriria_str_dialog_enable_contact_sync);
		// The dialog cannot be cancelled, so the user must pick yes or no; each choice sets
		// contact sync, opens the main UI and finishes.
		dialog.setCancelable(false);

		dialog.setNegativeButton(AppContext.getContext().getString(android.R.string.no),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						getApplicationContext();
						ContactSyncOutlet.setContactSyncEnabled(false);
						FragmentTabs.startMainUiAfterLogin(PWSettingActivity.this);
						finish();
					}
				});
		dialog.setPositiveButton(AppContext.getContext().getString(android.R.string.yes),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						getApplicationContext();
						ContactSyncOutlet.setContactSyncEnabled(true);
						FragmentTabs.startMainUiAfterLogin(PWSettingActivity.this);
						finish();
					}
				});

		dialog.show();
	}
}
