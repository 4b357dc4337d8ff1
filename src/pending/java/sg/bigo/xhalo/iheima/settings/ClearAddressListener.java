/*
 * Click handler for the region picker that applies the picked region and empties the detail
 * address field.
 */
package sg.bigo.xhalo.iheima.settings;

import android.view.View;

class ClearAddressListener implements View.OnClickListener {
    final ModifyAddressActivity activity;

    ClearAddressListener(ModifyAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The region is read in two forms, dash-joined for the label and unseparated as
        // addressPrefix, the same pair LocationCallback builds; both reads happen before the
        // picker is dismissed.
        this.activity.currentLocationView.setText(this.activity.pickerDialog.getSelectedRegion("-"));
        this.activity.addressPrefix = this.activity.pickerDialog.getSelectedRegion("");
        this.activity.addressEdit.setText("");
        this.activity.pickerDialog.dismiss();
    }
}
