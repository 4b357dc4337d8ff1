/* Stands in for the AMap maps and location SDK (com.amap.api, not served by Maven Central): the map. The stand-in draws
 * no tiles; it keeps the camera and the markers, tells camera moves to its listener and reports itself
 * loaded when its view is laid out. */
package com.amap.api.maps2d;

import android.graphics.Bitmap;
import android.location.Location;
import android.view.View;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;

public final class AMap {
    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMapScreenShotListener {
        void onMapScreenShot(Bitmap bitmap);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 10f);
    private OnCameraChangeListener cameraListener;
    private LocationSource locationSource;
    private boolean myLocationEnabled;
    private MyLocationStyle myLocationStyle;
    private InfoWindowAdapter infoWindowAdapter;
    private OnMyLocationChangeListener myLocationListener;

    AMap(MapView view) {
        this.view = view;
    }

    public UiSettings getUiSettings() { return uiSettings; }

    public float getMaxZoomLevel() { return 19f; }

    public Marker addMarker(MarkerOptions options) { return new Marker(options); }

    public void moveCamera(CameraUpdate update) {
        camera = new CameraPosition(update.target, update.zoom != null ? update.zoom : camera.zoom);
        if (cameraListener != null) {
            cameraListener.onCameraChange(camera);
            cameraListener.onCameraChangeFinish(camera);
        }
    }

    public void animateCamera(CameraUpdate update) { moveCamera(update); }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) { cameraListener = listener; }

    public void setOnMapLoadedListener(final OnMapLoadedListener listener) { view.post(listener::onMapLoaded); }

    public void setLocationSource(LocationSource source) { locationSource = source; }

    public void setMyLocationEnabled(boolean enabled) { myLocationEnabled = enabled; }

    public void setMyLocationStyle(MyLocationStyle style) { myLocationStyle = style; }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) { infoWindowAdapter = adapter; }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) { myLocationListener = listener; }

    /** Hands over a picture of the map view. */
    public void getMapScreenShot(final OnMapScreenShotListener listener) {
        view.post(() -> {
            int w = Math.max(1, view.getWidth()), h = Math.max(1, view.getHeight());
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            view.draw(new android.graphics.Canvas(bitmap));
            listener.onMapScreenShot(bitmap);
        });
    }

    public void invalidate() { view.invalidate(); }
}
