/*
 * Shows the message-notification settings and keeps each switch in step with a boolean in the
 * "setting_pref" SharedPreferences file. onCreate binds the check boxes and fills them from the
 * stored values. onClick inverts the stored value of the tapped switch. For most switches it first
 * sends the new value through ConfigServiceWrapper, and it writes the preference and redraws only
 * if that call reports success. The room-invite switch stores no preference: it reads its state
 * from ConfigServiceWrapper in onYYCreate and after each toggle. Several taps also report
 * statistics events.
 */
package sg.bigo.talriria.iheima.settings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import sg.bigo.sdk.blivestat.BLiveStatisSDK;
import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;
import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;

public class MessageSettingActivity extends BaseActivity implements View.OnClickListener {
    private DefaultRightTopBar mTopbar;

    private CheckBox mBtnVolKeyMute;

    private CheckBox mBtnRing;

    private CheckBox mBtnVibrate;

    private CheckBox mBtnNotification;

    /**
     * Section whose visibility performNotificationBtn sets: visible only while notifications are
     * on and the API level is below 26.
     */
    private LinearLayout mLlMsgNotifyDetail;

    private CheckBox mBtnGiftAnimation;

    private CheckBox mBtnShowDetailInNotification;

    private CheckBox mBtnNotifyPush;

    private CheckBox btn_room_invite;

    /**
     * Holds the switch states by key; every key here defaults to true when absent, except
     * "night_mode", which defaults to false.
     */
    private SharedPreferences mSharedPreferences;

    private RelativeLayout mRlAntiHarassSetting;
    /**
     * Summary text for the stored "night_mode" flag; it is refreshed in onResume, so it matches
     * the stored value each time this screen returns to the foreground.
     */
    private TextView mTvAntiHarass;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.talriria_layout_settings_message);

        mTopbar = (DefaultRightTopBar) findViewById(R.id.tb_topbar);
        mTopbar.setTitle(R.string.talriria_setting_notification);

        // The master notification switch is looked up under the btn_anti_harass_setting id, and
        // onClick matches the same id to toggle notifications.
        mBtnNotification = (CheckBox) findViewById(R.id.btn_anti_harass_setting);
        mBtnNotification.setOnClickListener(this);
        mLlMsgNotifyDetail = (LinearLayout) findViewById(R.id.layout_message_notify_detail);

        mBtnRing = (CheckBox) findViewById(R.id.btn_ring);
        mBtnRing.setOnClickListener(this);

        mBtnVibrate = (CheckBox) findViewById(R.id.btn_vibrate);
        mBtnVibrate.setOnClickListener(this);

        mBtnGiftAnimation = (CheckBox) findViewById(R.id.btn_gift_animation);
        mBtnGiftAnimation.setOnClickListener(this);

        mBtnShowDetailInNotification = (CheckBox) findViewById(R.id.btn_detail_in_notification);
        mBtnShowDetailInNotification.setOnClickListener(this);

        mBtnVolKeyMute = (CheckBox) findViewById(R.id.btn_volume_key_to_mute);
        mBtnVolKeyMute.setOnClickListener(this);

        mBtnNotifyPush = (CheckBox) findViewById(R.id.btn_community_push_notify);
        mBtnNotifyPush.setOnClickListener(this);

        btn_room_invite = (CheckBox) findViewById(R.id.btn_room_invite);
        btn_room_invite.setOnClickListener(this);

        mTvAntiHarass = (TextView) findViewById(R.id.tv_anti_harass_setting);
        mRlAntiHarassSetting = (RelativeLayout) findViewById(R.id.rl_anti_harass_setting);
        mRlAntiHarassSetting.setOnClickListener(this);

        // Must be opened before the two fill calls below, which read from it.
        mSharedPreferences = getSharedPreferences("setting_pref", Context.MODE_PRIVATE);

        // Always fills the notification, volume-key and community-push boxes; the ring, vibrate
        // and detail boxes are filled only when notifications are on. The room-invite box is
        // filled in onYYCreate.
        performNotificationBtn();
        performGiftAnimationBtn();
        Map<String, String> infoMap = new HashMap<String, String>();
        infoMap.put("action", "123");
        // Sends an event when the screen is created; the switch taps below use the same event id
        // with different action values.
        BLiveStatisSDK.getInstance().reportGeneralEvent("01010004", infoMap);
    }

    @Override
    public void onResume() {
        super.onResume();
        performAntiHarassTv();
    }

    @Override
    public void onClick(View v) {
        // One editor serves the whole click; only the branch taken writes through it.
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        int id = v.getId();
        Map<String, String> infoMap = new HashMap<String, String>();
        if (id == R.id.btn_anti_harass_setting) {
            // The new value is the inverse of the stored one, read with the same default of true
            // used when drawing, so a key that was never set turns off on the first tap.
            boolean isChecked = !mSharedPreferences.getBoolean("message_notification", true);
            try {
                boolean success = isChecked ? ConfigServiceWrapper.setNotifyEnabled(true) : ConfigServiceWrapper
                        .setNotifyEnabled(false);
                // The preference is written and the boxes redrawn only when the service reports
                // success; an unbound service is caught and logged, and the preference stays
                // unchanged.
                if (success) {
                    editor.putBoolean("message_notification", isChecked);
                    editor.commit();

                    // Redraws every notification-related box, because the detail section and the
                    // ring, vibrate and detail refreshes depend on this switch.
                    performNotificationBtn();
                }
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
            // The statistics event is sent whether or not the change succeeded.
            infoMap.put("action", "124");
            BLiveStatisSDK.getInstance().reportGeneralEvent("01010004", infoMap);
        } else if (id == R.id.btn_ring) {
            boolean isChecked = !mSharedPreferences.getBoolean("message_ring", true);
            try {
                boolean success = isChecked ? ConfigServiceWrapper.setMessageRing(true) : ConfigServiceWrapper
                        .setMessageRing(false);
                if (success) {
                    editor.putBoolean("message_ring", isChecked);
                    editor.commit();

                    performRingBtn();
                }
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
            infoMap.put("action", "125");
            BLiveStatisSDK.getInstance().reportGeneralEvent("01010004", infoMap);

        } else if (id == R.id.btn_vibrate) {
            boolean isChecked = !mSharedPreferences.getBoolean("message_vibrate", true);
            try {
                boolean success = isChecked ? ConfigServiceWrapper.setMessageVibrate(true) : ConfigServiceWrapper
                        .setMessageVibrate(false);
                if (success) {
                    editor.putBoolean("message_vibrate", isChecked);
                    editor.commit();
                    performVibrateBtn();
                }
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }

            infoMap.put("action", "126");
            BLiveStatisSDK.getInstance().reportGeneralEvent("01010004", infoMap);
        } else if (id == R.id.btn_gift_animation) {
            // A local preference only, with no service call; the key "gift_animatino" must stay
            // identical to the one read in performGiftAnimationBtn.
            boolean isChecked = !mSharedPreferences.getBoolean("gift_animatino", true);
            editor.putBoolean("gift_animatino", isChecked);
            editor.commit();
            performGiftAnimationBtn();

            infoMap.put("action", "127");
            BLiveStatisSDK.getInstance().reportGeneralEvent("01010004", infoMap);
        } else if (id == R.id.btn_detail_in_notification) {
            // This branch, like the volume-key and community-push branches, sends no statistics
            // event.
            boolean isChecked = !mSharedPreferences.getBoolean("show_detail", true);
            try {
                boolean success = isChecked ? ConfigServiceWrapper.setShowDetail(true) : ConfigServiceWrapper
                        .setShowDetail(false);
                if (success) {
                    editor.putBoolean("show_detail", isChecked);
                    editor.commit();
                    performNotificationDetailBtn();
                }
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        } else if (id == R.id.btn_volume_key_to_mute) {
            boolean isChecked = !mSharedPreferences.getBoolean("volume_key_to_mute", true);
            // A local preference only; commit is chained on the editor that putBoolean returns.
            editor.putBoolean("volume_key_to_mute", isChecked).commit();
            performVolKeyMute();
        } else if (id == R.id.btn_community_push_notify) {
            boolean isChecked = !mSharedPreferences.getBoolean("sns_notify_push", true);
            try {
                boolean success = isChecked ? ConfigServiceWrapper.setSnsNotifyPush(true) : ConfigServiceWrapper
                        .setSnsNotifyPush(false);
                if (success) {
                    editor.putBoolean("sns_notify_push", isChecked);
                    editor.commit();
                    updateSnsNotifyPush();
                }
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        } else if (id == R.id.rl_anti_harass_setting) {
            // Opens the anti-harassment screen; onResume refreshes the summary text when this
            // screen is shown again.
            Intent i = new Intent(this, AntiHarassSettingActivity.class);
            startActivity(i);
        } else if (id == R.id.btn_room_invite) {
            try {
                // Inverts whatever the service currently reports and then redraws the box from the
                // service, since no preference is kept for this switch.
                ConfigServiceWrapper.setRoomInviteEnabled(ConfigServiceWrapper.isRoomInviteEnabled() ? false : true);
                updateRoomInvite();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
            infoMap.put("action", "128");
            BLiveStatisSDK.getInstance().reportGeneralEvent("01010004", infoMap);
        }
    }

    @Override
    public void onYYCreate() {
        // Refreshes the top bar and the room-invite box, the one switch whose state comes from
        // ConfigServiceWrapper rather than preferences.
        super.onYYCreate();
        mTopbar.onYYCreate();
        updateRoomInvite();
    }

    private void performNotificationBtn() {
        performVolKeyMute();
        boolean isChecked = mSharedPreferences.getBoolean("message_notification", true);
        mBtnNotification.setChecked(isChecked);

        // When notifications are off, the ring, vibrate and detail boxes are not refreshed and
        // keep their last drawn state.
        if (isChecked) {
            performRingBtn();
            performVibrateBtn();
            performNotificationDetailBtn();
            // From API level 26 upward, the detail section stays hidden even with notifications
            // on.
            if (android.os.Build.VERSION.SDK_INT < 26) {
                mLlMsgNotifyDetail.setVisibility(View.VISIBLE);
            } else {
                mLlMsgNotifyDetail.setVisibility(View.GONE);
            }
        } else {
            mLlMsgNotifyDetail.setVisibility(View.GONE);
        }
        updateSnsNotifyPush();
    }

    /**
     * A CheckBox is set checked or unchecked; any other view gets a yes or no background drawable
     * instead. Every caller in this class passes a CheckBox field.
     */
    private void setBtnEnable(View view, boolean enable) {
        if (view instanceof CheckBox) {
            ((CheckBox) view).setChecked(enable);
        } else {
            if (enable) {
                view.setBackgroundResource(R.drawable.talriria_btn_setting_item_check_yes);
            } else {
                view.setBackgroundResource(R.drawable.talriria_btn_setting_item_check_no);
            }
        }
    }

    private void performVolKeyMute() {
        boolean isChecked = mSharedPreferences.getBoolean("volume_key_to_mute", true);
        setBtnEnable(mBtnVolKeyMute, isChecked);
    }

    private void performRingBtn() {
        boolean isChecked = mSharedPreferences.getBoolean("message_ring", true);
        setBtnEnable(mBtnRing, isChecked);
    }

    private void performVibrateBtn() {
        boolean isChecked = mSharedPreferences.getBoolean("message_vibrate", true);
        setBtnEnable(mBtnVibrate, isChecked);
    }

    private void performGiftAnimationBtn() {
        boolean isChecked = mSharedPreferences.getBoolean("gift_animatino", true);
        setBtnEnable(mBtnGiftAnimation, isChecked);
    }

    private void performNotificationDetailBtn() {
        boolean isChecked = mSharedPreferences.getBoolean("show_detail", true);
        setBtnEnable(mBtnShowDetailInNotification, isChecked);
    }

    private void performAntiHarassTv() {
        // Defaults to false, unlike every other key here, so the text reads 关闭 until the flag is
        // stored as true.
        boolean isChecked = mSharedPreferences.getBoolean("night_mode", false);
        if (isChecked) {
            mTvAntiHarass.setText("打开");
        } else {
            mTvAntiHarass.setText("关闭");
        }
    }

    private void updateSnsNotifyPush() {
        boolean isChecked = mSharedPreferences.getBoolean("sns_notify_push", true);
        setBtnEnable(mBtnNotifyPush, isChecked);
    }

    private void updateRoomInvite() {
        try {
            // If the service is unbound, the exception is logged and the box keeps its current
            // state.
            setBtnEnable(btn_room_invite, ConfigServiceWrapper.isRoomInviteEnabled());
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }
}
