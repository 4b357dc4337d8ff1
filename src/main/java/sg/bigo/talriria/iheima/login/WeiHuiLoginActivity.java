/*
 * Login screen for an account ID and password. onCreate builds the form and top bar and makes the
 * activity the login button's listener. onResume prefills the account field from the config
 * service when it is bound. A click validates both fields and hands them to the inherited
 * doLogin(int, String, String).
 */
package sg.bigo.talriria.iheima.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import sg.bigo.common.ToastUtil;
import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;
import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper;
import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalo.iheima.login.LoginBaseActivity;

/**
 * 微会账号登录页
 */
public class WeiHuiLoginActivity extends LoginBaseActivity implements View.OnClickListener{

    private static final String TAG = WeiHuiLoginActivity.class.getSimpleName();

    private EditText mETAccount, mETPassword;

    private TextView mBtLogin;
    private DefaultRightTopBar mTopbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talriria_activity_login_by_weihui_account);
        mTopbar = (DefaultRightTopBar) findViewById(R.id.tb_topbar);
        mTopbar.setTopBarBackground(R.color.color3f3b44);
        mTopbar.setBackBtnBackground(R.color.color3f3b44);
        mTopbar.setBottomDividerVisibility(false);

        mETAccount = (EditText) findViewById(R.id.et_id);
        mETPassword = (EditText) findViewById(R.id.et_passwd);
        mBtLogin = (TextView) findViewById(R.id.btn_login);
        mBtLogin.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Prefill runs only while the service is bound; otherwise the field keeps its current
        // text.
        if (YYGlobals.isBound()) {
            try {
                // getStringF is called again for each check, and any call can throw the unbound
                // exception, which leaves the field unchanged.
                if (ConfigServiceWrapper.getStringF() != null) {
                    // Strips a known prefix before showing the account; for example, "wh2_abc"
                    // shows as "abc", and values without either prefix are shown as they are.
                    if (ConfigServiceWrapper.getStringF().startsWith("wh1_86")) {
                        mETAccount.setText(ConfigServiceWrapper.getStringF().replaceFirst("wh1_86", ""));
                    } else if (ConfigServiceWrapper.getStringF().startsWith("wh2_")) {
                        mETAccount.setText(ConfigServiceWrapper.getStringF().replaceFirst("wh2_", ""));
                    } else {
                        mETAccount.setText(ConfigServiceWrapper.getStringF());
                    }
                }
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Only the login button is handled; clicks from any other view are ignored.
        if (R.id.btn_login == view.getId()) {
            try {
                doLogin();
            } catch (YYServiceUnboundException e) {
                // An unbound service during login shows a generic failure toast instead of
                // crashing.
                e.printStackTrace();
                ToastUtil.showToast(R.string.talriria_error_failed, Toast.LENGTH_SHORT);
            }
        }
    }

    private void doLogin() throws YYServiceUnboundException {

        String username = mETAccount.getText().toString().trim();
        // Input is trimmed first, so a whitespace-only account counts as empty and gets the prompt
        // toast.
        if (TextUtils.isEmpty(username)) {
            ToastUtil.showToast(R.string.talriria_input_nicemeet_id_or_phone, Toast.LENGTH_SHORT);
            return;
        }

        // The password is trimmed as well, so leading and trailing spaces never reach the login
        // call.
        String passwd = mETPassword.getText().toString().trim();
        if (TextUtils.isEmpty(passwd)) {
            ToastUtil.showToast(R.string.talriria_setting_pw_hint_pw, Toast.LENGTH_SHORT);
            return;
        }

        // Both fields were checked above, so the inherited doLogin always receives non-empty
        // values.
        doLogin(1, username, passwd);
    }
}
