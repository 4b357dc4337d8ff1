/*
 * Sets or changes the account password. onCreate reads the entry mode from extra_key_from (default
 * 1) along with the register info, then sets up the top bar: mode 3 gets a custom back listener
 * and mode 5 hides back. After the service binds, initPasswordHint shows only the new-password
 * field for modes 3 and 5 or for an account without a password, and both fields otherwise. The
 * finish button validates the input and sends hashed passwords through ProfileOutlet with
 * ChangePasswordCallback. onLoggedIn either opens the main tabs or asks about contact sync when
 * the uid changed.
 */
package com.yy.iheima.settings;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.FragmentTabs;
import sg.bigo.xhalo.iheima.login.UserRegisterInfo;
import sg.bigo.xhalolib.iheima.outlets.AccountOutlet;
import com.yy.iheima.outlets.ProfileOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalo.iheima.widget.dialog.ConfirmDialog;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;
import com.yy.sdk.util.Checks;

import sg.bigo.talriria.R;

/**
 * This class is used set user password.
 */
public class PWSettingActivity extends BaseActivity implements View.OnClickListener {

	private DefaultRightTopBar topBar;
	private EditText currentPwInput;
	private EditText newPwInput;
	private CheckBox showPwCheckBox;
	private Button nextButton;

	private UserRegisterInfo registerInfo;
	/**
	 * Stays false when the service call fails, which selects the set-password layout.
	 */
	private boolean hasPassword;
	/**
	 * Entry mode from the launching intent. Modes 3 and 5 change back handling and the title, and
	 * any other value uses the change-password flow.
	 */
	int fromType;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_change_pw);

		fromType = getIntent().getIntExtra("extra_key_from", 1);
		registerInfo = getIntent().getParcelableExtra("talriria_register_info");
		Log.e("mark", "PWSettingActivity#registerInfo:" + registerInfo);

		topBar = (DefaultRightTopBar) findViewById(R.id.tb_topbar);
        if (fromType == 3) {
			topBar.setBackClickListener(new PasswordBackListener(this));
		} else if (fromType == 5) {
            topBar.setBackVisibility(View.GONE);
		}

		currentPwInput = (EditText) findViewById(R.id.et_current_pw);
		newPwInput = (EditText) findViewById(R.id.et_pw);
		nextButton = (Button) topBar.findViewById(R.id.btn_next);
		nextButton.setBackgroundResource(R.color.transparent);
		nextButton.setVisibility(View.VISIBLE);
		nextButton.setTextColor(getResources().getColor(R.color.colorffffff));
		nextButton.setText(R.string.finish);
		nextButton.setOnClickListener(this);

		findViewById(R.id.cb_user_showpw_area).setOnClickListener(this);
		showPwCheckBox = (CheckBox) findViewById(R.id.cb_user_showpw);
		showPwCheckBox.setClickable(false);
	}

	private void initPasswordHint() {
		try { // fetch whether the user has a password
			hasPassword = AccountOutlet.hasPassword();
		} catch (YYServiceUnboundException e1) {
			e1.printStackTrace();
		}

		if (fromType == 3
                || fromType == 5
				|| !hasPassword) {
			topBar.setTitle(R.string.setting_set_pw);
			newPwInput.setHint(getString(R.string.setting_pw_hint_new_pw));

		} else {
            topBar.setTitle(R.string.setting_change_pw);
			// The current-password field and its divider are made visible only in this branch. In
			// set mode that field stays empty, so changePassword sends null for it.
			currentPwInput.setVisibility(View.VISIBLE);
			currentPwInput.setHint(getString(R.string.setting_pw_hint_current));
			newPwInput.setHint(getString(R.string.setting_pw_hint_new_pw));
			View div = findViewById(R.id.divider_et_current_pw);
			if (div != null) {
				div.setVisibility(View.VISIBLE);
			}
			currentPwInput.requestFocus();
		}
	}

	/**
	 * refresh user password state and show on the activity
	 */
	@Override
	public void onServiceBound() {
		super.onServiceBound();

		topBar.refreshStatus();
		initPasswordHint();
	}

	/**
	 * User hit check box or next button
	 */
	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
			case R.id.cb_user_showpw_area:
				showPwCheckBox.setChecked(!showPwCheckBox.isChecked());
				// Selection ends are read before setInputType and restored after it, so each
				// cursor stays where it was.
				int currentPwSelection = currentPwInput.getSelectionEnd();
				int newPwSelection = newPwInput.getSelectionEnd();
				if (showPwCheckBox.isChecked()) {
					currentPwInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
					newPwInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
				} else {
					currentPwInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					newPwInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
				currentPwInput.setSelection(currentPwSelection);
				newPwInput.setSelection(newPwSelection);
				break;
			case R.id.btn_next: // to change user password
				String currentInput = currentPwInput.getText().toString();
				String newPw = newPwInput.getText().toString();
				// Checks run in order and stop at the first failure. Example: current "abc123" and
				// new "abc123" give the same-input toast and both fields are cleared. New "
				// abc123" gives the wrong-password toast because of the leading space. New "abc12"
				// gives the too-short toast with 6.
				if(currentInput.isEmpty() && newPw.isEmpty()) {
					Toast.makeText(this, R.string.tip_no_input, Toast.LENGTH_SHORT).show();
					break;
				}
				if(currentInput.equals(newPw)) {
					Toast.makeText(this, R.string.tip_same_input, Toast.LENGTH_SHORT).show();
					currentPwInput.setText("");
					newPwInput.setText("");
					currentPwInput.requestFocus();
					break;
				}
				if(newPw.trim().length() != newPw.length() ||
						newPw.trim().isEmpty()) {
					Toast.makeText(this, getString(R.string.tip_wrong_password), Toast.LENGTH_SHORT).show();
					break;
				}
				// Surrounding whitespace was already rejected above, so trim does not change the
				// length here.
				if(newPw.trim().length() < 6) {
					Toast.makeText(this, getString(R.string.tip_password_too_short, 6), Toast.LENGTH_SHORT).show();
					break;
				}
				hideKeyboard(newPwInput);
				try {
					changePassword();
				} catch (YYServiceUnboundException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back in mode 3 opens the main tabs instead of the previous screen. In mode 5 back is
			// consumed and only a toast is shown, so this screen stays open.
			if (fromType == 3) {
				FragmentTabs.launch(this);
                finish();
            } else if (fromType == 5) {
				if (TextUtils.isEmpty(newPwInput.getText())) {
					Toast.makeText(this, R.string.setting_pw_hint_new_pw, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(this, R.string.tip_confirm_password, Toast.LENGTH_SHORT).show();
				}
			} else {
				finish();
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Sends the hashed current and new password to the server.
	 */
	private void changePassword() throws YYServiceUnboundException {
		String currentInput = currentPwInput.getText().toString();
		String newPw = newPwInput.getText().toString();
		// The new password's hash is computed twice: as bytes for the request and as a string
		// handed to the callback. An empty current field sends null instead of a hash.
		byte[] pass = Checks.hash(newPw).getBytes();
		final byte[] currentPass = TextUtils.isEmpty(currentInput) ? null : Checks
			.hash(currentInput).getBytes();

		final String newPwStr = Checks.hash(newPw);

		// Without network nothing is sent and no progress is shown.
		if (this.checkNetwork()) {
			showProgress(R.string.setting_password);
			ProfileOutlet.updatePassword(currentPass, pass, new ChangePasswordCallback(this, newPwStr));
		}
	}

	/**
	 * This method is invoked if the user logined successfully. If user logined
	 * a different account before, we should pop up a dialog to ask user to
	 * synchronized all the contacts again.
	 */
	final void onLoggedIn() {
		// Defaults to 0. If the service is unbound, uid is taken as the last uid, so that case
		// takes the same-account path.
		final int lastUid = getIntent().getIntExtra("extra_key_last_uid", 0);
        int uid = 0;
        try {
            uid = AccountOutlet.getUid();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            uid = lastUid;
        }
		Log.d("mark", "logined, last uid:" + lastUid + ",cur uid:" + uid);
		// Example: lastUid 0 (extra missing) and uid 1234 open the sync dialog. Equal uids open
		// the main tabs and close this screen.
		if (uid != lastUid) {
            showSyncDialog();
        } else {
			FragmentTabs.launch(this);
            finish();
        }
	}

    private void showSyncDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setMessage(R.string.str_dialog_enable_contact_sync);
        // Not cancelable, so back or an outside tap does not dismiss it and the user has to pick
        // yes or no.
        dialog.setCancelable(false);
        dialog.setNegativeButton(getString(android.R.string.no), new SyncDialogNoListener(this));
        dialog.setPositiveButton(getString(android.R.string.yes), new SyncDialogYesListener(this));
        dialog.showDialog();
    }
}
