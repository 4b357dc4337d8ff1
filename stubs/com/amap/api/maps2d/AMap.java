/* Stands in for the AMap maps and location SDK (com.amap.api, not served by Maven Central): the map. The stand-in draws
 * no tiles; it keeps the camera and the markers, tells camera moves to its listener and reports itself
 * loaded when its view is laid out; showing the own location activates its location source; a marker's info window shows in the middle of the map. */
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
    private View shownInfoWindow;

    AMap(MapView view) {
        this.view = view;
    }

    public UiSettings getUiSettings() { return uiSettings; }

    public float getMaxZoomLevel() { return 19f; }

    public Marker addMarker(MarkerOptions options) { return new Marker(options, this::showInfoWindow); }

    /** The info window from the adapter (its own window, else its contents) shows in the middle of the map. */
    private void showInfoWindow(Marker marker) {
        View window = infoWindowAdapter == null ? null : infoWindowAdapter.getInfoWindow(marker);
        if (window == null && infoWindowAdapter != null) window = infoWindowAdapter.getInfoContents(marker);
        if (window == null) return;
        if (shownInfoWindow != null) view.removeView(shownInfoWindow);
        shownInfoWindow = window;
        view.addView(window, new android.widget.FrameLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
    }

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

    /** Showing the own location activates the location source (which starts its location client), hiding it deactivates it. */
    public void setMyLocationEnabled(boolean enabled) {
        if (locationSource != null && enabled != myLocationEnabled) {
            if (enabled) {
                locationSource.activate(location -> {
                    if (myLocationListener != null) myLocationListener.onMyLocationChange(location);
                });
            } else {
                locationSource.deactivate();
            }
        }
        myLocationEnabled = enabled;
    }

    public void setMyLocationStyle(MyLocationStyle style) { myLocationStyle = style; }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) { infoWindowAdapter = adapter; }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) { myLocationListener = listener; }

    /** Hands over a picture of the map view, on a plain light ground where tiles would be. */
    public void getMapScreenShot(final OnMapScreenShotListener listener) {
        view.post(() -> {
            int w = Math.max(1, view.getWidth()), h = Math.max(1, view.getHeight());
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
            canvas.drawColor(0xFFE8E8E0);
            view.draw(canvas);
            listener.onMapScreenShot(bitmap);
        });
    }

    public void invalidate() { view.invalidate(); }
}
