/*
 * Click handler that only dismisses the activity's callModeDialog. That dialog must already exist
 * when a click arrives.
 */
package sg.bigo.xhalo.iheima.settings;

import android.view.View;
import sg.bigo.talriria.iheima.settings.GeneralCallSettingActivity;

class CancelDialogListener implements View.OnClickListener {
    final GeneralCallSettingActivity activity;

    CancelDialogListener(GeneralCallSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Dismisses the dialog without changing the call mode.
        this.activity.callModeDialog.dismiss();
    }
}
