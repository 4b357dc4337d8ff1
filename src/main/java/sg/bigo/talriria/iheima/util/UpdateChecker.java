/*
 * Asks the version service for the newest release, stores what the server reported in the
 * "CLIENT_VERSION_CHRECK" preferences and, when the installed build is older, shows one of three
 * dialogs. These are an install prompt for a package already prepared, a non-cancellable update
 * dialog below the minimum version, or an optional now-or-later prompt. checkForUpdate gathers
 * status and version itself. checkUpdate takes them from its caller and prompts optionally only
 * when the server version changed. A single ConfirmDialog is reused, and each button listener
 * dismisses it through the dialog field.
 */
package sg.bigo.talriria.iheima.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import sg.bigo.chunk.Logger;
import sg.bigo.common.AppContext;
import sg.bigo.common.StringFormatter;
import sg.bigo.common.ToastUtil;
import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.talriria.iheima.settings.update.UpdateManager;
import sg.bigo.xhalo.iheima.widget.dialog.ConfirmDialog;
import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper;
import sg.bigo.xhalolib.iheima.outlets.LbsOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.client.VersionListener;
import sg.bigo.xhalolib.sdk.config.AppConfig;
import sg.bigo.xhalolib.sdk.config.AppVersion;
import sg.bigo.xhalolib.sdk.module.developer.DeveloperModeManager;
import sg.bigo.xhalolib.sdk.util.DebugFlags;

public class UpdateChecker {
    public static final String  TAG                  = UpdateChecker.class.getSimpleName();

    public static long          lastCheckTime        = 0;
    public static long          checkIntervalMillis  = 0;

    /**
     * The same object as context, typed as BaseActivity so that replies arriving after it finishes
     * can be dropped.
     */
    private BaseActivity        activity;

    /**
     * The button listeners read this to install packages and to start the progress screen.
     */
    public Context              context;

    /**
     * Created on the first dialog request and reused after that. It is package-private so that the
     * listeners can dismiss it.
     */
    ConfirmDialog               dialog               = null;

    /**
     * Optional. Every path checks it for null before reporting a result.
     */
    public UpdateCallback       callback;

    /**
     * At most one method is called per check. Neither is called when no request is sent or when a
     * reply arrives after the activity has finished.
     */
    public interface UpdateCallback {
        void onUpdateFound(int versionCode);

        void onNoUpdate();
    }

    /**
     * The argument must be a BaseActivity, or the cast throws ClassCastException. It also serves
     * as the context for preferences, packages and dialogs.
     */
    public UpdateChecker(Context activity) {
        this.context = activity;
        this.activity = (BaseActivity) activity;
    }

    /**
     * The result arrives later through the VersionListener, not on return. This method covers the
     * debug build and developer-mode parameter passing.
     */
    public final void checkForUpdate() {
        boolean canPassParameter = false;
        int status = 0;
        // Only a bound service supplies a status, and a status of 0 ends the check as no update.
        // When the service is unbound, the request still goes out with status 0.
        if (YYGlobals.isBound()) {
            status = ConfigServiceWrapper.getStatus();
            if (status == 0) {
                if (callback != null) {
                    callback.onNoUpdate();
                }
                return;
            }
        }
        int currVersionCode;
        String currVersionName;
        try {
            // The package's own version code and name go to the server. If the lookup fails, the
            // check reports no update.
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);
            currVersionCode = pi.versionCode;
            currVersionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onNoUpdate();
            }
            return;
        }

        if (DeveloperModeManager.getInstance().isEnabled() && DeveloperModeManager.getInstance().canPassParameter()) {
            canPassParameter = true;
        }
        // Without the debug flag or developer-mode parameter passing, the method returns here and
        // the callback is never called.
        if (DebugFlags.DEBUG || canPassParameter) {
            try {
                LbsOutlet.requestLbs(status, currVersionCode, currVersionName, new VersionListener() {
                    @Override
                    public void onSuccess(AppVersion version) {
                        // A reply that arrives after the activity is finished or finishing is
                        // dropped, callback included, so no dialog opens on a closing window.
                        if (activity.isFinished() || activity.isFinishing()) {
                            return;
                        }
                        if (version != null) {
                            SharedPreferences sharedPreference = context.getSharedPreferences(
                                    "CLIENT_VERSION_CHRECK", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreference.edit();
                            int lastVersionCode = version.getVersionCode();
                            String lastestVersionName = version.getVersionName();
                            int lastestMiniVersionCode = version.getMiniVersionCode();

                            // The server's latest code, name and minimum code are stored on every
                            // reply, newer or not, and commit writes them synchronously.
                            editor.putInt("LATEST_VERSION_CODE_ON_SERVER", lastVersionCode);
                            editor.putString("LATEST_VERSION_NAME_ON_SERVER", lastestVersionName);
                            editor.putInt("LATEST_VERSION_MIN_CODE", lastestMiniVersionCode);
                            editor.commit();

                            String releaseNote = version.getExplain();
                            // An empty note means appending the patch tip never yields the text
                            // null.
                            if (releaseNote == null) {
                                releaseNote = "";
                            }
                            // If the config service cannot take the version, only a toast appears
                            // and the dialog logic still runs.
                            try {
                                ConfigServiceWrapper.setAppVersion(version);
                            } catch (Exception e1) {
                                ToastUtil.show("\u4fdd\u5b58\u7248\u672c\u4fe1\u606f\u5931\u8d25", Toast.LENGTH_SHORT);
                            }
                            // The installed code comes from AppConfig here, not from the package
                            // info above. For example, with installed 120, a server code of 121
                            // leads to a dialog, while 120 leads to none.
                            int currClientVersionCode = AppConfig.getVersionCode(context);
                            if (currClientVersionCode < lastVersionCode) {
                                // The success time is recorded only when a newer version exists.
                                recordCheckTime();
                                UpdateManager updateManager = UpdateManager.getInstance(context);
                                // A package already prepared for this version, with a known path,
                                // gets the install prompt instead of a new download.
                                if (updateManager.isUpdateReady(version, currClientVersionCode)
                                        && updateManager.getApkPath() != null) {
                                    showConfirmDialog(null,
                                            AppContext.getContext()
                                                    .getString(R.string.talriria_last_install_unfinish),
                                            R.string.talriria_ok, R.string.talriria_cancel,
                                            new UnfinishedInstallClickListener(UpdateChecker.this,
                                                    updateManager));
                                } else {
                                    // A patch that fits the installed code, if there is one, adds
                                    // its size to the message.
                                    AppVersion.PatchInfo patch = updateManager.findValidPatch(version, currClientVersionCode);

                                    String contentToShow = releaseNote;
                                    if (patch != null && !TextUtils.isEmpty(patch.getPatchSizeText())) {
                                        // The message is rendered with Html.fromHtml, so the <br>
                                        // puts the tip on its own line.
                                        contentToShow += "<br> "
                                                + StringFormatter.format(
                                                        R.string.talriria_patch_download_tip,
                                                        patch.getPatchSizeText());
                                    }
                                    // Below the server's minimum, the dialog has one button and
                                    // cannot be cancelled. With minimum 115 and latest 121,
                                    // installed 110 gets this dialog and installed 118 gets the
                                    // optional prompt.
                                    if (currClientVersionCode < version.getMiniVersionCode()) {
                                        showDialog(
                                                AppContext.getContext().getString(
                                                        R.string.talriria_new_version_detected)
                                                        + "("
                                                        + lastestVersionName
                                                        + ")",
                                                Html.fromHtml(contentToShow),
                                                R.string.talriria_update_now,
                                                new UpdateNowClickListener(UpdateChecker.this,
                                                        updateManager, version, patch),
                                                new UpdateDialogKeyListener(UpdateChecker.this));
                                    } else {
                                        showConfirmDialog(
                                                AppContext.getContext().getString(
                                                        R.string.talriria_new_version_detected)
                                                        + "("
                                                        + lastestVersionName
                                                        + ")",
                                                Html.fromHtml(contentToShow),
                                                R.string.talriria_update_now,
                                                R.string.talriria_update_later,
                                                new UpdatePromptClickListener(UpdateChecker.this,
                                                        updateManager, version, patch,
                                                        sharedPreference));
                                    }
                                }
                            }
                        }

                        // onUpdateFound carries the server's code whenever a version arrived, even
                        // one that is not newer than the installed build.
                        if (callback != null) {
                            if (version != null) {
                                callback.onUpdateFound(version.getVersionCode());
                            } else {
                                callback.onNoUpdate();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int code) {
                        // A failure code is reported as no update, unless the activity is
                        // finishing.
                        if (activity.isFinished() || activity.isFinishing()) {
                            return;
                        }
                        if (callback != null) {
                            callback.onNoUpdate();
                        }
                    }

                    @Override
                    public IBinder asBinder() {
                        return null;
                    }
                });
            } catch (YYServiceUnboundException e1) {
                e1.printStackTrace();
                if (callback != null) {
                    callback.onNoUpdate();
                }
            }
        }
    }

    /**
     * Same flow as checkForUpdate with status and version taken from the caller. It is sent only
     * when DebugFlags.DEBUG is set, and a status of 0 is not filtered out.
     */
    public final void checkUpdate(int status, final int currVersionCode, String currVersionName) {
        if (DebugFlags.DEBUG) {
            try {
                Logger.v("TAG", "");
                LbsOutlet.requestLbs(status, currVersionCode, currVersionName, new VersionListener() {

                    @Override
                    public void onSuccess(AppVersion version) {
                        if (activity.isFinished() || activity.isFinishing()) {
                            return;
                        }
                        if (version != null) {
                            SharedPreferences sharedPreference = context.getSharedPreferences(
                                    "CLIENT_VERSION_CHRECK", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreference.edit();
                            // The stored code is read before it is overwritten below, so the flag
                            // compares this reply with the previous one.
                            int lastVersionCode = sharedPreference.getInt(
                                    "LATEST_VERSION_CODE_ON_SERVER", 0);

                            // Stored 121 with server 121 sets the flag to true, and stored 120
                            // with server 121 sets it to false. The stored default of 0 applies on
                            // the first run.
                            if (lastVersionCode == version.getVersionCode()) {
                                editor.putBoolean("LAST_VERSION_BOOLEAN_HAS_CHECK", true);
                            } else {
                                editor.putBoolean("LAST_VERSION_BOOLEAN_HAS_CHECK", false);
                            }

                            editor.putInt("LATEST_VERSION_CODE_ON_SERVER", version.getVersionCode());
                            editor.putString("LATEST_VERSION_NAME_ON_SERVER", version.getVersionName());
                            editor.putInt("LATEST_VERSION_MIN_CODE", version.getMiniVersionCode());
                            editor.commit();

                            try {
                                ConfigServiceWrapper.setAppVersion(version);
                            } catch (Exception e1) {
                                ToastUtil.show("\u4fdd\u5b58\u7248\u672c\u4fe1\u606f\u5931\u8d25", Toast.LENGTH_SHORT);
                            }
                            String releaseNote = version.getExplain();
                            if (releaseNote == null) {
                                releaseNote = "";
                            }
                            int clientVersionCode = AppConfig.getVersionCode(context);
                            // Unlike checkForUpdate, this compares against the reply's own code,
                            // which was just written to preferences.
                            if (clientVersionCode < version.getVersionCode()) {
                                recordCheckTime();
                                UpdateManager updateManager = UpdateManager.getInstance(context);
                                if (updateManager.isUpdateReady(version, clientVersionCode)
                                        && updateManager.getApkPath() != null) {
                                    // Same install prompt as in checkForUpdate, wired to the
                                    // alternative listener.
                                    showConfirmDialog(null,
                                            AppContext.getContext()
                                                    .getString(R.string.talriria_last_install_unfinish),
                                            R.string.talriria_ok, R.string.talriria_cancel,
                                            new UnfinishedInstallAltListener(UpdateChecker.this,
                                                    updateManager));
                                } else {

                                    AppVersion.PatchInfo patch = updateManager.findValidPatch(version, clientVersionCode);

                                    String contentToShow = releaseNote;

                                    if (patch != null && !TextUtils.isEmpty(patch.getPatchSizeText())) {
                                        contentToShow += "<br> "
                                                + StringFormatter.format(
                                                        R.string.talriria_patch_download_tip,
                                                        patch.getPatchSizeText());
                                    }

                                    // The forced dialog appears whatever the flag says. Only the
                                    // optional prompt is limited to once per server version.
                                    if (clientVersionCode < version.getMiniVersionCode()) {
                                        showDialog(
                                                AppContext.getContext().getString(
                                                        R.string.talriria_new_version_detected)
                                                        + "("
                                                        + version.getVersionName()
                                                        + ")",
                                                Html.fromHtml(contentToShow),
                                                R.string.talriria_update_now,
                                                new UpdateNowDialogListener(UpdateChecker.this,
                                                        updateManager, version, patch),
                                                new CancelDialogKeyListener(UpdateChecker.this));
                                    } else {
                                        // Built in advance, but attached only if the prompt below
                                        // is shown.
                                        View.OnClickListener laterClickListener = new UpdateLaterClickListener(
                                                UpdateChecker.this, updateManager, version, patch,
                                                sharedPreference);
                                        // Only prompt once per server version unless it changed
                                        if (!sharedPreference.getBoolean(
                                                "LAST_VERSION_BOOLEAN_HAS_CHECK", false)) {
                                            showConfirmDialog(
                                                    AppContext.getContext().getString(
                                                            R.string.talriria_new_version_detected)
                                                            + "("
                                                            + version.getVersionName()
                                                            + ")",
                                                    Html.fromHtml(contentToShow),
                                                    R.string.talriria_update_now,
                                                    R.string.talriria_update_later, laterClickListener);
                                        }
                                    }

                                }
                            }
                        }
                        // The callback still receives onUpdateFound when the flag has suppressed
                        // the prompt.
                        if (callback != null) {
                            if (version != null) {
                                callback.onUpdateFound(version.getVersionCode());
                            } else {
                                callback.onNoUpdate();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int code) {
                        if (activity.isFinished() || activity.isFinishing()) {
                            return;
                        }
                        if (callback != null) {
                            callback.onNoUpdate();
                        }
                    }

                    @Override
                    public IBinder asBinder() {
                        return null;
                    }
                });
            } catch (YYServiceUnboundException e1) {
                e1.printStackTrace();
                if (callback != null) {
                    callback.onNoUpdate();
                }
            }
        }
    }

    /**
     * Single-button, non-cancellable form. While the shared dialog is showing, a new request is
     * dropped and the visible dialog keeps its own text and listener. A null title leaves any
     * title that an earlier use set.
     */
    private void showDialog(String title, CharSequence content, int btnId,
            View.OnClickListener listener, DialogInterface.OnKeyListener keyListener) {
        if (dialog == null)
            dialog = new ConfirmDialog(context);
        if (dialog.isShowing())
            return;
        if (title != null)
            dialog.setTitle(title);
        dialog.setMessage(content);
        dialog.setMessageGravity(16);
        dialog.setPositiveButton(AppContext.getContext().getString(btnId), listener);
        // With cancelling and outside touches disabled, the positive button is the way out, and
        // its listener dismisses the dialog.
        dialog.setOnKeyListener(keyListener);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Two-button, cancellable form. It is synchronized on this checker and, like showDialog,
     * ignores requests while the dialog is showing.
     */
    private synchronized void showConfirmDialog(String title, CharSequence content, int posBtnId,
            int negBtnId, View.OnClickListener listener) {
        if (dialog == null)
            dialog = new ConfirmDialog(context);
        if (dialog.isShowing())
            return;
        if (title != null)
            dialog.setTitle(title);
        dialog.setMessage(content);
        dialog.setMessageGravity(16);
        dialog.setPositiveButton(AppContext.getContext().getString(posBtnId), listener);
        // Both buttons get the same listener, which tells them apart by view id.
        dialog.setNegativeButton(AppContext.getContext().getString(negBtnId), listener);
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Stores the current wall-clock time in the same preferences file that holds the version
     * fields.
     */
    private void recordCheckTime() {
        SharedPreferences.Editor editor = context.getSharedPreferences("CLIENT_VERSION_CHRECK",
                Context.MODE_PRIVATE).edit();
        editor.putLong("LATEST_SUCCESS_CHECK_TIME", System.currentTimeMillis());
        editor.commit();
    }
}
