package sg.bigo.talriria.iheima.community.mediashare.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.widget.FrameLayout;

/**
 * The camera preview of the record screen: the surface the video engine draws the camera on.
 */
public class VideoRecordView extends FrameLayout {
    private final SurfaceView surfaceView;

    public VideoRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public SurfaceView getSurfaceView() {
        return surfaceView;
    }
}
