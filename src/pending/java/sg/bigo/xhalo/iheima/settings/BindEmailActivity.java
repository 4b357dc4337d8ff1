/*
 * Lets the user type an email address and asks the service to bind it to the account. onCreate
 * wires the views and the confirm button. onYYCreate runs once the service is available and may
 * pre-fill the field from it. Confirm validates the trimmed text, shows a progress indicator and
 * hands the request to EmailUtil with a BindEmailCallback that carries the address. This class
 * hides the progress itself only when the call does not report success.
 */
package sg.bigo.xhalo.iheima.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.util.EmailUtil;
import sg.bigo.xhalo.iheima.util.InputValidator;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;
import sg.bigo.xhalolib.iheima.outlets.YYServiceHelper;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.util.LogUtil;

public class BindEmailActivity extends BaseActivity implements View.OnClickListener {

	private DefaultRightTopBar topBar;
	private EditText mailEditText;
	private Button confirmButton;
	TextView mailTipView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.talriria_activity_bind_email);
		topBar = (DefaultRightTopBar) findViewById(R.id.tb_topbar);
		topBar.setTitle(R.string.talriria_setting_bind_mail);
		mailEditText = (EditText) findViewById(R.id.et_mail);
		confirmButton = (Button) findViewById(R.id.btn_confirm);
		mailTipView = (TextView) findViewById(R.id.txt_mail_tip);
		confirmButton.setOnClickListener(this);
	}

	@Override
	public void onYYCreate() {
		super.onYYCreate();
		try {
			// Only when the flags have the bit with value 2 set is the stored address shown,
			// together with the unverified-address tip; otherwise the field stays empty. An
			// unbound service is only printed, and the top bar still refreshes.
			if ((YYServiceHelper.getBindFlags() & 2) != 0) {
				mailEditText.setText(YYServiceHelper.getBoundEmail());
				mailTipView
						.setText(R.string.talriria_setting_bind_mail_unverify_tip);
			}
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
		topBar.refreshState();
	}

	@Override
	public void onClick(View v) {
		int vid = v.getId();
		if (vid == R.id.btn_confirm) {
			submitEmail();
		}
	}

	private void submitEmail() {
		final String email = mailEditText.getText().toString().trim();
		if (!InputValidator.isValidEmail(email)) {
			Toast.makeText(this, R.string.talriria_invalid_email_address,
					Toast.LENGTH_SHORT).show();
			return;
		}

		showProgress(R.string.talriria_setting_bind_mail_progress);

		// success stays false when the service is unbound, so that case takes the same path as a
		// refused request: progress is hidden and the long failure toast is shown.
		boolean success = false;
		try {
			success = EmailUtil.bindEmail(YYServiceHelper.getUid(), email,
					YYServiceHelper.getAppId(),
					YYServiceHelper.getSessionToken(),
					new BindEmailCallback(this, email));
		} catch (YYServiceUnboundException e) {
			LogUtil.e("talriria-app", "bind email error", e);
		}

		if (!success) {
			hideProgress();
			Toast.makeText(this, R.string.talriria_setting_bind_mail_failed,
					Toast.LENGTH_LONG).show();
		}
	}
}
