/*
 * Consent page for the pending token request held by RequestTokenManager. onCreate finishes at
 * once in four cases: there is no pending request, no package name, no installed app info for the
 * first package, or no package manager. Otherwise it announces the request by broadcast and a stat
 * event, shows that app's icon and label, and wires the top-bar and agree buttons. Leaving by back
 * or destroy without agreeing removes the request and tells its callback that it failed.
 */
package sg.bigo.talriria.external;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.widget.TextView;

import sg.bigo.common.StringFormatter;
import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.talriria.iheima.hiido.HiidoController;
import sg.bigo.xhalo.iheima.hiido.StatConstants;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;

public class RequestTokenActivity extends BaseActivity {

    RequestTokenManager.Request2 cr;
    private DefaultRightTopBar mTopbar; // 顶部标题栏
    /**
     * While true, handlCallbackFailed reports nothing, so an agreed request is not also failed
     * when the page closes.
     */
    boolean mAgree = false;
    /**
     * Set once the failure has been sent, so back followed by destroy calls the callback only
     * once.
     */
    private boolean mDealFailed = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talriria_activity_request_token);
        cr = RequestTokenManager.getInstance().getPendingRequest();
        if (cr == null || cr.packageNames == null || cr.packageNames.length <= 0) {
            finish();
            return;
        }

        // Only the first package name is shown; the check above guarantees it exists.
        ApplicationInfo appInfo = NetworkUtil.getAppInfo(this, cr.packageNames[0]);
        if (appInfo == null) {
            finish();
            return;
        }
        final PackageManager pm = getPackageManager();
        if (pm == null) {
            finish();
            return;
        }

        sendBroadcast(new Intent("sg.bigo.talriria.ACTION_REQUEST_TOKEN"));
        HiidoController.INSTANCE.reportTimesEvent(StatConstants.DEFAULT_KEY, "RequestAuthorizationLogin", null);

        mTopbar = (DefaultRightTopBar) findViewById(R.id.tb_topbar);
        mTopbar.setTitle(R.string.talriria_request_token_topbar_title);
        mTopbar.setLeftClickListener(new CancelTokenListener(this));

        TextView tvAppInfo = (TextView) findViewById(R.id.tv_app_info);
        tvAppInfo.setCompoundDrawablesWithIntrinsicBounds(null, appInfo.loadIcon(pm), null, null);
        CharSequence label = appInfo.loadLabel(pm);
        // Falls back to the package name when the app has no label.
        String appLabel = (label != null) ? label.toString() : appInfo.packageName;
        tvAppInfo.setText(appLabel);

        TextView tvTitle = (TextView) findViewById(R.id.tv_app_title);
        tvTitle.setText(StringFormatter.format(R.string.talriria_request_token_warmming, appLabel));

        findViewById(R.id.btn_agree).setOnClickListener(new AcceptLoginListener(this));
    }

    @Override
    public void onYYCreate() {
        super.onYYCreate();
        mTopbar.onYYCreate();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        handlCallbackFailed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handlCallbackFailed();
    }

    void handlCallbackFailed() {
        if (!mDealFailed && !mAgree) {
            if (cr != null && cr.callback != null) {
                try {
                    // The request leaves the list before the callback runs. If onResult throws,
                    // mDealFailed stays false and a later call sends the failure again, while the
                    // repeated removal does nothing.
                    RequestTokenManager.getInstance().removeRequest(this, cr);
                    cr.callback.onResult(-1, null);
                    mDealFailed = true;
                } catch(RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
