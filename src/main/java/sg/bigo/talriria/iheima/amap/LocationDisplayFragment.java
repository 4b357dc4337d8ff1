/*
 * Shows a location received in a message on an Amap map. onCreate reads the entry from the
 * fragment arguments. onActivityCreated sets up the map, centres the camera on the entry and adds
 * a marker whose info window shows the address, the POI name and a navigation link. The fragment
 * is the map's location source, so activate starts an AMapLocationClient; each good fix goes back
 * to the map and is kept in mMapLocation, which gates the navigation controls and is passed to
 * every route call. The top-bar button opens a dialog to share the location with a contact or to
 * navigate, and MapView lifecycle calls are forwarded from the fragment's own.
 */
package sg.bigo.talriria.iheima.amap;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;

import java.util.HashMap;

import sg.bigo.common.AppContext;
import sg.bigo.chunk.Logger;
import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.BaseFragment;
import sg.bigo.talriria.iheima.contact.ShareContactActivity;
import sg.bigo.talriria.iheima.widget.dialog.ActionDialog;
import sg.bigo.talriria.iheima.widget.dialog.PopupDialogFragment;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.xhalolib.iheima.datatypes.YYExpandMessage;
import sg.bigo.xhalolib.iheima.datatypes.YYExpandMessageEntityLocation;
import sg.bigo.xhalolib.iheima.util.location.MapNavigator;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;

public class LocationDisplayFragment extends BaseFragment implements View.OnClickListener,
        AMapLocationListener, AMap.InfoWindowAdapter, LocationSource,
        GeocodeSearch.OnGeocodeSearchListener {
    @SuppressWarnings("unused")
    private static final String TAG = LocationDisplayFragment.class.getSimpleName();

    public static final String EXTRA_LOCATION_ENTRY = "extra_location_entry";

    /**
     * Preferred camera zoom. gotoMarkerPosition lowers it to the map's maximum when the map cannot
     * zoom that far.
     */
    private static final float DEFAULT_DISPLAY_ZOOM_LEVEL = 18.0f;

    private YYExpandMessageEntityLocation mLocationEntry;
    private MapView mMapView;
    private AMap mAMap;
    /**
     * Last inflated info-window contents. updateNavigationView looks up the navigation link in it,
     * so getInfoContents must have inflated it first.
     */
    private View mMarkerContentView;
    /**
     * Zoom used for the entry. 0 means not yet computed; gotoMarkerPosition sets it once.
     */
    private float mDisplayZoomLevel;
    private MoreDialogFragment mMoreDialog;
    private MutilWidgetRightTopbar mTopbar;
    private ImageButton mMoreView;
    private AMapLocationClient mLocationClient;
    /**
     * Listener handed over by the map in activate. deactivate clears it, so later fixes are not
     * pushed to the map.
     */
    private LocationSource.OnLocationChangedListener mLocationChangedLisener;
    /**
     * Gates the one-time camera move on the first good fix.
     */
    private boolean mIsFirstLocated = true;

    /**
     * Latest successful fix, null until one arrives. While null, navigation stays hidden in the
     * info window and the more dialog.
     */
    private AMapLocation mMapLocation;

    private Marker mOriginalLocationMarker;
    private MarkerOptions mOriginalLocationMarkerOptions;
    @SuppressWarnings("unused")
    private LatLonPoint mLocatedLocationPoint;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Without arguments there is nothing to display, so the host activity is closed.
        // mLocationEntry then stays null, and onActivityCreated skips map setup.
        if (arguments == null) {
            getActivity().finish();
            return;
        }
        mLocationEntry = arguments.getParcelable(EXTRA_LOCATION_ENTRY);
        if (mLocationEntry == null) {
            getActivity().finish();
        }
    }

    @Override
    public void onPause() {
        // The map view is driven only through these forwarded calls: it is paused before the
        // fragment and resumed after it.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mMapView.onLowMemory();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.talriria_fragment_display_location_main, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The MapView is created even when the entry is missing, so later onResume, onPause and
        // onDestroy forwards act on a created view.
        mMapView.onCreate(savedInstanceState);
        if (mLocationEntry == null) {
            return;
        }
        // Order matters: setupAMapIfNeed assigns mAMap, which handleMarkerPosition then uses for
        // the camera and the marker.
        setupAMapIfNeed();
        handleMarkerPosition();
    }

    private void initView(View view) {
        mMapView = (MapView) view.findViewById(R.id.map);
        mTopbar = (MutilWidgetRightTopbar) view.findViewById(R.id.tb_topbar);
        mTopbar.setTitle(R.string.talriria_location_info);

        // The more button is built in code and added to the top bar. onClick recognises it by
        // reference, not by id.
        mMoreView = new ImageButton(getActivity());
        mMoreView.setImageResource(R.drawable.talriria_btn_more_white);
        mMoreView.setBackgroundResource(R.drawable.talriria_topbar_btn);
        mMoreView.setOnClickListener(this);
        mTopbar.addRightView(mMoreView, true);
    }

    private void setupAMapIfNeed() {
        // Guarded so repeated calls keep the first map and its settings. Enabling my-location with
        // this fragment as the source lets the map call activate and deactivate to start and stop
        // positioning.
        if (mAMap == null) {
            mAMap = mMapView.getMap();
            mAMap.setLocationSource(this);
            mAMap.setMyLocationEnabled(true);
            mAMap.setInfoWindowAdapter(this);
            mAMap.getUiSettings().setZoomControlsEnabled(false);
            mAMap.setMyLocationStyle(MapNavigator.createLocationStyle(R.drawable.talriria_icon_location));
        }
    }

    @Override
    public void activate(OnLocationChangedListener listener) {
        Logger.v("TAG", "");
        // The client is built on the activity as its context, so activation is skipped once there
        // is no activity or the fragment is detached or being removed.
        if (!checkUiAlive()) {
            return;
        }
        mLocationChangedLisener = listener;
        // The client is built once and reused. stopLocation sets it back to null, so the next
        // activate builds a new one.
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(getActivity());
            AMapLocationClientOption locationOption = new AMapLocationClientOption();
            locationOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn);
            locationOption.setDeviceModeDistanceFilter(15); // 每15米刷新一次
            mLocationClient.setLocationOption(locationOption);
            mLocationClient.setLocationListener(this);
        }

        // Stopping first means each activate starts positioning from a stopped state, whether or
        // not it was already running.
        mLocationClient.stopLocation();
        mLocationClient.startLocation();
    }

    @Override
    public void deactivate() {
        Logger.v("TAG", "");
        // The listener is dropped first, so handleLocationChanged forwards nothing to the map
        // while the client winds down.
        mLocationChangedLisener = null;
        stopLocation();
    }

    @Override
    public void onDestroy() {
        release();
        mMapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int code) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int code) {
    }

    private void release() {
        // deactivate runs first so positioning stops before the marker and the map it updates are
        // torn down.
        deactivate();
        releaseMarker();
        releaseAmap();
        if (mMoreDialog != null) {
            // The dialog holds this fragment as its click listener. Clearing it keeps a dialog
            // that outlives the fragment from calling back into it.
            mMoreDialog.setmOnClickListener(null);
            mMoreDialog = null;
        }
    }

    @Override
    public void onClick(View v) {
        // One handler serves three sources: the dialog's share and navigation buttons forwarded by
        // MoreDialogFragment, the info window's navigation link, and the top-bar button.
        if (v.getId() == R.id.btn_send_to_friend) {
            sendLocationFriend();
        } else if (v.getId() == R.id.lmd_navigation || v.getId() == R.id.btn_navigation) {
            handleNavigationClick();
        } else if (v == mMoreView) {
            showMoreDialog();
        }
    }

    private boolean checkUiAlive() {
        // True only while attached to an activity and not detached or being removed.
        return getActivity() != null && !isDetached() && !isRemoving();
    }

    private void handleNavigationClick() {
        boolean installedBaiduMap = MapNavigator.isBaiduMapInstalled(getActivity());
        boolean installedAmap = MapNavigator.isAmapVersionSupported(getActivity());
        boolean installedGoogleMap = MapNavigator.isGoogleMapsInstalled(getActivity());
        // Counts the map apps reported usable. Example: if only the Amap app counts, the total is
        // 1, no dialog is shown and its route opens directly. With none, no branch runs and the
        // click does nothing.
        int mapAppCount = installedAmap ? 1 : 0;
        mapAppCount += installedBaiduMap ? 1 : 0;
        mapAppCount += installedGoogleMap ? 1 : 0;
        // With two or three apps the user picks one. With exactly one, only one flag is true, so
        // exactly one branch below opens it.
        if (mapAppCount > 1) {
            showNavigationDialog(installedBaiduMap, installedAmap, installedGoogleMap);
        } else if (installedBaiduMap) {
            MapNavigator.openBaiduMapRoute(getActivity(), mMapLocation, mLocationEntry);
        } else if (installedAmap) {
            MapNavigator.openAmapRoute(getActivity(), mMapLocation, mLocationEntry);
        } else if(installedGoogleMap){
            MapNavigator.openGoogleMapsRoute(getActivity(), mMapLocation, mLocationEntry);
        }
    }

    private void releaseAmap() {
        if (mAMap == null) {
            return;
        }
        // Detaching the location source stops the map from calling back into this fragment.
        // Nulling the field lets setupAMapIfNeed configure a map again.
        mAMap.setLocationSource(null);
        mAMap = null;
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        Logger.v("TAG", "");
        // Only error code 0 counts as a fix. Failed or null results are dropped without notifying
        // the map.
        if (amapLocation != null && amapLocation.getErrorCode() == 0) {
            handleLocationChanged(amapLocation);
        }
    }

    private void stopLocation() {
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            // The client is stopped, unhooked from this listener and destroyed. The field is
            // nulled either way, so activate always builds a new client afterwards.
            mLocationClient.unRegisterLocationListener(this);
            mLocationClient.onDestroy();
        }
        mLocationClient = null;
    }

    private void handleLocationChanged(AMapLocation amapLocation) {
        Logger.v("TAG", "");
        // The map's listener gets the fix first so the my-location marker moves. The error check
        // below repeats the one in onLocationChanged.
        if (mLocationChangedLisener != null) {
            mLocationChangedLisener.onLocationChanged(amapLocation);
        }
        if (amapLocation == null || amapLocation.getErrorCode() != 0) {
            return;
        }
        mMapLocation = amapLocation;
        mLocatedLocationPoint = new LatLonPoint(amapLocation.getLatitude(),
                amapLocation.getLongitude());
        // A fix can make navigation available, so the info-window link is checked again.
        updateNavigationView();
        // Only the first fix recentres on the shared entry, at DEFAULT_DISPLAY_ZOOM_LEVEL rather
        // than mDisplayZoomLevel. Later fixes leave the camera alone.
        if (mIsFirstLocated) {
            mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mLocationEntry.latitude,
                    mLocationEntry.longitude), DEFAULT_DISPLAY_ZOOM_LEVEL));
            mIsFirstLocated = false;
        }
    }

    private void handleMarkerPosition() {
        gotoMarkerPosition();
        addOriginalMarker();
    }

    private void gotoMarkerPosition() {
        // Picks the lower of the map's maximum zoom and 18. A maximum of 19 gives 18, and a
        // maximum of 17 gives 17. The result is cached in the field, so later calls reuse it.
        if (mDisplayZoomLevel == 0) {
            float maxZoomLevel = mAMap.getMaxZoomLevel();
            if (maxZoomLevel > DEFAULT_DISPLAY_ZOOM_LEVEL) {
                mDisplayZoomLevel = DEFAULT_DISPLAY_ZOOM_LEVEL;
            } else {
                mDisplayZoomLevel = maxZoomLevel;
            }
        }
        mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mLocationEntry.latitude,
                mLocationEntry.longitude), mDisplayZoomLevel));
    }

    private void addOriginalMarker() {
        // The marker carries the address as snippet and the POI name as title. fillContentData
        // reads them back from the marker, not from mLocationEntry.
        mOriginalLocationMarkerOptions = new MarkerOptions()
                .position(new LatLng(mLocationEntry.latitude, mLocationEntry.longitude))
                .snippet(mLocationEntry.formattedAddress)
                .title(mLocationEntry.poi)
                .draggable(true)
                .icon(BitmapDescriptorFactory
                        .fromResource(R.drawable.talriria_icon_location_marker));
        mOriginalLocationMarker = mAMap.addMarker(mOriginalLocationMarkerOptions);
        // Showing the info window makes the map ask this adapter for its view, which runs
        // getInfoContents.
        mOriginalLocationMarker.showInfoWindow();
        Logger.v("TAG", "");
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Returning null keeps the map's default window frame and has it ask getInfoContents for
        // the inner view.
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        Logger.v("TAG", "");
        // A new view is inflated on each call and replaces the one in the field, so
        // updateNavigationView works on the latest contents.
        mMarkerContentView = LayoutInflater.from(getActivity()).inflate(
                R.layout.talriria_layout_location_marker_display_content, null, false);
        fillContentData(mMarkerContentView);
        return mMarkerContentView;
    }

    private void fillContentData(View contentView) {
        Logger.v("TAG", "");
        // With no marker, the inflated view is returned unfilled.
        if (mOriginalLocationMarker == null) {
            return;
        }
        String snippet = mOriginalLocationMarker.getSnippet();
        TextView addressView = (TextView) contentView.findViewById(R.id.lmd_address);
        addressView.setText(snippet);
        String poi = mOriginalLocationMarker.getTitle();
        TextView poiView = (TextView) contentView.findViewById(R.id.lmd_poi);
        poiView.setText(poi);
        // An empty POI name hides its line, leaving only the address.
        if (TextUtils.isEmpty(poi)) {
            poiView.setVisibility(View.GONE);
        }
        TextView navigationView = (TextView) contentView.findViewById(R.id.lmd_navigation);
        navigationView.setOnClickListener(this);
        // Sets the link's visibility now; handleLocationChanged calls this again as fixes arrive.
        updateNavigationView();
    }

    private void updateNavigationView() {
        Logger.v("TAG", "");
        boolean installedAnyMapApp = MapNavigator.isMapAppInstalled(getActivity());
        TextView navigationView = (TextView) mMarkerContentView.findViewById(R.id.lmd_navigation);
        // The link shows only when some map app is installed and a fix exists, because the route
        // calls take mMapLocation. Visibility is changed only when it differs from the current
        // state.
        if (installedAnyMapApp && mMapLocation != null) {
            if (navigationView.getVisibility() != View.VISIBLE) {
                navigationView.setVisibility(View.VISIBLE);
            }
        } else {
            if (navigationView.getVisibility() != View.GONE) {
                navigationView.setVisibility(View.GONE);
            }
        }
    }

    private void releaseMarker() {
        if (mOriginalLocationMarker == null) {
            return;
        }
        // The marker is destroyed and removed from the map, then nulled so a second release
        // returns early.
        mOriginalLocationMarker.destroy();
        mOriginalLocationMarker.remove();
        mOriginalLocationMarker = null;
    }

    /**
     * Dialog with share, navigation and cancel buttons. It passes only share and navigation clicks
     * to the listener the fragment sets.
     */
    public static class MoreDialogFragment extends PopupDialogFragment implements View.OnClickListener {

        private OnClickListener mOnClickListener;
        /**
         * Read in configureDialog, so setShouldNavigation must be called before the dialog content
         * is configured.
         */
        private boolean mShouldShowNavigation = false;

        public void setmOnClickListener(OnClickListener mOnClickListener) {
            this.mOnClickListener = mOnClickListener;
        }

        public void setShouldNavigation(boolean shouldShow) {
            this.mShouldShowNavigation = shouldShow;
        }

        @Override
        public void configureDialog(Dialog dialog) {
            dialog.setContentView(R.layout.talriria_layout_display_location_more_dialog);
            if (!mShouldShowNavigation) {
                dialog.findViewById(R.id.btn_navigation).setVisibility(View.GONE);
            }
            dialog.findViewById(R.id.btn_send_to_friend).setOnClickListener(this);
            dialog.findViewById(R.id.btn_navigation).setOnClickListener(this);
            dialog.findViewById(R.id.btn_cancel).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Every click closes the dialog, so cancel needs no other handling.
            dismiss();
            int id = v.getId();
            // The clicked view is passed on unchanged, and the fragment's onClick tells the two
            // buttons apart by id.
            if(R.id.btn_send_to_friend == id || (R.id.btn_navigation == id)) {
                if(mOnClickListener != null) {
                    mOnClickListener.onClick(v);
                }
            }
        }
    }

    private void showMoreDialog() {
        // One dialog instance is reused. Navigation availability is recomputed on each show,
        // because a fix may have arrived since the last one.
        if (mMoreDialog == null) {
            mMoreDialog = new MoreDialogFragment();
            mMoreDialog.setmOnClickListener(this);
        }
        mMoreDialog.setShouldNavigation(mMapLocation != null && MapNavigator.isMapAppInstalled(getActivity()));
        mMoreDialog.show(getActivity().getSupportFragmentManager(),
                "huanju_display_location_operation");
    }

    private void sendLocationFriend() {
        // The entry is wrapped in a message, and generateContent fills msg.content, which is what
        // the share screen receives. This screen then closes.
        YYExpandMessage msg = new YYExpandMessage();
        msg.setEntity(mLocationEntry);
        msg.setType(8);
        msg.setMessageText(AppContext.getContext().getString(R.string.talriria_location_default_msg));
        msg.generateContent();
        Intent intent = new Intent(getActivity(), ShareContactActivity.class);
        intent.putExtra("extra_content", msg.content);
        intent.putExtra("extra_operation", 8);
        startActivity(intent);
        getActivity().finish();
    }

    private void showNavigationDialog(boolean shouldShowBaiduNavigation, boolean shouldShowAmapNavigation, boolean shouldShowGoogleMapsNavigation) {
        final ActionDialog dialog = new ActionDialog(getActivity());
        dialog.setTitleText(AppContext.getContext().getString(R.string.talriria_location_navigation_title));
        final HashMap<Integer,String> navigationLabels = new HashMap<>();
        // pos advances only for apps actually listed, so each row index maps to the key stored
        // with it. If the first app is absent, row 0 gets the second app's key.
        int pos =0;
        if (shouldShowAmapNavigation) {
            PackageManager pm = getActivity().getPackageManager();
            PackageInfo pi = NetworkUtil.getPackageInfo(getActivity(), "com.autonavi.minimap");
            // The row shows the app's installed label. The map stores a fixed key, which
            // onItemSelected compares against.
            dialog.addItem(pi.applicationInfo.loadLabel(pm).toString());
            navigationLabels.put(pos++, "高德地图");
        }
        if (shouldShowBaiduNavigation) {
            PackageManager pm = getActivity().getPackageManager();
            PackageInfo pi = NetworkUtil.getPackageInfo(getActivity(), "com.baidu.BaiduMap");
            dialog.addItem(pi.applicationInfo.loadLabel(pm).toString());
            navigationLabels.put(pos++, "百度地图");
        }
        if (shouldShowGoogleMapsNavigation) {
            PackageManager pm = getActivity().getPackageManager();
            PackageInfo pi = NetworkUtil.getPackageInfo(getActivity(), "com.google.android.apps.maps");
            dialog.addItem(pi.applicationInfo.loadLabel(pm).toString());
            navigationLabels.put(pos++, "谷歌地图");
        }
        dialog.setCanceledOnTouchOutside(true);
        dialog.listener = new ActionDialog.ListDialogListener() {
            @Override
            public void onItemSelected(int position) {
                String name = navigationLabels.get(position);
                // A position with no stored key does nothing.
                if (TextUtils.isEmpty(name)) {
                    return;
                }
                // Each key opens its app's route, passing the current fix and the shared entry.
                if (name.equals("高德地图")) {
                    MapNavigator.openAmapRoute(getActivity(), mMapLocation, mLocationEntry);
                }
                if (name.equals("百度地图")) {
                    MapNavigator.openBaiduMapRoute(getActivity(), mMapLocation, mLocationEntry);
                }
                if (name.equals("谷歌地图")) {
                    MapNavigator.openGoogleMapsRoute(getActivity(), mMapLocation, mLocationEntry);
                }
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        };
        dialog.show();
    }
}
