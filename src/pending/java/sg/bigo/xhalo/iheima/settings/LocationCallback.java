/*
 * Turns a location lookup into the address screen's state. Both the success and failure callbacks
 * go through showLocation, which either shows a failure hint or displays the found address. In the
 * second case it stores three pending values: the address with its leading region removed, a
 * dash-joined region label, and the same region joined without separators.
 */
package sg.bigo.xhalo.iheima.settings;

import android.text.TextUtils;

import sg.bigo.xhalo.R;
import sg.bigo.xhalolib.iheima.util.location.LocationInfo;
import sg.bigo.xhalolib.iheima.util.location.LocationManager;
import sg.bigo.xhalolib.sdk.util.Logger;

class LocationCallback implements LocationManager.Callback {
    final ModifyAddressActivity activity;

    LocationCallback(ModifyAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveLocation(LocationInfo location) {
        Logger.info(ModifyAddressActivity.TAG, "onReceiveLocation() : location.address = " + location.address);
        showLocation(location);
    }

    @Override
    public void onLocationFail() {
        Logger.info(ModifyAddressActivity.TAG, "onLocationFail()");
        // Failure is passed as null, so it takes the same no-address path as a result whose
        // address is empty.
        showLocation(null);
    }

    private void showLocation(LocationInfo info) {
        // Nothing is updated once the activity has finished.
        if (!this.activity.isFinished()) {
            // The loading bar is hidden (8 is View.GONE) on both the failure and success paths.
            this.activity.loadingBar.setVisibility(8);
            // A missing result or an empty address hides the use-address button and shows the
            // failure hint instead.
            if (info == null || TextUtils.isEmpty(info.address)) {
                this.activity.useAddressButton.setVisibility(8);
                this.activity.locationHint.setTextColor(-7829368);
                this.activity.locationHint.setCompoundDrawablesWithIntrinsicBounds(R.drawable.talriria_btn_noconnect_warn, 0, 0, 0);
                this.activity.locationHint.setText(R.string.talriria_get_location_fail);
                return;
            }
            // skip the province, city and district that lead the full address
            int pendingLen = 0;
            if (!TextUtils.isEmpty(info.province)) {
                pendingLen = 0 + info.province.length();
            }
            if (!TextUtils.isEmpty(info.city)) {
                pendingLen += info.city.length();
            }
            if (!TextUtils.isEmpty(info.district)) {
                pendingLen += info.district.length();
            }
            // Example: address 广东省深圳市南山区科技园 with province 广东省, city 深圳市 and district 南山区 gives
            // pendingLen 9, so pendingAddress is 科技园. The cut is only right when the address
            // begins with those parts.
            this.activity.pendingAddress = info.address.substring(pendingLen);
            this.activity.locationHint.setText(R.string.talriria_location_str2);
            this.activity.locationHint.setTextColor(-16777216);
            this.activity.gpsLocationView.setText(info.address);
            this.activity.useAddressButton.setVisibility(0);
            StringBuilder sb = new StringBuilder();
            StringBuilder sbForm = new StringBuilder("");
            if (!TextUtils.isEmpty(info.province)) {
                int lastIndexOf = info.province.lastIndexOf("市");
                // A province ending in 市 is left out of both region strings; province 北京市, city
                // 北京市 and district 朝阳区 give 北京-朝阳区 and 北京朝阳区.
                if (lastIndexOf == -1 || lastIndexOf != info.province.length() - 1) {
                    // Otherwise the first 省 is removed, so 广东省 becomes 广东.
                    String province = info.province.replaceFirst("省", "");
                    sb.append(province);
                    sbForm.append(province);
                }
            }
            if (!TextUtils.isEmpty(info.city)) {
                // A dash is added only after earlier text, so a skipped province never leaves a
                // leading dash.
                if (sb.length() > 0) {
                    sb.append("-");
                }
                String city = info.city.replaceFirst("市", "");
                sb.append(city);
                sbForm.append(city);
            }
            if (!TextUtils.isEmpty(info.district)) {
                if (sb.length() > 0) {
                    sb.append("-");
                }
                String district = info.district;
                sb.append(district);
                sbForm.append(district);
            }
            this.activity.pendingLocation = sb.toString();
            this.activity.pendingPrefix = sbForm.toString();
        }
    }
}
