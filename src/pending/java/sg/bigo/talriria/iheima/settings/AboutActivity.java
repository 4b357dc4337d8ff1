package sg.bigo.talriria.iheima.settings;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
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

import java.util.concurrent.atomic.AtomicInteger;

import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.login.UserAgreementActivity;
import sg.bigo.talriria.iheima.qrcode.QrCodeHelper;
import sg.bigo.xhalo.iheima.settings.debugtools.DebugModeListener;
import sg.bigo.xhalo.iheima.settings.debugtools.DebugModeTrigger;
import sg.bigo.xhalo.iheima.settings.debugtools.DebugToolsActivity;
import sg.bigo.talriria.iheima.settings.update.UpdateManager;
import sg.bigo.talriria.iheima.util.AppVersionChecker;
import sg.bigo.xhalo.iheima.util.CalendarUtil;
import sg.bigo.talriria.iheima.widget.dialog.CommonDialog;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.util.BitmapBlurUtil;
import sg.bigo.xhalolib.sdk.config.BuiltinConst;
import sg.bigo.xhalolib.sdk.module.debugtools.DebugToolsPrefs;
import sg.bigo.xhalolib.sdk.util.AsyncTask;
import sg.bigo.xhalolib.sdk.util.DebugFlags;
import sg.bigo.xhalolib.sdk.util.HandlerHolder;

public class AboutActivity extends BaseActivity implements View.OnClickListener, DebugModeListener {
    static final String TAG = AboutActivity.class.getSimpleName();
    private static final String INVITE_URL_KEY = "User_Private_Invite_weihui_Url";
    /**
     * States stored in checkState; onClick starts a check only when the state is TYPE_IDLE, so
     * repeated taps during a check are ignored.
     */
    private static final int TYPE_IDLE = 0;
    private static final int TYPE_CHECKING = 1;
    private static final int TYPE_DONE = 2;

    private MutilWidgetRightTopbar topbar;
    private RelativeLayout markScoreLayout;
    private RelativeLayout updateLayout;
    private RelativeLayout agreementLayout;

    private TextView currentVersionView;
    TextView latestVersionView;
    ImageView latestVersionIcon;
    private ImageView qrShareView;

    private TextView copyrightLogo;
    private View debugDivider;
    private RelativeLayout debugLayout;
    private CommonDialog saveQrDialog;

    private SharedPreferences prefs;
    private Context activityContext;
    /**
     * doInBackground builds the bitmap and onPostExecute shows it; onCancelled recycles it
     * instead, so a bitmap that will never be displayed is freed.
     */
    private class QrCodeTask extends AsyncTask {
        protected Bitmap generateQrCode(String... params) {
            // Converts 150 dp to pixels, e.g. density 2.0 gives 300 px; if the view is already
            // wider, say 360 px, its width is used so the square code fills it.
            int qrCodeSize = (int) (((float) 150) * AboutActivity.this.getResources().getDisplayMetrics().density);

            // getWidth() is 0 before layout, in which case the 150 dp size stands.
            if (qrCodeSize < qrShareView.getWidth()) {
                qrCodeSize = qrShareView.getWidth();
            }

            return QrCodeHelper.createQrCode("http://www.qrshare.example", qrCodeSize, qrCodeSize);
        }

        protected void recycleQrCode(final Bitmap bp) {
            if (bp != null) {
                bp.recycle();
            }
        }

        protected void showQrCode(final Bitmap bp) {
            if (bp != null) {
                // Skips touching the view once the activity has finished, since the task can
                // complete after the screen closes.
                if (!AboutActivity.this.isFinished()) {
                    qrShareView.setImageBitmap(bp);
                }
            }
        }

        @Override protected Object doInBackground(Object[] params) {
            // The params are not used for the content; the encoded URL is fixed in generateQrCode.
            return generateQrCode((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            showQrCode((Bitmap) result);
        }

        @Override
        protected void onCancelled(Object result) {
            recycleQrCode((Bitmap) result);
        }

        @Override protected String getTaskName() {
            return "AboutActivity##GenQRCodeTask";
        }
    }

    /**
     * Tap state for handleDebugTap; lastTapTime is 0 when no sequence is in progress.
     */
    long lastTapTime;
    int tapCount;

    // three quick taps offer switching between debug and release mode
    final void handleDebugTap() {
        // lastTapTime is set only on the first tap, so all three taps must fall within 1500 ms of
        // that first one. Example: taps at 0, 700 and 1400 ms reach a count of 3 and show the
        // alert, while a tap at 1600 ms resets the state and is not counted itself.
        long now = System.currentTimeMillis();
        if (lastTapTime == 0) {
            lastTapTime = now;
            tapCount++;
        } else {
            if (now - lastTapTime > 1500) {
                // too long, reset the tap state
                lastTapTime = 0;
                tapCount = 0;
            } else {
                tapCount++;
                if (tapCount >= 3) {
                    String message = DebugFlags.isDebugMode ?
                            getString(R.string.talriria_setting_nicemeet_for_switch_to_release_mode) :
                            getString(R.string.talriria_setting_nicemeet_for_switch_to_debug_mode);
                    showCommonAlert(0, message, R.string.talriria_ok, R.string.talriria_cancel, new DebugModeSwitchCallback(this));
                }
            }
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_update:
                // A running download takes priority: the user gets a toast and no check is
                // started.
                if (UpdateManager.getInstance(activityContext).isDownloading()) {
                    Toast.makeText(AboutActivity.this, R.string.talriria_setting_about_update_downloading, Toast.LENGTH_SHORT).show();
                } else if (checkState.get() == TYPE_IDLE) {
                    checkState.set(TYPE_CHECKING);
                    showCheckProgress();
                    // Posted on the shared handler with a 500 ms delay; onDestroy removes this
                    // same Runnable instance so it cannot run after the screen is gone.
                    HandlerHolder.getHandler().postDelayed(checkTimeoutTask, 500);
                }
                break;
            case R.id.rl_agreement:
                final Intent intent = new Intent(this, UserAgreementActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_mark_score:
                try {
                    // Opens this app's own store page; the catch covers a device where nothing
                    // handles the market URI when startActivity is called.
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(it);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(AboutActivity.this, "Couldn't launch the market !", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.copyright:
                if (!DebugFlags.isRelease) {
                    DebugModeTrigger trigger = DebugModeTrigger.getInstance(this);
                    trigger.setListener(this);
                    trigger.onTapDebugTrigger();
                }
                break;
            case R.id.rl_debug:
                // The row opens the tools only while debug tools mode is on in prefs, even if the
                // row itself is visible.
                if (DebugToolsPrefs.getInstance(activityContext).isDebugToolsMode()) {
                    final Intent debugIntent = new Intent(this, DebugToolsActivity.class);
                    startActivity(debugIntent);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so the singleton getters in onClick receive the activity as context.
        activityContext = this;
        setContentView(R.layout.talriria_layout_settings_about);

        initTopBar();

        markScoreLayout = (RelativeLayout) findViewById(R.id.rl_mark_score);
        markScoreLayout.setOnClickListener(this);
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
        // The rating row and its divider are made visible only when some activity can resolve the
        // market intent.
        if (isIntentResolvable(this, intent)) {
            findViewById(R.id.rate_divider).setVisibility(View.VISIBLE);
            markScoreLayout.setVisibility(View.VISIBLE);
        	markScoreLayout.setOnClickListener(this);
        }

        updateLayout = (RelativeLayout) findViewById(R.id.rl_update);
        updateLayout.setOnClickListener(this);

        agreementLayout = (RelativeLayout) findViewById(R.id.rl_agreement);
        agreementLayout.setOnClickListener(this);
        agreementLayout.setOnLongClickListener(new AboutLongClickListener(this));

        currentVersionView = (TextView) findViewById(R.id.tv_curr_version);
        latestVersionView = (TextView) findViewById(R.id.tv_latest_version);
        latestVersionIcon = (ImageView) findViewById(R.id.iv_latest_version);
        qrShareView = (ImageView) findViewById(R.id.iv_qrshare);
        currentVersionView.setOnClickListener(new VersionClickListener(this));
        currentVersionView.setOnLongClickListener(new AboutLongClickListener2(this));
        copyrightLogo = (TextView) findViewById(R.id.copyright_logo);
        copyrightLogo.setText(Html.fromHtml(getResources().getString(R.string.talriria_setting_item_about_copycright)));
        findViewById(R.id.copyright).setOnClickListener(this);
debugDivider = findViewById(R.id.debug_divider);
debugLayout = (RelativeLayout) findViewById(R.id.rl_debug);
debugLayout.setOnClickListener(this);
// The debug entry appears at start only for non-release builds with debug tools mode enabled;
// onDebugModeEnabled can reveal it later.
if (!DebugFlags.isRelease) {
	if (DebugToolsPrefs.getInstance(this).isDebugToolsMode()) {
		debugDivider.setVisibility(View.VISIBLE);
		debugLayout.setVisibility(View.VISIBLE);
	}
}
        prefs = getSharedPreferences("User_Private_Invite_Url", MODE_PRIVATE);
    }

    @Override
    protected void onDestroy() {
        // The pending timeout is removed before the dialog is dismissed so neither outlives the
        // activity.
        HandlerHolder.getHandler().removeCallbacks(checkTimeoutTask);
        hideCheckProgress();
        super.onDestroy();

    }

    @Override
    public void onYYCreate() {
        super.onYYCreate();
        topbar.onYYCreate();

        try {
            // The QR task starts before the version lookup, so the image is generated while the
            // rest of this method runs.
            new QrCodeTask().execute(new String[0]);
            PackageInfo packageInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            currentVersionView.setText(packageInfo.versionName + this.getString(R.string.talriria_str_beta_ver_tip));
            // Stored in a field for use beyond this method.
            this.versionCode = packageInfo.versionCode;
            // Debug-facing builds append the code and channel, e.g. name "2.1", code 210 and
            // channel "gp" give "2.1" + tip + "-210(gp)".
            if (!DebugFlags.isRelease || DebugFlags.isDebugMode) {
                currentVersionView.setText(packageInfo.versionName + this.getString(R.string.talriria_str_beta_ver_tip) + "-" + packageInfo.versionCode + "(" + BuiltinConst.getChannelID(getApplicationContext()) + ")");
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup fails, the version view keeps its layout text; the check below still
            // runs.
            e.printStackTrace();
        }
        checkLatestVersion();
    }

	/**
	 * Shared between onClick, which moves it from idle to checking, and the helper classes given
	 * this activity.
	 */
	AtomicInteger checkState = new AtomicInteger(TYPE_IDLE);
	ProgressDialog checkProgress = null;
	int versionCode = 0;
	/**
	 * A single instance is needed so removeCallbacks in onDestroy matches the Runnable posted in
	 * onClick.
	 */
	Runnable checkTimeoutTask = new CheckTimeoutRunnable(this);

	final void checkLatestVersion() {
		// runOnUiThread runs the Runnable at once when already on the UI thread, or else posts it
		// there.
		runOnUiThread(new LatestVersionRunnable(this));
	}

	final void fetchLatestVersion() {
		// A new checker is built on each call, and its result arrives through
		// VersionCheckCallback.
		AppVersionChecker check = new AppVersionChecker(AboutActivity.this);
	    check.setCallback(new VersionCheckCallback(this));
	    check.checkVersion();
	}

	// show and hide check progress

	public synchronized void showCheckProgress() {
		// The dialog is created only when none exists, so repeated calls do not stack dialogs; the
		// back key can cancel it, but a touch outside cannot.
		if (checkProgress == null) {
			Log.e(TAG, "showCheckProcess");
			checkProgress = new ProgressDialog(AboutActivity.this);
			checkProgress.setCancelable(true);
			checkProgress.setCanceledOnTouchOutside(false);
			checkProgress.setOnCancelListener(new CheckCancelListener(this));
			checkProgress.setMessage(getText(R.string.talriria_setting_item_about_get_latest));
			checkProgress.show();
		}
	}

	public synchronized void hideCheckProgress() {
		Log.e(TAG, "hideCheckProcess");
		// The field is cleared whether or not the dialog was showing, so the next
		// showCheckProgress builds a fresh dialog.
		if (checkProgress != null) {
			if (checkProgress.isShowing()) {
				checkProgress.dismiss();
				checkProgress.setProgress(0);
			}

			checkProgress = null;
		}
	}

    private void initTopBar() {
        topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        topbar.setTitle(R.string.talriria_setting_about);

        ImageButton moreBtn = new ImageButton(this);
        moreBtn.setBackgroundResource(R.drawable.talriria_topbar_btn);
        moreBtn.setImageResource(R.drawable.talriria_btn_more_white);
        // The more button is added to the right side of the top bar; MoreButtonClickListener
        // handles its taps.
        topbar.addRightView(moreBtn, true);

        moreBtn.setOnClickListener(new MoreButtonClickListener(this));
    }

    final void showQrSaveDialog() throws YYServiceUnboundException {
        // Created lazily on first use and then reused, so its listener is attached only once.
        if (saveQrDialog == null) {
            saveQrDialog = new CommonDialog(this);
            saveQrDialog.setActionText(getResources().getString(R.string.talriria_contact_qrcode_save));
            saveQrDialog.setCancelText(getResources().getString(R.string.talriria_cancel));

            saveQrDialog.setOnActionListener(new QrSaveListener(this));

        }
        saveQrDialog.show();
    }

    final void saveQrCode() {
        // The name includes the current time from CalendarUtil, so successive saves do not share a
        // name.
        String fileName = "qrcode_" + CalendarUtil.formatNow();
        // Nothing happens if no QR image has been set yet. The cast relies on the drawable coming
        // from setImageBitmap in showQrCode.
        if (qrShareView.getDrawable() != null) {
            String retMsg = BitmapBlurUtil.saveBitmap(this, ((BitmapDrawable)qrShareView.getDrawable()).getBitmap(), fileName);
            // A non-null result from saveBitmap counts as success and is appended to the message;
            // null means the save failed.
            if (retMsg != null) {
                Toast.makeText(this, getResources().getString(R.string.talriria_contact_save_qrcode_at) + retMsg, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, getResources().getString(R.string.talriria_contact_save_qrcode_failed), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onHint(String hint) {
        // DebugModeListener callback; the trigger supplies hint text, such as tap progress, that
        // is shown briefly.
        Toast.makeText(this, hint, Toast.LENGTH_SHORT).show();
    }

	@Override
	public void onDebugModeEnabled() {
// Reveals the debug row as soon as the trigger enables debug mode, without reopening the screen.
debugDivider.setVisibility(View.VISIBLE);
debugLayout.setVisibility(View.VISIBLE);
	}

    private boolean isIntentResolvable(Context context, Intent intent) {
        final PackageManager packageManager = context.getPackageManager();
        // MATCH_DEFAULT_ONLY limits the query to activities that startActivity could launch with
        // this implicit intent.
        return packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }

    int callTestMode = 0;

    final void showCallTestModeDialog() {
        // Reads the current mode from DebugFlags so the dialog preselects it; the two listeners
        // handle the choice and the OK button.
        callTestMode = DebugFlags.getCallTestMode();
        new AlertDialog.Builder(AboutActivity.this)
        .setTitle(R.string.talriria_setting)
        .setIcon(android.R.drawable.ic_dialog_info)
        .setSingleChoiceItems(R.array.talriria_calltestmode, callTestMode,
                new CallTestChoiceListener(this))
        .setNegativeButton(R.string.talriria_ok,
                new CallTestModeListener(this))
        .show();
    }
}
