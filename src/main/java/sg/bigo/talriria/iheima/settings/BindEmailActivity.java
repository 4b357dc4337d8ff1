/*
 * Lets the user enter an email address and bind it to the account. After the service connects,
 * onYYCreate pre-fills the stored address when flag bit 0x2 is set. The confirm button validates
 * the text, shows progress and calls EmailApi.bindEmail with the status, account name and token
 * from ConfigServiceWrapper. Completion is left to a BindEmailCallback holding this activity and
 * the address.
 */
package sg.bigo.talriria.iheima.settings;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import sg.bigo.common.StringFormatter;
import sg.bigo.common.ToastUtil;
import sg.bigo.chunk.Logger;
import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.util.EmailApi;
import sg.bigo.xhalo.iheima.util.EmailValidator;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;
import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;

public class BindEmailActivity extends BaseActivity implements View.OnClickListener {

    private DefaultRightTopBar mTopbBar;
    private EditText mEtEmail;
    private Button mBtnConfirm;

    TextView mTxtTip;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talriria_activity_bind_email);
        mTopbBar = (DefaultRightTopBar) findViewById(R.id.tb_topbar);
        mTopbBar.setTitle(R.string.talriria_setting_bind_mail);
        mEtEmail = (EditText) findViewById(R.id.et_mail);
        mBtnConfirm = (Button) findViewById(R.id.btn_confirm);
        mTxtTip = (TextView) findViewById(R.id.txt_mail_tip);
        mBtnConfirm.setOnClickListener(this);

    }

    @Override
    public void onYYCreate() {
        super.onYYCreate();
        try {
            // With bit 0x2 set, the stored address is shown together with the unverified-address
            // tip. An unbound service leaves the field empty.
            if ((ConfigServiceWrapper.getFlagBits() & 0x2) != 0) {
                mEtEmail.setText(ConfigServiceWrapper.getEmail());
                mTxtTip.setText(R.string.talriria_setting_bind_mail_unverify_tip);
            }
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }

        // The top bar is told the service is ready only after the email field is handled.
        mTopbBar.onYYCreate();
    }

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_confirm:
			bindEmailAccount();
			break;
		}
	}

    /**
     * bindEmailAccount and save email account to server. If success then save
     * the email account to local memory
     */
    private void bindEmailAccount() {
        // The text is trimmed before validation. An invalid address shows a toast and returns
        // before any progress is shown.
        final String email = mEtEmail.getText().toString().trim();
        if (!EmailValidator.isEmailAddress(email)) {
            ToastUtil.show(R.string.talriria_invalid_email_address, Toast.LENGTH_SHORT);
            return;
        }

        showProgress(R.string.talriria_setting_bind_mail_progress);
        // invokeSuccess stays false if the service is unbound or bindEmail returns false, and then
        // the progress is hidden with a failure toast. On true, the progress stays up for the
        // callback to handle.
        boolean invokeSuccess = false;
        try {
            invokeSuccess = EmailApi.bindEmail(ConfigServiceWrapper.getStatus(), email,
                    ConfigServiceWrapper.getAccountName(), ConfigServiceWrapper.getToken(), new BindEmailCallback(this, email));
        } catch (YYServiceUnboundException e) {
            Logger.d("talriria-app", "bind email error", e);
        }

        if (!invokeSuccess) {
            hideProgress();
            ToastUtil.show(R.string.talriria_setting_bind_mail_failed, Toast.LENGTH_LONG);
        }
    }

}
