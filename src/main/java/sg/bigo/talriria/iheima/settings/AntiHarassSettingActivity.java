/*
 * Manages the night-time quiet setting: an on/off checkbox and a begin and end hour window. The
 * state lives in the "setting_pref" preferences under "night_mode" and the two hour keys. The
 * hours default to 0 and 7 when they have never been saved. A toggle asks
 * ConfigServiceWrapper.setNightModeEnabled and stores the new flag only if that call returns true.
 * Picking hours saves them locally and then pushes them through setQuietWindow.
 * performAntiHarassBtn and performAntiHarassTimeZone redraw from the stored flag, and the hour row
 * is visible only while the flag is on.
 */
package sg.bigo.talriria.iheima.settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import sg.bigo.common.AppContext;
import sg.bigo.sdk.blivestat.BLiveStatisSDK;
import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.widget.HourPickerDialog;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;
import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;

public class AntiHarassSettingActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = AntiHarassSettingActivity.class.getSimpleName();
    
    private CheckBox mBtnAntiHarassSetting;
    private LinearLayout mLlTimeZone;
    private TextView mTvSetTimeZone;
    private DefaultRightTopBar mTopbar;
    /**
     * Built once in onCreate with the hours read at that moment.
     */
    private HourPickerDialog mHourWheelDialog;
    
    private int mAntiBeginHour;
    private int mAntiEndHour;
    private SharedPreferences mSharedPreferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.talriria_layout_settings_anti_harass);

        // Must run before the dialog is built and before the perform methods run, because they
        // read mSharedPreferences and the hour fields.
        initAntiHarassTimePreference();

        mTopbar = (DefaultRightTopBar) findViewById(R.id.tb_topbar);
        mTopbar.setTitle(R.string.talriria_setting_anti_harass);

        mBtnAntiHarassSetting = (CheckBox) findViewById(R.id.btn_anti_harass_setting);
        mBtnAntiHarassSetting.setOnClickListener(this);

        mLlTimeZone = (LinearLayout) findViewById(R.id.ll_time_zone);
        mTvSetTimeZone = (TextView) findViewById(R.id.tv_set_time_time_zone);
        mTvSetTimeZone.setOnClickListener(this);

        mHourWheelDialog = new HourPickerDialog(this, R.style.AlertDialog, mAntiBeginHour, mAntiEndHour);
        mHourWheelDialog.listener = new HourPickerDialog.HourSelectionListener() {
            @Override
            public void onHourSelected(int beginHour, int endHour) {
                // The hours are saved locally before the service call, so they are kept even if
                // the service is unbound.
                setAntiHarassTimeZone(beginHour, endHour);
                try {
                    ConfigServiceWrapper.setQuietWindow(true, beginHour, endHour);
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
                performAntiHarassTimeZone();
                
                Map<String, String> map = new HashMap<String, String>();
                map.put("action", "133");
                BLiveStatisSDK.getInstance().reportGeneralEvent("01010004", map);
            }

        };
        performAntiHarassTimeZone();
        performAntiHarassBtn();
        
        Map<String, String> map = new HashMap<String, String>();
        map.put("action", "130");
        BLiveStatisSDK.getInstance().reportGeneralEvent("01010004", map);
    }

    /**
     * A CheckBox is checked or unchecked; any other view gets the yes or no background drawable
     * instead.
     */
    private void setBtnEnable(View btn, boolean enable) {
        if(btn instanceof CheckBox) {
            ((CheckBox)btn).setChecked(enable);
        } else {
            if (enable) {
                btn.setBackgroundResource(R.drawable.talriria_btn_setting_item_check_yes);
            } else {
                btn.setBackgroundResource(R.drawable.talriria_btn_setting_item_check_no);
            }
        }
    }

    private void initAntiHarassTimePreference() {
        mSharedPreferences = this.getSharedPreferences("setting_pref", MODE_PRIVATE);
        mAntiBeginHour = mSharedPreferences.getInt("night_mode_begin_time", 0);
        // For example, with nothing saved, the window is hour 0 to hour 7.
        mAntiEndHour = mSharedPreferences.getInt("night_mode_end_time", 7);
    }

    private void setAntiHarassTimeZone(int beginHour, int endHour) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt("night_mode_begin_time", beginHour);
        editor.putInt("night_mode_end_time", endHour);
        // commit writes synchronously, so the following IsAntiHarass or hour reads already see the
        // new values.
        editor.commit();
        mAntiBeginHour = beginHour;
        mAntiEndHour = endHour;
    }

    private void setIsEnableAntiHarass(boolean enable){
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean("night_mode", enable);
        editor.commit();
    }

    private boolean IsAntiHarass(){
        return mSharedPreferences.getBoolean("night_mode", false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        Map<String, String> map = new HashMap<String, String>();
        switch(id) {
            case R.id.btn_anti_harass_setting:
                // Toggles the stored flag, not the checkbox state. The stored flag changes only
                // when setNightModeEnabled returns true; the checkbox always shows the stored flag.
                boolean enable = !IsAntiHarass();
                try {
                    if(ConfigServiceWrapper.setNightModeEnabled(enable)) {
                        setIsEnableAntiHarass(enable);
                        performAntiHarassBtn();
                        performAntiHarassTimeZone();
                    }
                    
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
                // A CheckBox flips its own checked state on click. Redrawing from the stored flag
                // here makes a refused or failed change show the old state again.
                performAntiHarassBtn();
                map.put("action", "131");
                BLiveStatisSDK.getInstance().reportGeneralEvent("01010004", map);
                break;
            case R.id.tv_set_time_time_zone:
                mHourWheelDialog.show();
                
                map.put("action", "132");
                BLiveStatisSDK.getInstance().reportGeneralEvent("01010004", map);
                break;
        }

    }

    private void performAntiHarassBtn() {
        setBtnEnable(mBtnAntiHarassSetting, IsAntiHarass());
    }

    private void performAntiHarassTimeZone() {
        if (IsAntiHarass()) {
            mLlTimeZone.setVisibility(View.VISIBLE);
            // The begin and end hours fill the two format arguments in that order; with the
            // defaults, they are 0 and 7.
            mTvSetTimeZone.setText(String.format(AppContext.getContext().getString(R.string.talriria_message_setting_anti_harass_zone),
                    mAntiBeginHour, mAntiEndHour));
        } else {
            // INVISIBLE keeps the row's space, so the layout does not shift when the setting is
            // toggled.
            mLlTimeZone.setVisibility(View.INVISIBLE);
        }
    }
}
