package sg.bigo.xhalo.iheima.settings.common;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import sg.bigo.xhalo.R;
import sg.bigo.xhalolib.iheima.util.location.LocationManager;
import sg.bigo.xhalo.iheima.widget.wheelview.WheelPickerDialog;
import sg.bigo.xhalolib.sdk.util.Logger;

public class LocationPickerDialog extends WheelPickerDialog implements View.OnClickListener {

    /**
     * Log tag
     */
    static final String TAG = LocationPickerDialog.class.getSimpleName();

    /**
     * Use address view.
     */
    TextView useAddressView;
    /**
     * Location text view.
     */
    TextView locationView;
    /**
     * Location progress bar.
     */
    ProgressBar loadingBar;
    /**
     * Set location view.
     */
    TextView setLocationView;

    /**
     * Call back listener.
     */
    private LocationSelectedListener listener;

    /**
     * Site name.
     */
    String siteName;

    /**
     * Pick location.
     */
    String locationText;

    /**
     * Cache GPS detail address.
     */
    String detailAddress;

    private Context context;

    /**
     * Dialog GPS call back.
     */
    public interface LocationSelectedListener {
        /**
         * Location selected.
         *
         * @param name site name.
         * @param text location text.
         */
        void onLocationSelected(String name, String text);
    }

    /**
     * Set on location changed listener.
     *
     * @param listener location changed listener.
     */
    public void setOnLocationSelectedListener(LocationSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Location Picker Dialog.
     *
     * @param context
     */
    public LocationPickerDialog(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    /**
     * Location Picker Dialog.
     *
     * @param context
     * @param theme   location picker dialog theme.
     */
    public LocationPickerDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        initViews();
    }

    public LocationPickerDialog(Context context, int theme, String title) {
        super(context, theme, title);
        this.context = context;
        initViews();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_use_address) {
            notifyLocationSelected(siteName, locationText);
        } else if (id == R.id.btn_ok) {
            notifyLocationSelected(merge(""), merge(""));
        }

    }

    /**
     * Call back method.
     *
     * @param site     selected site name.
     * @param location selected location.
     */
    private void notifyLocationSelected(String site, String location) {
        if (listener != null) {
            Logger.info(TAG, "notifyOnLocationSelected# site:" + site +", location:"+ location);
            listener.onLocationSelected(site, location);
        }
    }

    /**
     * Init your view.
     */
    private void initViews() {

        RelativeLayout headerContainer = (RelativeLayout) getWindow().getDecorView().findViewById(R.id.rl_header);
        headerContainer.addView(View.inflate(context, R.layout.talriria_layout_location_gps, null));

        useAddressView = (TextView) findViewById(R.id.tv_use_address);
        useAddressView.setOnClickListener(this);

        locationView = (TextView) findViewById(R.id.tx_gps_location);
        loadingBar = (ProgressBar) findViewById(R.id.pg_loading_location);
        setLocationView = (TextView) findViewById(R.id.tv_set_location);


        requestLocation();
    }

    private void requestLocation() {
        loadingBar.setVisibility(View.VISIBLE);
        setLocationView.setText(R.string.talriria_loading_location);
        setLocationView.setTextColor(Color.GRAY);

        LocationManager.getInstance().requestLocation(new LocationListener(this));
    }
}
