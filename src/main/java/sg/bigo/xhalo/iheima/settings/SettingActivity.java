/*
 * Runs the settings screen. Each row opens its own settings activity, and the logout button leads
 * through a confirmation dialog into a two-stage sign-out. onLogout picks the warning text from
 * the current call state. logout hangs up calls and, when the link connection is up, asks the
 * server to log out before touching anything local. doLogout then wipes local account state and
 * hands over to LoginActivity. The account safety screen is started for a result, so a successful
 * return from it closes this screen too.
 */
package sg.bigo.xhalo.iheima.settings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.tauth.Tencent;

import java.util.HashMap;
import java.util.Map;

import sg.bigo.common.ToastUtil;
import sg.bigo.sdk.blivestat.BLiveStatisSDK;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.calllog.CallLogManager;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.xhalo.iheima.chat.call.P2pCallManager;
import sg.bigo.xhalo.iheima.chat.message.DraftPreferences;
import sg.bigo.xhalo.iheima.cache.ImCacheCleaner;
import sg.bigo.xhalo.iheima.ipcoutlets.ContactSyncOutlet;
import sg.bigo.talriria.iheima.location.LocationModel;
import sg.bigo.xhalo.iheima.login.LoginActivity;
import sg.bigo.talriria.iheima.contactinfo.ContactRelationCache;
import sg.bigo.xhalo.iheima.state.AppStateCleaner;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;
import sg.bigo.talriria.share.SocialShareHelper;
import sg.bigo.xhalolib.config.TalririaConfigInitHelper;
import sg.bigo.xhalolib.iheima.contacts.phonebook.ContactManager;
import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper;
import sg.bigo.xhalolib.iheima.outlets.LinkdOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.prefs.AppPreferences;
import sg.bigo.xhalolib.iheima.prefs.LogoutClearPrefs;
import sg.bigo.xhalolib.iheima.prefs.SessionCounter;
import sg.bigo.xhalolib.sdk.service.ResultListener;
import sg.bigo.talriria.iheima.settings.BlacklistActivity;
import sg.bigo.talriria.iheima.settings.AccountSaftyActivity;
import sg.bigo.talriria.iheima.settings.GeneralCallSettingActivity;
import sg.bigo.talriria.iheima.settings.GeneralChatSettingActivity;
import sg.bigo.talriria.iheima.settings.HarassShieldSettingActivity;
import sg.bigo.talriria.iheima.settings.MessageSettingActivity;
import sg.bigo.talriria.iheima.settings.TutorialActivity;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private DefaultRightTopBar mTopbar;
    private TextView mTvMessageCall;
    private TextView mTvMessageChat;
    private TextView mTvNotification;
    private TextView mTvPrivacy;
    private TextView mTvShieldSetting;
    private TextView mTvAccountSafty;
    private TextView mTvTutorial;
    private TextView mTvAbout;
    private Button mLogoutBtn;
    /**
     * Read once in onCreate from the "auto_start_settings" preferences and forwarded to the
     * tutorial screen as the "need_auto_start" extra; false when the key has never been written.
     */
    private boolean mNeedAutoStartTutorial = false;

    /**
     * Request code for the account safety screen; a RESULT_OK from it makes handleActivityResult
     * finish this screen.
     */
    private static final int REQUEST_CODE_REBIND_PHONE = 11;
    /**
     * A RESULT_OK carrying this request code runs the full logout path, including the server round
     * trip when connected.
     */
    private static final int REQUEST_CODE_SET_PASSWORD = 3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talriria_activity_setting);

        mTopbar = (DefaultRightTopBar) findViewById(R.id.tb_topbar);
        mTopbar.setTitle(R.string.talriria_setting);

        mTvMessageCall = (TextView) findViewById(R.id.tv_message_call);
        mTvMessageCall.setOnClickListener(this);

        mTvMessageChat = (TextView) findViewById(R.id.tv_message_chat);
        mTvMessageChat.setOnClickListener(this);

        mTvNotification = (TextView) findViewById(R.id.tv_notification);
        mTvNotification.setOnClickListener(this);

        mTvPrivacy = (TextView) findViewById(R.id.tv_privacy);
        mTvPrivacy.setOnClickListener(this);

        mTvShieldSetting = (TextView) findViewById(R.id.tv_shield);
        mTvShieldSetting.setOnClickListener(this);

        findViewById(R.id.tv_blacklist).setOnClickListener(this);

        mTvAccountSafty = (TextView) findViewById(R.id.tv_account_safty);
        mTvAccountSafty.setOnClickListener(this);

        // The preferences file is private to the app, and a missing key falls back to false.
        SharedPreferences pref = getSharedPreferences("auto_start_settings", Context.MODE_PRIVATE);
        mNeedAutoStartTutorial = pref.getBoolean("need_auto_start_tip_bar", false);

        mTvAbout = (TextView) findViewById(R.id.tv_about);
        mTvAbout.setOnClickListener(this);

        mLogoutBtn = (Button) findViewById(R.id.logout);
        mLogoutBtn.setOnClickListener(this);

        findViewById(R.id.tv_insert_test_data).setOnClickListener(this);

        // Reports a statistics event each time the screen is created; the event id and action code
        // are passed as plain strings.
        Map<String, String> map = new HashMap<String, String>();
        map.put("action", "121");
        BLiveStatisSDK.getInstance().reportGeneralEvent("01010004", map);
    }

    @Override
    public void onYYCreate() {
        // The base hook runs first, then the top bar refreshes its connection indicator.
        super.onYYCreate();
        mTopbar.updateConnectionStatus();
    }

    @Override
    public void onClick(View view) {
        // One Intent is shared by all branches and each branch sets its own target class; a view
        // id that matches no branch launches nothing.
        Intent intent = new Intent();
        int id = view.getId();
        if (id == R.id.tv_message_call) {
            intent.setClass(this, GeneralCallSettingActivity.class);
            startActivity(intent);
        } else if (id == R.id.tv_message_chat) {
            intent.setClass(this, GeneralChatSettingActivity.class);
            startActivity(intent);
        } else if (id == R.id.tv_notification) {
            intent.setClass(this, MessageSettingActivity.class);
            startActivity(intent);
        } else if (id == R.id.tv_privacy) {
            intent.setClass(this, PrivacySettingActivity.class);
            startActivity(intent);
        } else if (id == R.id.tv_shield) {
            intent.setClass(this, HarassShieldSettingActivity.class);
            startActivity(intent);
        } else if (id == R.id.tv_account_safty) {
            // Started for a result rather than with startActivity so that handleActivityResult can
            // close this screen when the account change succeeds.
            startActivityForResult(new Intent(this, AccountSaftyActivity.class),
                REQUEST_CODE_REBIND_PHONE);
        } else if (id == R.id.tv_tutorial) {
            intent.setClass(this, TutorialActivity.class);
            intent.putExtra("need_auto_start", mNeedAutoStartTutorial);
            startActivity(intent);
        } else if (id == R.id.tv_about) {
            intent.setClass(this, AboutActivity.class);
            startActivity(intent);
        } else if (id == R.id.logout) {
            // The click itself is reported before the dialog appears; the actual sign-out waits
            // for the positive button in onLogout's callback.
            Map<String, String> map = new HashMap<String, String>();
            map.put("action", "170");
            BLiveStatisSDK.getInstance().reportGeneralEvent("01010004", map);
            onLogout();
        } else if (id == R.id.tv_blacklist) {
            intent.setClass(this, BlacklistActivity.class);
            startActivity(intent);
        } else if (id == R.id.tv_insert_test_data) {
            intent.setClass(this, TestDataActivity.class);
            startActivity(intent);
        }
    }

    private Intent getTutorialIntent() {
        return null;
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, such as the user backing out, is ignored for every
        // request code.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case REQUEST_CODE_SET_PASSWORD:
                logout();
                break;
            case REQUEST_CODE_REBIND_PHONE:
                finish();
                break;
        }
    }

    private void onLogout() {
        // The group call check comes first, so when both a group call and a P2P call are active
        // the in-room warning is shown. Either call switches the confirm label to
        // talriria_ok_with_comfirm, while the plain case keeps talriria_ok.
        boolean isInRoom = GroupCallManager.getInstance(getApplicationContext())
                .isGroupCallActive();
        boolean hasCall = P2pCallManager.getInstance(getApplicationContext()).isCallAvailable();
        String msg = null;
        int resId = R.string.talriria_ok;
        if (isInRoom) {
            msg = getString(R.string.talriria_logout_msg_in_room);
            resId = R.string.talriria_ok_with_comfirm;
        } else if (hasCall) {
            msg = getString(R.string.talriria_logout_msg_withcall);
            resId = R.string.talriria_ok_with_comfirm;
        } else {
            msg = getString(R.string.talriria_logout_msg);
        }

        // The callback tells the buttons apart by view id: btn_positive logs and logs out, and
        // every other button is treated as cancel. The dialog is hidden in both cases.
        showCommonAlert(0, msg, resId, R.string.talriria_cancel, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<String, String>();
                int vId = v.getId();
                if (vId == R.id.btn_positive) {
                    map.put("action", "172");
                    BLiveStatisSDK.getInstance().reportGeneralEvent("01010004", map);
                    logout();
                } else {
                    map.put("action", "171");
                    BLiveStatisSDK.getInstance().reportGeneralEvent("01010004", map);
                }
                hideCommonAlert();
            }
        });
    }

    private void logout() {
        // Calls are hung up before the server request, so they stay ended even if the server
        // logout fails afterwards.
        hangupExistedCall();
        // With the link connected, local cleanup runs only after the server confirms; a failure
        // hides the progress, shows a toast and leaves the user signed in. Without a connection,
        // the server step is skipped and local cleanup runs at once.
        if (LinkdOutlet.isLinkdConnected()) {
            showProgress(R.string.talriria_logging_out);
            ContactSyncOutlet.logout(new ResultListener() {

                @Override
                public void onSuccess() {
                    hideProgress();
                    doLogout();
                }

                @Override
                public void onFailure(int code) {
                    hideProgress();
                    ToastUtil.showToast(R.string.talriria_logout_fail, Toast.LENGTH_SHORT);
                }

                @Override
                public IBinder asBinder() {
                    return null;
                }

            });
        } else {
            doLogout();
        }

    }

    /**
     * Clears account state step by step: Tencent session, connection indicator, status
     * preferences, login IMSI, location, contacts, drafts, app state, session counter, relation
     * cache, logout preferences, IM cache and config. Only after all of that does it start
     * LoginActivity and finish, so the login screen never appears while old state remains.
     */
    private void doLogout() {
        logoutQQAcountIfQQLogin();
        mTopbar.setShowConnectionEnabled(false);
        AppPreferences.setRunningStatus(this, 3);
        AppPreferences.setLiveStatus(this, -2);

        // Clearing the login IMSI goes through the bound service; if it is unbound, the exception
        // is printed and the remaining cleanup still runs.
        try {
            ConfigServiceWrapper.clearLoginImsi();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }

        LocationModel.clearLocationCache(this);

        getApplicationContext();
        ContactSyncOutlet.reset();
        clearContactRelatedDatas();

        DraftPreferences.clearAll(getApplicationContext());

        AppStateCleaner.clear(getApplicationContext());

        getApplicationContext();
        SessionCounter.resetCounter();
        ContactRelationCache.clearRelationCache(getApplicationContext());
        LogoutClearPrefs.clearLogoutPrefs(getApplicationContext());
        ImCacheCleaner.clearCache();
        TalririaConfigInitHelper.reset();
        Intent intent = new Intent();
        intent.setClass(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    private void logoutQQAcountIfQQLogin() {
        // Returns early when there is no application context, because it is needed for the Tencent
        // logout call.
        if (getApplicationContext() == null) {
            return;
        }
        Tencent tencentApi = SocialShareHelper.getInstance(this).tencentApi;
        // The Tencent logout is attempted only while its session is still valid.
        if (tencentApi.isSessionValid()) {
            tencentApi.logout(getApplicationContext());
        }
    }

    private void clearContactRelatedDatas() {
        ContactManager.getInstance();
        // Stops the call log manager as part of clearing contact-related data on logout.
        CallLogManager.getInstance().stop();
    }
}
