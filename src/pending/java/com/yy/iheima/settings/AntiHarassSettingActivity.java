/*
 * Toggles a night anti-harassment mode and shows its hour range. The state lives in the
 * setting_pref SharedPreferences: night_mode holds the switch, and night_mode_begin_time and
 * night_mode_end_time hold the range, defaulting to 0 and 7. A switch tap asks
 * AccountOutlet.setNightMode for the flipped value, and only on success stores it and redraws. The
 * range is edited through a NightModeTimeDialog seeded with the hours loaded at start.
 */
package com.yy.iheima.settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalolib.iheima.outlets.AccountOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.widget.NightModeTimeDialog;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;

import sg.bigo.xhalo.R;

/**
 * 防骚扰
 */
public class AntiHarassSettingActivity extends BaseActivity implements View.OnClickListener{

    private final static String TAG = AntiHarassSettingActivity.class.getSimpleName();

    private DefaultRightTopBar topBar;
    private Button antiHarassSwitch;
    private TextView timeZoneView;
    private LinearLayout timeZoneLayout;

    private SharedPreferences settingsPrefs;
    private int nightBeginHour;
    private int nightEndHour;

    private NightModeTimeDialog timeZoneDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_settings_anti_harass);

        // Must run before the dialog below is built, because the dialog takes nightBeginHour and
        // nightEndHour.
        loadSettings();

        topBar = (DefaultRightTopBar) findViewById(R.id.tb_topbar);
        topBar.setTitleRes(R.string.setting_anti_harass);

        antiHarassSwitch = (Button) findViewById(R.id.btn_anti_harass_setting);
        antiHarassSwitch.setOnClickListener(this);

        timeZoneLayout = (LinearLayout) findViewById(R.id.ll_time_zone);
        timeZoneView = (TextView) findViewById(R.id.tv_set_time_time_zone);
        timeZoneView.setOnClickListener(this);
        timeZoneDialog = new NightModeTimeDialog(this, R.style.AlertDialog,
                nightBeginHour, nightEndHour);
        timeZoneDialog.setOnTimeSetListener(new NightModeTimeSetListener(this));
        // Both refreshes read the stored flag, so the switch and the range match the prefs when
        // the screen opens.
        refreshTimeZoneText();
        refreshSwitch();

    }

    /**
     * The switch state is shown only through the background drawable.
     */
    private void updateSwitchBackground(View view, boolean on) {
        if (on) {
            view.setBackgroundResource(R.drawable.btn_setting_item_check_yes);
        } else {
            view.setBackgroundResource(R.drawable.btn_setting_item_check_no);
        }
    }

    private void loadSettings() {
        settingsPrefs = getSharedPreferences(
                "setting_pref", MODE_PRIVATE);
        nightBeginHour = settingsPrefs.getInt(
                "night_mode_begin_time", 0);
        nightEndHour = settingsPrefs.getInt(
                "night_mode_end_time", 7);
    }

    private void saveTimeZone(int beginHour, int endHour) {
        SharedPreferences.Editor editor = settingsPrefs.edit();
        editor.putInt("night_mode_begin_time", beginHour);
        editor.putInt("night_mode_end_time", endHour);
        // commit writes synchronously before the cached fields change, keeping them in step with
        // storage.
        editor.commit();
        nightBeginHour = beginHour;
        nightEndHour = endHour;
    }

    private void saveNightMode(boolean isNightMode) {
        SharedPreferences.Editor editor = settingsPrefs.edit();
        editor.putBoolean("night_mode", isNightMode);
        editor.commit();
    }

    private boolean isNightModeOn() {
        return settingsPrefs.getBoolean(
                "night_mode", false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.btn_anti_harass_setting:
            // The requested value is the opposite of the stored flag.
            boolean isNightMode=false;
            if (!isNightModeOn()) {
                isNightMode = true;
            } else {
                isNightMode = false;
            }
            try {
                // A false result or an unbound service leaves both the stored flag and the UI
                // unchanged.
                boolean success = AccountOutlet.setNightMode(isNightMode);
                if (success) {
                    saveNightMode(isNightMode);
                    refreshSwitch();
                    refreshTimeZoneText();
                }
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
            break;
        case R.id.tv_set_time_time_zone:
            timeZoneDialog.show();
            break;
        default:
            break;
        }

    }

    private void refreshSwitch() {
        boolean isNightMode = isNightModeOn();
        updateSwitchBackground(antiHarassSwitch, isNightMode);
    }

    final void refreshTimeZoneText() {
            if (isNightModeOn()) {
                timeZoneLayout.setVisibility(View.VISIBLE);
                // Fills the format with the begin and end hours; with the defaults these are 0 and
                // 7.
                timeZoneView.setText(String.format(getString(R.string.message_setting_anti_harass_zone),
                        nightBeginHour, nightEndHour));
            } else {
                // INVISIBLE keeps the row's space, so the layout does not shift when the mode is
                // toggled.
                timeZoneLayout.setVisibility(View.INVISIBLE);
            }
    }

}
