/*
 * Wraps an Amap 2D MapView and a marker image, both inflated from one layout, and pins the marker
 * over the map's centre on every layout pass. All three constructors run initViews. It inflates
 * the layout into this frame, forces MATCH_PARENT size and caches both children. Callers reach the
 * children through the two getters, for example to read the map's centre as the point the marker
 * indicates.
 */
package sg.bigo.talriria.iheima.amap;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.amap.api.maps2d.MapView;

import sg.bigo.talriria.R;

public class FitMarkerMapView extends FrameLayout {
    private MapView mapView;
    private ImageView markerView;

    public FitMarkerMapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public MapView getMapView() {
        return mapView;
    }

    public ImageView getMarkerView() {
        return markerView;
    }

    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(
                R.layout.talriria_layout_fitmarker_mapview, this, true);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Both lookups rely on the inflated layout holding views with these ids. onLayout reads
        // markerView with no null check.
        mapView = (MapView) view.findViewById(R.id.map);
        markerView = (ImageView) view.findViewById(R.id.location_marker);
    }

    public FitMarkerMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FitMarkerMapView(Context context) {
        super(context);
        initViews();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The frame lays out its children first. The marker keeps the size from that pass and is
        // only moved, not resized.
        super.onLayout(changed, left, top, right, bottom);
        int markerWidth = markerView.getWidth();
        int markerHeight = markerView.getHeight();

        // Center the marker horizontally and let its bottom edge rest on the vertical center.
        int markerLeft = (int) (0.5f * (getWidth() - markerWidth));
        // With a 1080x1920 view and a 60x80 marker, left is 0.5*(1080-60)=510 and top is
        // 960-80=880, so the marker's bottom lands on y=960. The int cast truncates any half
        // pixel.
        int markerTop = (int) (0.5f * getHeight() - markerHeight);
        markerView.layout(markerLeft, markerTop, markerLeft + markerWidth, markerTop + markerHeight);
    }
}
