/*
 * Shows and edits the user's call settings, keeping each checkbox in step with a boolean key in
 * the private "setting_pref" store. Most toggles first ask ConfigServiceWrapper to apply the
 * inverted value, and only when that returns true do they commit it and call the matching perform
 * method. Each perform method re-reads the store into a cached flag and the checkbox. onYYCreate
 * runs every perform method once the service is ready. The next click inverts the cached flag, so
 * that flag must reflect the store before a toggle. The call-privacy mode and the wifi-only
 * callout choice are also copied into "setting_save2srv_pref" and uploaded through
 * PrivacySettingsUploader.
 */
package sg.bigo.talriria.iheima.settings;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import sg.bigo.common.AppContext;
import sg.bigo.common.ToastUtil;
import sg.bigo.chunk.Logger;
import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.talriria.iheima.bindSys.BindStateReceive;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.xhalo.iheima.chat.call.P2pCallManager;
import sg.bigo.talriria.iheima.hiido.HiidoController;
import sg.bigo.xhalo.iheima.hiido.StatConstants;
import sg.bigo.xhalo.iheima.util.PrivacySettingsUploader;
import sg.bigo.talriria.iheima.widget.ClearChatHistoryFragment;
import sg.bigo.talriria.iheima.widget.dialog.CommonPopupDialog;
import sg.bigo.talriria.iheima.widget.dialog.OptionDialog;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;
import sg.bigo.xhalolib.iheima.PhoneStateManager;
import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.prefs.AppPreferences;
import xhalolib.com.sdk.call.state.SystemCallState;

/**
 * A single click listener serves every clickable row and checkbox, and onClick dispatches on the
 * clicked view's id.
 */
public class GeneralCallSettingActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = GeneralCallSettingActivity.class.getSimpleName();

    public static final int REQUEST_CODE_FONT = 152;

    /**
     * The three privacy modes are passed unchanged to setCallPrivateMode, so 0, 1 and 2 are also
     * the values sent to the service and stored under "call_setting".
     */
    static final private int CALL_MODE_EVERYONE_CAN_CALL = 0; // 所有人都可以打电话给你
    static final private int CALL_MODE_FRIEND_AND_FAN_CAN_CALL = 1; // 当前用户的好友和Fans才能打电话给当前用户
    static final private int CALL_MODE_FRIEND_CAN_CALL = 2; // 当前用户的好友才能打电话给当前用户

    private ClearChatHistoryFragment mPvClear;
    private DefaultRightTopBar mTopbar;
    /**
     * Assigned in onCreate before any perform method runs; every perform method except the
     * system-dial one reads this store.
     */
    private SharedPreferences mPreferences;
    private TextView mTvCalloutMode;
    private TextView mTvCalloutManner;
    /**
     * Set only by performWifiCallOutOnly; it decides which callout label is shown.
     */
    private boolean isEnableWifiCallOutOnly;
    private CheckBox mBtnSaveDataFlow;
    private CheckBox mBtnAnsNrmCall;
    private CheckBox mBtn1v1Media;
    private CheckBox mBtnGroupMedia;
    private CheckBox mBtnEnableKeypadTone;
    private CheckBox mBtnEnableIncallFloatWindow;
    private CheckBox mBtnEnableProximitySensor;
    private CheckBox mBtnReplaceSystemDialAndContact;
    /**
     * Each flag holds the value its perform method last read, and onClick writes its inverse. A
     * flag not yet loaded is still the Java default false, so its first toggle writes true
     * whatever the store holds.
     */
    private boolean isSaveDataFlow;
    private boolean isAnsNrmCall;
    private boolean isEnable1v1MediaCall;
    private boolean isEnableGroupMediaCall;
    private boolean isEnableKeypadTone;
    private boolean isEnableIncallFloatWindow;
    private boolean isEnableProximitySensor;
    private boolean isReplaceSystemDialAndContact;

    /**
     * Built lazily on the first showDialog call and reused afterwards, so its buttons and callback
     * are set up only once.
     */
    private CommonPopupDialog mShareDialog;
    private TextView mTvVoiceTesting;
    private View mFloatWindowUpView;
    private View mFloatWindowDownView;
    private RelativeLayout mFloatWindowRl;
    private RelativeLayout mCalloutRl;
    /** 通话权限设置 */
    private RelativeLayout mItemEveryoneCanCall;
    private RelativeLayout mItemFriendAndFanCanCall;
    private RelativeLayout mItemFriendCanCall;

    private TextView mChosenEveryoneCanCall;
    private TextView mChosenFriendAndFanCanCall;
    private TextView mChosenFriendCanCall;

    /**
     * Built lazily on the first showCallModeSelectDialog call and reused, so its three options and
     * their listeners are added once.
     */
    private OptionDialog mCallModeSelectDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talriria_activity_general_call_setting);

        mPreferences = getSharedPreferences("setting_pref", MODE_PRIVATE);
        mTopbar = (DefaultRightTopBar) findViewById(R.id.tb_topbar);
        mTopbar.setTitle(AppContext.getContext().getString(R.string.talriria_setting_message_call));

        findViewById(R.id.rl_automsg).setOnClickListener(this);
        mBtnSaveDataFlow = (CheckBox) findViewById(R.id.btn_save_data_flow);
        mBtnSaveDataFlow.setOnClickListener(this);
        mBtnAnsNrmCall = (CheckBox) findViewById(R.id.btn_answer_normal_call_by_huanju);
        mBtnAnsNrmCall.setOnClickListener(this);
        mBtn1v1Media = (CheckBox) findViewById(R.id.btn_enable_1v1_media_call);
        mBtn1v1Media.setOnClickListener(this);
        mBtnGroupMedia = (CheckBox) findViewById(R.id.btn_enable_group_media_call);
        mBtnGroupMedia.setOnClickListener(this);
        mBtnEnableKeypadTone = (CheckBox) findViewById(R.id.btn_enable_keypad_tone);
        mBtnEnableKeypadTone.setOnClickListener(this);
        mBtnEnableIncallFloatWindow = (CheckBox) findViewById(R.id.btn_enable_incall_floatwindow);
        mBtnEnableIncallFloatWindow.setOnClickListener(this);
        mBtnReplaceSystemDialAndContact = (CheckBox) findViewById(R.id.btn_replace_sysemdial);
        mBtnReplaceSystemDialAndContact.setOnClickListener(this);

        mFloatWindowRl = (RelativeLayout) findViewById(R.id.rl_enable_incall_floatwindow);
        mFloatWindowUpView = findViewById(R.id.divide_up_incall_floatwindow);
        mFloatWindowDownView = findViewById(R.id.divide_down_incall_floatwindow);
        // The float-window row and its two dividers are made visible only when AppPreferences
        // reports the feature enabled; otherwise they keep the visibility the layout gives them.
        if (AppPreferences.isFloatWindowEnabled(this)) {
            mFloatWindowUpView.setVisibility(View.VISIBLE);
            mFloatWindowRl.setVisibility(View.VISIBLE);
            mFloatWindowDownView.setVisibility(View.VISIBLE);
        }
        mBtnEnableProximitySensor = (CheckBox) findViewById(R.id.btn_enable_proximity_sensor);
        mBtnEnableProximitySensor.setOnClickListener(this);
        mCalloutRl = (RelativeLayout) findViewById(R.id.rl_enable_wifi_callout_only);
        mCalloutRl.setOnClickListener(this);
        mTvCalloutMode = (TextView) findViewById(R.id.tv_enable_wifi_callout_only);
        mTvCalloutManner = (TextView) findViewById(R.id.tv_callout_manner);

        mTvVoiceTesting = (TextView) findViewById(R.id.tv_voice_test);
        mTvVoiceTesting.setOnClickListener(this);

        mItemEveryoneCanCall = (RelativeLayout) findViewById(R.id.rl_everyone_can_call);
        mItemFriendAndFanCanCall = (RelativeLayout) findViewById(R.id.rl_friend_and_fan_can_call);
        mItemFriendCanCall = (RelativeLayout) findViewById(R.id.rl_friend_can_call);
        mItemEveryoneCanCall.setOnClickListener(this);
        mItemFriendAndFanCanCall.setOnClickListener(this);
        mItemFriendCanCall.setOnClickListener(this);

        mChosenEveryoneCanCall = (TextView) findViewById(R.id.choose_everyone_can_call);
        mChosenFriendAndFanCanCall = (TextView) findViewById(R.id.choose_friend_and_fan_can_call);
        mChosenFriendCanCall = (TextView) findViewById(R.id.choose_friend_can_call);
        // The value from getNetworkType is handed to chooseCallMode as the privacy mode. If the
        // service is unbound, the exception is printed and no mode marker is shown.
        try {
            chooseCallMode(ConfigServiceWrapper.getNetworkType());
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onYYCreate() {
        super.onYYCreate();

        // Runs after the service is bound, which the toggles that call ConfigServiceWrapper depend
        // on. Each perform call then loads its cached flag and checkbox from storage.
        mTopbar.onServiceReady();
        performSaveDataFlow();
        performAnsNrmCall();
        perform1v1MediaCall();
        performGroupMediaCall();
        performKeypadTone();
        performIncallFloatwindow();
        performProximitySensor();
        performWifiCallOutOnly();
        // This runs on every onYYCreate and so re-sends the bind or unbind broadcast each time.
        performReplaceSystemDialAndContact();
    }

    /**
     * Hides all three markers first so at most one stays visible. A value outside 0 to 2 leaves
     * all three hidden and saves nothing. For example, 1 shows only the friend-and-fan marker and
     * calls setCallPrivateMode(1).
     */
    private void chooseCallMode(int callMode) {
        mChosenEveryoneCanCall.setVisibility(View.INVISIBLE);
        mChosenFriendAndFanCanCall.setVisibility(View.INVISIBLE);
        mChosenFriendCanCall.setVisibility(View.INVISIBLE);
        switch (callMode) {
            case CALL_MODE_EVERYONE_CAN_CALL: {
                mChosenEveryoneCanCall.setVisibility(View.VISIBLE);
                setCallPrivateMode(0);
                break;
            }
            case CALL_MODE_FRIEND_AND_FAN_CAN_CALL: {
                mChosenFriendAndFanCanCall.setVisibility(View.VISIBLE);
                setCallPrivateMode(1);
                break;
            }
            case CALL_MODE_FRIEND_CAN_CALL: {
                mChosenFriendCanCall.setVisibility(View.VISIBLE);
                setCallPrivateMode(2);
                break;
            }
        }
    }

    /**
     * The mode goes to the config service first. If that throws YYServiceUnboundException, the
     * local copy and the upload are both skipped. The local copy uses apply, which writes in the
     * background, unlike the commit calls used for "setting_pref".
     */
    private void setCallPrivateMode(int mode) {
        try {
            ConfigServiceWrapper.setCallPrivacy(mode);
            //将状态保存到shareprefrences
            SharedPreferences sp = MyApplication.getAppContext().getSharedPreferences("setting_save2srv_pref", MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt("call_setting", mode);
            editor.apply();
            PrivacySettingsUploader.uploadPrivacySettings();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_automsg) {
            startActivity(new Intent(this, HandOffAutoMsgSettingActivity.class));
        } else if (id == R.id.btn_save_data_flow) {
            try {
                // Toggle pattern: the service is asked to apply the inverted value, and only a
                // true result commits it and refreshes the flag and checkbox. On false or an
                // unbound service, the stored value and cached flag stay as they were.
                if (ConfigServiceWrapper.setSaveDataFlow(!isSaveDataFlow)) {
                    mPreferences.edit().putBoolean("save_data_flow", !isSaveDataFlow).commit();
                    performSaveDataFlow();
                }
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        } else if (id == R.id.btn_answer_normal_call_by_huanju) {
            // This setting is stored locally only; no service call is made before committing.
            mPreferences.edit().putBoolean("answer_normal_call", !isAnsNrmCall).commit();
            performAnsNrmCall();
        } else if (id == R.id.btn_enable_1v1_media_call) {
            try {
                if (ConfigServiceWrapper.set1v1MediaCallEnabled(!isEnable1v1MediaCall)) {
                    mPreferences.edit().putBoolean("enable_1v1_media_call", !isEnable1v1MediaCall).commit();
                    perform1v1MediaCall();
                }
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        } else if (id == R.id.btn_enable_group_media_call) {
            try {
                if (ConfigServiceWrapper.setGroupMediaCallEnabled(!isEnableGroupMediaCall)) {
                    mPreferences.edit().putBoolean("enable_group_media_call", !isEnableGroupMediaCall).commit();
                    performGroupMediaCall();
                }
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        } else if (id == R.id.btn_enable_keypad_tone) {
            try {
                if (ConfigServiceWrapper.setKeypadToneEnabled(!isEnableKeypadTone)) {
                    mPreferences.edit().putBoolean("enable_keypad_tone", !isEnableKeypadTone).commit();
                    performKeypadTone();
                }
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        } else if (id == R.id.btn_enable_incall_floatwindow) {
            // Unlike the other toggles, this re-reads the stored value, defaulting to true, before
            // inverting it. The flip is therefore based on storage rather than on a possibly stale
            // cached flag.
            isEnableIncallFloatWindow = mPreferences.getBoolean("enable_incall_floatwindow", true);
            mPreferences.edit().putBoolean("enable_incall_floatwindow", !isEnableIncallFloatWindow).commit();
            performIncallFloatwindow();
        } else if (id == R.id.btn_enable_proximity_sensor) {
            try {
                if (ConfigServiceWrapper.setProximitySensorEnabled(!isEnableProximitySensor)) {
                    mPreferences.edit().putBoolean("enable_proximity_sensor", !isEnableProximitySensor).commit();
                    performProximitySensor();
                }
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        } else if (id == R.id.rl_enable_wifi_callout_only) {
            // The wifi-only callout choice is made in a popup rather than by toggling, so the new
            // value is set by the button index.
            showDialog();
        } else if (id == R.id.tv_voice_test) {
            Intent intent = new Intent();
            // The voice test is refused while any call is active: the phone is not idle, the
            // system call state is not idle, a peer-to-peer call is available, or a group call
            // room exists. Any one of these shows a toast and returns without starting the
            // activity.
            if (!PhoneStateManager.getInstance().idle ||
                !SystemCallState.getInstance().isIdle() ||
                P2pCallManager.getInstance(getApplicationContext()).isCallAvailable() ||
                GroupCallManager.getInstance(getApplicationContext()).roomInfo != null) {

                ToastUtil.showToast(R.string.talriria_calling, 0);
                return;
            }
            intent.setClass(this, VoiceTestingActivity.class);
            startActivity(intent);
        } else if (id == R.id.btn_replace_sysemdial) {
            // The value goes through AppPreferences instead of "setting_pref";
            // performReplaceSystemDialAndContact then re-reads it and broadcasts the matching bind
            // or unbind.
            AppPreferences.setBindSysDial(this, !isReplaceSystemDialAndContact);
            performReplaceSystemDialAndContact();
        } else if (id == R.id.rl_everyone_can_call) {
            // Each privacy row applies its mode at once, pushing it to the service, saving it and
            // uploading it on every tap, even if it is already selected.
            chooseCallMode(CALL_MODE_EVERYONE_CAN_CALL);
        } else if (id == R.id.rl_friend_and_fan_can_call) {
            chooseCallMode(CALL_MODE_FRIEND_AND_FAN_CAN_CALL);
        } else if (id == R.id.rl_friend_can_call) {
            chooseCallMode(CALL_MODE_FRIEND_CAN_CALL);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results reach the superclass; any other result code returns here without
        // calling it.
        if (resultCode != RESULT_OK) {
            return;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    private void showDialog() {
        // Button indexes follow the addButton order. Index 0 is the 3G/4G/wifi option, which
        // stores false, and index 1 is the wifi option, which stores true.
        if (mShareDialog == null) {
            mShareDialog = new CommonPopupDialog(this);
            mShareDialog.addButton(AppContext.getContext()
                                             .getString(R.string.talriria_setting_message_callout_manner_3g_4g_wifi));
            mShareDialog.addButton(AppContext.getContext().getString(R.string.talriria_setting_message_callout_manner_wifi));
            mShareDialog.setCancelText(AppContext.getContext().getString(R.string.talriria_cancel));
            mShareDialog.callback = new CommonPopupDialog.Callback() {
                @Override
                public void onButtonClick(int index) {
                    if (index == 0) { // wifi保存为false
                        // Commit happens before performWifiCallOutOnly so the label re-reads the
                        // new value; the copy in the upload store is then written and uploaded.
                        mPreferences.edit().putBoolean("enable_wifi_callout_only", false).commit();
                        performWifiCallOutOnly();
                        updateServerWifiCallOutOnly(false);
                    } else if (index == 1) { // wifi保存为true
                        mPreferences.edit().putBoolean("enable_wifi_callout_only", true).commit();
                        performWifiCallOutOnly();
                        updateServerWifiCallOutOnly(true);
                    }
                }

                @Override
                public void onCancel() {

                }
            };
        }
        mShareDialog.show();
    }

    private void performSaveDataFlow() {
        // The default is false when the key is absent, so a fresh install shows this box
        // unchecked.
        isSaveDataFlow = mPreferences.getBoolean("save_data_flow", false);
        mBtnSaveDataFlow.setChecked(isSaveDataFlow);
    }

    private void performAnsNrmCall() {
        // The default is false when the key is absent; no service state is consulted here.
        isAnsNrmCall = mPreferences.getBoolean("answer_normal_call", false);
        mBtnAnsNrmCall.setChecked(isAnsNrmCall);
    }

    private void performReplaceSystemDialAndContact() {
        // The state comes from AppPreferences, not "setting_pref". Both branches send an explicit
        // broadcast to BindStateReceive. Only the bind action carries extra_is_reload set to true,
        // and the unbind action carries no extra.
        isReplaceSystemDialAndContact = AppPreferences.isBindSysDial(this);
        mBtnReplaceSystemDialAndContact.setChecked(isReplaceSystemDialAndContact);

        if (isReplaceSystemDialAndContact) {
            Intent bindSysDialIntent = new Intent(this, BindStateReceive.class);
            bindSysDialIntent.setAction("sg.bigo.talriria.ACTION_BIND_SYSTEM_ICON");
            bindSysDialIntent.putExtra("extra_is_reload", true);
            sendBroadcast(bindSysDialIntent);
        } else {
            Intent bindSysDialIntent = new Intent(this, BindStateReceive.class);
            bindSysDialIntent.setAction("sg.bigo.talriria.ACTION_UNBIND_SYSTEM_ICON");
            sendBroadcast(bindSysDialIntent);
        }
    }

    private void perform1v1MediaCall() {
        // The default is true when the key is absent, so media calls start out enabled.
        isEnable1v1MediaCall = mPreferences.getBoolean("enable_1v1_media_call", true);
        mBtn1v1Media.setChecked(isEnable1v1MediaCall);
    }

    private void performGroupMediaCall() {
        // The default is true when the key is absent.
        isEnableGroupMediaCall = mPreferences.getBoolean("enable_group_media_call", true);
        mBtnGroupMedia.setChecked(isEnableGroupMediaCall);
    }

    private void performKeypadTone() {
        // The default is true when the key is absent.
        isEnableKeypadTone = mPreferences.getBoolean("enable_keypad_tone", true);
        mBtnEnableKeypadTone.setChecked(isEnableKeypadTone);
    }

    private void performIncallFloatwindow() {
        // The default is true, the same default the click handler uses when it re-reads this key.
        isEnableIncallFloatWindow = mPreferences.getBoolean("enable_incall_floatwindow", true);
        mBtnEnableIncallFloatWindow.setChecked(isEnableIncallFloatWindow);
    }

    private void performProximitySensor() {
        // The default is true when the key is absent.
        isEnableProximitySensor = mPreferences.getBoolean("enable_proximity_sensor", true);
        mBtnEnableProximitySensor.setChecked(isEnableProximitySensor);
    }

    private void performWifiCallOutOnly() {
        // An absent key falls back to AppPreferences.isOnlyWifiVoice. For example, with no stored
        // choice and isOnlyWifiVoice true, the wifi-only label is shown; once the popup stores
        // false, the stored value wins and the 3G/4G/wifi label is shown.
        final boolean isOnlywifiVoice = AppPreferences.isOnlyWifiVoice(this);
        isEnableWifiCallOutOnly = mPreferences.getBoolean("enable_wifi_callout_only", isOnlywifiVoice);
        if (isEnableWifiCallOutOnly) {
            mTvCalloutManner.setText(R.string.talriria_setting_message_callout_manner_wifi);
        } else {
            mTvCalloutManner.setText(R.string.talriria_setting_message_callout_manner_3g_4g_wifi);
        }
    }

    //update the calling setting to the server
    private void updateServerWifiCallOutOnly(boolean isWifiOnly) {
        // It writes to the same "setting_save2srv_pref" store as the privacy mode, then uploads.
        // The local "setting_pref" copy is written by the dialog callback before this call.
        SharedPreferences sp = MyApplication.getAppContext().getSharedPreferences("setting_save2srv_pref", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("enable_wifi_callout_only", isWifiOnly);
        editor.apply();
        PrivacySettingsUploader.uploadPrivacySettings();
    }

    /**
     * Each of the three options stores its call-mode constant, refreshes the label, dismisses the
     * dialog and reports a named event. The logged uid is masked with 0xFFFFFFFFL so that its low
     * 32 bits print as a non-negative number; for example, -1 prints as 4294967295.
     */
    private void showCallModeSelectDialog() {
        if (mCallModeSelectDialog == null) {
            mCallModeSelectDialog = new OptionDialog(this, R.style.AlertDialog);
            String title1 = AppContext.getContext().getString(R.string.talriria_setting_message_call_mode_auto);
            String detail1 = AppContext.getContext().getString(R.string.talriria_setting_message_call_mode_auto_suggest);
            mCallModeSelectDialog.addOption(title1, detail1, R.drawable.talriria_ic_room_list_recommond, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateCallMode(AppPreferences.defaultCallMode);
                    performCallModeSelect();
                    mCallModeSelectDialog.dismiss();
                    HiidoController.reportTimesEvent(StatConstants.uid, "CallOptSmart", "Setting");
                    Logger.v("call_mode_select", "event(CallOptSmart) label(Setting)"
                            + " uid(" + (StatConstants.uid & 0xFFFFFFFFL) + ")");
                }
            });
            String title2 = AppContext.getContext().getString(R.string.talriria_setting_message_call_mode_direct);
            String detail2 = AppContext.getContext().getString(R.string.talriria_setting_message_call_mode_direct_suggest);
            mCallModeSelectDialog.addOption(title2, detail2, 0, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateCallMode(AppPreferences.callModeOne);
                    performCallModeSelect();
                    mCallModeSelectDialog.dismiss();
                    HiidoController.reportTimesEvent(StatConstants.uid, "CallOptVoip", "Setting");
                    Logger.v("call_mode_select", "event(CallOptVoip) label(Setting)"
                            + " uid(" + (StatConstants.uid & 0xFFFFFFFFL) + ")");
                }
            });
            String title3 = AppContext.getContext().getString(R.string.talriria_setting_message_call_mode_dialback);
            String detail3 = AppContext.getContext().getString(R.string.talriria_setting_message_call_mode_dialback_suggest);
            mCallModeSelectDialog.addOption(title3, detail3, 0, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateCallMode(AppPreferences.callModeTwo);
                    performCallModeSelect();
                    mCallModeSelectDialog.dismiss();
                    HiidoController.reportTimesEvent(StatConstants.uid, "CallOptDialback", "Setting");
                    Logger.v("call_mode_select", "event(CallOptDialback) label(Setting)"
                            + " uid(" + (StatConstants.uid & 0xFFFFFFFFL) + ")");
                }
            });
            mCallModeSelectDialog.cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallModeSelectDialog.dismiss();
                }
            });
        }
        // The show and the CallOptClick report happen on every call, not only when the dialog is
        // first built.
        mCallModeSelectDialog.show();
        Logger.v("call_mode_select", "event(CallOptClick) label(Setting)"
                + " uid(" + (StatConstants.uid & 0xFFFFFFFFL) + ")");
        HiidoController.reportTimesEvent(StatConstants.uid, "CallOptClick", "Setting");
    }

    private void performCallModeSelect() {
        // Any stored value other than defaultCallMode or callModeOne falls through to the dialback
        // label. This label shares mTvCalloutManner with the wifi callout text, so whichever
        // method runs last decides what is shown.
        int callMode = AppPreferences.getCallModeSetting(this);
        if (callMode == AppPreferences.defaultCallMode) {
            mTvCalloutManner.setText(R.string.talriria_setting_message_call_mode_auto);
        } else if (callMode == AppPreferences.callModeOne) {
            mTvCalloutManner.setText(R.string.talriria_setting_message_call_mode_direct);
        } else {
            mTvCalloutManner.setText(R.string.talriria_setting_message_call_mode_dialback);
        }
    }

    private void updateCallMode(int callMode) {
        // The only write path for the call mode on this screen; performCallModeSelect reads it
        // back through getCallModeSetting.
        AppPreferences.setCallModeSetting(this, callMode);
    }
}
