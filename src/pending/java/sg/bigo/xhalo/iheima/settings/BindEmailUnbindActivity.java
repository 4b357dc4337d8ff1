/*
 * Asks for the account password and submits a request to unbind the email with it. The click
 * handler rejects an empty password with a toast. Otherwise it encrypts the password with
 * NetworkUtil, shows progress and calls UserServiceOutlets.unbindEmail with an
 * UnbindPasswordCallback. The top bar is refreshed once the service is created.
 */
package sg.bigo.xhalo.iheima.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;
import sg.bigo.xhalolib.iheima.outlets.UserServiceOutlets;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;

public class BindEmailUnbindActivity extends BaseActivity implements
		View.OnClickListener {
	private DefaultRightTopBar topBar;
	private EditText passwordEditText;
	private Button confirmButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.talriria_activity_bind_email_unbind);
		topBar = (DefaultRightTopBar) findViewById(R.id.tb_topbar);
		topBar.setTitle(R.string.talriria_setting_unbind_mail);
		passwordEditText = (EditText) findViewById(R.id.tv_mail_unbind_passwd);
		confirmButton = (Button) findViewById(R.id.btn_mail_unbind_confirm);
		confirmButton.setOnClickListener(this);
	}

	@Override
	public void onYYCreate() {
		super.onYYCreate();
		topBar.refreshState();
	}

	/**
	 * Only the confirm button is registered with this listener, so the handler does not check the
	 * view id.
	 */
	@Override
	public void onClick(View v) {
		// The text is not trimmed, so a password made only of spaces passes the empty check and is
		// sent.
		final String pwd = passwordEditText.getText().toString();
		if (TextUtils.isEmpty(pwd)) {
			Toast.makeText(this,
					R.string.talriria_setting_unbind_mail_enter_pw,
					Toast.LENGTH_SHORT).show();
			return;
		}

		final String encryptedPwd = NetworkUtil.encryptPassword(pwd);
		showProgress(R.string.talriria_setting_unbind_mail_progress);
		try {
			UserServiceOutlets.unbindEmail(encryptedPwd,
					new UnbindPasswordCallback(this));
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
			// The progress is hidden here because the request never reached the service and no
			// callback result will follow.
			hideProgress();
		}
	}
}
