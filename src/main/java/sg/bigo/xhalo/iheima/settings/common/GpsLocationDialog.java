/*
 * A wheel-view dialog with a header that fills in the current location. The constructor inflates
 * the header into the dialog, shows a loading state and requests a location. The callback either
 * shows a failure state or builds two strings: a dash-joined "province-city-district" and a full
 * address that drops a city equal to its province and appends the rest of the raw address. Tapping
 * the use-address text reports those two strings. The OK button reports the wheel's selected value
 * twice, through the public listener field that the caller sets.
 */
package sg.bigo.xhalo.iheima.settings.common;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.widget.wheelview.WheelViewDialog;
import sg.bigo.xhalolib.iheima.util.location.LocationInfo;
import sg.bigo.xhalolib.iheima.util.location.LocationManager;
import sg.bigo.xhalolib.sdk.util.Logger;

public class GpsLocationDialog extends WheelViewDialog implements View.OnClickListener {
    private static final String TAG;
    private Context context;
    private String detailAddress;
    private String formattedAddress;
    private String fullAddress;
    private ProgressBar loadingView;
    public OnAddressSelectListener listener;
    private TextView statusView;
    private TextView useAddressView;
    private TextView gpsAddressView;

    public interface OnAddressSelectListener {
        void onAddressSelected(String str, String str2);
    }

    static {
        TAG = GpsLocationDialog.class.getSimpleName();
    }

    public GpsLocationDialog(Context context, int width, String title) {
        super(context, width, title);
        this.context = context;
        // The header views are inserted here, so the findViewById lookups below find them only
        // because this addView runs first.
        RelativeLayout rl = (RelativeLayout) getWindow().getDecorView().findViewById(R.id.rl_header);
        View layout = View.inflate(this.context, R.layout.talriria_layout_location_gps, null);
        rl.addView(layout);
        this.useAddressView = (TextView) findViewById(R.id.tv_use_address);
        this.useAddressView.setOnClickListener(this);
        this.gpsAddressView = (TextView) findViewById(R.id.tx_gps_location);
        this.loadingView = (ProgressBar) findViewById(R.id.pg_loading_location);
        this.statusView = (TextView) findViewById(R.id.tv_set_location);
        this.loadingView.setVisibility(View.VISIBLE);
        this.statusView.setText(R.string.talriria_loading_location);
        // -7829368 is the ARGB colour 0xFF888888, an opaque grey used for loading and failure
        // text.
        this.statusView.setTextColor(-7829368);
        // Both success and failure end in showLocation, which may run after the constructor has
        // returned.
        LocationManager.getInstance().requestLocation(new LocationManager.LocationCallback() {
            @Override
            public final void onLocationReceived(LocationInfo info) {
                Logger.log("TAG", "");
                showLocation(info);
            }

            @Override
            public final void onLocationFailed() {
                Logger.log("TAG", "");
                showLocation(null);
            }

            private void showLocation(LocationInfo info) {
                GpsLocationDialog.this.loadingView.setVisibility(View.GONE);
                // A failed request passes null, and an empty address counts as failure too. The
                // address fields stay unset in that case, and the use-address text is hidden so
                // they can't be reported.
                if (info == null || TextUtils.isEmpty(info.address)) {
                    GpsLocationDialog.this.useAddressView.setVisibility(View.GONE);
                    GpsLocationDialog.this.useAddressView.setVisibility(View.GONE);
                    GpsLocationDialog.this.statusView.setTextColor(-7829368);
                    GpsLocationDialog.this.statusView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.talriria_btn_noconnect_warn, 0, 0, 0);
                    GpsLocationDialog.this.statusView.setText(R.string.talriria_get_location_fail);
                    return;
                }
                // Length of the province, city and district prefix of the full address; a city
                // equal to its province (a municipality) stands in the address once
                int itemLenth = 0;
                if (!TextUtils.isEmpty(info.province)) {
                    itemLenth = 0 + info.province.length();
                }
                if (!TextUtils.isEmpty(info.city) && !info.city.equals(info.province)) {
                    itemLenth += info.city.length();
                }
                if (!TextUtils.isEmpty(info.district)) {
                    itemLenth += info.district.length();
                }
                // The raw address must start with the province, city and district prefix and be at
                // least that long. For example, province "AB", city "CD", district "EF" and
                // address "ABCDEF12" give a length of 6 and a detail of "12".
                GpsLocationDialog.this.detailAddress = info.address.substring(itemLenth);
                GpsLocationDialog.this.statusView.setText(R.string.talriria_location_str2);
                // -16777216 is 0xFF000000, opaque black, marking a successful lookup.
                GpsLocationDialog.this.statusView.setTextColor(-16777216);
                GpsLocationDialog.this.useAddressView.setVisibility(View.VISIBLE);
                StringBuilder formattedAddress = new StringBuilder();
                StringBuilder fullAddress = new StringBuilder("");
                if (!TextUtils.isEmpty(info.province)) {
                    formattedAddress.append(info.province);
                    fullAddress.append(info.province);
                }
                // The city always appears in the dash-joined form but only once in the full form.
                // With province and city both "AB", district "EF" and address "ABEF12", formatted
                // is "AB-AB-EF" and full is "ABEF12".
                if (!TextUtils.isEmpty(info.city)) {
                    if (formattedAddress.length() > 0) {
                        formattedAddress.append("-");
                    }
                    formattedAddress.append(info.city);
                    if (!info.city.equals(info.province)) {
                        fullAddress.append(info.city);
                    }
                }
                if (!TextUtils.isEmpty(info.district)) {
                    if (formattedAddress.length() > 0) {
                        formattedAddress.append("-");
                    }
                    formattedAddress.append(info.district);
                    fullAddress.append(info.district);
                }
                GpsLocationDialog.this.formattedAddress = formattedAddress.toString();
                // The full address is the prefix plus the detail, which rebuilds the raw address
                // when it begins with that prefix.
                GpsLocationDialog.this.fullAddress = fullAddress.toString() + GpsLocationDialog.this.detailAddress;
                // This shows the local builder, so the header displays only the province, city and
                // district prefix, without the detail.
                GpsLocationDialog.this.gpsAddressView.setText(fullAddress);
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_use_address) {
            notifyListener(this.formattedAddress, this.fullAddress);
        } else if (id == R.id.btn_ok) {
            // For the OK button, the wheel's selected value is passed as both the formatted and
            // the full address.
            notifyListener(getSelectedValue(""), getSelectedValue(""));
        }
    }

    private void notifyListener(String formattedAddress, String fullAddress) {
        if (this.listener != null) {
            Logger.log("TAG", "");
            this.listener.onAddressSelected(formattedAddress, fullAddress);
        }
    }
}
