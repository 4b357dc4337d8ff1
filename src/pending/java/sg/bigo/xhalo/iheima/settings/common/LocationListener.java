/*
 * Turns a location lookup result into the location picker dialog's state. Success and failure both
 * go through updateViews, which hides the loading bar. It then either shows a failure message or
 * fills the dialog's siteName, locationText and detailAddress fields, which the dialog later hands
 * to its selection listener.
 */
package sg.bigo.xhalo.iheima.settings.common;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import sg.bigo.xhalo.R;
import sg.bigo.xhalolib.iheima.util.location.LocationInfo;
import sg.bigo.xhalolib.iheima.util.location.LocationManager;
import sg.bigo.xhalolib.sdk.util.Logger;

/**
 * 将定位结果显示到位置选择框上。
 */
class LocationListener implements LocationManager.Callback {
    final LocationPickerDialog picker;

    LocationListener(final LocationPickerDialog picker) {
        this.picker = picker;
    }

    @Override
    public void onLocationReceived(LocationInfo result) {
        Logger.info(LocationPickerDialog.TAG, "onReceiveLocation() : location.address = " + result.address);
        updateViews(result);
    }
    @Override
    public void onLocationFailed() {
        Logger.info(LocationPickerDialog.TAG, "onLocationFail()");
        updateViews(null);
    }

    private void updateViews(LocationInfo result) {
        picker.loadingBar.setVisibility(View.GONE);
        // A missing result or an empty address counts as a failure: the use-address option is
        // hidden and grey warning text with an icon replaces the loading text.
        if (result == null || TextUtils.isEmpty(result.address)) {
            picker.useAddressView.setVisibility(View.GONE);
            picker.useAddressView.setVisibility(View.GONE);
            picker.setLocationView.setTextColor(Color.GRAY);
            picker.setLocationView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.talriria_btn_noconnect_warn, 0, 0, 0);
            picker.setLocationView.setText(R.string.talriria_get_location_fail);
        } else {
            // detailStart is the summed length of the non-empty province, city and district, so
            // the address is expected to begin with those names joined without separators. For
            // example, "Guangdong" (9), "Shenzhen" (8) and "Nanshan" (7) give 24, and the address
            // "GuangdongShenzhenNanshanKeji Road" leaves "Keji Road".
            int detailStart = 0;
            if (!TextUtils.isEmpty(result.province)) {
                detailStart += result.province.length();
            }
            if (!TextUtils.isEmpty(result.city)) {
                detailStart += result.city.length();
            }
            if (!TextUtils.isEmpty(result.district)) {
                detailStart += result.district.length();
            }
            picker.detailAddress = result.address.substring(detailStart);
            picker.setLocationView.setText(R.string.talriria_location_str2);
            picker.setLocationView.setTextColor(Color.BLACK);

            picker.useAddressView.setVisibility(View.VISIBLE);

            // siteName joins the non-empty parts with "-", while the location prefix joins them
            // directly. In the example above, siteName is "Guangdong-Shenzhen-Nanshan" and
            // locationText is the full address again.
            StringBuilder siteNameBuilder = new StringBuilder();
            StringBuilder locationBuilder = new StringBuilder("");
            if (!TextUtils.isEmpty(result.province)) {
                siteNameBuilder.append(result.province);
                locationBuilder.append(result.province);
            }
            if (!TextUtils.isEmpty(result.city)) {
                if (siteNameBuilder.length() > 0) {
                    siteNameBuilder.append("-");
                }
                siteNameBuilder.append(result.city);
                locationBuilder.append(result.city);
            }
            if (!TextUtils.isEmpty(result.district)) {
                if (siteNameBuilder.length() > 0) {
                    siteNameBuilder.append("-");
                }
                siteNameBuilder.append(result.district);
                locationBuilder.append(result.district);
            }
            picker.siteName = siteNameBuilder.toString();
            picker.locationText = locationBuilder.toString() + picker.detailAddress;
            // Only the region prefix is shown, without the detail address.
            picker.locationView.setText(locationBuilder);
        }
    }
}
