/*
 * Shows a notice with a check-update button; a tap goes through LowVersionClickListener to
 * checkForUpdate, which shows a progress dialog and starts an UpdateChecker whose result comes
 * back through VersionCheckCallback.
 */
package sg.bigo.talriria.iheima.qrcode;

import android.app.ProgressDialog;
import android.os.Bundle;

import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.util.UpdateChecker;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;

/**
 * Opened by the scanner for a code of a type this version cannot read: tells the user to update
 * and checks for a newer version on a tap.
 */
public class LowVersionInfoActivity extends BaseActivity {

    ProgressDialog progressDialog;
    private DefaultRightTopBar mTopbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talriria_activity_low_version_info);
        mTopbar = (DefaultRightTopBar) findViewById(R.id.tb_topbar);
        mTopbar.setTitle(R.string.talriria_title_qrcode_content);
        findViewById(R.id.btn_check_update).setOnClickListener(new LowVersionClickListener(this));
    }

    @Override
    public void onYYCreate() {
        super.onYYCreate();
        // The top bar gets the same onYYCreate call as the activity.
        mTopbar.onYYCreate();
    }

    void checkForUpdate() {
        // The dialog is built once and reused on later taps; back cancels it through
        // ProgressCancelListener, but a touch outside it does not.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnCancelListener(new ProgressCancelListener(this));
        }
        progressDialog.show();
        // Each tap makes a new checker with its own callback.
        UpdateChecker checker = new UpdateChecker(this);
        checker.callback = new VersionCheckCallback(this);
        checker.checkForUpdate();
    }

    void dismissProgressDialog() {
        // Checking isShowing makes a second dismiss do nothing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
