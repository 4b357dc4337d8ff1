package sg.bigo.xhalo.iheima.community.mediashare.ui;

import android.content.Context;
import android.graphics.Color;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import sg.bigo.talriria.iheima.community.mediashare.ui.FreeLayout;

/**
 * The edit screen's player: the surface the engine plays the clip on, under the layer of texts
 * and stickers the user places (a FreeLayout, exported with the clip).
 */
public class VideoPreviewView extends FrameLayout {
    private final GLSurfaceView surfaceView;
    private final FreeLayout freeLayout;

    public VideoPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.DKGRAY);
        surfaceView = new GLSurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        freeLayout = new FreeLayout(context);
        addView(freeLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public GLSurfaceView getSurfaceView() {
        return surfaceView;
    }

    public FreeLayout getFreeLayout() {
        return freeLayout;
    }

    /** Places a text or sticker in the middle of the picture. */
    public void addOverlay(View view) {
        freeLayout.addChild(view, getWidth() / 2, getHeight() / 2);
    }
}
