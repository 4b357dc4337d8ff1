/*
 * Lets the user pick a location from an AMap map and a list of nearby points of interest (POIs),
 * then returns it to the calling activity with a JPEG snapshot of the map. Turning on the map's
 * my-location layer makes the map call activate(), which starts a location client. The first fix
 * seeds the marker and selected points, and each change of fix or finished camera move starts a
 * reverse-geocode and a paged POI search around the marker. Replies are dropped unless they match
 * the latest query held in mRegeocodeQuery or mQuery, and POI pages are appended unless
 * mNeedResetPoi asks for a fresh list. Pressing send hides the my-location layer and requests a
 * screenshot, whose callback saves the image, builds an Address and finishes the activity.
 */
package sg.bigo.talriria.iheima.amap;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import sg.bigo.common.AppContext;
import sg.bigo.common.ToastUtil;
import sg.bigo.chunk.Logger;
import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.BaseFragment;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.xhalolib.iheima.prefs.AppPreferences;
import sg.bigo.xhalolib.iheima.util.FileUtils;
import sg.bigo.xhalolib.iheima.util.location.MapNavigator;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;

/**
 * Acts as its own location source, geocode and POI search listener, screenshot listener and
 * pull-to-refresh listener, so all async replies come back into the fields below.
 */
public class SelectLocationFragment extends BaseFragment implements View.OnClickListener, AMapLocationListener,
        AMap.OnMapLoadedListener, AMap.OnMapScreenShotListener, LocationSource,
        GeocodeSearch.OnGeocodeSearchListener, PoiSearch.OnPoiSearchListener,
        PullToRefreshBase.OnRefreshListener2 {
    private static final String TAG = SelectLocationFragment.class.getSimpleName();

    /**
     * Milliseconds during which camera-change callbacks are ignored after the code moves the
     * camera itself.
     */
    private static final int RESET_DELAY = 500;
    /**
     * Zoom used when restoring the last saved location in setupAMapIfNeed.
     */
    private static final float DEFAULT_DISPLAY_ZOOM_LEVEL = 17;
    /**
     * Pipe-separated POI category names passed as the type of the POI search query.
     */
    private static final String POI_SEARCH_TYPE = "汽车服务|汽车销售|汽车维修|摩托车服务|餐饮服务|购物服务|生活服务|"
            + "体育休闲服务|医疗保健服务|住宿服务|风景名胜|商务住宅|政府机构及社会团体|"
            + "科教文化服务|交通设施服务|金融保险服务|公司企业|道路附属设施|地名地址信息|公共设施";
    /**
     * Tolerance passed to MapNavigator.isWithinRange when deciding whether a finished camera move
     * landed on a point that was already handled.
     */
    private static final float DEVIATION = 0.00001f;
    private static final int PAGE_SIZE = 10;
    /**
     * Used both as the radius of the POI search bound and as the radius of the reverse-geocode
     * query.
     */
    private static final int POI_SEARCH_BOUND = 2000;

    /**
     * Values put under EXTRA_CODE; the activity result code is RESULT_OK in both cases, so callers
     * must read this extra to tell success from a failed fix.
     */
    public static final int RESULT_CODE_SUCCESS = 0;
    public static final int RESULT_CODE_LOCATE_FAILD = 1;
    public static final String EXTRA_CODE = "extra_code";
    public static final String EXTRA_LOCATION = "location";
    public static final String EXTRA_REGEOCODE_ADDRESS = "regeocode_address";
    public static final String EXTRA_THUMBNAIL_PATH = "thumbnail_path";

    /**
     * Accumulated POI pages shown by the adapter; cleared when a new search replaces the list.
     */
    private List<PoiItem> mPoiItems;
    /**
     * Zero-based page last requested; compared with the result's page count to decide whether
     * pull-up can load more.
     */
    private int mCurrentPoiPage;
    private PoiResult mPoiResult;
    private PoiSearch.Query mQuery;
    private PoiSearch mPoiSearch;
    /**
     * When true, the next matching POI reply replaces the list instead of being appended;
     * handlePoiSearch clears it.
     */
    private boolean mNeedResetPoi;
    private PoiAdapter mAdapter;
    private FitMarkerMapView mFitMarkerMapView;

    private View mHeaderView;
    private AMap mAMap;
    private AMap.OnCameraChangeListener mOnCameraChangeListener;
    private AMap.OnMyLocationChangeListener mOnMyLocationChangeLisener;
    private LocationSource.OnLocationChangedListener mLocationChangedLisener;
    private AMapLocationClient mLocationClient;
    /**
     * Last successful fix; the header row selects this point and its city code scopes the POI
     * query.
     */
    private AMapLocation mLocatedLocation;
    /**
     * Latest reverse-geocode reply whose query matched mRegeocodeQuery; it fills the header
     * address and gates the send button.
     */
    private RegeocodeResult mRegeocodeResult;
    /**
     * Map point that searches are centred on; mutated in place by handleMarkerLocation, so queries
     * take copies of it.
     */
    private LatLonPoint mMarketLocation;
    /**
     * Point that will be returned on send; set by list clicks and camera moves.
     */
    private LatLonPoint mSelectedLocation;
    /**
     * Most recent reverse-geocode request; replies for any other query are ignored.
     */
    private RegeocodeQuery mRegeocodeQuery;
    private GeocodeSearch mGeocodeSearch;

    /**
     * Zoom from the last finished camera move that was handled.
     */
    private float mZoomLevel;

    private PullToRefreshListView mPulltoRefreshListView;
    private ListView mListView;
    private MapView mMapView;
    /**
     * Cleared before the code moves the camera and restored by the runnable below, so programmatic
     * moves don't restart searches.
     */
    private boolean mNeedHandleCameraChange = true;
    /**
     * Posted with RESET_DELAY after each programmatic camera move to re-enable camera-change
     * handling.
     */
    private Runnable mResetNeedHandleCameraChangeRunable = new Runnable() {
        public final void run() {
            mNeedHandleCameraChange = true;
        }
    };
    private MutilWidgetRightTopbar mTopBar;
    private Button mSendBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // mMapView is only set in onCreateView, so the map's own onCreate is forwarded here, after
        // the view exists.
        mMapView.onCreate(savedInstanceState);
        setupAMapIfNeed();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mMapView.onLowMemory();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.talriria_activity_select_location_main, container, false);
        initView(root);
        return root;
    }

    private void initView(View root) {
        mFitMarkerMapView = (FitMarkerMapView) root.findViewById(R.id.slf_map_parent);
        mMapView = mFitMarkerMapView.getMapView();
        initTopBar(root);
        initListView(root);
        // The send button starts disabled because no location or geocode result exists yet.
        updateSendBtnState();
    }

    private void initTopBar(View root) {
        mTopBar = (MutilWidgetRightTopbar) root.findViewById(R.id.tb_topbar);
        mTopBar.setTitle(R.string.talriria_location_select_location_title);
        // Reuses the top bar's btn_next button as the send button and restyles it.
        mSendBtn = (Button) mTopBar.findViewById(R.id.btn_next);
        mSendBtn.setBackgroundResource(R.color.talriria_transparent);
        mSendBtn.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        mSendBtn.setPadding(0, 0, 12, 0);
        mSendBtn.setTextSize(16);
        mSendBtn.setText(AppContext.getContext().getString(R.string.talriria_location_send));
        mSendBtn.setVisibility(View.VISIBLE);
        mSendBtn.setTextColor(getResources().getColor(R.color.talriria_topbar_but_color));
        mSendBtn.setOnClickListener(this);
    }

    private void initListView(View root) {
        mPulltoRefreshListView = (PullToRefreshListView) root.findViewById(R.id.slf_poi_list);
        mListView = mPulltoRefreshListView.getRefreshableView();
        mListView.setCacheColorHint(0);
        setupHeaderView();
        // Only pulling from the end is enabled, which drives onPullUpToRefresh to load further POI
        // pages.
        mPulltoRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mPulltoRefreshListView.setScrollingWhileRefreshingEnabled(true);
        mPulltoRefreshListView.setOnRefreshListener(this);
        mPulltoRefreshListView.getFooterView().setPullLabel(
                AppContext.getContext().getString(R.string.talriria_ptr_pull_to_refresh));

        mAdapter = new PoiAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Logger.v("TAG", "");
                LatLonPoint value = null;
                int choice = -1;
                // The header row added in setupHeaderView reports a negative id and stands for the
                // device's own located position; it does nothing until a fix has arrived.
                if (id < 0) {
                    if (mLocatedLocation == null) {
                        return;
                    }
                    value = new LatLonPoint(mLocatedLocation.getLatitude(), mLocatedLocation
                            .getLongitude());
                    choice = -1;
                } else {
                    PoiItem poiItem = NetworkUtil.safeCast(parent.getItemAtPosition(position), PoiItem.class);
                    NetworkUtil.assertTrue(poiItem != null);
                    value = poiItem.getLatLonPoint();
                    // The row id becomes the adapter's selectedPosition and is later passed to
                    // mAdapter.getItem, so -1 always means the header row.
                    choice = (int) id;
                    StringBuilder builder = new StringBuilder();
                    if (poiItem != null) {
                        // @formatter:off
                        builder.append(", getTitle = ").append(poiItem.getTitle())
                            .append("poiItem = getAdCode = ").append(poiItem.getAdCode())
                            .append(", getAdName = ").append(poiItem.getAdName())
                            .append(", getCityCode = ").append(poiItem.getCityCode())
                            .append(", getCityName = ").append(poiItem.getCityName())
                            .append(", getDirection = ").append(poiItem.getDirection())
                            .append(", getDistance = ").append(poiItem.getDistance())
                            .append(", getPoiId = ").append(poiItem.getPoiId())
                            .append(", getPostcode = ").append(poiItem.getPostcode())
                            .append(", getProvinceCode =").append(poiItem.getProvinceCode())
                            .append(", getProvinceName = ").append(poiItem.getProvinceName())
                            .append(", getSnippet = ").append(poiItem.getSnippet())
                            .append(", getTypeDes = ").append(poiItem.getTypeDes())
                            .append(", getLatLonPoint = ").append(poiItem.getLatLonPoint());
                        // @formatter:on

                    }
                    Logger.v("TAG", "");
                }
                if (value == null) {
                    return;
                }
                // Marks the chosen row, redraws the list and moves the map; updateHeaderViewData
                // then shows the header's check mark only when the header itself was chosen.
                mAdapter.selectedPosition = choice;
                mAdapter.notifyDataSetChanged();
                handlePoiItemClick(value);
                updateHeaderViewData();
            }
        });
    }

    /**
     * Builds the header row for the current location with an empty address and a hidden check
     * mark; it runs before setAdapter, which ListView required on older platform versions for
     * header views.
     */
    private void setupHeaderView() {
        mHeaderView = View.inflate(getActivity(), R.layout.talriria_item_loation_poi, null);
        mListView.addHeaderView(mHeaderView);
        TextView mPoiName = (TextView) mHeaderView.findViewById(R.id.poi_name);
        mPoiName.setText(AppContext.getContext().getString(R.string.talriria_location_str));
        TextView mPoiAddress = (TextView) mHeaderView.findViewById(R.id.poi_address);
        mPoiAddress.setText("");
        ImageView mPoiSelectFlag = (ImageView) mHeaderView.findViewById(R.id.poi_select_flag);
        mPoiSelectFlag.setVisibility(View.INVISIBLE);
    }

    /**
     * Creates the map listeners in onCreate so that setupAMapIfNeed can register them once the map
     * exists.
     */
    private void init() {
        mOnCameraChangeListener = new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition arg0) {
            }

            @Override
            public void onCameraChangeFinish(CameraPosition arg0) {
                Logger.v("TAG", "");
                // Camera moves made by handlePoiItemClick or updateCameraWhenLocationChanged
                // arrive while this flag is off and are skipped.
                if (!mNeedHandleCameraChange) {
                    Logger.v("TAG", "");
                    return;
                }
                // The zoom is kept even when the move is then skipped below.
                mZoomLevel = arg0.zoom;
                LatLng target = arg0.target;
                // A move ending within DEVIATION of the marker point is treated as no move, which
                // avoids repeating the same searches.
                if (mMarketLocation != null
                        && MapNavigator.isWithinRange(mMarketLocation.getLatitude(), mMarketLocation
                                .getLongitude(), target.latitude, target.longitude, DEVIATION)) {
                    Logger.v("TAG", "");
                    return;
                }
                // Likewise skips a target that matches the reverse-geocode request still in
                // flight.
                if (mRegeocodeQuery != null
                        && MapNavigator.isWithinRange(mRegeocodeQuery.getPoint().getLatitude(),
                                mRegeocodeQuery.getPoint().getLongitude(), target.latitude,
                                target.longitude, DEVIATION)) {
                    Logger.v("TAG", "");
                    return;
                }
                Logger.v("TAG", "");
                handleMarkerLocation(target);
            }
        };
        mOnMyLocationChangeLisener = new AMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location arg0) {
                Logger.v("TAG", "");
            }
        };
    }

    /**
     * Runs from both onActivityCreated and onResume but configures the map only the first time,
     * while mAMap is null.
     */
    private void setupAMapIfNeed() {
        if (null == mAMap) {
            mAMap = mMapView.getMap();
            mAMap.setOnCameraChangeListener(mOnCameraChangeListener);
            mAMap.setOnMyLocationChangeListener(mOnMyLocationChangeLisener);
            mAMap.setLocationSource(this);
            // Enabling the my-location layer makes the map call activate() on this location
            // source, which starts locating.
            mAMap.setMyLocationEnabled(true);
            mAMap.setOnMapLoadedListener(this);
            mAMap.getUiSettings().setZoomControlsEnabled(false);
            mAMap.setMyLocationStyle(MapNavigator.createLocationStyle(R.drawable.talriria_icon_location));
            // Starts the camera at the point saved by the last successful send, if any.
            LatLng lastLocation = getLastLocation();
            if (lastLocation != null) {
                CameraUpdate update = CameraUpdateFactory.newLatLngZoom(lastLocation, DEFAULT_DISPLAY_ZOOM_LEVEL);
                mAMap.moveCamera(update);
            }
        }
    }

    /**
     * Parses the "latitude,longitude" string that setExtraAddressAndExit saves, e.g. "31.2,121.5"
     * gives LatLng(31.2, 121.5).
     */
    private LatLng getLastLocation() {
        String lastLcoation = AppPreferences.getLastLocation(getActivity());
        if (TextUtils.isEmpty(lastLcoation)) {
            return null;
        }
        String[] parts = lastLcoation.split(",");
        double latitude = 0, longitude = 0;
        try {
            latitude = Double.valueOf(parts[0]);
            longitude = Double.valueOf(parts[1]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A zero in either coordinate is also treated as no saved location.
        if (latitude != 0 && longitude != 0) {
            return new LatLng(latitude, longitude);
        }
        return null;
    }

    @Override
    public void onDestroy() {
        // Releases the search listener, the location client and the map before the fragment is
        // torn down.
        release();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
        // Rebuilds the map and its listeners if mAMap was cleared.
        setupAMapIfNeed();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        Logger.v("TAG", "");
        if (!checkUiAlive()) {
            return;
        }
        // An error code of 0 means the fix succeeded; any failure or a null location ends the
        // screen with RESULT_CODE_LOCATE_FAILD.
        if (amapLocation != null && amapLocation.getErrorCode() == 0) {
            handleLocationChanged(amapLocation);
        } else {
            if (checkUiAlive()) {
                ToastUtil.show(AppContext.getContext().getString(R.string.talriria_location_faild_tips), 0);
                Intent intent = new Intent();
                intent.putExtra(EXTRA_CODE, RESULT_CODE_LOCATE_FAILD);
                exit(intent, false);
            }
        }
    }

    /**
     * Called by the map when the my-location layer is enabled; keeps the listener so each fix is
     * also drawn on the map.
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        Logger.v("TAG", "");
        if (!checkUiAlive()) {
            return;
        }
        mLocationChangedLisener = listener;
        // The client is created once and reused until stopLocation destroys it and sets it to
        // null.
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(getActivity());
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn);
            option.setDeviceModeDistanceFilter(15);
            mLocationClient.setLocationOption(option);
            mLocationClient.setLocationListener(this);
        }
        // Stopping before starting restarts locating when activate is called while the client is
        // already running.
        mLocationClient.stopLocation();
        mLocationClient.startLocation();
    }

    /**
     * Called by the map when the my-location layer is turned off; destroys the location client.
     */
    @Override
    public void deactivate() {
        Logger.v("TAG", "");
        mLocationChangedLisener = null;
        stopLocation();
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        Logger.v("TAG", "");
        if (!checkUiAlive()) {
            return;
        }
        if (result != null && rCode == AMapException.CODE_AMAP_SUCCESS) {
            handlePoiSearch(result);
        }
        // The loading state and the pull-to-refresh spinner are cleared on every reply, including
        // failures.
        mAdapter.setLoading(false);
        mPulltoRefreshListView.onRefreshComplete();
    }

    @Override
    public void onMapLoaded() {
        Logger.v("TAG", "");
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rCode) {
        Logger.v("TAG", "");
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
    }

    /**
     * Loads the next POI page on pull-up. With 3 pages and mCurrentPoiPage 0, page 1 is requested;
     * at page 2, the last one, the refresh just completes.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        Logger.v("TAG", "");
        if (mPoiResult == null || mPoiResult.getPageCount() == 0 || mPoiResult.getPageCount() - 1 == mCurrentPoiPage) {
            mPulltoRefreshListView.onRefreshComplete();
            Logger.v("TAG", "");
            return;
        }
        // needLoadNextPagePoiItem repeats the page checks and also needs the query and search
        // objects to exist.
        if (needLoadNextPagePoiItem()) {
            Logger.v("TAG", "");
            loadNextPagePoiItem();
            mPulltoRefreshListView.setRefreshing(true);
            return;
        } else {
            Logger.v("TAG", "");
            mPulltoRefreshListView.onRefreshComplete();
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        Logger.v("TAG", "");
        if (!checkUiAlive()) {
            return;
        }
        // The result is stored only after the checks, so a failed or superseded reply keeps any
        // earlier result.
        if (result == null || rCode != AMapException.CODE_AMAP_SUCCESS) {
            // Failure clears the adapter's loading state, as onPoiSearched does.
            if (mAdapter.loading) {
                mAdapter.setLoading(false);
            }
            Logger.v("TAG", "");
            return;
        }
        RegeocodeQuery query = result.getRegeocodeQuery();
        // mRegeocodeQuery is replaced on every marker change and set to null in release, so late
        // replies to older requests are dropped here.
        if (!query.equals(mRegeocodeQuery)) {
            return;
        }
        mRegeocodeResult = result;
        LatLonPoint query2 = mRegeocodeResult.getRegeocodeQuery().getPoint();
        // The header address is only refreshed when the reply is for the current marker point.
        if (query2.equals(mMarketLocation)) {
            updateHeaderViewData();
        }
        updateSendBtnState();
    }

    /**
     * Enables send only when the latest reverse-geocode reply is for exactly the selected point.
     */
    private void updateSendBtnState() {
        if (mSelectedLocation != null && mRegeocodeResult != null) {
            LatLonPoint query2 = mRegeocodeResult.getRegeocodeQuery().getPoint();
            if (query2.equals(mSelectedLocation)) {
                mSendBtn.setEnabled(true);
                return;
            }
        }
        mSendBtn.setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        if (v == mSendBtn) {
            handleSendBtnClick();
        }
    }

    /**
     * Receives the bitmap requested in handleSendBtnClick; a null bitmap shows an error and
     * restores the my-location layer so the user can try again.
     */
    @Override
    public void onMapScreenShot(Bitmap arg0) {
        if (!checkUiAlive()) {
            return;
        }
        if (arg0 == null) {
            if (checkUiAlive()) {
                ToastUtil.show(
                        AppContext.getContext().getString(R.string.talriria_location_gen_snapshot_faild), 0);
            }
            enableMylocation(true);
            return;
        }
        handleScreenShot(arg0);
    }

    /**
     * Shows or hides both the my-location button and the location dot, then redraws so the change
     * reaches the next screenshot.
     */
    private void enableMylocation(boolean show) {
        mAMap.getUiSettings().setMyLocationButtonEnabled(show);
        mAMap.setMyLocationEnabled(show);
        mAMap.invalidate();
    }

    /**
     * Writes the snapshot as a JPEG in the "loc" cache subdirectory under a timestamped name, then
     * returns that path with the address.
     */
    private void handleScreenShot(Bitmap arg0) {
        File cacheDir = FileUtils.getCacheSubDirectory(getActivity(), "loc");
        File file = new File(cacheDir, FileUtils.buildTimestampedMsgName(".loc"));
        boolean saved = MapNavigator.saveBitmapAsJpeg(arg0, file.getAbsolutePath());
        if (!saved) {
            if (checkUiAlive()) {
                ToastUtil.show(
                        AppContext.getContext().getString(R.string.talriria_location_gen_snapshot_faild), 0);
            }
            enableMylocation(true);
            return;
        }
        setExtraAddressAndExit(file.getAbsolutePath());
    }

    /**
     * Checks the selection again because the screenshot arrives asynchronously; on success it
     * stores the point for getLastLocation and returns it.
     */
    private void setExtraAddressAndExit(String thumbnailPath) {
        if (!isAddressValid()) {
            enableMylocation(true);
            return;
        }
        String lastLocation = mSelectedLocation.getLatitude() + ","
                + mSelectedLocation.getLongitude();
        AppPreferences.setLastLocation(getActivity(), lastLocation);
        Address address = new Address();
        address.latitude = mSelectedLocation.getLatitude();
        address.longitude = mSelectedLocation.getLongitude();
        // A chosen POI row supplies the province, city, address and title; the header row, with
        // -1, falls back to the reverse-geocode result.
        int choice = mAdapter.selectedPosition;
        PoiItem poiItem = null;
        if (choice != -1) {
            poiItem = NetworkUtil.safeCast(mAdapter.getItem(choice), PoiItem.class);
        }
        if (poiItem != null) {
            address.province = poiItem.getProvinceName();
            address.city = poiItem.getCityName();
            address.formatAddress = MapNavigator.buildPoiAddress(poiItem);
            address.title = poiItem.getTitle();
        } else {
            RegeocodeAddress regeocodeAddress = mRegeocodeResult.getRegeocodeAddress();
            address.province = regeocodeAddress.getProvince();
            address.city = regeocodeAddress.getCity();
            address.formatAddress = regeocodeAddress.getFormatAddress();
            address.title = regeocodeAddress.getBuilding();
        }
        // The thumbnail path, the Address and the raw LatLonPoint all go into the result intent.
        Intent intent = new Intent();
        intent.putExtra(EXTRA_REGEOCODE_ADDRESS, address);
        intent.putExtra(EXTRA_THUMBNAIL_PATH, thumbnailPath);
        intent.putExtra(EXTRA_LOCATION, mSelectedLocation);
        intent.putExtra(EXTRA_CODE, RESULT_CODE_SUCCESS);
        exit(intent, true);
    }

    /**
     * Always sets RESULT_OK; the outcome travels in EXTRA_CODE.
     */
    private void exit(Intent intent, boolean success) {
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    /**
     * Guards async callbacks that can arrive after the fragment has left its activity.
     */
    private boolean checkUiAlive() {
        return getActivity() != null && !isDetached() && !isRemoving();
    }

    /**
     * Hides the my-location layer before requesting the map screenshot, so the dot is not in the
     * snapshot; onMapScreenShot continues the flow.
     */
    private void handleSendBtnClick() {
        if (!isAddressValid()) {
            ToastUtil.show(AppContext.getContext().getString(R.string.talriria_location_faild_tips), 0);
            return;
        }
        enableMylocation(false);
        mAMap.getMapScreenShot(this);
        mAMap.invalidate();
    }

    /**
     * The selection is valid when the chosen POI lies exactly on mSelectedLocation, or when the
     * latest reverse-geocode reply is for that point.
     */
    private boolean isAddressValid() {
        if (mSelectedLocation == null) {
            return false;
        }
        int choice = mAdapter.selectedPosition;
        if (choice != -1) {
            PoiItem item = NetworkUtil.safeCast(mAdapter.getItem(choice), PoiItem.class);
            if (item != null && item.getLatLonPoint().equals(mSelectedLocation)) {
                return true;
            }
        }
        if (mRegeocodeResult != null
                && mRegeocodeResult.getRegeocodeQuery().getPoint().equals(mSelectedLocation)) {
            return true;
        }
        return false;
    }

    /**
     * Copies the coordinates into mSelectedLocation instead of keeping the POI's point, since
     * mSelectedLocation is later changed in place.
     */
    private void handlePoiItemClick(LatLonPoint point) {
        if (mSelectedLocation == null) {
            mSelectedLocation = new LatLonPoint(point.getLatitude(), point.getLongitude());
        } else {
            mSelectedLocation.setLatitude(point.getLatitude());
            mSelectedLocation.setLongitude(point.getLongitude());
        }
        // Removing any pending reset first makes repeated clicks restart the RESET_DELAY window
        // rather than let an earlier reset end it early.
        mNeedHandleCameraChange = false;
        mUIHandler.removeCallbacks(mResetNeedHandleCameraChangeRunable);
        mUIHandler.postDelayed(mResetNeedHandleCameraChangeRunable, RESET_DELAY);
        CameraUpdate update = CameraUpdateFactory.changeLatLng(new LatLng(point.getLatitude(), point.getLongitude()));
        mAMap.animateCamera(update);
    }

    /**
     * Handles a successful fix: forwards it to the map, seeds the marker and selected points on
     * the first fix only, and searches again when the fix has moved.
     */
    private void handleLocationChanged(AMapLocation location) {
        Logger.v("TAG", "");
        if (mLocationChangedLisener != null) {
            mLocationChangedLisener.onLocationChanged(location);
        }
        AMapLocation oldLocation = mLocatedLocation;
        mLocatedLocation = location;
        // Later fixes leave the marker and selection where the user has put them.
        if (mMarketLocation == null) {
            mMarketLocation = new LatLonPoint(mLocatedLocation.getLatitude(),
                    mLocatedLocation.getLongitude());
        }
        if (mSelectedLocation == null) {
            mSelectedLocation = new LatLonPoint(mLocatedLocation.getLatitude(),
                    mLocatedLocation.getLongitude());
        }
        // The first fix always counts as a change because the old location is null.
        if (isLocationChange(oldLocation, mLocatedLocation)) {
            mNeedResetPoi = true;
            resetPoiItems();
            regeocodeLocationWhenMarkerLocationChange(mMarketLocation);
            updatePoiWhenLocationChange(mMarketLocation);
        }
    }

    /**
     * Empties the shown list without creating it; mPoiItems stays null until the first POI reply.
     */
    private void resetPoiItems() {
        if (mPoiItems != null) {
            mPoiItems.clear();
            mAdapter.setPoiItems(Collections.<PoiItem> emptyList());
        }
    }

    /**
     * Fills the header row's address from the latest reverse-geocode reply and shows its check
     * mark only when the header is the selected row.
     */
    private void updateHeaderViewData() {
        if (mRegeocodeResult == null) {
            return;
        }
        TextView mPoiName = (TextView) mHeaderView.findViewById(R.id.poi_name);
        mPoiName.setText(AppContext.getContext().getString(R.string.talriria_location_str));
        TextView mPoiAddress = (TextView) mHeaderView.findViewById(R.id.poi_address);
        mPoiAddress.setText(mRegeocodeResult == null || mRegeocodeResult.getRegeocodeAddress() == null ? ""
                : mRegeocodeResult.getRegeocodeAddress().getFormatAddress());
        ImageView imageView = (ImageView) mHeaderView.findViewById(R.id.poi_select_flag);
        if (mAdapter.selectedPosition == -1) {
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.INVISIBLE);
        }
    }

    private void updateCameraWhenLocationChanged(AMapLocation location) {
        Logger.v("TAG", "");
        if (mZoomLevel == 0) {
            float maxZoomLevel = mAMap.getMaxZoomLevel();
            mZoomLevel = maxZoomLevel > mZoomLevel ? DEFAULT_DISPLAY_ZOOM_LEVEL : maxZoomLevel;
        }
        mNeedHandleCameraChange = false;
        mUIHandler.removeCallbacks(mResetNeedHandleCameraChangeRunable);
        mUIHandler.postDelayed(mResetNeedHandleCameraChangeRunable, RESET_DELAY);
        LatLng target = new LatLng(location.getLatitude(), location.getLongitude());
        CameraUpdate update = CameraUpdateFactory.newLatLngZoom(target, mZoomLevel);
        mAMap.moveCamera(update);
    }

    /**
     * Destroying the client and setting it to null makes the next activate() build a fresh one.
     */
    private void stopLocation() {
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        mLocationClient = null;
    }

    /**
     * Reports whether two fixes differ: both null gives false, one null gives true, and different
     * error codes give true.
     */
    private boolean isLocationChange(AMapLocation regeocodeResolt, AMapLocation targetLocation) {
        if (regeocodeResolt == null && targetLocation == null) {
            return false;
        }
        if ((regeocodeResolt != null && targetLocation == null)
                || (regeocodeResolt == null && targetLocation != null)) {
            return true;
        }
        if (regeocodeResolt.getErrorCode() != targetLocation.getErrorCode()) {
            return true;
        }
        // Coordinates are compared exactly, so any difference at all counts as a move.
        if (regeocodeResolt.getLatitude() == targetLocation.getLatitude()
                && regeocodeResolt.getLongitude() == targetLocation.getLongitude()) {
            return false;
        }
        return true;
    }

    /**
     * Creates the geocoder on first use and always issues a new query, which becomes the only one
     * whose reply is accepted.
     */
    private void regeocodeLocationWhenMarkerLocationChange(LatLonPoint targetLocation) {
        if (mGeocodeSearch == null) {
            mGeocodeSearch = new GeocodeSearch(getActivity());
            mGeocodeSearch.setOnGeocodeSearchListener(this);
        }
        // The point is copied because mMarketLocation is changed in place; a shared object would
        // always match the marker in the checks on the reply and in onCameraChangeFinish.
        mRegeocodeQuery = new RegeocodeQuery(new LatLonPoint(targetLocation.getLatitude(),
                targetLocation.getLongitude()), POI_SEARCH_BOUND, "autonavi");
        mGeocodeSearch.getFromLocationAsyn(mRegeocodeQuery);
    }

    private void release() {
        if (mGeocodeSearch != null) {
            mGeocodeSearch.setOnGeocodeSearchListener(null);
            mGeocodeSearch = null;
            // Clearing the query makes any reply that is still pending fail the equals check in
            // onRegeocodeSearched.
            mRegeocodeQuery = null;
        }
        deactivate();
        mMapView.onDestroy();
        mAMap = null;
    }

    /**
     * Restarts the POI search from page 0 around the target; it needs a successful fix because the
     * query is scoped to that fix's city code.
     */
    private void updatePoiWhenLocationChange(LatLonPoint targetLocation) {
        Logger.v("TAG", "");
        if (mLocatedLocation == null || mLocatedLocation.getErrorCode() != 0) {
            Logger.v("TAG", "");
            return;
        }
        mCurrentPoiPage = 0;
        if (mQuery == null) {
            // The query is built once with the first fix's city code and then reused, changing
            // only its page number.
            mQuery = new PoiSearch.Query("", POI_SEARCH_TYPE, mLocatedLocation.getCityCode());
            mQuery.setPageSize(PAGE_SIZE);
        }
        mQuery.setPageNum(mCurrentPoiPage);
        if (mPoiSearch == null) {
            mPoiSearch = new PoiSearch(getActivity(), mQuery);
            mPoiSearch.setOnPoiSearchListener(this);
        } else {
            mPoiSearch.setQuery(mQuery);
        }
        mPoiSearch.setBound(new PoiSearch.SearchBound(targetLocation, POI_SEARCH_BOUND));
        mPoiSearch.searchPOIAsyn();
        // Makes the reply replace the current list instead of being appended.
        mNeedResetPoi = true;
    }

    private boolean needLoadNextPagePoiItem() {
        if (mQuery != null && mPoiSearch != null && mPoiResult != null
                && mPoiResult.getPageCount() != 0
                && mPoiResult.getPageCount() - 1 != mCurrentPoiPage) {
            return true;
        }
        return false;
    }

    /**
     * Requests the following page with the same query and bound; mNeedResetPoi stays false, so
     * handlePoiSearch appends the results.
     */
    private void loadNextPagePoiItem() {
        mCurrentPoiPage++;
        mQuery.setPageNum(mCurrentPoiPage);
        mPoiSearch.searchPOIAsyn();
    }

    /**
     * Moves the marker and selection to where the camera stopped, then starts a reverse-geocode
     * and a fresh POI search there.
     */
    private void handleMarkerLocation(LatLng target) {
        if (mMarketLocation == null) {
            mMarketLocation = new LatLonPoint(target.latitude, target.longitude);
        } else {
            mMarketLocation.setLatitude(target.latitude);
            mMarketLocation.setLongitude(target.longitude);
        }
        if (mSelectedLocation == null) {
            mSelectedLocation = new LatLonPoint(target.latitude, target.longitude);
        } else {
            mSelectedLocation.setLatitude(target.latitude);
            mSelectedLocation.setLongitude(target.longitude);
        }
        mNeedResetPoi = true;
        regeocodeLocationWhenMarkerLocationChange(mMarketLocation);
        updatePoiWhenLocationChange(mMarketLocation);
    }

    /**
     * Keeps only replies whose query equals mQuery, then either replaces or extends mPoiItems and
     * hands the whole list to the adapter.
     */
    private void handlePoiSearch(PoiResult result) {
        Logger.v("TAG", "");
        if (result == null) {
            return;
        }
        PoiSearch.Query poiSearchQuery = result.getQuery();
        if (!poiSearchQuery.equals(mQuery)) {
            return;
        }
        mPoiResult = result;
        List<PoiItem> poiItems = mPoiResult.getPois();
        if (mPoiItems == null) {
            mPoiItems = new ArrayList<PoiItem>();
        }
        // A new search clears both the stored list and the adapter before the first page is added.
        if (mNeedResetPoi) {
            mPoiItems.clear();
            mAdapter.setPoiItems(Collections.<PoiItem> emptyList());
        }
        // An empty page leaves the list as it was; with a reset pending, the adapter then stays
        // empty.
        if (poiItems != null && poiItems.size() > 0) {
            mPoiItems.addAll(poiItems);
        }
        Logger.v("TAG", "");
        for (PoiItem tmp : mPoiItems) {
            Logger.v("TAG", "");
        }
        if (mPoiItems != null && mPoiItems.size() > 0) {
            Logger.v("TAG", "");
            mAdapter.setPoiItems(mPoiItems);
        }
        mNeedResetPoi = false;
    }

    /**
     * Parcelable address returned under EXTRA_REGEOCODE_ADDRESS; its string fields default to ""
     * when nothing sets them.
     */
    public static class Address implements Parcelable {
        public double latitude;
        public double longitude;
        public String formatAddress = "";
        public String title = "";
        public String province = "";
        public String city = "";

        public Address() {
        }

        /**
         * Reads fields in the exact order writeToParcel writes them (latitude, longitude, title,
         * formatAddress, province, city); the two must stay in step.
         */
        public Address(Parcel in) {
            latitude = in.readDouble();
            longitude = in.readDouble();
            title = in.readString();
            formatAddress = in.readString();
            province = in.readString();
            city = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeDouble(latitude);
            dest.writeDouble(longitude);
            dest.writeString(title);
            dest.writeString(formatAddress);
            dest.writeString(province);
            dest.writeString(city);
        }

        /**
         * Lets Android rebuild Address objects from the result intent's parcel through the Parcel
         * constructor.
         */
        public static final Creator<Address> CREATOR = new Creator<Address>() {
            @Override
            public Address[] newArray(int size) {
                return new Address[size];
            }

            @Override
            public Address createFromParcel(Parcel in) {
                return new Address(in);
            }
        };
    }
}
