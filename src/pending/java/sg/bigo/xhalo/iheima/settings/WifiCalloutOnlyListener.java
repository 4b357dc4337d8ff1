/*
 * Action-sheet handler that turns the Wi-Fi-only callout setting off for item 0 and on for item 1;
 * other indexes and cancel change nothing.
 */
package sg.bigo.xhalo.iheima.settings;

import sg.bigo.talriria.iheima.widget.dialog.ActionSheetDialog;
import sg.bigo.talriria.iheima.settings.GeneralCallSettingActivity;

class WifiCalloutOnlyListener implements ActionSheetDialog.ActionSheetCallback {
    final GeneralCallSettingActivity activity;

    WifiCalloutOnlyListener(GeneralCallSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int which) {
        if (which == 0) {
            // commit finishes writing the preference before loadWifiCalloutOnly runs, and
            // saveWifiCalloutOnly then receives the same value.
            this.activity.prefs.edit().putBoolean("enable_wifi_callout_only", false).commit();
            this.activity.loadWifiCalloutOnly();
            this.activity.saveWifiCalloutOnly(false);
        } else if (which == 1) {
            this.activity.prefs.edit().putBoolean("enable_wifi_callout_only", true).commit();
            this.activity.loadWifiCalloutOnly();
            this.activity.saveWifiCalloutOnly(true);
        }
    }

    @Override
    public void onCancel() {
    }
}
