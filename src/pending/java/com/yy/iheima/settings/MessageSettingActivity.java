/*
 * Notification settings screen backed by the setting_pref shared preferences. Each button toggles
 * one boolean key that defaults to true when absent. For most keys the new value is first sent
 * through AccountOutlet, then stored and redrawn only if that call returns true. gift_animatino
 * and volume_key_to_mute are stored locally without a service call. message_notification works as
 * a master switch that shows or hides the ring, vibrate and detail group. The anti-harass row
 * opens AntiHarassSettingActivity, and its status text is reread from night_mode on every resume.
 */
package com.yy.iheima.settings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalolib.iheima.outlets.AccountOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;

import sg.bigo.talriria.R;

public class MessageSettingActivity extends BaseActivity implements
		View.OnClickListener {

	private DefaultRightTopBar topBar;
	private Button antiHarassButton;
	private LinearLayout notifyDetailLayout;
	private Button ringButton;
	private Button vibrateButton;
	private Button giftAnimationButton;
	private Button detailButton;
	private Button volumeKeyButton;
	private Button communityPushButton;

	private TextView antiHarassStatusText;
	private RelativeLayout antiHarassLayout;

	private SharedPreferences prefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_settings_message);

		topBar = (DefaultRightTopBar) findViewById(R.id.tb_topbar);
		topBar.setTitle(R.string.setting_notification);

		antiHarassButton = (Button) findViewById(R.id.btn_anti_harass_setting);
		antiHarassButton.setOnClickListener(this);
		notifyDetailLayout = (LinearLayout) findViewById(R.id.layout_message_notify_detail);

		ringButton = (Button) findViewById(R.id.btn_ring);
		ringButton.setOnClickListener(this);

		vibrateButton = (Button) findViewById(R.id.btn_vibrate);
		vibrateButton.setOnClickListener(this);
		
		giftAnimationButton = (Button) findViewById(R.id.btn_gift_animation);
		giftAnimationButton.setOnClickListener(this);

		detailButton = (Button) findViewById(R.id.btn_detail_in_notification);
		detailButton.setOnClickListener(this);

		volumeKeyButton = (Button) findViewById(R.id.btn_volume_key_to_mute);
		volumeKeyButton.setOnClickListener(this);

		communityPushButton = (Button) findViewById(R.id.btn_community_push_notify);
		communityPushButton.setOnClickListener(this);

		antiHarassStatusText = (TextView) findViewById(R.id.tv_anti_harass_setting);
		
		antiHarassLayout = (RelativeLayout) findViewById(R.id.rl_anti_harass_setting);
		antiHarassLayout.setOnClickListener(this);
		prefs = this.getSharedPreferences("setting_pref", Context.MODE_PRIVATE);

		// The gift switch is not covered by refreshSwitches, so it is drawn here separately.
		refreshSwitches();
		refreshGiftSwitch();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read here rather than in onCreate so a change made in AntiHarassSettingActivity shows on
		// return.
		refreshAntiHarassStatus();
	}

	@Override
	public void onServiceReady() {
		super.onServiceReady();

		topBar.refreshState();
	}
	
	/**
	 * 刷新各开关状态
	 */
	private void refreshSwitches() {
		refreshVolumeKeySwitch();
		if (prefs.getBoolean("message_notification", true)) {
			antiHarassButton.setBackgroundResource(R.drawable.btn_setting_item_check_yes);
			refreshRingSwitch();
			refreshVibrateSwitch();
			refreshDetailSwitch();
			notifyDetailLayout.setVisibility(View.VISIBLE);
		} else {
			antiHarassButton.setBackgroundResource(R.drawable.btn_setting_item_check_no);
			notifyDetailLayout.setVisibility(View.GONE);
		}
		refreshCommunityPushSwitch();
	}

	private void setSwitchState(Button btn, boolean isSwitchOn) {
		if (isSwitchOn) {
			btn.setBackgroundResource(R.drawable.btn_setting_item_check_yes);
		} else {
			btn.setBackgroundResource(R.drawable.btn_setting_item_check_no);
		}
	}

	/**
	 * @category 点击音量键静音开关显示
	 * */
	private void refreshVolumeKeySwitch() {

		boolean isSwitchOn = prefs.getBoolean("volume_key_to_mute", true);
		setSwitchState(volumeKeyButton, isSwitchOn);

	}

	/**
	 * @category 铃声开关的显示
	 * */
	private void refreshRingSwitch() {
		boolean isSwitchOn = prefs.getBoolean("message_ring", true);
		setSwitchState(ringButton, isSwitchOn);
	}

	/**
	 * @category 震动开关的显示
	 * */
	private void refreshVibrateSwitch() {
		boolean isSwitchOn = prefs.getBoolean("message_vibrate", true);
		setSwitchState(vibrateButton, isSwitchOn);
	}
	
	/**
	 * @category 礼物动画开关的显示
	 * */
	private void refreshGiftSwitch() {
		boolean isSwitchOn = prefs.getBoolean("gift_animatino", true);
		setSwitchState(giftAnimationButton, isSwitchOn);
	}
	
	/**
	 * @category 通知中显示信息详情开关显示
	 * */
	private void refreshDetailSwitch() {
		boolean isSwitchOn = prefs.getBoolean("show_detail", true);
		setSwitchState(detailButton, isSwitchOn);
	}

	/**
	 * 设置界面动作选择
	 * */
	@Override
	public void onClick(View v) {
		// Each click gets its own editor, and cases that change nothing never commit it.
		SharedPreferences.Editor editor = prefs.edit();
		boolean isNowOn = false;

		switch (v.getId()) {

		case R.id.btn_anti_harass_setting:

			isNowOn = prefs.getBoolean("message_notification", true);

			try {
				// Local state changes only after the service accepts the value. On a false return
				// or an unbound service, the stored value and the button stay as they were.
				if (AccountOutlet.setMessageNotifyEnabled(!isNowOn)) {

					editor.putBoolean("message_notification", !isNowOn);
					editor.commit();
					// This key also shows or hides the detail group, so the full refresh is
					// needed.
					refreshSwitches();
				}
			} catch (YYServiceUnboundException e) {
				e.printStackTrace();
			}
			
			break;
			
		case R.id.btn_ring:

			isNowOn = prefs.getBoolean("message_ring", true);
			try {
				if (AccountOutlet.setMessageRingEnabled(!isNowOn)) {
					editor.putBoolean("message_ring", !isNowOn);
					editor.commit();
					refreshRingSwitch();
				}
			} catch (YYServiceUnboundException e) {
				e.printStackTrace();
			}
			
			break;
			
		case R.id.btn_vibrate:

			isNowOn = prefs.getBoolean("message_vibrate", true);
			try {
				if (AccountOutlet.setMessageVibrateEnabled(!isNowOn)) {
					editor.putBoolean("message_vibrate", !isNowOn);
					editor.commit();
					refreshVibrateSwitch();
				}
			} catch (YYServiceUnboundException e) {
				e.printStackTrace();
			}
			
			break;
			
		case R.id.btn_gift_animation:

			isNowOn = prefs.getBoolean("gift_animatino", true);
			// Stored locally only; this key has no AccountOutlet call.
			editor.putBoolean("gift_animatino", !isNowOn);
			editor.commit();
			refreshGiftSwitch();
			
			break;
			
		case R.id.btn_detail_in_notification:

			isNowOn = prefs.getBoolean("show_detail", true);
			try {
				if (AccountOutlet.setShowDetailEnabled(!isNowOn)) {
					editor.putBoolean("show_detail", !isNowOn);
					editor.commit();
					refreshDetailSwitch();
				}
			} catch (YYServiceUnboundException e) {
				e.printStackTrace();
			}
			
			break;

		case R.id.btn_volume_key_to_mute:
			isNowOn = prefs.getBoolean("volume_key_to_mute", true);
			// Also local only, committed in the same chained call.
			editor.putBoolean("volume_key_to_mute", !isNowOn).commit();
			refreshVolumeKeySwitch();

			break;
			
		case R.id.btn_community_push_notify:

			isNowOn = prefs.getBoolean("sns_notify_push", true);
			try {
				if (AccountOutlet.setSnsPushEnabled(!isNowOn)) {
					editor.putBoolean("sns_notify_push", !isNowOn);
					editor.commit();
					refreshCommunityPushSwitch();
				}
			} catch (YYServiceUnboundException e) {
				e.printStackTrace();
			}
			
			break;

		case R.id.rl_anti_harass_setting:
			startActivity(new Intent(this, AntiHarassSettingActivity.class));
			break;

		}

	}
	
	/**
	 * @category 刷新防骚扰状态
	 */
	private void refreshAntiHarassStatus() {
		// night_mode defaults to false, unlike the keys above, which default to true.
		if(prefs.getBoolean("night_mode", false)) {
			antiHarassStatusText.setText("打开");
		} else {
			antiHarassStatusText.setText("关闭");
		}
	}
	

	private void refreshCommunityPushSwitch() {
		boolean isSwitchOn = prefs.getBoolean("sns_notify_push", true);
		setSwitchState(communityPushButton, isSwitchOn);
	}
}
