/*
 * Handles clicks on the common alert shown by CreateFamilyActivity: the positive button opens
 * DialbackChargeInfoActivity with the charge-info string as its title. Every click, positive or
 * not, then hides the alert.
 */
package sg.bigo.talriria.iheima.family;

import android.content.Intent;
import android.view.View;

import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.settings.DialbackChargeInfoActivity;
import sg.bigo.xhalo.iheima.family.CreateFamilyActivity;

public class CreateFamilyChargeClickListener implements View.OnClickListener {

    final CreateFamilyActivity activity;

    public CreateFamilyChargeClickListener(CreateFamilyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_positive) {
            Intent intent = new Intent(activity.getBaseContext(), DialbackChargeInfoActivity.class);
            intent.putExtra("EXTRA_TITLE", activity.getString(R.string.talriria_dialback_call_suggest_charge_mycharge_info));
            activity.startActivity(intent);
        }
        // This runs for any button id, so the alert also closes after the charge screen has been
        // started.
        activity.hideCommonAlert();
    }
}
