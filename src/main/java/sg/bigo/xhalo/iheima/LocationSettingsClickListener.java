/*
 * Handles the location alert buttons: the positive button opens the system location settings, and
 * every click, positive or not, then closes the alert.
 */
package sg.bigo.xhalo.iheima;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import sg.bigo.xhalo.R;

class LocationSettingsClickListener implements View.OnClickListener {
    final FragmentTabs tabs;

    LocationSettingsClickListener(FragmentTabs fragmentTabs) {
        tabs = fragmentTabs;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_positive) {
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            tabs.startActivity(intent);
        }
        tabs.hideCommonAlert();
    }
}
