package sg.bigo.xhalo.iheima.settings;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import sg.bigo.common.AppContext;
import sg.bigo.common.ToastUtil;
import sg.bigo.sdk.blivestat.BLiveStatisSDK;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.ipcoutlets.ContactSyncOutlet;
import sg.bigo.talriria.iheima.qrcode.QRCodeHelper;
import sg.bigo.xhalo.iheima.settings.debugtools.DebugToolsActivity;
import sg.bigo.xhalo.iheima.settings.debugtools.DebugToolsPresenter;
import sg.bigo.xhalo.iheima.settings.debugtools.DebugToolsView;
import sg.bigo.talriria.iheima.settings.update.UpdateManager;
import sg.bigo.xhalo.iheima.util.TimeFormatUtil;
import sg.bigo.talriria.iheima.util.UpdateChecker;
import sg.bigo.talriria.iheima.widget.dialog.CommonPopupDialog;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.xhalo.web.webcomponent.WebPageLauncher;
import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.util.ImageUtil;
import sg.bigo.xhalolib.iheima.util.TalririaLog;
import sg.bigo.xhalolib.sdk.config.AppConfig;
import sg.bigo.xhalolib.sdk.module.developer.DeveloperModeManager;
import sg.bigo.xhalolib.sdk.util.AsyncTask;
import sg.bigo.xhalolib.sdk.util.DebugFlags;
import sg.bigo.xhalolib.sdk.util.MainHandler;

public class AboutActivity extends BaseActivity implements OnClickListener, DebugToolsView {
    private static final String TAG = AboutActivity.class.getSimpleName();

    /**
     * States of mCheckStatus. CHECK_INIT is idle, CHECK_START covers the 500 ms between the click
     * and mCheckTask, and CHECK_ACTION lasts while UpdateChecker runs.
     */
    private static final int CHECK_INIT = 0;
    private static final int CHECK_START = 1;
    private static final int CHECK_ACTION = 2;
    private static final String USER_PRIVATE_INVITE_WEIHUI_URL = "User_Private_Invite_weihui_Url";

    private MutilWidgetRightTopbar mTopbar;

    private RelativeLayout mRlMarkScore;
    private RelativeLayout mRlUpdate;
    private RelativeLayout mRlAgreement;
    private ImageView mIvLatestVersionTips;

    /**
     * Holds one of the CHECK_* constants. The callbacks use getAndSet, so reading the state and
     * resetting it happen in one atomic step.
     */
    private AtomicInteger mCheckStatus = new AtomicInteger(0);
    private Context mContext;
    private TextView mCopyrightLogo;
    private TextView mTvCurrentVersion;
    private TextView mTvLatestVersion;
    private SharedPreferences mSharedPreferences;

    private ProgressDialog mCheckProgressDlg = null;
    /**
     * Set from the package info in onYYCreate and compared with the cached server code in
     * updateVersionShow. It stays 0 if the package lookup fails.
     */
    private int mCurVersionCode = 0;

    private View mDebugDivider;
    private RelativeLayout mRlDebug;
    /**
     * Index picked in the call test mode dialog. It starts from DebugFlags.getCallTestMode() each
     * time the dialog opens.
     */
    private int mCallTestmode;
    /**
     * Posted 500 ms after the update row is clicked. It is removed on dialog cancel and in
     * onDestroy, so a cancelled or closed screen never starts a check.
     */
    private Runnable mCheckTask = new Runnable() {
        @Override
        public void run() {
            mCheckStatus.set(CHECK_ACTION);
            doCheckVersion();
        }
    };

    private CommonPopupDialog mShareDialog;
    private ImageView mIvQRShare;
    private int mTapCount;
    private long mTapStart;

    @Override
    public void onClick(View v) {
        // One listener serves every row registered in onCreate, and the view id picks the action.
        switch (v.getId()) {
            case R.id.rl_update:
                Map<String, String> dataMap = new HashMap<String, String>();
                dataMap.put("action", "167");
                BLiveStatisSDK.getInstance().reportGeneralEvent("", dataMap);
                // While an update download is running, a toast appears and no new check starts.
                if (UpdateManager.getInstance(mContext).isDownloading()) {
                    // 正在下载
                    ToastUtil.show(R.string.talriria_setting_about_update_downloading, Toast.LENGTH_SHORT);
                    return;
                }
                // A check that is pending or running makes further clicks do nothing, so repeated
                // taps cannot queue a second check.
                if (mCheckStatus.get() != CHECK_INIT) {
                    return;
                }
                mCheckStatus.set(CHECK_START);
                showCheckProcess();
                // The dialog shows first and the check starts 500 ms later. Cancelling within that
                // window removes mCheckTask before it runs.
                MainHandler.getHandler().postDelayed(mCheckTask, 500);
                break;
            case R.id.rl_agreement:
                // 点击了 住用条款与隐私
                WebPageLauncher.launch(this, "", "", true);
                break;
            case R.id.rl_privacy:
                // 点击了 住用条款与隐私
                WebPageLauncher.launch(this, "", "", true);
                break;
            case R.id.rl_mark_score:
                try {
                    // No app may handle the market URI, which throws ActivityNotFoundException.
                    // The catch turns that into a toast instead of a crash.
                    Uri uri = Uri.parse("market://details?id=" + AboutActivity.this.getPackageName());
                    Intent goMarket = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(goMarket);
                } catch (ActivityNotFoundException e) {
                    ToastUtil.show("Couldn't launch the market !", Toast.LENGTH_SHORT);
                }
                break;
            // Hidden developer-mode gesture, never active in release builds. The first tap records
            // tapStart and counts 1. Later taps within 2000 ms of that first tap add to the count:
            // counts 5 and 6 show a hint toast, and count 7 opens the tools and persists the flag.
            // A tap more than 2000 ms after the first resets both counters to 0 and is not counted
            // itself, so all seven taps must fall within 2 s of the first.
            case R.id.copyright:
                if (DebugFlags.isRelease) {
                    return;
                }
                DebugToolsPresenter presenter = DebugToolsPresenter.getInstance(this);
                // The presenter reaches this activity through a WeakReference, so the presenter
                // does not keep the activity reachable by itself. getView() is checked for null
                // before each use.
                presenter.viewRef = new WeakReference<>(this);
                if (DeveloperModeManager.getInstance().isEnabled() && presenter.getView() != null) {
                    presenter.getView().showToast("您已经处于开发者模式,无需进行此操作。");
                    return;
                }
                long currentTime = System.currentTimeMillis();
                if (presenter.tapStart == 0) {
                    presenter.tapStart = currentTime;
                    presenter.tapCount++;
                } else {
                    if (currentTime - presenter.tapStart > 2000) {
                        presenter.tapStart = 0;
                        presenter.tapCount = 0;
                    } else {
                        presenter.tapCount++;
                        if (presenter.tapCount >= 7) {
                            if (presenter.getView() != null) {
                                presenter.getView().openDebugToolsMode();
                            }
                            DeveloperModeManager manager = DeveloperModeManager.getInstance();
                            // The enable flag is written through the manager's editor and
                            // committed at once. This persists developer mode beyond this screen.
                            manager.editor.putBoolean("debug_tools_mode_enable", true);
                            manager.editor.commit();
                            presenter.tapStart = 0;
                            presenter.tapCount = 0;
                        } else if (presenter.tapCount > 4) {
                            if (presenter.getView() != null) {
                                presenter.getView().showToast("再点击3下开启开发者模式");
                            }
                        }
                    }
                }
                break;
            case R.id.rl_debug:
                // The debug row only opens the tools while developer mode is enabled. It also
                // starts out hidden unless that is already true.
                if (DeveloperModeManager.getInstance().isEnabled()) {
                    startActivity(new Intent(this, DebugToolsActivity.class));
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.talriria_layout_settings_about);
        setupTopbar();

        mRlMarkScore = (RelativeLayout) findViewById(R.id.rl_mark_score);
        mRlMarkScore.setOnClickListener(this);
        Intent goMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
        // The rating row and its divider are made visible only when some activity resolves the
        // market intent.
        if (isIntentAvailable(this, goMarket)) {
            findViewById(R.id.rate_divider).setVisibility(View.VISIBLE);
            mRlMarkScore.setVisibility(View.VISIBLE);
            mRlMarkScore.setOnClickListener(this);
        }

        mRlUpdate = (RelativeLayout) findViewById(R.id.rl_update);
        mRlUpdate.setOnClickListener(this);

        View privacyRl = findViewById(R.id.rl_privacy);
        privacyRl.setOnClickListener(this);
        mRlAgreement = (RelativeLayout) findViewById(R.id.rl_agreement);
        mRlAgreement.setOnClickListener(this);

        // FOR TEST
        mRlAgreement.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (DebugFlags.isDebug && !DebugFlags.isRelease) {
                    showCallTestModeDialog();
                }
                return false;
            }
        });

        mTvCurrentVersion = (TextView) findViewById(R.id.tv_curr_version);
        mTvLatestVersion = (TextView) findViewById(R.id.tv_latest_version);
        mIvLatestVersionTips = (ImageView) findViewById(R.id.iv_latest_version);
        mIvQRShare = (ImageView) findViewById(R.id.iv_qrshare);
        mTvCurrentVersion.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DebugFlags.isRelease)
                    return;
                switchDebug();
            }
        });

        mTvCurrentVersion.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Export debug logs
                if (DebugFlags.isDebug || !DebugFlags.isRelease) {
                    showCommonAlert(0, "Export debug logs to SDCard?", R.string.talriria_ok, R.string.talriria_cancel, new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (v.getId() == R.id.btn_positive) {
                                DebugFlags.exportLogs(AboutActivity.this);
                            }
                            hideCommonAlert();
                        }
                    });
                }
                return false;
            }
        });
        mCopyrightLogo = (TextView) findViewById(R.id.copyright_logo);

        mCopyrightLogo.setText(Html.fromHtml(AppContext.getContext().getString(R.string.talriria_setting_item_about_copycright)));
        findViewById(R.id.copyright).setOnClickListener(this);

        mDebugDivider = findViewById(R.id.debug_divider);
        mRlDebug = (RelativeLayout) findViewById(R.id.rl_debug);
        mRlDebug.setOnClickListener(this);
        // The debug row starts visible only in non-release builds where developer mode was already
        // enabled. openDebugToolsMode reveals it later.
        if (!DebugFlags.isRelease) {
            if (DeveloperModeManager.getInstance().isEnabled()) {
                mDebugDivider.setVisibility(View.VISIBLE);
                mRlDebug.setVisibility(View.VISIBLE);
            }
        }

        mSharedPreferences = getSharedPreferences("User_Private_Invite_Url", MODE_PRIVATE);

        // Reports the screen-open event to the statistics SDK.
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("action", "162");
        BLiveStatisSDK.getInstance().reportGeneralEvent("", dataMap);
    }

    @Override
    public void onDestroy() {
        // Drops a check that has not started yet and closes the progress dialog before the
        // activity goes away.
        MainHandler.getHandler().removeCallbacks(mCheckTask);
        hideCheckProcess();
        super.onDestroy();
    }

    /**
     * Three taps within 1500 ms of the first show the confirm alert. The first tap records
     * mTapStart and counts 1. A tap after 1500 ms resets both counters without counting. The
     * counters reset only when the positive button is pressed, so after a dismissed alert the next
     * tap inside the window shows the alert again.
     */
    private void switchDebug() {
        long currentTime = System.currentTimeMillis();
        // Set debug mode
        if (mTapStart == 0) {
            mTapStart = currentTime;
            mTapCount++;
        } else {
            if (currentTime - mTapStart > 1500) {
                mTapStart = 0;
                mTapCount = 0;
            } else {
                mTapCount++;
                if (mTapCount >= 3) {

                    showCommonAlert(0, DebugFlags.isDebug ? AppContext.getContext().getString(R.string.talriria_setting_nicemeet_for_switch_to_release_mode) : AppContext
                            .getContext().getString(R.string.talriria_setting_nicemeet_for_switch_to_debug_mode), R.string.talriria_ok,
                                        R.string.talriria_cancel, new OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                if (v.getId() == R.id.btn_positive) {
                                                    // The flags flip only while the service is bound.
                                                    // Leaving debug sets log level 6 and entering it
                                                    // sets level 2. When the service is not bound
                                                    // nothing flips, but the toast still reports the
                                                    // current mode.
                                                    if (YYGlobals.isBound()) {
                                                        if (DebugFlags.isDebug) {
                                                            DebugFlags.isDebug = false;
                                                            ContactSyncOutlet.setDebugMode(false);
                                                            TalririaLog.setLevel(6);
                                                        } else {
                                                            DebugFlags.isDebug = true;
                                                            ContactSyncOutlet.setDebugMode(true);
                                                            TalririaLog.setLevel(2);
                                                                }
                                                            }
                                                            mTapStart = 0;
                                                            mTapCount = 0;
                                                            if (DebugFlags.isDebug) {
                                                                ToastUtil.show(R.string.talriria_setting_nicemeet_for_debug_mode, Toast.LENGTH_LONG);
                                                            } else {
                                                                ToastUtil.show(R.string.talriria_setting_nicemeet_for_release_mode, Toast.LENGTH_LONG);
                                                            }
                                                        }
                                                        hideCommonAlert();
                                                    }

                        });

            }

        }
        }
    }

    @Override
    public void onYYCreate() {
        super.onYYCreate();
        mTopbar.onYYCreate();
        try {
            new QrCodeLoadTask().execute(new String[0]);
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
            mCurVersionCode = packageInfo.versionCode;
            if (!DebugFlags.isRelease || DebugFlags.isDebug) {
                mTvCurrentVersion.setText(packageInfo.versionName + AppContext.getContext().getString(R.string.talriria_str_beta_ver_tip) + "-" + packageInfo.versionCode + "(" + AppConfig.getChannel(getApplicationContext()) + ")");
            } else {
                mTvCurrentVersion.setText(packageInfo.versionName);
            }
        } catch (NameNotFoundException e1) {
            e1.printStackTrace();
        }
        // Runs even if the lookup failed, with mCurVersionCode still 0.
        updateVersionShow();
    }

    /**
     * Reads the cached server code and name from the CLIENT_VERSION_CHRECK preferences. For
     * example, server code 120 against current 118 shows the name and the tip icon, while 118 or
     * lower hides both. A missing entry reads as 0 and hides them. It runs on the UI thread, so
     * callers on any thread can use it.
     */
    private void updateVersionShow() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                SharedPreferences pref = getSharedPreferences("CLIENT_VERSION_CHRECK", MODE_PRIVATE);
                int latestVerCodeOnSrv = pref.getInt("LATEST_VERSION_CODE_ON_SERVER", 0);
                String latestVerNameOnSrv = pref.getString("LATEST_VERSION_NAME_ON_SERVER", "");

                // check new version & update
                if (latestVerCodeOnSrv <= mCurVersionCode) {
                    mTvLatestVersion.setText("");
                    mTvLatestVersion.setVisibility(View.GONE);
                    mIvLatestVersionTips.setVisibility(View.GONE);
                } else {
                    mTvLatestVersion.setText(latestVerNameOnSrv);
                    mTvLatestVersion.setVisibility(View.VISIBLE);
                    mIvLatestVersionTips.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Each callback hides the progress dialog first, then resets the state. If the state was not
     * CHECK_ACTION, because the user cancelled, the callback returns without a toast or UI change.
     */
    private void doCheckVersion() {
        UpdateChecker checker = new UpdateChecker(this);
        checker.callback = new UpdateChecker.UpdateCallback() {

            @Override
            public void onUpdateFound(int serverCodeParam) {
                hideCheckProcess();
                // The local code here comes from AppConfig.getBuildCode, not from mCurVersionCode.
                int localCode = AppConfig.getBuildCode(AboutActivity.this.getApplicationContext());
                if (mCheckStatus.getAndSet(CHECK_INIT) != CHECK_ACTION) {
                    return;
                }

                // 已是最新
                if (serverCodeParam != -1 && localCode < serverCodeParam) {
                    updateVersionShow();
                } else {
                    ToastUtil.show(R.string.talriria_setting_about_update_toast_latest, Toast.LENGTH_LONG);
                }
            }

            @Override
            public void onNoUpdate() {
                hideCheckProcess();
                if (mCheckStatus.getAndSet(CHECK_INIT) != CHECK_ACTION) {
                    return;
                }

                // onNoUpdate shows the load-failed toast rather than an up-to-date message.
                ToastUtil.show(R.string.talriria_load_version_fail, Toast.LENGTH_LONG);
            }

        };
        checker.checkForUpdate();
    }

    /**
     * A dialog that already exists makes this do nothing, so only one exists at a time. The back
     * key cancels it but an outside touch does not. Cancelling resets the state to CHECK_INIT,
     * which makes any later checker callback return early.
     */
    public synchronized void showCheckProcess() {
        if (mCheckProgressDlg != null) {
            return;
        }
        Log.e(TAG, "showCheckProcess");
        mCheckProgressDlg = new ProgressDialog(this);

        mCheckProgressDlg.setCancelable(true);
        mCheckProgressDlg.setCanceledOnTouchOutside(false);

        mCheckProgressDlg.setOnCancelListener(new OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                mCheckStatus.set(CHECK_INIT);
                MainHandler.getHandler().removeCallbacks(mCheckTask);
                Log.e(TAG, "setOnCancelListener");
                if (mCheckProgressDlg != null) {
                    mCheckProgressDlg.dismiss();
                    mCheckProgressDlg.setProgress(0);
                    mCheckProgressDlg = null;
                }

            }
        });

        mCheckProgressDlg.setMessage(AppContext.getContext().getString(R.string.talriria_setting_item_about_get_latest));
        mCheckProgressDlg.show();
    }

    /**
     * Does nothing when no dialog exists. The field is cleared even when the dialog is no longer
     * showing, so the next showCheckProcess builds a fresh one.
     */
    public synchronized void hideCheckProcess() {
        Log.e(TAG, "hideCheckProcess");
        if (mCheckProgressDlg != null) {
            if (mCheckProgressDlg.isShowing()) {
                mCheckProgressDlg.dismiss();
                mCheckProgressDlg.setProgress(0);
            }
            mCheckProgressDlg = null;
        }
    }

    /**
     * Adds a right-side top bar button that opens the save-QR popup. A YYServiceUnboundException
     * from showDialog is only printed.
     */
    private void setupTopbar() {
        mTopbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        mTopbar.setTitle(R.string.talriria_setting_about);

        ImageButton qrshare = new ImageButton(this);
        qrshare.setBackgroundResource(R.drawable.talriria_topbar_btn);
        qrshare.setImageResource(R.drawable.talriria_btn_more_white);
        mTopbar.addRightView(qrshare, true);
        qrshare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    showDialog();
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The popup is built once and reused on later clicks. Its only button, index 0, reports an
     * event and saves the QR code; cancel does nothing.
     */
    private void showDialog() throws YYServiceUnboundException {
        Context context = this;
        if (mShareDialog == null) {
            mShareDialog = new CommonPopupDialog(context);
            mShareDialog.addButton(AppContext.getContext().getString(R.string.talriria_contact_qrcode_save));
            mShareDialog.setCancelText(AppContext.getContext().getString(R.string.talriria_cancel));
            mShareDialog.callback = new CommonPopupDialog.Callback() {
                @Override
                public void onButtonClick(int index) {
                    switch (index) {
                        case 0:
                            Map<String, String> dataMap = new HashMap<String, String>();
                            dataMap.put("action", "166");
                            BLiveStatisSDK.getInstance().reportGeneralEvent("", dataMap);
                            saveQRCode();
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onCancel() {
                }
            };
        }

        mShareDialog.show();
    }

    /**
     * Returns silently while the QR image is not yet set, for example before QrCodeLoadTask has
     * posted a bitmap. The drawable is cast to BitmapDrawable, which matches setImageBitmap. A
     * non-null result is the saved location, which is appended to the success toast.
     */
    private void saveQRCode() {
        String title = "qrcode_" + TimeFormatUtil.formatNowForFileName();

        if (mIvQRShare.getDrawable() == null) {
            return;
        }
        Bitmap bm = ((BitmapDrawable) mIvQRShare.getDrawable()).getBitmap();

        String saved = ImageUtil.saveBitmapToWeihui(this, bm, title);
        if (saved != null) {
            ToastUtil.show(AppContext.getContext().getString(R.string.talriria_contact_save_qrcode_at) + saved, Toast.LENGTH_LONG);
        } else {
            ToastUtil.show(AppContext.getContext().getString(R.string.talriria_contact_save_qrcode_failed), Toast.LENGTH_LONG);
        }
    }

    @Override
    public void openDebugToolsMode() {
        mDebugDivider.setVisibility(View.VISIBLE);
        mRlDebug.setVisibility(View.VISIBLE);
    }

    /**
     * True when at least one activity matches the intent with the default category.
     */
    private boolean isIntentAvailable(Context context, Intent intent) {
        final PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    /**
     * Tapping an item only updates mCallTestmode. The button labelled OK shows the chosen label
     * and stores the index in DebugFlags.
     */
    private void showCallTestModeDialog() {
        mCallTestmode = DebugFlags.getCallTestMode();
        new AlertDialog.Builder(this).setTitle(R.string.talriria_setting).setIcon(android.R.drawable.ic_dialog_info)
        .setSingleChoiceItems(R.array.talriria_calltestmode, mCallTestmode, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int index) {
                mCallTestmode = index;
            }
        }).setNegativeButton(R.string.talriria_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int i) {
                String[] npStrs = getResources().getStringArray(R.array.talriria_calltestmode);
                ToastUtil.show(npStrs[mCallTestmode], Toast.LENGTH_LONG);
                DebugFlags.setCallTestMode(mCallTestmode);
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Draws the QR bitmap in the background and shows it in mIvQRShare afterwards. If the task is
     * cancelled, the bitmap is recycled instead.
     */
    final class QrCodeLoadTask extends AsyncTask {

        @Override
        public void onPostExecute(Object result) {
            Bitmap qrBm = (Bitmap) result;
            if (qrBm != null) {
                // The bitmap is applied only if isFinished() is false.
                if (!isFinished()) {
                    mIvQRShare.setImageBitmap(qrBm);
                }
            }
        }

        @Override
        public void onCancelled(Object result) {
            Bitmap bm = (Bitmap) result;
            if (bm != null) {
                bm.recycle();
            }
        };

        @Override
        public Object doInBackground(Object[] params) {
            // 150 dp in pixels, for example density 2.0 gives 300. The view's width replaces it
            // when wider. Before layout the width is 0, so the 150 dp size stands.
            int size = (int) (getResources().getDisplayMetrics().density * 150);
            if (size < mIvQRShare.getWidth()) {
                size = mIvQRShare.getWidth();
            }
            return QRCodeHelper.createQRCodeBitmap("", size, size);
        }

        @Override
        public String getTaskName() {
            return "";
        }
    }

}
