/*
 * Shows the about screen: installed version, a store-rating row, an update check, the user
 * agreement, a saveable QR image, and tap-triggered debug and test-mode switches. onCreate wires
 * views and listeners, and onServiceBound then fills in the version text and starts QrCodeTask.
 * That task's bitmap lands in qrShareView, and saveQrCode later reads it back from there. An
 * update tap moves checkState from 0 to 1, shows the shared progress dialog and posts
 * checkTimeoutRunnable; onDestroy removes that runnable and hides the dialog. Quick taps on the
 * version text are counted in lastTapTime and tapCount to open the debug-mode alert.
 */
package com.yy.iheima.settings;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.login.UserAgreementActivity;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.qrcode.QrCodeEncoder;
import sg.bigo.talriria.iheima.settings.update.UpdateManager;
import com.yy.iheima.util.ImageUtils;
import com.yy.iheima.util.TimeFormatUtils;
import sg.bigo.talriria.iheima.util.UpdateChecker;
import sg.bigo.talriria.iheima.widget.dialog.ActionSheetDialog;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.xhalolib.sdk.config.AppConfig;
import sg.bigo.xhalolib.sdk.util.AsyncTask;
import sg.bigo.xhalolib.sdk.util.DebugFlags;
import com.yy.sdk.util.ThreadUtils;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import sg.bigo.xhalo.R;

public class AboutActivity extends BaseActivity implements
        View.OnClickListener {

    static final String logTag = AboutActivity.class.getSimpleName();

    private MutilWidgetRightTopbar topBar;

    private RelativeLayout updateLayout;
    private RelativeLayout agreementLayout;
    private RelativeLayout markScoreLayout;

    private TextView currentVersionView;
    private ImageView qrShareView;
    TextView latestVersionView;
    ImageView latestVersionIcon;
    private ActionSheetDialog saveQrDialog;
    private SharedPreferences invitePrefs;
    private Context activityContext;
    private TextView copyrightView;
    /**
     * Time of the first tap in the current version-tap sequence, 0 when no sequence is open; read
     * and reset together with tapCount in handleVersionTap.
     */
    long lastTapTime;
    int tapCount;

    AtomicInteger checkState = new AtomicInteger(0); // 0: idle, 1: checking
    ProgressDialog checkProgress = null;
    /**
     * Seeded with the installed versionCode in onServiceBound; stays 0 if the package lookup
     * fails.
     */
    int latestVersionCode = 0;
    /**
     * Created once in the constructor so the very instance posted on an update click can be
     * removed again in onDestroy.
     */
    Runnable checkTimeoutRunnable;

    public AboutActivity() {
        checkTimeoutRunnable = new CheckUpdateRunnable(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
        case R.id.rl_mark_score:
            try {
                // Opens the store page for this package; if no app handles the market scheme,
                // startActivity throws and a toast is shown instead.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } catch (ActivityNotFoundException anfe) {
                Toast.makeText(this, "Couldn't launch the market !", Toast.LENGTH_SHORT).show();
            }
            break;
        case R.id.rl_update: {
            UpdateManager um = UpdateManager.getInstance(activityContext);
            // While an update download runs, no new check starts and only a toast is shown.
            if (um.isDownloading()) {
                Toast.makeText(this, R.string.setting_about_update_downloading, Toast.LENGTH_SHORT).show();
            } else if (checkState.get() == 0) {
                checkState.set(1);
                showCheckProgress();
                // The check is not run here: checkTimeoutRunnable is posted on the ThreadUtils
                // handler and runs 500 ms later, with the progress dialog already showing.
                ThreadUtils.getHandler().postDelayed(checkTimeoutRunnable, 500);
            }
            break;
        }
        case R.id.rl_agreement:
            intent = new Intent(this, UserAgreementActivity.class);
            startActivity(intent);
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityContext = this;
        setContentView(R.layout.layout_settings_about);

        initTopBar();

        markScoreLayout = (RelativeLayout) findViewById(R.id.rl_mark_score);
        markScoreLayout.setOnClickListener(this);

        String decodeStr = "market://details?id=" + getPackageName();
        Uri uri = Uri.parse(decodeStr);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // The rate row and its divider become visible only when some installed activity can handle
        // the market URI.
        if (isIntentResolvable(this, intent)) {
            findViewById(R.id.rate_divider).setVisibility(View.VISIBLE);
            markScoreLayout.setVisibility(View.VISIBLE);
            markScoreLayout.setOnClickListener(this);
        }
        updateLayout = (RelativeLayout) findViewById(R.id.rl_update);
        updateLayout.setOnClickListener(this);
        agreementLayout = (RelativeLayout) findViewById(R.id.rl_agreement);
        agreementLayout.setOnClickListener(this);
        // A long click on the agreement row goes to AgreementLongClickListener, apart from the
        // normal click that opens UserAgreementActivity.
        agreementLayout.setOnLongClickListener(new AgreementLongClickListener(this));

        currentVersionView = (TextView) findViewById(R.id.tv_curr_version);
        latestVersionView = (TextView) findViewById(R.id.tv_latest_version);
        latestVersionIcon = (ImageView) findViewById(R.id.iv_latest_version);
        qrShareView = (ImageView) findViewById(R.id.iv_qrshare);

        // Short taps on the version text go to VersionClickListener and long clicks to
        // VersionLongClickListener.
        currentVersionView.setOnClickListener(new VersionClickListener(this));

        currentVersionView.setOnLongClickListener(new VersionLongClickListener(this));

        copyrightView = (TextView) findViewById(R.id.copyright_logo);
        copyrightView.setText(Html.fromHtml(getResources().getString(R.string.setting_item_about_copycright)));

        invitePrefs = getSharedPreferences("User_Private_Invite_Url", Context.MODE_PRIVATE);

    }

    @Override
    protected void onDestroy() {
        // The pending check runnable is removed first so it cannot run after the activity is gone;
        // then any progress dialog is dismissed so its window is not leaked.
        ThreadUtils.getHandler().removeCallbacks(checkTimeoutRunnable);
        hideCheckProgress();
        super.onDestroy();
    }

    /**
     * The window is measured from the first tap only. Taps at 0, 600 and 1200 ms raise tapCount to
     * 3 and show the alert. A tap more than 1500 ms after the first resets both fields and is not
     * itself counted, so the next tap starts a new sequence. tapCount is not reset after the
     * alert, so a fourth tap inside the window shows it again.
     */
    final void handleVersionTap() {
        long currTime = System.currentTimeMillis();
        if (lastTapTime == 0) {
            lastTapTime = currTime;
            ++tapCount;
        } else {
            if (currTime - lastTapTime > 1500) {
                lastTapTime = 0;
                tapCount = 0;
                return;
            }
            ++tapCount;
            if (tapCount >= 3) {
                // The message offers the opposite of the current DebugFlags.debugMode.
                showCommonAlert(0, DebugFlags.debugMode? getString(R.string.setting_nicemeet_for_switch_to_release_mode):
                        getString(R.string.setting_nicemeet_for_switch_to_debug_mode),
                        R.string.ok,
                        R.string.cancel,
                        new DebugModeSwitchListener(this));
            }
        }
    }

    @Override
    public void onServiceBound() {
        super.onServiceBound();
        topBar.refreshStatus();
        try {
            // QrCodeTask runs with an empty parameter array; its bitmap is set on qrShareView when
            // done.
            new QrCodeTask().execute(new String[0]);
            PackageManager packManager = getPackageManager();
            // A NameNotFoundException here is only printed, and the version text then stays unset.
            PackageInfo packInfo = packManager.getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
            currentVersionView.setText(packInfo.versionName + getString(R.string.str_beta_ver_tip));
            latestVersionCode = packInfo.versionCode;

            // Non-release builds, or release builds in debug mode, replace the text with
            // versionCode and build tag appended; versionName 2.1 with versionCode 210 gives
            // "2.1<beta tip>-210(<build tag>)".
            if (!DebugFlags.releaseBuild || DebugFlags.debugMode) {
                currentVersionView.setText(packInfo.versionName + getString(R.string.str_beta_ver_tip) + "-" + packInfo.versionCode
                        + "(" + AppConfig.getBuildTag(getApplicationContext()) + ")");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Runs even when the package lookup failed.
        postVersionInfo();
    }

    /**
     * runOnUiThread runs the NoopRunnable at once when already on the UI thread, otherwise it
     * posts it there.
     */
    final void postVersionInfo() {
        runOnUiThread(new NoopRunnable(this));
    }

    /**
     * Builds a fresh UpdateChecker on every call, attaches a ContactSearchItem as its listener and
     * starts the check; the checker is not kept in a field.
     */
    final void startUpdateCheck() {
        UpdateChecker updater = new UpdateChecker(this);
        updater.setListener(new ContactSearchItem(this));
        updater.check();
    }

    /**
     * Synchronized with hideCheckProgress so creating and clearing checkProgress cannot
     * interleave; a dialog is built only when none exists, so repeated calls show a single dialog.
     */
    public synchronized void showCheckProgress() {
        if (null == checkProgress) {
            Log.e(logTag, "showCheckProcess");
            checkProgress = new ProgressDialog(AboutActivity.this);
            // The back key cancels the dialog and reaches CheckProgressCancelListener; touches
            // outside it do not.
            checkProgress.setCancelable(true);
            checkProgress.setCanceledOnTouchOutside(false);
            checkProgress.setOnCancelListener(new CheckProgressCancelListener(this));
            checkProgress.setMessage(getText(R.string.setting_item_about_get_latest));
            checkProgress.show();
        }
    }

    /**
     * Only logs when checkProgress is null.
     */
    public synchronized void hideCheckProgress() {
        Log.e(logTag, "hideCheckProcess");
        if (null != checkProgress) {
            if (checkProgress.isShowing()) {
                checkProgress.dismiss();
                checkProgress.setProgress(0);
            }
            // Clearing the field lets the next showCheckProgress build a new dialog.
            checkProgress = null;
        }
    }

    /**
     * Builds the QR bitmap off the UI thread and shows it on completion; a result handed to
     * onCancelled is recycled instead of shown.
     */
    private class QrCodeTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            return generateQrBitmap((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            showQrBitmap((Bitmap) result);
        }

        @Override
        protected void onCancelled(Object result) {
            recycleBitmap((Bitmap) result);
        }

        @Override
        protected String getTaskName() {
            return "";
        }

        protected Bitmap generateQrBitmap(String... params) {
            // The side length in pixels is 150 dp, raised to the view width when that is larger.
            // At density 2.0 this gives 300 px, but a 360 px wide view gives 360. Before layout
            // the width is 0, so the dp size is used.
            int density = (int) (getResources().getDisplayMetrics().density * 150.0F);
            if (density < qrShareView.getWidth()) {
                density = qrShareView.getWidth();
            }
            return QrCodeEncoder.encode("", density, density);
        }

        protected void recycleBitmap(Bitmap params) {
            if (params != null) {
                params.recycle();
            }
        }

        protected void showQrBitmap(Bitmap bitmap) {
            // The bitmap is dropped when the activity is finishing.
            if (bitmap != null && !isFinishedOrFinishing()) {
                qrShareView.setImageBitmap(bitmap);
            }
        }

    }

    private void initTopBar() {
        topBar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        topBar.setTitleRes(R.string.setting_about);
        ImageButton btnCustom = new ImageButton(this);
        btnCustom.setBackgroundResource(R.drawable.topbar_btn);
        btnCustom.setImageResource(R.drawable.btn_more_white);
        // Clicks on the added button go to AboutMoreClickListener.
        topBar.addRightView(btnCustom, true);
        btnCustom.setOnClickListener(new AboutMoreClickListener(this));
    }

    /**
     * The action sheet is built on first use and reused afterwards; its single item is handled by
     * SaveQrCodeItemListener.
     */
    final void showSaveQrDialog() throws YYServiceUnboundException {
        if (saveQrDialog == null) {
            saveQrDialog = new ActionSheetDialog(this);
            saveQrDialog.addItem(getResources().getString(R.string.contact_qrcode_save));
            saveQrDialog.setCancelText(getResources().getString(R.string.cancel));
            saveQrDialog.setOnItemClickListener(new SaveQrCodeItemListener(this));
        }

        saveQrDialog.show();
    }

    /**
     * Saves whatever bitmap qrShareView holds under a name built from the current time string.
     * Nothing happens while no image has been set. The cast to BitmapDrawable holds because
     * setImageBitmap wraps the bitmap in one.
     */
    final void saveQrCode() {
        String curTime = TimeFormatUtils.getCurrentTimeString();
        String fileName = "qrcode_" + curTime;
        if (qrShareView.getDrawable() != null) {
            Bitmap bm = ((BitmapDrawable) qrShareView.getDrawable()).getBitmap();
            String path = ImageUtils.saveBitmap(this, bm, fileName);
            // A null path from ImageUtils.saveBitmap means the save failed; otherwise the path is
            // shown in the toast.
            if (path != null) {
                Toast.makeText(this, getResources().getString(R.string.contact_save_qrcode_at) + path,
                        Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, getResources().getString(R.string.contact_save_qrcode_failed),
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * True when at least one activity matches with MATCH_DEFAULT_ONLY, which is the set
     * startActivity can launch for an implicit intent.
     */
    private boolean isIntentResolvable(Context context, Intent intent) {
        final PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> list =
                packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    /**
     * Checked index of the test-mode list, seeded from DebugFlags each time the dialog opens.
     */
    int testModeIndex;

    /**
     * Shows a single-choice list from the calltestmode array with the current mode preselected;
     * the negative button, labelled OK, goes to TestModeConfirmListener.
     */
    final void showTestModeDialog() {
        testModeIndex = DebugFlags.getCallTestMode();
        new AlertDialog.Builder(this).setTitle(R.string.setting).setIcon(
                android.R.drawable.ic_dialog_info).setSingleChoiceItems(R.array.calltestmode, testModeIndex,
                new TestModeChoiceListener(this))
                .setNegativeButton(R.string.ok, new TestModeConfirmListener(this)).show();
    }

}
