/*
 * Screen that asks for the account password and sends a request to unbind the account's email.
 * onCreate builds the views through initView, so the top bar and button exist before onYYCreate
 * refreshes the bar and before any click arrives. A click encodes the password, shows a progress
 * indicator and calls UserOutlet.unbindEmail. The listener always hides the progress, then either
 * shows a confirmation dialog whose OK button finishes with RESULT_OK, or shows a toast that
 * carries the error code.
 */
package sg.bigo.talriria.iheima.settings;

import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import sg.bigo.common.AppContext;
import sg.bigo.common.ToastUtil;
import sg.bigo.chunk.Logger;
import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.widget.dialog.ConfirmDialog;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;
import sg.bigo.xhalolib.iheima.outlets.UserOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.service.ResultListener;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;

public class BindEmailUnbindActivity extends BaseActivity implements View.OnClickListener {
    private DefaultRightTopBar mTopbBar;
    private EditText           mEtPasswd;
    private Button             mBtnUnbind;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talriria_activity_bind_email_unbind);
        initView();
    }

    /**
     * 初始化UI
     */
    private void initView() {
        mTopbBar = (DefaultRightTopBar) findViewById(R.id.tb_topbar);
        mTopbBar.setTitle(R.string.talriria_setting_unbind_mail);
        mEtPasswd = (EditText) findViewById(R.id.tv_mail_unbind_passwd);
        mBtnUnbind = (Button) findViewById(R.id.btn_mail_unbind_confirm);
        mBtnUnbind.setOnClickListener(this);
    }

    @Override
    public void onYYCreate() {
        super.onYYCreate();
        mTopbBar.refresh();
    }

    @Override
    public void onClick(View v) {
        // The password text is read when the button is clicked, not earlier.
        String pwd = mEtPasswd.getText().toString();
        // An empty password stops here with a hint toast, before any progress is shown or any
        // request is sent.
        if (TextUtils.isEmpty(pwd)) {
            ToastUtil.show(R.string.talriria_setting_unbind_mail_enter_pw, Toast.LENGTH_SHORT);
            return;
        }
        // Only the value from NetworkUtil.encodePassword reaches the request; the typed text
        // itself is not passed on.
        final String endcodePwd = NetworkUtil.encodePassword(pwd);

        showProgress(R.string.talriria_setting_unbind_mail_progress);
        try {
            UserOutlet.unbindEmail(endcodePwd, new ResultListener() {

                @Override
                public IBinder asBinder() {
                    return null;
                }

                @Override
                public void onSuccess() {
                    Logger.i("talriria-app", "unbind email succeed!");
                    hideProgress();
                    ToastUtil.show(R.string.talriria_setting_unbind_mail_success, Toast.LENGTH_SHORT);
                    ConfirmDialog dialog = new ConfirmDialog(BindEmailUnbindActivity.this);
                    dialog.setMessage(R.string.talriria_setting_unbind_mail_finished);
                    // The dialog cannot be dismissed with back or an outside tap, so its OK button
                    // is the only way out, and that button always sets the result and finishes.
                    dialog.setCancelable(false);
                    dialog.setPositiveButton(AppContext.getContext().getString(android.R.string.ok), new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // RESULT_OK tells the calling screen that the unbind completed; the
                            // activity closes right after.
                            setResult(RESULT_OK);
                            finish();
                        }
                    });
                    dialog.show();

                }

                @Override
                public void onFailure(int code) {
                    Logger.e("talriria-app", "unbind email failed, error:" + code);
                    hideProgress();
                    // The error code is appended to the localized failure text, so a failure with
                    // code 13 shows that text immediately followed by "13".
                    ToastUtil.show(AppContext.getContext().getString(R.string.talriria_setting_unbind_mail_failed) + code, Toast.LENGTH_SHORT);
                }
            });
        } catch (YYServiceUnboundException e) {
            // When the service is not bound no callback will arrive, so the progress is hidden
            // here; no message is shown to the user in this case.
            e.printStackTrace();
            hideProgress();
        }
    }
}
