/*
 * Hosts either the location picker or the location display as a fragment filling the content area,
 * chosen by the EXTRA_OPERATE intent extra.
 */
package sg.bigo.talriria.iheima.amap;

import android.os.Bundle;

import sg.bigo.chunk.Logger;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalolib.iheima.datatypes.YYExpandMessageEntityLocation;

public class LocationOperateActivity extends BaseActivity {
    public static final String EXTRA_OPERATE = "extra_operate";

    public static final int OPERATE_SELECT_LOCATION = 1;
    public static final int OPERATE_DISPLAY_LOCATION = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the earlier fragment itself, so adding
        // one here would add a second copy.
        if (savedInstanceState != null) {
            return;
        }
        // A missing extra defaults to selecting a location.
        int operate = getIntent().getIntExtra(EXTRA_OPERATE, OPERATE_SELECT_LOCATION);
        if (operate == OPERATE_SELECT_LOCATION) {
            SelectLocationFragment selectLocationFragment = new SelectLocationFragment();
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(android.R.id.content, selectLocationFragment)
                    .commit();
        } else if (operate == OPERATE_DISPLAY_LOCATION) {
            YYExpandMessageEntityLocation messageLocationEntry = getIntent().getParcelableExtra(
                    LocationDisplayFragment.EXTRA_LOCATION_ENTRY);
            // The display fragment needs the entry, so without one the activity finishes instead
            // of showing an empty screen.
            if(messageLocationEntry == null) {
                Logger.v("TAG", "");
                finish();
                return;
            }
            LocationDisplayFragment displayLocationFragment = new LocationDisplayFragment();
            Bundle args = new Bundle();
            // The entry is passed under the same key that LocationDisplayFragment reads in its
            // onCreate.
            args.putParcelable(LocationDisplayFragment.EXTRA_LOCATION_ENTRY, messageLocationEntry);
            displayLocationFragment.setArguments(args);
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(android.R.id.content, displayLocationFragment)
                    .commit();
        } else {
            // Any other operate value closes the activity.
            finish();
        }
    }
}
