/*
 * Base activity for the app's screens, shared by every subclass through static lifecycle counters
 * and per-instance dialog helpers. Static counts of created, started and resumed instances drive
 * app-wide events: one-time UI setup and delayed teardown, foreground and background reporting to
 * statistics and contact sync, and visibility callbacks to registered listeners. Each instance
 * binds to the YY service if it is not yet bound, and defers onYYCreate and any activity result
 * until binding completes. onCreate registers receivers for kick-off, close-others and
 * frozen-member broadcasts, and cleanUp unregisters them. One common alert dialog and two progress
 * dialogs are held per instance and rebuilt lazily after being hidden.
 */
package sg.bigo.xhalo.iheima;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PersistableBundle;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.yy.hiidostatis.api.HiidoSDK;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import sg.bigo.chunk.Logger;
import sg.bigo.common.AppContext;
import sg.bigo.common.MainThread;
import sg.bigo.common.StringFormatter;
import sg.bigo.common.ToastUtil;
import sg.bigo.talriria.iheima.BaseFragment;
import sg.bigo.sdk.blivestat.BLiveStatisSDK;
import sg.bigo.sdk.blivestat.BLiveStatisSDK$5;
import sg.bigo.sdk.blivestat.BLiveStatisSDK$6;
import sg.bigo.sdk.blivestat.config.StatisConfigHolder;
import sg.bigo.sdk.blivestat.log.StatLog;
import sg.bigo.sdk.blivestat.utils.StatThread;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.calllog.CallLogManager;
import sg.bigo.xhalo.iheima.chat.call.P2pCallActivity;
import sg.bigo.xhalo.iheima.chat.call.CallStateManager;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.talriria.iheima.chat.call.GroupStateManager;
import sg.bigo.xhalo.iheima.chat.call.P2pCallManager;
import sg.bigo.talriria.iheima.chat.ChatHistoryManager;
import sg.bigo.talriria.iheima.chat.ChatHistoryLoader;
import sg.bigo.xhalo.iheima.chat.message.DraftPreferences;
import sg.bigo.xhalo.iheima.chatroom.ChatRoomActivity;
import sg.bigo.xhalo.iheima.chatroom.avatarframe.RoomManager;
import sg.bigo.talriria.iheima.emoji.EmojiManager;
import sg.bigo.talriria.iheima.hiido.HiidoController;
import sg.bigo.xhalo.iheima.hiido.StatConstants;
import sg.bigo.talriria.iheima.hiido.UsageTracker;
import sg.bigo.talriria.iheima.input.FrozenDialogs;
import sg.bigo.xhalo.iheima.ipcoutlets.ContactSyncOutlet;
import sg.bigo.xhalo.iheima.login.AppealActivity;
import sg.bigo.xhalo.iheima.settings.MicUnavailableDialogActivity;
import sg.bigo.xhalo.iheima.util.CallStatusUtil;
import sg.bigo.xhalo.iheima.util.ExternalStorageUtil;
import sg.bigo.xhalo.iheima.widget.dialog.ConfirmDialog;
import sg.bigo.xhalolib.iheima.image.ImageCacheManager;
import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper;
import sg.bigo.xhalolib.iheima.outlets.LinkdOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.prefs.SessionCounter;
import sg.bigo.xhalolib.sdk.client.SdkClient;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalolib.sdk.module.group.GroupController;
import sg.bigo.xhalolib.sdk.module.group.call.InternalGroupCall;
import sg.bigo.xhalolib.sdk.service.NotifyUtil;
import sg.bigo.xhalolib.sdk.util.DebugFlags;
import sg.bigo.xhalolib.sdk.util.MainHandler;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import sg.bigo.talriria.iheima.ActivityUiHost;
import sg.bigo.talriria.iheima.BaseFragment;

/**
 * Base of all YY sdk activities. contains basic functions. to use it in your new activities.<p>
 * This class will check whether the YY service is alive or not. and it provide several methods as below:<br>
 * { @link #showCommonAlert(int, String, View.OnClickListener)}
 * { @link #showCommonAlert(String, String, int, int, android.view.View.OnClickListener)}
 * { @link #showCommonAlert(int, String, int, View.OnClickListener)}
 * { @link #showCommonAlert(int, String, int, int, View.OnClickListener)}
 * { @link #showProgress(int)}
 * { @link #showToast}
 * { @link #hideCommonAlert()}
 * { @link #hideProgress()}
 */
public class BaseActivity extends FragmentActivity
        implements ActivityUiHost, YYGlobals.YYServiceListener {
    /**
     * Broadcast action sent by closeOtherUI and received by mCloseReceiver in every instance that
     * registered it in onCreate.
     */
    private static final String CLOSE_ACTION = "sg.bigo.xhalo.CLOSE_ACTION";
    /**
     * Extra key holding the fully qualified class name that onCloseAction compares against
     * getClass().getName() to spare one activity.
     */
    private static final String EXTRA_EXCULUDE = "EXTRA_EXCULUDE";
    /**
     * 5 * 60 * 1000 = 300000 ms, the delay between runs of sCheckForegroundTask.
     */
    private static final int CHECK_FOREGROUND_INTERVAL = 5 * 60 * 1000;  // 5 min

    /**
     * Incremented in onCreate and decremented in onDestroy. Reaching 1 triggers onUIFirstInit.
     * Each destroy schedules sCheckUITerminate, which tears down only if the count is still at or
     * below 0.
     */
    protected static int sAliveActivityCount;    /** The count of current alive activities. */
    /**
     * Raised in onResume and lowered in onPause. The step from 0 to 1 notifies listeners with
     * true, and dropping to 0 notifies them with false.
     */
    protected static int sVisibleActivityCount;  /** The count of current visible activities. */
    /**
     * Raised in onStart and lowered in onStop. The first start from 0 marks the app as foreground,
     * and the stop that brings it back to 0 marks it as background.
     */
    protected static int sRunningActivityCount;  /** The count of current running activities. */
    /**
     * Set by onUIFirstInit and cleared by onUILastDeinit, so the two alternate and neither repeats
     * its work twice in a row.
     */
    private static boolean sUIInited;
    /**
     * Posted 8 seconds after each onDestroy. The count is re-read when it runs, because an
     * activity created during the delay keeps the UI resources alive.
     */
    private static final Runnable sCheckUITerminate = new Runnable() {
        @Override
        public void run() {
            if (sAliveActivityCount <= 0) {
                onUILastDeinit();
            }
        }
    };
    /**
     * Static set shared by all instances. Listeners are called from onResume and onPause on the
     * main thread.
     */
    private static HashSet<AppVisibleChangeListener> mAppVisibleChangeListeners = new HashSet<>();

    /**
     * Public extra key and result code for callers and subclasses; this class itself never reads
     * or sends them.
     */
    public static final String EXTRA_START_FROM_BIND = "extra_start_from_bind";
    public static final int RESULT_GO_BACK_START_CHOOSE = 2;

    /**
     * Set in onStart and cleared in onStop. It gates onKickOff, onKickOffFromRoom,
     * onFrozenStatusChanged and shouldShowDialog.
     */
    protected boolean isRunning = false;          // is activity running? (between onStart~onStop)
    /**
     * Set by finish() and by onDestroy. Once true, every dialog helper except hideCommonAlert
     * returns without doing anything.
     */
    public boolean isFinished = false;           // is activity finished?

    /* Common alert dialog */
    private ConfirmDialog mCommonAlertDlg;

    /* Have kicked user off flag */
    protected boolean mHasKicked;

    /* Progress dialog */
    private ProgressDialog mProgressDlg;
    /**
     * Kept apart from mProgressDlg because it uses the DlgOnlyStyle theme and a custom layout, so
     * the two dialogs never share message or progress state.
     */
    private ProgressDialog mProgressDlgOnly;

    /* Flag for whether UI is being/released */
    private boolean mHasCleaned;
    /**
     * Set by onCloseAction just before finish(), so subclasses can tell a close-others shutdown
     * from a normal finish.
     */
    protected boolean mIsClosing;

    /**
     * Main-looper handler used to defer onYYCreate past onCreate and to schedule
     * sCheckUITerminate.
     */
    public Handler mUIHandler = new Handler(Looper.getMainLooper());

    /**
     * True only for the instance whose creation actually ran onUIFirstInit. It stays false if the
     * UI was already initialised when this instance was created.
     */
    private boolean mIsFirstUI = false;

    /**
     * Receives both kick-off actions registered in onCreate.
     */
    private BroadcastReceiver mReceiver = new KickOffReceiver(this);

    /**
     * Unpacks the frozen notice extras, using 0 for any that are missing, and forwards them to
     * onFrozenStatusChanged.
     */
    private BroadcastReceiver mFrozenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The intent filter already limits delivery to this action; the check repeats it
            // before any extras are read.
            if (intent.getAction().equals("sg.bigo.xhalo.action.NOTIFY_FRONZEN_MEMBER")) {
                short type = intent.getShortExtra("type", (short) 0);
                int expire_time = intent.getIntExtra("expire_time", 0);
                int now = intent.getIntExtra("now", 0);
                int frozenLength = intent.getIntExtra("frozen_length", 0);
                onFrozenStatusChanged(type, expire_time, now, frozenLength);
            }
        }
    };

    /**
     * Delegates to onCloseAction; the boolean it returns is ignored here.
     */
    private BroadcastReceiver mCloseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onCloseAction(intent);
        }
    };
    /**
     * Set by a click on either button of showPermissionExplainDialog. onActivityResult consumes it
     * when a REQUEST_CODE_PERMISSION result arrives.
     */
    private Runnable mPendingPermissionRunable = null;

    /**
     * Close all other UI instances besides the ongoing one by broadcasting a close action.
     *
     * @param from the ongoing activity
     * @param exculudeTarget the {@link Class} name of ongoing activity
     */
    public static void closeOtherUI(Activity from, String exculudeTarget) {
        // Every registered instance receives the broadcast, including the sender. An instance is
        // spared only when its class name equals exculudeTarget, so a null or empty target closes
        // all of them.
        Logger.i("talriria-lifecycle", "BaseActivity#closeOtherUI from:" + from + ",exclude:" + exculudeTarget);
        Intent intent = new Intent(CLOSE_ACTION);
        if (!TextUtils.isEmpty(exculudeTarget)) {
            intent.putExtra(EXTRA_EXCULUDE, exculudeTarget);
        }
        from.sendBroadcast(intent);
    }

    /**
     * Uses the default no-network text and shows it in the common alert.
     */
    public boolean checkNetworkStatOrAlert() {
        return checkNetworkStatOrAlert(AppContext.getContext().getString(R.string.talriria_nonetwork));
    }

    public boolean checkNetworkStatOrAlert(int message) {
        return checkNetworkStatOrAlert(AppContext.getContext().getString(message));

    }

    /**
     * Returns whether a network is available. When offline it shows an untitled alert with an OK
     * button, which only runs if the activity is not finished.
     */
    public boolean checkNetworkStatOrAlert(String message) {
        boolean hasInternet = NetworkUtil.isNetworkAvailable(this);

        if (!hasInternet) {
            showCommonAlert(0, message, null);
        }
        return hasInternet;
    }

    /**
     * Toast counterparts of the alert checks. They use duration 0 and are not gated by isFinished.
     */
    public boolean checkNetworkStatOrToast() {
        return checkNetworkStatOrToast(AppContext.getContext().getString(R.string.talriria_nonetwork));
    }

    public boolean checkNetworkStatOrToast(int message) {
        return checkNetworkStatOrToast(AppContext.getContext().getString(message));
    }

    public boolean checkNetworkStatOrToast(String message) {
        boolean hasInternet = NetworkUtil.isNetworkAvailable(this);

        if (!hasInternet) {
            ToastUtil.show(message, 0);
        }

        return hasInternet;
    }

    /**
     * Checks network first and then the link state, showing the link-specific tip only when the
     * network is up.
     */
    public boolean checkLinkdStatOrToast() {
        return checkLinkdStatOrToast(AppContext.getContext().getString(R.string.talriria_nonetwork),
                getString(R.string.talriria_linkd_disconnected_tips));
    }

    public boolean checkLinkdStatOrToast(int messageNonetwork, int messageLinkd) {
        return checkLinkdStatOrToast(AppContext.getContext().getString(messageNonetwork),
                getString(messageLinkd));
    }

    /**
     * Returns false with the no-network toast when offline. Otherwise it returns true only when
     * LinkdOutlet.getLinkdState() returns 2; any other state returns false and shows the second
     * message.
     */
    public boolean checkLinkdStatOrToast(String messageNonetwork, String messageLinkd) {
        boolean hasInternet = NetworkUtil.isNetworkAvailable(this);
        if (!hasInternet) {
            ToastUtil.show(messageNonetwork, 0);
            return false;
        }
        boolean isLinkOk = LinkdOutlet.getLinkdState() == 2;
        if (!isLinkOk) {
            ToastUtil.show(messageLinkd, 0);
        }

        return isLinkOk;
    }

    @Override
    public void finish() {
        // isFinished is set before cleanUp, so from here on the dialog helpers and hideProgress
        // return early for this instance.
        isFinished = true;
        cleanUp();
        super.finish();
    }

    /**
     * A null view is ignored. The keyboard is hidden using the window token of the given view.
     */
    public void hideKeyboard(View view) {
        if (view != null) {
            InputMethodManager imm =
                    (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Dismiss the progress dialog.
     */
    @Override
    public void hideProgress() {
        // After a dismiss, the progress is reset and the field is nulled, so the next showProgress
        // builds a fresh dialog through progressDlg(). Exceptions from dismissing are swallowed.
        if (isFinished())
            return;
        try {
            if (mProgressDlg != null) {
                if (mProgressDlg.isShowing()) {
                    mProgressDlg.dismiss();
                    mProgressDlg.setProgress(0);
                }
                mProgressDlg = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * The message is built from the permission text, and descriptionId is the label of the
     * positive button. The runnable is held until the next REQUEST_CODE_PERMISSION result, which
     * only arrives when the settings page was actually opened.
     */
    public void showPermissionExplainDialog(String permission, int  descriptionId, final boolean goto_setting_page, final Runnable pendingRunnable) {
        String descriptionStr = StringFormatter.getString(R.string.dialog_permission_message, permission);
        showCommonAlert(R.string.dialog_permission_title, descriptionStr, descriptionId,
                R.string.talriria_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored for both buttons, so a cancel still leaves the runnable waiting for a
                // later REQUEST_CODE_PERMISSION result.
                mPendingPermissionRunable = pendingRunnable;

                // When goto_setting_page is false, the positive button only closes the dialog.
                if (v.getId() == R.id.btn_positive) {
                    // 打开手机的权限设置页
                    if (goto_setting_page) {
                        gotoPermissionSettingActivity();
                    }
                }
                hideCommonAlert();
            }
        });
    }

    /**
     * Neither back nor an outside touch dismisses this dialog; only its buttons close it.
     */
    public void showPermissionPhoneExplainDialog() {
        showCommonAlert(R.string.dialog_permission_title_v2, R.string.dialog_permission_phone_apply, R.string.dialog_permission_btn_grant,
                R.string.talriria_cancel, false, false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.btn_positive) {
                            // 打开手机的权限设置页
                            gotoPermissionSettingActivity();
                        }
                        hideCommonAlert();
                    }
                }, null);
    }

    /** 打开应用权限设置界面 */
    private void gotoPermissionSettingActivity() {
        // Opens the system app-details settings page for this package. Returning from it delivers
        // REQUEST_CODE_PERMISSION to onActivityResult.
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", this.getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, REQUEST_CODE_PERMISSION);
    }

    public static final int REQUEST_CODE_PERMISSION = 1000;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The pending permission runnable runs 100 ms after the return and is cleared, so it runs
        // at most once.
        if (requestCode == REQUEST_CODE_PERMISSION) {
            if (mPendingPermissionRunable != null) {
                MainThread.postDelayed(mPendingPermissionRunable, 100);
                mPendingPermissionRunable = null;
            }
        }

        // Results that arrive before the YY service is bound are kept in mPendingResult and
        // replayed by onYYCreate. Only the latest one survives, because each early result
        // overwrites the previous.
        if (YYGlobals.isBound()) {
            handleActivityResult(requestCode, resultCode, data);
        } else {
            mPendingResult = new PendingResult();
            mPendingResult.requestCode = requestCode;
            mPendingResult.resultCode = resultCode;
            mPendingResult.data = data;
        }
    }

    /**
     * YYServiceListener interface.
     */
    @Override
    public void onYYServiceBound(boolean success) {
        // The listener is removed first, so the callback acts only once per binding attempt. A
        // failed bind throws instead of continuing without the service.
        YYGlobals.removeListener(this);
        if (!success)
            throw new IllegalStateException("fail to bind YY service");
        // A finished instance skips onYYCreate but still pushes the foreground and in-call state
        // below.
        if (!isFinished())
            onYYCreate();
        // Contact sync is told the app is foreground if any BaseActivity is started, and in a call
        // if either a p2p or a group call is active.
        ContactSyncOutlet.setForeground(sRunningActivityCount > 0);
        CallStateManager callStateManager = CallStateManager.getInstance();
        ContactSyncOutlet.setInCall(callStateManager.p2pCallActive || callStateManager.groupCallActive);
    }

    /**
     * Show an alert with only a message and confirm button.
     * {@see View.OnClickListener}
     *
     * @param titleRes String resource id for the title. if 0 then the title bar is gone.
     * @param messageRes String resource id for the message string.
     * @param posListener The listener on OK button.
     */
    @Override
    public void showCommonAlert(int titleRes, int messageRes, View.OnClickListener posListener) {
        // This variant always builds a new ConfirmDialog and replaces the reference in
        // mCommonAlertDlg. A titleRes of 0 leaves the title unset.
        if (isFinished())
            return;
        mCommonAlertDlg = new ConfirmDialog(this);
        if (titleRes != 0) {
            mCommonAlertDlg.setTitle(AppContext.getContext().getString(titleRes));
        }
        mCommonAlertDlg.setMessage(AppContext.getContext().getString(messageRes));
        mCommonAlertDlg.setPositiveButton(AppContext.getContext().getString(R.string.talriria_ok), posListener);
        mCommonAlertDlg.show();
    }

    /**
     * Same as the resource version, but the message is a literal string and is not parsed as HTML.
     */
    public void showCommonAlert(int titleRes, String message, View.OnClickListener posListener) {
        if (isFinished())
            return;
        mCommonAlertDlg = new ConfirmDialog(this);
        if (titleRes != 0) {
            mCommonAlertDlg.setTitle(AppContext.getContext().getString(titleRes));
        }
        mCommonAlertDlg.setMessage(message);
        mCommonAlertDlg.setPositiveButton(AppContext.getContext().getString(R.string.talriria_ok), posListener);
        mCommonAlertDlg.show();
    }

    /**
     * The message is parsed as HTML. The dialog ignores back presses and outside touches, so only
     * the positive button, through its listener, can close it.
     */
    public void showCommonAlert(int titleRes, String  message, int positiveButtonTextRes, View.OnClickListener onPositiveButtonListener) {
        if (isFinished())
            return;
        mCommonAlertDlg = new ConfirmDialog(this);
        if (titleRes != 0) {
            mCommonAlertDlg.setTitle(AppContext.getContext().getString(titleRes));
        }
        mCommonAlertDlg.setMessage(Html.fromHtml(message));
        mCommonAlertDlg.setPositiveButton(AppContext.getContext().getString(positiveButtonTextRes), onPositiveButtonListener);

        mCommonAlertDlg.setCanceledOnTouchOutside(false);
        mCommonAlertDlg.setCancelable(false);
        mCommonAlertDlg.show();
    }

    /**
     * Applies only to the dialog currently held. It does nothing when no alert has been shown or
     * after hideCommonAlert cleared it.
     */
    public void setCommonAlertOnCancelListener(DialogInterface.OnCancelListener posListener) {
        if (isFinished())
            return;
        if (mCommonAlertDlg != null)
            mCommonAlertDlg.setOnCancelListener(posListener);
    }

    /**
     * Show an alert with both two text buttons and listeners.
     * {@see View.OnClickListener}
     *
     * @param titleRes String resource id for the title. if 0 then the title bar is gone.
     * @param messageRes String resource id for the message string.
     * @param posText String resource id for the text on OK button.
     * @param posListener The listener on OK button.
     * @param disListener The listener on this dialog dismissal.
     */
    public void showCommonAlert(int titleRes, int messageRes, int posText, int negText,
                                boolean cancelable, boolean canceledOnTouchOutside,
                                final View.OnClickListener posListener,
                                DialogInterface.OnDismissListener disListener) {
        // Unlike the first two variants, this one reuses an existing mCommonAlertDlg, so a title
        // or negative button from an earlier call carries over unless overwritten. One listener
        // serves both buttons, so it must check the view id, as the permission dialogs do with
        // R.id.btn_positive.
        if (isFinished())
            return;
        if (mCommonAlertDlg == null)
            mCommonAlertDlg = new ConfirmDialog(this);
        if (titleRes != 0) {
            mCommonAlertDlg.setTitle(AppContext.getContext().getString(titleRes));
        }
        mCommonAlertDlg.setMessage(AppContext.getContext().getString(messageRes));
        mCommonAlertDlg.setPositiveButton(AppContext.getContext().getString(posText), posListener);
        //now has negative button
        if (negText != 0) {
            mCommonAlertDlg.setNegativeButton(AppContext.getContext().getString(negText), posListener);
        }
        mCommonAlertDlg.setOnDismissListener(disListener);
        mCommonAlertDlg.setCancelable(cancelable);
        mCommonAlertDlg.setCanceledOnTouchOutside(canceledOnTouchOutside);
        mCommonAlertDlg.show();
    }

    /**
     * Both toast helpers use duration 0 and are final, so subclasses cannot change them.
     */
    public final void showToast(int strId) {
        ToastUtil.show(strId, 0);
    }

    @Override
    public final void showToast(String toast) {
        ToastUtil.show(toast, 0);
    }

    public void showCommonAlert(int titleRes, int messageRes, int positiveBtnTextRes,
                                boolean canceledOnTouchOutside,
                                final View.OnClickListener posListener) {
        // Reuses the held dialog. Cancelability is left as it was, and only the outside-touch
        // behaviour is set.
        if (isFinished())
            return;
        if (mCommonAlertDlg == null)
            mCommonAlertDlg = new ConfirmDialog(this);
        if (titleRes != 0) {
            mCommonAlertDlg.setTitle(AppContext.getContext().getString(titleRes));
        }
        mCommonAlertDlg.setMessage(AppContext.getContext().getString(messageRes));
        mCommonAlertDlg.setPositiveButton(AppContext.getContext().getString(positiveBtnTextRes), posListener);
        mCommonAlertDlg.setCanceledOnTouchOutside(canceledOnTouchOutside);
        mCommonAlertDlg.show();
    }

    public void showCommonAlert(int titleRes, int messageRes, int posText, int negText,
            final View.OnClickListener posListener) {
        // Reuses the held dialog and leaves cancelability and outside-touch behaviour from any
        // earlier setup unchanged.
        if (isFinished())
            return;
        if (mCommonAlertDlg == null)
            mCommonAlertDlg = new ConfirmDialog(this);
        if (titleRes != 0) {
            mCommonAlertDlg.setTitle(AppContext.getContext().getString(titleRes));
        }
        mCommonAlertDlg.setMessage(AppContext.getContext().getString(messageRes));
        mCommonAlertDlg.setPositiveButton(AppContext.getContext().getString(posText), posListener);
        //now has negative button
        if (negText != 0) {
            mCommonAlertDlg.setNegativeButton(AppContext.getContext().getString(negText), posListener);
        }
        mCommonAlertDlg.show();
    }

    public void showCommonAlert(int titleRes, int messageRes, int posText, int negText, boolean canceledOnTouchOutside,
                                final View.OnClickListener posListener) {
        // The delegate returns early when finished. The null check covers the case where no dialog
        // was ever created.
        showCommonAlert(titleRes, messageRes, posText, negText, posListener);
        if (mCommonAlertDlg != null)
            mCommonAlertDlg.setCanceledOnTouchOutside(canceledOnTouchOutside);
    }

    public void showCommonAlertForcely(int titleRes, int messageRes, int posText, int negText,
            final View.OnClickListener posListener) {
        // Same as the five-argument variant, but the back key cannot dismiss it.
        if (isFinished())
            return;
        if (mCommonAlertDlg == null)
            mCommonAlertDlg = new ConfirmDialog(this);
        if (titleRes != 0) {
            mCommonAlertDlg.setTitle(AppContext.getContext().getString(titleRes));
        }
        mCommonAlertDlg.setMessage(AppContext.getContext().getString(messageRes));
        mCommonAlertDlg.setPositiveButton(AppContext.getContext().getString(posText), posListener);
        //now has negative button
        if (negText != 0) {
            mCommonAlertDlg.setNegativeButton(AppContext.getContext().getString(negText), posListener);
        }
        mCommonAlertDlg.setCancelable(false);
        mCommonAlertDlg.show();
    }

    public void showCommonAlert(int titleRes, String message, int posText, int negText,
            final View.OnClickListener posListener) {
        // negText is looked up without a zero check, so it must be a valid string resource here.
        // The message is parsed as HTML, and back and outside touches are both disabled.
        if (isFinished())
            return;
        if (mCommonAlertDlg == null) {
            mCommonAlertDlg = new ConfirmDialog(this);
        }
        if (titleRes != 0) {
            mCommonAlertDlg.setTitle(AppContext.getContext().getString(titleRes));
        }

        mCommonAlertDlg.setMessage(Html.fromHtml(message));
        mCommonAlertDlg.setNegativeButton(AppContext.getContext().getString(negText), posListener);
        mCommonAlertDlg.setPositiveButton(AppContext.getContext().getString(posText), posListener);
        mCommonAlertDlg.setCanceledOnTouchOutside(false);
        mCommonAlertDlg.setCancelable(false);
        mCommonAlertDlg.show();
    }

    public void showCommonAlert(String title, String message, int posText, int negText,
            final View.OnClickListener posListener) {
        // A null title leaves any title already on a reused dialog. Cancel-on-back is not changed
        // here.
        if (isFinished()) {
            return;
        }
        if (mCommonAlertDlg == null) {
            mCommonAlertDlg = new ConfirmDialog(this);
        }
        if (title != null) {
            mCommonAlertDlg.setTitle(title);
        }

        mCommonAlertDlg.setMessage(Html.fromHtml(message));
        mCommonAlertDlg.setNegativeButton(AppContext.getContext().getString(negText), posListener);
        mCommonAlertDlg.setPositiveButton(AppContext.getContext().getString(posText), posListener);
        mCommonAlertDlg.setCanceledOnTouchOutside(false);
        mCommonAlertDlg.show();
    }

    public ConfirmDialog showCommonAlertWithCheckBox(int titleRes, String message, int posText,
            int negText, String checkText, boolean isChecked,
            final View.OnClickListener posListener) {
        // Returns the dialog so the caller can read the checkbox state later. It returns null when
        // the activity is finished.
        if (isFinished()) {
            return null;
        }
        if (mCommonAlertDlg == null) {
            mCommonAlertDlg = new ConfirmDialog(this);
        }
        if (titleRes != 0) {
            mCommonAlertDlg.setTitle(AppContext.getContext().getString(titleRes));
        }

        mCommonAlertDlg.setCheckBoxText(checkText);
        mCommonAlertDlg.setChecked(isChecked);
        mCommonAlertDlg.setMessage(Html.fromHtml(message));
        mCommonAlertDlg.setNegativeButton(AppContext.getContext().getString(negText), posListener);
        mCommonAlertDlg.setPositiveButton(AppContext.getContext().getString(posText), posListener);
        mCommonAlertDlg.setCanceledOnTouchOutside(false);
        mCommonAlertDlg.show();
        return mCommonAlertDlg;
    }

    /**
     * Show the progress dialog.
     *
     * @param messageRes String resource id of the progress message.
     */
    @Override
    public void showProgress(int messageRes) {
        // The dialog is created lazily by progressDlg(). An IllegalArgumentException from show()
        // is logged instead of being thrown to the caller.
        if (isFinished()) {
            return;
        }
        progressDlg().setCancelable(false);
        progressDlg().setMessage(AppContext.getContext().getString(messageRes));
        try {
            progressDlg().show();
        } catch (IllegalArgumentException e) {
            Logger.e2("talriria-app", " showProgress IllegalArgumentException", e);
        }
    }

    /**
     * Show the progress indicator only.
     */
    public void showProgressOnly() {
        // setContentView comes after show() because ProgressDialog builds its own views when it is
        // first shown, which would replace a layout set earlier.
        if (isFinished())
            return;
        progressDlgOnly().setCancelable(false);
        progressDlgOnly().show();
        progressDlgOnly().setContentView(R.layout.talriria_layout_progressdlgonly);
    }

    public void hideProgressOnly() {
        if (isFinished())
            return;
        // Same teardown as hideProgress but without the exception guard, and for the spinner-only
        // dialog.
        if (mProgressDlgOnly != null) {
            if (mProgressDlgOnly.isShowing()) {
                mProgressDlgOnly.dismiss();
                mProgressDlgOnly.setProgress(0);
            }
            mProgressDlgOnly = null;
        }
    }

    /**
     * Show the progress dialog with percent info.
     *
     * @param messageRes String resource id of the progress message.
     * @param percent Percentage of the progress.
     */
    public void showProgress(int messageRes, int percent) {
        // The dialog is reused, so the maximum is whatever an earlier call set, or the default of
        // 100. With 100, a percent of 40 fills the bar to 40%.
        if (isFinished())
            return;
        progressDlg().setCancelable(false);
        progressDlg().setMessage(AppContext.getContext().getString(messageRes));
        progressDlg().setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDlg().setIndeterminate(false);
        progressDlg().setProgress(percent);
        progressDlg().show();
    }

    /**
     * Show the progress dialog.
     *
     * @param messageRes String resource id of the progress message.
     * @param total Total count of the load.
     * @param finished Finished count
     */
    public void showProgress(int messageRes, int total, int finished) {
        // A total of 0 or less shows nothing. For total 10 and finished 4, the bar reads 4 out of
        // 10.
        if (isFinished())
            return;
        if (total <= 0)
            return;
        progressDlg().setCancelable(false);
        progressDlg().setMessage(AppContext.getContext().getString(messageRes));
        progressDlg().setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDlg().setIndeterminate(false);
        progressDlg().setMax(total);
        progressDlg().setProgress(finished);
        progressDlg().show();
    }

    /**
     * Dismiss the common alert dialog.
     */
    public void hideCommonAlert() {
        // Not gated by isFinished. Nulling the field makes the next reusing variant build a new
        // dialog instead of inheriting old buttons.
        if (mCommonAlertDlg != null) {
            if (mCommonAlertDlg.isShowing())
                mCommonAlertDlg.dismiss();
            mCommonAlertDlg = null;
        }
    }

    /**
     * Check whether the activity is finished, call it when the activity is not destroyed.
     *
     * @return true if the activity is finished(destroyed)
     */
    public boolean isFinished() {
        return isFinished;
    }

    /**
     * Check whether the activity is running, call it when the activity is not finished.
     *
     * @return true if the activity is running(is between onStart - onStop)
     */
    public boolean isRunning() {
        return isRunning;
    }

    /**
     * Check whether this activity should be closed when other [closeOtherUI()] calls.
     *
     * @param intent The close broadcast, carrying the activity name that is excluded
     *
     * @return TRUE if closed, FALSE not
     */
    protected boolean onCloseAction(Intent intent) {
        // The whole class name must match for the instance to survive. Subclasses can override
        // this and return false to ignore the broadcast.
        String otherUi = intent.getStringExtra(EXTRA_EXCULUDE);
        if (getClass().getName().equals(otherUi)) {
            return false;
        }
        mIsClosing = true;
        finish();
        return true;
    }

    /**
     * The orientation fix runs before super.onCreate, under the same API 26
     * translucent-or-floating condition that setRequestedOrientation checks.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //for android oreo fix bug of orientation
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && OrientationFix.isTranslucentOrFloating(this)) {
            OrientationFix.fixOrientation(this);
        }
        super.onCreate(savedInstanceState);
        if (DebugFlags.DEBUG)
            Logger.v("TAG", "");
        sAliveActivityCount++;
        // onUIFirstInit returns false if the UI is already initialised, for example when an
        // activity is created within 8 s of the previous one being destroyed, so mIsFirstUI stays
        // false then.
        if (sAliveActivityCount == 1 && onUIFirstInit()) {
            mIsFirstUI = true;
        }
        // When already bound, onYYCreate is posted rather than called, so it runs after the
        // subclass's own onCreate has returned. Otherwise onYYServiceBound calls it once binding
        // finishes.
        if (YYGlobals.isBound()) {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!isFinished())
                        onYYCreate();
                }
            });
        } else {
            YYGlobals.addListener(this);
            YYGlobals.bindYYService(getApplicationContext());
        }
        boolean debug = DebugFlags.DEBUG;

        // receivers
        IntentFilter kickOffFilter = new IntentFilter();
        kickOffFilter.addAction("sg.bigo.xhalo.action.KICKOFF");
        kickOffFilter.addAction("sg.bigo.xhalo.action.KICKOFF_FROM_ROOM");
        // All three receivers are registered as not exported, so broadcasts from other apps are
        // not delivered. cleanUp unregisters them.
        registerReceiver(mReceiver, kickOffFilter, Context.RECEIVER_NOT_EXPORTED);

        IntentFilter closeFilter = new IntentFilter();
        closeFilter.addAction(CLOSE_ACTION);
        registerReceiver(mCloseReceiver, closeFilter, Context.RECEIVER_NOT_EXPORTED);

        IntentFilter serviceFilter2 = new IntentFilter();
        serviceFilter2.addAction("sg.bigo.xhalo.action.NOTIFY_FRONZEN_MEMBER");
        registerReceiver(mFrozenReceiver, serviceFilter2, Context.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (DebugFlags.DEBUG)
            Logger.v("TAG", "");
        super.onNewIntent(intent);
    }

    @Override
    protected void onDestroy() {
        if (DebugFlags.DEBUG)
            Logger.v("TAG", "");
        // On the finish() path isFinished is already true, so the hideProgress inside cleanUp
        // returns early; the explicit dismiss below still closes mProgressDlg.
        cleanUp();
        sAliveActivityCount--;
        // The earlier post from this handler is removed first, so the 8000 ms countdown restarts
        // from the latest destroy.
        mUIHandler.removeCallbacks(sCheckUITerminate);
        mUIHandler.postDelayed(sCheckUITerminate, 8 * 1000);
        isFinished = true;
        if (mProgressDlg != null) {
            mProgressDlg.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Hangs up the ongoing p2p call and leaves the current group call room, if any.
     */
    protected void hangupExistedCall() {
        // Does nothing unless a p2p call is available or a group call is active. It then hangs up
        // the p2p call, and if the room id is nonzero it exits the group room.
        boolean calling = P2pCallManager.getInstance(getApplicationContext()).isCallAvailable()
                          || GroupCallManager.getInstance(getApplicationContext()).isGroupCallActive();
        if (calling) {
            P2pCallManager callManager = P2pCallManager.getInstance(getApplicationContext());
            callManager.hangup();
            GroupCallManager callManager1 = GroupCallManager.getInstance(getApplicationContext());
            RoomInfo roomInfo = callManager1.roomInfo;
            if (!(roomInfo == null || roomInfo.roomId == 0)) {
                GroupCallManager.getInstance(getApplicationContext()).exitRoom(roomInfo.roomId, true);
            }
            GroupCallManager callManager2 = GroupCallManager.getInstance(getApplicationContext());
            // Ringing and vibration are stopped, the group call is finished, and listeners are
            // told the room was left, even when only the p2p call was active.
            callManager2.callStatusManager.stopRingtone();
            callManager2.callStatusManager.stopVibrate();
            GroupController.getInstance(getApplicationContext()).groupCall.finish();
            InternalGroupCall.GroupCallEnd.NORMAL.ordinal();
            callManager2.notifyRoomLeft();
        }
    }

    protected void onKickOff() {
        // The call is ended even for a stopped instance. Only a running one finishes here; a
        // stopped one is re-checked in onResume through mHasKicked or the stored kick flag.
        Logger.e("talriria-biz", "BaseActivity#onKickOff(),finish self.isRunning = " + isRunning);
        // finish the ongoing call
        hangupExistedCall();
        if (!isRunning) return;
        finish();
    }

    /**
     * Called when kicked off from a room; shows a hint unless this is the chat room itself.
     *
     * @param roomName name of the room kicked off from
     */
    protected void onKickOffFromRoom(String roomName) {
        // The chat room screen itself shows no hint. Any other started screen shows an untitled
        // alert.
        if (this instanceof ChatRoomActivity) return;
        if (isRunning()) {
            showCommonAlert(0, R.string.talriria_random_chatroom_kicked, null);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The first start from a count of 0 marks the app foreground, starts the 5-minute
        // foreground check and resumes usage tracking.
        if (sRunningActivityCount <= 0) {
            BLiveStatisSDK.getInstance().onAppStateChanged(true);
            ContactSyncOutlet.setForeground(true);
            MainHandler.getHandler().postDelayed(sCheckForegroundTask, CHECK_FOREGROUND_INTERVAL);
            UsageTracker.getInstance().onResume();
        }
        sRunningActivityCount++;
        isRunning = true;


        // During a p2p or group call, the volume keys on this screen adjust the voice-call stream.
        if (P2pCallManager.getInstance(getApplicationContext()).isCallAvailable()
            || GroupCallManager.getInstance(getApplicationContext()).isGroupCallActive()) {
            setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
        }
        // Screens that report isImmersive() true skip the translucent status bar setup. The inner
        // condition repeats the outer one.
        if (!isImmersive()) {
            if (MyApplication.isSvcVerboseEnabled() || MyApplication.isV7Build()) {
                // The first child of the content frame is set to fit system windows, so it is
                // padded below the translucent status bar. The child is null if no content view
                // has been set.
                View rootView = ((ViewGroup)this.getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
                if (rootView != null) {
                    rootView.setFitsSystemWindows(true);
                }
                this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

                if (MyApplication.isSvcVerboseEnabled() || MyApplication.isV7Build()) {
                    setMiuiStatusBarDarkMode(this, true);
                }
            }
        }
    }

    public static boolean setMiuiStatusBarDarkMode(Activity activity, boolean darkmode) {
        // Reflection reads a static int flag from a vendor LayoutParams class and calls
        // setExtraFlags(value, mask) on the window, with the value being the flag or 0 and the
        // mask being the flag. Any missing class or method is caught, printed, and reported as
        // false.
        Class<? extends Window> clazz = activity.getWindow().getClass();
        try {
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            extraFlagField.invoke(activity.getWindow(), darkmode ? darkModeFlag : 0, darkModeFlag);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void commitStatOnResume() {
        final BLiveStatisSDK statisSDK = BLiveStatisSDK.getInstance();
        final String className = getClass().getSimpleName();
        // The statistics SDK's own resume task is queued only when no hook is installed, default
        // naming is in use and the SDK is initialised.
        if (statisSDK.hook == null) {
            StatLog.logInfo("BLiveStatisSDK", "statistic sdk call innerOnResume");
            if (StatisConfigHolder.isUseDefaultName() && statisSDK.initialized) {
                StatThread.execute(new BLiveStatisSDK$5(statisSDK, true, true, className));
            }
        }
        // The page-resume report runs on the background handler, tagged with StatConstants.status
        // and this screen's simple class name.
        MainHandler.getBackgroundHandler().post(new Runnable() {
            @Override
            public void run() {
                HiidoController controller = HiidoController.INSTANCE;
                HiidoController.reportPageResume(StatConstants.status, BaseActivity.this.getClass().getSimpleName());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The instance can take back presses again after state was saved.
        hasSaveState = false;
        sVisibleActivityCount++;
        boolean debug = DebugFlags.DEBUG;
        mUIHandler.removeCallbacks(sCheckUITerminate);

        // Catches a kick that happened while this instance was stopped, or one recorded by the SDK
        // client while no screen was running.
        if (mHasKicked || SdkClient.hasKickFlag(this)) {
            onKickOff();
        }
        commitStatOnResume();
        // Switching between two screens runs the old onPause before the new onResume, so the count
        // goes 1 to 0 to 1 and listeners get false and then true.
        if (sVisibleActivityCount == 1) {
            for (AppVisibleChangeListener l : mAppVisibleChangeListeners) {
                if (l != null) {
                    l.onAppVisibleChanged(true);
                }
            }
        }

        // Check group call listener initialization
        checkInitGroupListeners();

        // show no recorder data alert dialog
        if (P2pCallManager.isRecorderDataAllZero()) {
            // The mic warning is not shown on the call screen. Returning here leaves the recorder
            // flags set, so the warning appears when another screen resumes.
            if (this instanceof P2pCallActivity) {
                return;
            }
            showMicWarning(P2pCallManager.isRecorderProblemFlag());
            P2pCallManager.resetRecorderFlags();
        }
    }

    /**
     * True from onSaveInstanceState until the next onResume. While it is set, onBackPressed does
     * nothing.
     */
    boolean hasSaveState;
    @Override
    public void onSaveInstanceState(Bundle outState) {
        hasSaveState = true;
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        hasSaveState = true;
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    public void onBackPressed() {
        if (hasSaveState) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        sVisibleActivityCount--;
        commitStatOnpause();
        // Listeners hear false when the last resumed screen pauses. onResume sends true when a
        // screen resumes again.
        if (sVisibleActivityCount <= 0 && mAppVisibleChangeListeners.size() > 0) {
            for (AppVisibleChangeListener l : mAppVisibleChangeListeners) {
                if (l != null) {
                    l.onAppVisibleChanged(false);
                }
            }
        }
    }

    private void commitStatOnpause() {
        final BLiveStatisSDK statisSDK = BLiveStatisSDK.getInstance();

        // The SDK pause task is queued only when no hook is installed and default naming is in
        // use. Unlike onResume, the initialised flag is not checked here.
        if (statisSDK.hook == null
                && StatisConfigHolder.isUseDefaultName()) {
            StatThread.execute(new BLiveStatisSDK$6(statisSDK));
        }
        // Marked to be reported on a future resume, and posted to the background handler like the
        // resume report.
        MainHandler.getBackgroundHandler().post(new Runnable() {
            @Override
            public void run() {
                HiidoController controller = HiidoController.INSTANCE;
                HiidoController.reportPagePause(BaseActivity.this.getClass().getSimpleName(),
                        HiidoSDK.PageActionReportOption.REPORT_ON_FUTURE_RESUME);
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();

        isRunning = false;

        sRunningActivityCount--;
        // When the last started screen stops, statistics and usage tracking switch to background,
        // and the pending foreground check is cancelled.
        if (sRunningActivityCount <= 0) {
            BLiveStatisSDK.getInstance().onAppStateChanged(false);

            MainHandler.getHandler().removeCallbacks(sCheckForegroundTask);
            ContactSyncOutlet.setForeground(false);

            UsageTracker.getInstance().onPause();
        }

        // The badge is refreshed only when no screen is visible and the debug flag is on. An
        // unbound service is printed and treated as not registered.
        if (!isApplicationVisible() && MyApplication.isSvcDebugEnabled()) {
            boolean registered = false;
            try {
                registered = ConfigServiceWrapper.isRegistered();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
            if (registered) {
                Logger.e("mark", "updating UI badget now!!");
                NotifyUtil.updateBadgeNow(MyApplication.getAppContext());
            }
        }
    }


    /**
     * Called once the YY service is bound.
     */
    protected void onYYCreate() {
        // The status is read once and cached while it is 0. The 0xFFFFFFFFL mask turns the int
        // into an unsigned long, so -1 becomes 4294967295.
        if (StatConstants.status == 0)
            StatConstants.status = ConfigServiceWrapper.getStatus() & 0xFFFFFFFFL;
        ChatHistoryManager.getInstance().init(getApplicationContext());
        ChatHistoryLoader.getInstance().init(getApplicationContext());
        // Replays a result that arrived before binding and then clears it, so it is delivered
        // once. Subclasses overriding onYYCreate need to call super for this replay.
        if (mPendingResult != null) {
            handleActivityResult(mPendingResult.requestCode, mPendingResult.resultCode,
                    mPendingResult.data);
            mPendingResult = null;
        }

        // init group listeners
        checkInitGroupListeners();
    }

    /**
     * Initializes the call state and group listeners once the YY service is bound.
     */
    protected void checkInitGroupListeners() {
        // Both setups check their initialised flag and need a bound service. Repeated calls from
        // onYYCreate and onResume therefore do nothing once initialisation has happened.
        if (!CallStateManager.getInstance().initialized && YYGlobals.isBound()) {
            CallStateManager.getInstance().init(getApplicationContext());
        }
        if (!GroupController.getInstance(getApplicationContext()).isInitialized() && YYGlobals.isBound()) {
            final GroupStateManager callManager = GroupStateManager.getInstance(getApplicationContext());
            callManager.groupController.start();
            P2pCallManager callManager1 = P2pCallManager.getInstance(getApplicationContext());
            callManager1.initCallSession();
        }
    }

    private void cleanUp() {
        // Guarded because finish() and onDestroy both call it for the same instance.
        if (mHasCleaned)
            return;
        mHasCleaned = true;
        try {
            unregisterReceiver(mReceiver);
            unregisterReceiver(mCloseReceiver);
            unregisterReceiver(mFrozenReceiver);
        } catch (Exception e) {
            // ignore
        }
        hideProgress();
        boolean debug = DebugFlags.DEBUG;

        // Dropped so a bind that completes after this point does not call back into a finished
        // instance.
        YYGlobals.removeListener(this);
    }

    private static boolean onUIFirstInit() {
        // Returns true even when registering the storage receiver throws, so the first-UI flag is
        // still set.
        if (sUIInited)
            return false;
        sUIInited = true;
        Log.i("mark", "onUIFirstInit");

        try {
            Context context = MyApplication.getAppContext();
            // listen for external storage state changes
            if (ExternalStorageUtil.storageReceiver == null) {
                ExternalStorageUtil.storageReceiver = new ExternalStorageUtil.ExternalStorageStateReceiver();
                IntentFilter filter = new IntentFilter();
                filter.setPriority(Integer.MAX_VALUE);
                filter.addAction("android.intent.action.MEDIA_MOUNTED");
                filter.addAction("android.intent.action.MEDIA_UNMOUNTED");
                filter.addAction("android.intent.action.MEDIA_REMOVED");
                filter.addAction("android.intent.action.MEDIA_BAD_REMOVAL");
                filter.addDataScheme("file");
                context.registerReceiver(ExternalStorageUtil.storageReceiver, filter);
                ExternalStorageUtil.listeners = new ArrayList<>();
                ExternalStorageUtil.mainHandler = new Handler();
            }
        } catch (Exception e) {
            Logger.v("TAG", "");
        }
        return true;
    }

    private static void onUILastDeinit() {
        // Runs only if onUIFirstInit ran since the last teardown.
        if (!sUIInited)
            return;
        sUIInited = false;
        Log.i("mark", "onUILastDeinit");
        ImageCacheManager imageCacheManager = ImageCacheManager.getInstance();
        if (ImageCacheManager.instance != null) {
            // cancel pending image requests
            if (imageCacheManager.requestQueue != null) {
                // The filter returns true, so every queued image request is cancelled.
                imageCacheManager.requestQueue.cancelAll(new RequestQueue.RequestFilter() {
                    @Override
                    public boolean apply(Request<?> request) {
                        return true;
                    }
                });
            }
            if (imageCacheManager.avatarCache != null) {
                imageCacheManager.avatarCache.releaseAll();
            }
            if (imageCacheManager.imageCache != null) {
                imageCacheManager.imageCache.releaseAll();
            }
        }

        // Emoji resources are released only when an application context exists.
        if (MyApplication.getAppContext() != null) {
            EmojiManager.getInstance(MyApplication.getAppContext()).release();
        }
    }

    /**
     * Created lazily and non-cancelable. hideProgress nulls the field, so the dialog is rebuilt on
     * the next show.
     */
    private ProgressDialog progressDlg() {
        if (mProgressDlg == null) {
            mProgressDlg = new ProgressDialog(this);
            mProgressDlg.setCancelable(false);
        }
        return mProgressDlg;
    }

    private ProgressDialog progressDlgOnly() {
        if (mProgressDlgOnly == null) {
            mProgressDlgOnly = new ProgressDialog(this, R.style.DlgOnlyStyle);
            mProgressDlgOnly.setCancelable(false);
        }
        return mProgressDlgOnly;
    }

    /**
     * Reschedules itself every 300000 ms while a process named like the package is foreground or
     * visible. Otherwise it marks contact sync as background and stops; a null process list or an
     * exception also ends the cycle.
     */
    private static Runnable sCheckForegroundTask = new Runnable() {

        @SuppressWarnings("deprecation")
        @Override
        public void run() {
            try {
                ActivityManager am = (ActivityManager) MyApplication.getAppContext()
                        .getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
                if (runningApps == null) {
                    ContactSyncOutlet.setForeground(false);
                    return;
                }
                String packageName = MyApplication.getAppContext().getPackageName();
                for (ActivityManager.RunningAppProcessInfo processInfo : runningApps) {
                    if ((processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND || processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE)
                            && processInfo.processName.equals(packageName)) {
                        MainHandler.getHandler().postDelayed(this, CHECK_FOREGROUND_INTERVAL);
                        return;
                    }
                }
                ContactSyncOutlet.setForeground(false);
            } catch (Exception e) {
                // ignore
            }
        }
    };

    /**
     * Check whether the application is visible, the thread-safe is not guaranteed.
     *
     * @return true if the application is visible.
     */
    public static boolean isApplicationVisible() {
        // Logs the current count on each call. Main-thread callers see the latest lifecycle value.
        Logger.i("talriria-lifecycle", "BaseActivity.sVisibleActivityCount = " + sVisibleActivityCount);
        return sVisibleActivityCount > 0;
    }

    /**
     * Check whether the application UI is running,
     * i.e. some BaseActivity is between onStart and onStop.
     *
     * @return true if the application is running.
     */
    public static boolean isApplicationUIRunning() {
        // True between the first onStart and the last onStop across all BaseActivity instances.
        Logger.i("talriria-lifecycle", "BaseActivity.sRunningActivityCount = " + sRunningActivityCount);
        return sRunningActivityCount > 0;
    }

    /**
     * Membership follows the listener's equals and hashCode. A second add of an equal listener is
     * skipped.
     */
    public static void addApplicationVisibileChangeListener(AppVisibleChangeListener of) {
        //避免重复添加
        if (!mAppVisibleChangeListeners.contains(of))
                mAppVisibleChangeListeners.add(of);
    }

    public static void removeApplicationVisibileChangeListener(AppVisibleChangeListener of) {
        mAppVisibleChangeListeners.remove(of);
    }

    /**
     * Called with true when the first screen resumes and with false when the last one pauses.
     */
    public interface AppVisibleChangeListener {
        public void onAppVisibleChanged(boolean isVisible);
    }

    private void showMicWarning(boolean no_sound) {
        // FLAG_ACTIVITY_NEW_TASK starts the warning dialog activity in a new task. The extra tells
        // it whether no sound was recorded.
        Intent intent = new Intent(this, MicUnavailableDialogActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("key_no_voice", no_sound);
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Each BaseFragment is offered the key in list order, and the first one that returns true
        // consumes it. Otherwise the activity default handles it.
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        if (fragmentList == null) {
            return super.onKeyDown(keyCode, event);
        }
        for (Fragment fragment : fragmentList) {
            if (fragment instanceof BaseFragment) {
                if (((BaseFragment) fragment).onKeyDown(keyCode, event))
                    return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void onFrozenStatusChanged(int type, int expire_time, int now, int frozenLength) {
        // Only a started screen reacts. Notice types other than 1 are ignored.
        if (!isRunning()) {
            return;
        }

        if (type == 1) {
            // frozenLength is divided by 3600 before it is formatted into the message, so 7200
            // gives 2. The tip is passed expire_time minus now, so 1000 and 400 give 600.
            int minutes = frozenLength / 3600;

            FrozenDialogs.showFrozenTip(this,
                    expire_time - now, String.format(AppContext
                    .getContext()
                    .getString(R.string.talriria_frozen_can_no_use_room),
                    minutes), null);

            GroupCallManager manager = GroupCallManager.getInstance(getApplicationContext());
            RoomInfo cur_room_info = manager.roomInfo;
            // The notification with id 1009 is cancelled and the current group room is left, but
            // only when room info is present.
            if (cur_room_info != null) {
                NotifyUtil.cancelNotification(this, 1009);

                manager.exitRoom(cur_room_info.roomId, true);
            }
        }
    }

    /**
     * Holds one deferred activity result until onYYCreate replays it.
     */
    static final class PendingResult {
        public int requestCode;
        public int resultCode;
        public Intent data;
    }

    private PendingResult mPendingResult;

    /**
     * The alert shows an error message for the uid, with an appeal button and a got-it button.
     * Either button closes it.
     */
    public void handleUserBlack(int uid, final int dismiss_time, final int shortId) {
        String strMsg = CallStatusUtil.getErrorMessage(this, uid);
        showCommonAlert(0, strMsg, R.string.talriria_appeal, R.string.talriria_tips_gotit, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.btn_positive) {
                    Intent intent = new Intent();
                    intent.setClass(BaseActivity.this, AppealActivity.class);
                    // The appeal screen receives dismiss_time under the "uid" key and shortId
                    // under "short_id".
                    intent.putExtra("uid", dismiss_time);
                    intent.putExtra("short_id", shortId);
                    startActivity(intent);
                }
                hideCommonAlert();
            }
        });
    }

    protected void onDissolveFamily(long gid) {
        // Opens the tab host on its settings tab.
        Intent intent = new Intent(this, FragmentTabs.class);
        intent.putExtra("tab", "setting");
        startActivity(intent);
    }

    /**
     * sub activity implement this method for start other activity from onActivityResult.
     */
    protected void handleActivityResult(int requestCode, int resultCode, Intent data) {}

    /**
     * True only in the instance that triggered onUIFirstInit.
     */
    protected boolean isFirstUI() {
        return mIsFirstUI;
    }

    /**
     * True only while the activity is started and neither finished nor finishing.
     */
    public boolean shouldShowDialog() {
        return !isFinished() && !isFinishing() && isRunning();
    }

    public boolean isFinishedOrFinishing() {
        return isFinished() || isFinishing();
    }

    /**
     * 默认所有activity都没有内嵌虚拟按键
     */
    @Override
    public boolean isImmersive() {
        // Returning false makes onStart apply the translucent status bar. Subclasses return true
        // to skip it.
        return false;
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // On API 26 with a translucent or floating window, the request is dropped and the
        // orientation stays as it was.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && OrientationFix.isTranslucentOrFloating(this)) {
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }
}
