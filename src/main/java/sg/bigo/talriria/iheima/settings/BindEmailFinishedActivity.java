/*
 * Shows the bound email address and lets the user unbind it. onYYCreate fills the text from
 * ConfigServiceWrapper once the service is ready. The unbind button passes the service's status,
 * email, account name and token to EmailApi.unbindEmail with an UnbindEmailCallback. When a result
 * for REQ_CODE_UNBIND comes back with RESULT_OK, the activity passes RESULT_OK on to its own
 * caller and finishes.
 */
package sg.bigo.talriria.iheima.settings;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import sg.bigo.common.AppContext;
import sg.bigo.common.ToastUtil;
import sg.bigo.chunk.Logger;
import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.util.EmailApi;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;
import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;

public class BindEmailFinishedActivity extends BaseActivity implements View.OnClickListener {

    /**
     * onActivityResult closes this screen only for results that carry this request code together
     * with RESULT_OK.
     */
    public static final int REQ_CODE_UNBIND = 8212;

    private DefaultRightTopBar mTopbBar;
    private TextView mTvEmail;
    private Button mBtnUnbind;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talriria_activity_bind_email_already);

        mTopbBar = (DefaultRightTopBar) findViewById(R.id.tb_topbar);
        mTopbBar.setTitle(R.string.talriria_setting_bind_mail);
        mTvEmail = (TextView) findViewById(R.id.tv_mail_bound);
        mBtnUnbind = (Button) findViewById(R.id.btn_mail_unbind);
        mBtnUnbind.setOnClickListener(this);

    }

    @Override
    public void onYYCreate() {
        super.onYYCreate();
        mTopbBar.onYYCreate();

        String emailAccount = null;
        try {
            emailAccount = ConfigServiceWrapper.getEmail();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        // A null address, including one from an unbound service, shows an empty text rather than
        // leaving earlier text in place.
        if (!TextUtils.isEmpty(emailAccount)) {
            mTvEmail.setText(emailAccount);
        } else {
            mTvEmail.setText("");
        }
    }

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_mail_unbind:
			try {
				// No progress is shown here. If the service is unbound, the exception is printed
				// and nothing else happens.
				EmailApi.unbindEmail(ConfigServiceWrapper.getStatus(), ConfigServiceWrapper.getEmail(),
						ConfigServiceWrapper.getAccountName(), ConfigServiceWrapper.getToken(), new UnbindEmailCallback(this));
			} catch (YYServiceUnboundException e) {
				e.printStackTrace();
			}
			break;
		}
	}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_CODE_UNBIND && resultCode == RESULT_OK) {
            Logger.e("talriria-app", "## unbind email done, finish activity immediately.");
            // Passing RESULT_OK upward tells the screen that opened this one that unbinding
            // finished.
            setResult(RESULT_OK);
            finish();
        }
    }


}
