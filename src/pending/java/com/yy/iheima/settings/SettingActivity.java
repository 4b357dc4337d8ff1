/*
 * Settings screen that sends each tapped row to its own settings activity, hides the password
 * reset row for OAuth accounts, and runs logout. Logout first passes a confirmation dialog whose
 * message depends on whether a room or call is active. It then goes to logoutAfterConfirm, which
 * may wait for an IPC config callback before logout. Logout tears down the Tencent SDK session,
 * the local and account session, caches and stored preferences, then opens LoginActivity.
 * handleActivityResult is a second way into logoutAfterConfirm, and password row visibility is
 * re-checked on every refreshUi.
 */
package com.yy.iheima.settings;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tencent.tauth.Tencent;
import sg.bigo.xhalo.iheima.BaseActivity;
import com.yy.iheima.cache.CacheManager;
import com.yy.iheima.cache.MemoryCache;
import sg.bigo.xhalo.iheima.calllog.CallLogManager;
import sg.bigo.xhalo.iheima.chat.message.DraftPreferences;
import sg.bigo.xhalo.iheima.contactinfo.ContactRelationPref;
import com.yy.iheima.contacts.cache.ContactAvatarCache;
import com.yy.iheima.ipcoutlets.IpcConfigOutlet;
import sg.bigo.xhalo.iheima.login.LoginActivity;
import sg.bigo.xhalolib.iheima.outlets.AccountOutlet;
import com.yy.iheima.outlets.FeedbackOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.prefs.AccountPrefs;
import com.yy.iheima.prefs.FirstRunChecker;
import com.yy.iheima.prefs.PayOrderStore;
import com.yy.iheima.prefs.PrefsStore;
import com.yy.iheima.tracker.ActivityTracker;
import com.yy.iheima.util.SessionUtils;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;
import com.yy.sdk.proto.lbs.LoginLbsAuthType;

import sg.bigo.xhalo.R;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private DefaultRightTopBar topBar;
    private TextView messageCallView;
    private TextView messageChatView;
    private TextView notificationView;
    private Button logoutButton;
    private TextView resetPasswordView;
    private TextView privacyView;
    private TextView feedbackView;
    private TextView aboutView;
    private TextView shieldView;

    /**
     * Read once in onCreate and only attached as an extra by the tutorial branch of onClick.
     */
    private boolean needAutoStartTip = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every findViewById below expects activity_setting to contain these ids; a missing one
        // makes the following setOnClickListener throw.
        setContentView(R.layout.activity_setting);
        topBar = (DefaultRightTopBar) findViewById(R.id.tb_topbar);
        topBar.setTitle(R.string.setting);
        messageCallView = (TextView) findViewById(R.id.tv_message_call);
        messageCallView.setOnClickListener(this);

        messageChatView = (TextView) findViewById(R.id.tv_message_chat);
        messageChatView.setOnClickListener(this);

        notificationView = (TextView) findViewById(R.id.tv_notification);
        notificationView.setOnClickListener(this);

        privacyView = (TextView) findViewById(R.id.tv_privacy);
        privacyView.setOnClickListener(this);
        
        shieldView = (TextView)findViewById(R.id.tv_shield);
        shieldView.setOnClickListener(this);
        
        findViewById(R.id.tv_blacklist).setOnClickListener(this);

        resetPasswordView = (TextView) findViewById(R.id.tv_reset_password);
        resetPasswordView.setOnClickListener(this);

        // The flag is read from the private auto_start_settings preference file and falls back to
        // false when it has never been written.
        needAutoStartTip = getSharedPreferences("auto_start_settings", Context.MODE_PRIVATE)
                .getBoolean("need_auto_start_tip_bar", false);

        aboutView = (TextView) findViewById(R.id.tv_about);
        aboutView.setOnClickListener(this);

        feedbackView = (TextView) findViewById(R.id.tv_feedback);
        feedbackView.setOnClickListener(this);

        logoutButton = (Button) findViewById(R.id.logout);
        logoutButton.setOnClickListener(this);

        // Entry to TestDataActivity; the row is wired up with no condition.
        findViewById(R.id.tv_insert_test_data).setOnClickListener(this);

    }

    @Override
    public void refreshUi() {
        super.refreshUi();
        topBar.refresh();
        // This runs on each refresh because getAuthType needs the bound service and can throw
        // while it is unbound. Once hidden, the rows stay GONE because nothing here sets them
        // visible again.
        hidePasswordSettingsIfOauth();
    }

    private void hidePasswordSettingsIfOauth() {
        try {
            int authType = AccountOutlet.getAuthType();
            // A value of -1 is skipped without calling fromValue. Any other value that fromValue
            // rejects with IllegalArgumentException lands in the catch below and leaves the rows
            // visible.
            if (authType != -1 && LoginLbsAuthType.fromValue(authType) == LoginLbsAuthType.OAUTH) {
                // hide password settings
                resetPasswordView.setVisibility(View.GONE);
                View dividar = findViewById(R.id.divider_with_password);
                // The divider is looked up by id and is hidden only when the layout actually
                // contains it.
                if (dividar != null) {
                    dividar.setVisibility(View.GONE);
                }
            }
        } catch (YYServiceUnboundException e) {
            // While the service is unbound the rows keep their current visibility until a later
            // refreshUi succeeds.
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // One Intent is created per click and reused by the branches that only set a target class;
        // the reset password branch replaces it with its own.
        Intent intent = new Intent();
        switch (v.getId()) {
        case R.id.tv_message_call:
            intent.setClass(this, GeneralCallSettingActivity.class);
            this.startActivity(intent);
            break;

        case R.id.tv_message_chat:
            intent.setClass(this, GeneralChatSettingActivity.class);
            this.startActivity(intent);
            break;

        case R.id.tv_notification:
            intent.setClass(this, MessageSettingActivity.class);
            this.startActivity(intent);
            break;
        case R.id.tv_shield:
            intent.setClass(this, HarassShieldSettingActivity.class);
            this.startActivity(intent);
            break;
        case R.id.tv_blacklist:
            intent.setClass(this, BlacklistActivity.class);
            this.startActivity(intent);
            break;
        case R.id.tv_reset_password:
            intent = new Intent(SettingActivity.this, PWSettingActivity.class);
            // Passes extra_key_from with the value 1 for PWSettingActivity to read.
            intent.putExtra("extra_key_from", 1);
            startActivity(intent);
            break;

        case R.id.tv_about:
            intent.setClass(this, AboutActivity.class);
            this.startActivity(intent);
            break;

        case R.id.tv_feedback:
            // Feedback is opened through openFeedback rather than the shared Intent.
            openFeedback();
            break;

        case R.id.tv_privacy:
            intent.setClass(this, PrivacySettingActivity.class);
            this.startActivity(intent);
            break;

        case R.id.tv_insert_test_data:
            intent.setClass(this, TestDataActivity.class);
            this.startActivity(intent);
            break;

        case R.id.logout:
            // Logout never starts straight from the click; it has to pass the confirmation dialog
            // first.
            showLogoutDialog();
            break;
        case R.id.tv_tutorial:
            intent.setClass(this, TutorialActivity.class);
            intent.putExtra("need_auto_start", needAutoStartTip);
            this.startActivity(getTutorialIntent());
            break;
        }
    }

    @Override
    protected void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK counts, so a cancelled result for REQUEST_PASSWORD_LOGOUT leaves the user
        // logged in. Other request codes are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
            case REQUEST_PASSWORD_LOGOUT:
                logoutAfterConfirm();
                break;
            }
        }
    }

    private void showLogoutDialog() {
        String _msg = "";
        int rid = R.string.ok_with_comfirm;

        final boolean in_room = com.yy.iheima.chat.call.CallManager2.getInstance(
                getApplicationContext()).isInRoom();
        final boolean in_call = com.yy.iheima.chat.call.CallManager.getInstance(
                getApplicationContext()).isInCall();
        // Room state is checked before call state, so a user who is both in a room and in a call
        // sees the room message. Only the idle case switches the positive button from
        // ok_with_comfirm to plain ok.
        if (in_room) {
            _msg = getString(R.string.logout_msg_in_room);
        } else if (in_call) {
            _msg = getString(R.string.logout_msg_withcall);
        } else {
            _msg = getString(R.string.logout_msg);
            rid = R.string.ok;
        }

        // Only the positive button is given a listener, and that listener runs logoutAfterConfirm.
        showAlertDialog(0, _msg, rid, R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                logoutAfterConfirm();
            }
        });
    }

    /**
     * Matched in handleActivityResult; as a static constant it can be used there even though it is
     * declared further down.
     */
    private static final int REQUEST_PASSWORD_LOGOUT = 3;

    final void logoutAfterConfirm() {
        // The confirmation dialog is closed before any progress is shown or the activity finishes.
        dismissAlertDialog();

        // When FeedbackOutlet reports it is available, logout waits for
        // IpcConfigOutlet.prepareLogout to call back and a progress indicator is shown meanwhile.
        // Otherwise logout runs at once.
        if (FeedbackOutlet.isAvailable()) {
            showProgress(R.string.logging_out);
            IpcConfigOutlet.prepareLogout(new IpcConfigOutlet.I_Callback() {
                @Override
                public void onUpdatedBlockPackages() {
                    logout();
                }
            });
        } else {
            logout();
        }
    }

    final void logout() {
        // Teardown order is the third-party sign-in, the local session, the top bar status and
        // stored pay orders, then the service-side account logout.
        logoutQq();
        SessionUtils.clear(this);
        topBar.showConnectionStatus(false);
        PayOrderStore.clear(this, 3);

        try {
            // A YYServiceUnboundException here is only printed, so the local cleanup below still
            // runs and the user still reaches the login screen.
            AccountOutlet.logout();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        ActivityTracker.reset(this);

        // 清理 ipc outlet数据库的数据
        IpcConfigOutlet.clearData(getApplicationContext());
        // 清理缓存数据
        clearContactsAndCallLogs();
        DraftPreferences.clear(getApplicationContext());
        ContactRelationPref.preloadRelations(getApplicationContext());
        // Account preferences and then the general PrefsStore are wiped, and FirstRunChecker is
        // reset along with them.
        AccountPrefs.clear(getApplicationContext());
        
        PrefsStore.clear(getApplicationContext());
        
        FirstRunChecker.reset(getApplicationContext());
        MemoryCache.clear();

        // Both the static MemoryCache and the CacheManager singleton are emptied.
        CacheManager.getInstance().clear();

        // LoginActivity is started and this activity finishes, so it is not left in the back stack
        // after logout.
        Intent intent = new Intent();
        intent.setClass(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    private void logoutQq() {
        // A Tencent instance is created from the qq_app_id string. Its logout is called only when
        // the SDK reports a valid session, so users who never signed in that way skip it.
        final Tencent qqToken = Tencent.createInstance(getString(R.string.qq_app_id), getApplicationContext());
        if (qqToken.isSessionValid()) {
            qqToken.logout(this);
        }
    }

    /**
     * 退出登录时把本地的联系人和通话记录数据一并删除
     */
    private void clearContactsAndCallLogs() {
        // 清除联系人
        ContactAvatarCache cache = ContactAvatarCache.getInstance();
        cache.clear();

        // 清除通话记录
        CallLogManager manager = CallLogManager.getInstance();
        manager.clear();

    }

    private Intent getTutorialIntent() {
        return null;
    }

    private void openFeedback() {
        // Plain launch of FeedBackActivity with no extras.
        Intent intent = new Intent(this, FeedBackActivity.class);
        startActivity(intent);
    }

}
