/*
 * Collects a feedback title and body and builds a feedback request carrying account, app version,
 * device, SIM and ROM details. It sends the request encoded through FeedbackOutlet, tagged with
 * the same numeric id that the response handler is registered under. The handler is added in
 * onServiceReady and removed in onDestroy. Each send posts a delayed timeout runnable, which is
 * posted at once instead when an unbound service stops the send. A toggle button decides whether
 * logs are uploaded with the feedback, and the button is refreshed through the UI thread.
 */
package com.yy.iheima.settings;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.talriria.iheima.chat.message.view.PasteEmojiEditText;
import com.yy.iheima.floatwindow.FloatWindowHelper;
import sg.bigo.xhalolib.iheima.outlets.AccountOutlet;
import com.yy.iheima.outlets.FeedbackOutlet;
import com.yy.iheima.outlets.ServiceStatus;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.util.AppLog;
import sg.bigo.xhalolib.iheima.util.LogSender;
import sg.bigo.xhalolib.iheima.util.PhoneNumUtil;
import sg.bigo.talriria.iheima.widget.EditTextLengthIndicate;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.svcapi.proto.ProtoEncoder;
import com.yy.sdk.proto.lbs.PcsFeedbackRequest;
import com.yy.sdk.protocol.PcsResponseCallback;
import com.yy.sdk.util.NetworkInfoUtil;
import com.yy.sdk.util.ReportUtil;
import sg.bigo.xhalolib.sdk.util.TelephonyInfo;
import com.yy.sdk.util.ThreadUtils;
import com.yy.sdk.util.TimeoutConstants;

import sg.bigo.talriria.R;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener {

    static final String TAG = FeedBackActivity.class.getSimpleName();
    private MutilWidgetRightTopbar topbar;
    private PasteEmojiEditText titleEdit, detailEdit;
    private EditTextLengthIndicate titleLengthIndicate, detailLengthIndicate;

    /**
     * uploadLogEnabled flips on each toggle click; logUploading is set before the first upload
     * attempt, so the account-and-cookie setup block runs only while it is false.
     */
    private boolean uploadLogEnabled = false;
    private boolean logUploading = false;

    Button uploadLogButton;
    /**
     * One instance is reused, so removeCallbacks in the unbound path cancels any pending delayed
     * post before posting it again.
     */
    Runnable submitTimeoutRunnable = new SubmitTimeoutRunnable(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        titleEdit = (PasteEmojiEditText) findViewById(R.id.et_feedback_title);
        // Both fields are capped by integer resources, and the same limits drive their length
        // indicators.
        titleEdit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(getResources()
                .getInteger(R.integer.length_feedback_title))});
        titleLengthIndicate = (EditTextLengthIndicate) findViewById(R.id.tv_indicate_title);
        titleLengthIndicate.bind(titleEdit, getResources().getInteger(
                R.integer.length_feedback_title));

        detailEdit = (PasteEmojiEditText) findViewById(R.id.et_feedback_detail);
        detailEdit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(getResources()
                .getInteger(R.integer.length_feedback_detail))});
        detailLengthIndicate = (EditTextLengthIndicate) findViewById(R.id.tv_indicate_detail);
        detailLengthIndicate.bind(detailEdit, getResources().getInteger(
                R.integer.length_feedback_detail));

        uploadLogButton = (Button) findViewById(R.id.btn_enable_upload_log_files);
        uploadLogButton.setOnClickListener(this);

        initTopbar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the handler added in onServiceReady, so the dispatcher no longer holds this
        // activity's listener.
        ServiceStatus.getProtocolDispatcher().removeHandler(528669, responseListener);
    }

    @Override
    protected void onServiceReady() {
        super.onServiceReady();
        ServiceStatus.getProtocolDispatcher().addHandler(528669, responseListener);
        // Refreshes the log-upload button to the current flag once the service is up.
        updateLogUploadUi(uploadLogEnabled);
    }

    private void initTopbar() {
        topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        topbar.setTitleRes(R.string.feedback);

        Button rightButton = (Button) View.inflate(this,
                R.layout.layout_common_right_button, null);
        rightButton.setText(R.string.commit);
        topbar.addRightView(rightButton, true);
        // The topbar's commit button is the only trigger for submitFeedback.
        rightButton.setOnClickListener(new SubmitClickListener(this));
    }

    /**
     * 发送反馈内容给服务端
     */

    final void submitFeedback() {

        // An empty title or body shows an alert and returns before any progress or network work.
        if (TextUtils.isEmpty(titleEdit.getText())) {
            showAlert(0, R.string.feedback_title_hint, null);
            return;
        }
        if (TextUtils.isEmpty(detailEdit.getText())) {
            showAlert(0, R.string.feedback_detail_empty, null);
            return;
        }
        try {
            showProgress(R.string.uploading_avatar);
            PcsFeedbackRequest req = new PcsFeedbackRequest();
            // The sequence id is the current time in milliseconds cast to int; the same value is
            // passed to reportFeedbackLog later.
            req.seqId = (int) System.currentTimeMillis();
            req.appId = AccountOutlet.getAppId();
            req.uid = AccountOutlet.getUid();
            req.phone = PhoneNumUtil.parsePhoneNumber(AccountOutlet.getPhoneNumber());

            req.userName = AccountOutlet.getUserName();
            req.title = titleEdit.getText().toString();
            req.content = detailEdit.getText().toString();
            PackageManager pm = getPackageManager();
            try {
                // If the package lookup fails, the version fields stay unset but sending
                // continues.
                PackageInfo pkgInfo = pm.getPackageInfo(getPackageName(), 16384);
                req.versionName = pkgInfo.versionName;
                req.versionCode = pkgInfo.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            req.platform = 2;
            // Build fields can be null, so emptyIfNull keeps null out of the request.
            req.osVersion = emptyIfNull(Build.VERSION.RELEASE);
            req.manufacturer = emptyIfNull(Build.MANUFACTURER);
            req.model = emptyIfNull(Build.MODEL);

            String fingerprint = emptyIfNull(Build.FINGERPRINT);
            req.extras.put("FINGERPRINT", fingerprint);

            TelephonyInfo tInfo = TelephonyInfo.getInstance(getApplicationContext());
            req.extras.put("sim-default", String.valueOf(tInfo.getDefaultSimState()));
            // The default SIM state is always added; per-SIM states are added only on dual-SIM
            // devices.
            if (tInfo.isDualSim()) {
                req.extras.put("sim-1", String.valueOf(tInfo.getSim1State()));
                req.extras.put("sim-2", String.valueOf(tInfo.getSim2State()));
            }
            req.extras.put("imsi", emptyIfNull(NetworkInfoUtil.getImsi(this)));
            req.extras.put("countryISO", emptyIfNull(NetworkInfoUtil.getCountryIso(this)));
            req.extras.put("rom", emptyIfNull(FloatWindowHelper.getRomName()));
            req.extras.put("romVersion", emptyIfNull(FloatWindowHelper.getRomVersion()));

            AppLog.info(TAG, "LbsFeedBack.doExecute, PCS_PostFeedBackReq = " + req.toString());
            // Encodes with the request's URI, sends the raw bytes, then schedules the timeout
            // runnable after REQUEST_TIMEOUT.
            byte[] buffer = ProtoEncoder.encode(PcsFeedbackRequest.URI, req).array();
            FeedbackOutlet.send(buffer, 528669);
            ThreadUtils.getUiHandler().postDelayed(submitTimeoutRunnable, TimeoutConstants.REQUEST_TIMEOUT);

            // upload log
            if (uploadLogEnabled) {
                if (!logUploading) {
                    logUploading = true;
                    try {
                        LogSender.setAccount(AccountOutlet.getUid(), AccountOutlet.getAppId());
                        byte[] token = AccountOutlet.getCookie();
                        if (AccountOutlet.isCookieValid() && token != null) {
                            LogSender.setCookie(token);
                            LogSender.upload();
                        }
                    } catch (YYServiceUnboundException e) {
                        e.printStackTrace();
                    }
                }
                ReportUtil.reportFeedbackLog(req.seqId, req.appId);
                LogSender.upload();
            }

        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            ThreadUtils.getUiHandler().removeCallbacks(submitTimeoutRunnable);
            ThreadUtils.getUiHandler().post(submitTimeoutRunnable);
        }
    }

    private String emptyIfNull(String origin) {

        if (origin == null) {
            return "";
        }
        return origin;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_enable_upload_log_files:
                toggleLogUpload();
                break;
            default:
                break;
        }
    }

    /**
     * Flips the flag and redraws the button; the change takes effect on the next submit.
     */
    public void toggleLogUpload() {
        uploadLogEnabled = !uploadLogEnabled;
        updateLogUploadUi(uploadLogEnabled);
    }

    /**
     * runOnUiThread lets this be called from any thread; on the UI thread it runs at once.
     */
    public void updateLogUploadUi(final boolean uploadLogEnable) {
        runOnUiThread(new UiUpdateRunnable2(this, uploadLogEnable));
    }

    /**
     * The listener is created with the activity, so addHandler and removeHandler get the same
     * instance.
     */
    PcsResponseCallback responseListener = new PcsResponseListener(this);
}
