/*
 * Shows the email address already bound to the account and lets the user start removing it.
 * onYYCreate reads the address from the service into the label. The unbind button sends the uid,
 * the current address, the app id and the session token to EmailUtil.removeEmail with an
 * UnbindEmailCallback. When an activity started with REQUEST_CODE_UNBIND_MAIL returns RESULT_OK,
 * this screen passes RESULT_OK on to its own caller and closes.
 */
package sg.bigo.xhalo.iheima.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.util.EmailUtil;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;
import sg.bigo.xhalolib.iheima.outlets.YYServiceHelper;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.util.LogUtil;

public class BindEmailFinishedActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * onActivityResult matches this value, so the unbind step must be started with it for its
	 * result to close this screen.
	 */
	public static final int REQUEST_CODE_UNBIND_MAIL = 8212;
	private DefaultRightTopBar topBar;
	private TextView boundMailView;
	private Button unbindButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.talriria_activity_bind_email_already);
		topBar = (DefaultRightTopBar) findViewById(R.id.tb_topbar);
		topBar.setTitle(R.string.talriria_setting_bind_mail);
		boundMailView = (TextView) findViewById(R.id.tv_mail_bound);
		unbindButton = (Button) findViewById(R.id.btn_mail_unbind);
		unbindButton.setOnClickListener(this);
	}

	@Override
	public void onYYCreate() {
		super.onYYCreate();
		topBar.refreshState();
		// Stays null if the service is unbound; TextUtils.isEmpty treats null and "" alike, so an
		// unbound service and a missing address both leave the label blank.
		String email = null;

		try {
			email = YYServiceHelper.getBoundEmail();
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}

		if (!TextUtils.isEmpty(email)) {
			boundMailView.setText(email);
		} else {
			boundMailView.setText("");
		}
	}

	@Override
	public void onClick(View v) {
		int vid = v.getId();
		if (vid == R.id.btn_mail_unbind) {
			// The address is read again from the service at click time rather than from the label.
			// If the service is unbound, nothing is sent and the user gets no feedback.
			try {
				EmailUtil.removeEmail(YYServiceHelper.getUid(),
						YYServiceHelper.getBoundEmail(),
						YYServiceHelper.getAppId(),
						YYServiceHelper.getSessionToken(),
						new UnbindEmailCallback(this));
			} catch (YYServiceUnboundException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE_UNBIND_MAIL
				&& resultCode == Activity.RESULT_OK) {
			LogUtil.e("talriria-app",
					"## unbind email done, finish activity immediately.");
			// Forwarding RESULT_OK tells the screen that opened this one that the address was
			// removed.
			setResult(Activity.RESULT_OK);
			finish();
		}
	}

}
