/*
 * Video call container that takes its main and vice GL surfaces, a dummy preview surface and a
 * status text from the inflated layout, and hands the surfaces to P2pCallManager through
 * resumeSurfaceView. pauseGLSurfaces removes the GL surfaces and the mute badge and saves their
 * layout params; recreateGLSurfaces builds new views from those saved params, and surfacesActive
 * makes the two alternate. showMainSurface defers a show that comes less than 800 ms after the
 * last show by posting ShowMainSurfaceTask on a main-looper handler, and that task shares
 * lastShowTime and delayedShowPending with this class. The vice layout is dragged by a
 * DragTouchListener and resized to the peer video's aspect ratio.
 */
package sg.bigo.talriria.iheima.chat.call.view;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.chat.call.P2pCallManager;
import sg.bigo.xhalolib.iheima.util.LogUtil;

/**
 * Video rendering container for P2P video calls. Manages two GLSurfaceViews
 * (main + vice), a dummy preview holder, status indicator, and drag/resize layout of the vice surface.
 * <p>
 * Handles surface lifecycle (pause/resume/recreate) and mic-mute badge display.
 */
public class YYVideoView extends FrameLayout {

    /**
     * Bounds the drag of the vice layout, supplies the default vice width, and holds the main
     * surface that is removed and added again.
     */
    FrameLayout container;
    /** Dummy preview holder surface. */
    SurfaceView dummyPreview;
    /**
     * Replaced by a new instance in recreateGLSurfaces, so a reference taken before a pause points
     * to a detached view afterwards.
     */
    GLSurfaceView mainSurface;
    GLSurfaceView viceSurface;
    private RelativeLayout viceLayout;
    private ImageView viceMicState;
    private TextView statusIndicator;
    /**
     * Set in onFinishInflate; every call to resumeSurfaceView needs inflation to have finished.
     */
    P2pCallManager renderManager;

    /**
     * Starts true because the inflated layout already contains the surfaces.
     */
    private boolean surfacesActive = true;
    /**
     * Zero until the first resize that succeeds; after that the height stays fixed and only the
     * width follows the peer's aspect ratio.
     */
    private int viceHeight;
    private int viceWidth;

    /**
     * Main-looper handler, so a deferred show runs on the UI thread.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());

    /** Saved layout params for view recreation after pause/resume cycle. */
    private LayoutParams mainParams;
    /**
     * Saved at pause and reused for the vice surface built on resume.
     */
    private RelativeLayout.LayoutParams viceParams;
    private RelativeLayout.LayoutParams viceMicParams;

    /**
     * Both the minimum gap between two shows of the main surface and the delay given to a deferred
     * show.
     */
    private final static int MAIN_SURFACE_DELAY_MS = 800;

    private static final String TAG = "P2pCallActivity";

    /**
     * Created once per view, so the same listener is attached again to the vice layout after
     * recreation.
     */
    private OnTouchListener dragListener = new DragTouchListener(this);

    /**
     * Kept so that recreateGLSurfaces can attach them to the surfaces it builds.
     */
    private OnClickListener clickListener;
    private OnTouchListener touchListener;

    public YYVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public YYVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YYVideoView(Context context) {
        super(context);
    }

    @Override
     protected void onFinishInflate() {
        super.onFinishInflate();
        renderManager = P2pCallManager.getInstance(getContext());
        container = (FrameLayout)findViewById(R.id.layout_p2p_videoview);
        viceLayout = (RelativeLayout) findViewById(R.id.fl_sf_video_main_vice_camera);
        viceSurface = (GLSurfaceView)viceLayout.findViewById(R.id.sf_viedo_main_vice_camera);
        mainSurface = (GLSurfaceView) findViewById(R.id.sf_viedo_main_camera);
        mainSurface.setOnTouchListener(touchListener);
        dummyPreview = (SurfaceView)findViewById(R.id.dummyPreviewHolder);
        statusIndicator = (TextView) findViewById(R.id.status_indicator);
        viceLayout.setOnTouchListener(dragListener);
        viceLayout.setOnClickListener(clickListener);
        viceMicState = (ImageView) viceLayout.findViewById(R.id.iv_vice_mic_state);
    }

    /**
     * Listeners take effect at once when the views exist, and are also kept for surfaces built
     * later by recreateGLSurfaces.
     */
    public void setListeners(OnClickListener clickListener, OnTouchListener touchListener) {
        this.clickListener = clickListener;
        this.touchListener = touchListener;
        if (viceSurface != null) {
            viceLayout.setOnClickListener(this.clickListener);
        }
        if (mainSurface != null) {
            mainSurface.setOnTouchListener(this.touchListener);
        }
    }
    
    public void bindSurfaces() {
        // The vice surface goes to the media-overlay layer so that it draws above the main
        // surface.
        mainSurface.setZOrderMediaOverlay(false);
        viceSurface.setZOrderMediaOverlay(true);
        renderManager.resumeSurfaceView(dummyPreview, mainSurface, viceSurface);
    }
    
    /**
     * Does nothing when already paused, so a repeated pause keeps the params saved by the first
     * one.
     */
    public void pauseGLSurfaces() {
        /**
         * Detach the GL surfaces; they are recreated when resumed.
         */
       if (surfacesActive) {
           surfacesActive = false;
           LogUtil.verbose(TAG, "pauseGLSurfaceView");
           /**
            * save some params for recreating.
            */ 
           viceMicParams  = (RelativeLayout.LayoutParams) viceMicState.getLayoutParams();
           viceParams = (RelativeLayout.LayoutParams) viceSurface.getLayoutParams();
           mainParams = (LayoutParams) mainSurface.getLayoutParams();
           // Removal errors are only printed; surfacesActive is already false, so a later resume
           // still rebuilds the views.
           try {
               container.removeView(mainSurface);
               viceLayout.removeView(viceSurface);
               viceLayout.removeView(viceMicState);
           }
           catch (Exception e) {
               e.printStackTrace();
            }
       }
    }
    
    /**
     * The surfaces are handed to the manager only when they were rebuilt; if they were already
     * active, nothing happens.
     */
    public void resumeGLSurfaces() {
        if (recreateGLSurfaces()) {
            LogUtil.verbose(TAG, "resumeGLSurfaceView");
            renderManager.resumeSurfaceView(dummyPreview, mainSurface, viceSurface);
        }
    }
     
    /**
     * Returns true only when the surfaces were paused and are rebuilt now; an extra call returns
     * false and changes nothing.
     */
    public boolean recreateGLSurfaces() {
        boolean recreated = false;
        if (!surfacesActive) { 
            surfacesActive = true;
            /**
             *  create main surface and setup params
             */
            mainSurface = new GLSurfaceView(this.getContext());
            // The new views reuse the layout ids, so later lookups by id still find them.
            mainSurface.setId(R.id.sf_viedo_main_camera);
            mainSurface.setLayoutParams(mainParams);
            // The new main surface starts hidden; hiding also cancels a deferred show left from
            // before the pause.
            showMainSurface(false);
            if (touchListener != null) {
                mainSurface.setOnTouchListener(touchListener);
            }
            container.addView(mainSurface);

            /**
             * create vice surface and setup params
             */
            viceSurface = new GLSurfaceView(this.getContext());
            viceSurface.setId(R.id.sf_viedo_main_vice_camera);
            viceSurface.setLayoutParams(viceParams);
            viceMicState = new ImageView(this.getContext());
            viceMicState.setId(R.id.iv_vice_mic_state);
            viceMicState.setLayoutParams(viceMicParams);
            // The new badge always starts with the disabled-mute image, whatever it showed before
            // the pause.
            viceMicState.setImageResource(R.drawable.talriria_callfloat_btn_mute_disable);
            viceLayout.setOnTouchListener(dragListener);
            if (clickListener != null) {
                viceLayout.setOnClickListener(clickListener);
            }
            viceLayout.addView(viceSurface);
            viceLayout.addView(viceMicState);
            // The vice surface also starts hidden until showViceSurface(true) is called.
            showViceSurface(false);
            /**
             * Setup the order.
             */
            mainSurface.setZOrderMediaOverlay(false);
            viceSurface.setZOrderMediaOverlay(true);
            dummyPreview.setZOrderMediaOverlay(false);
            recreated = true;
        } 
        return recreated;
    }
    
    public boolean isSurfacesActive() {
        return surfacesActive;
    }

    /**
     * Show or hide the main surface.
     * @param show true to show it
     */
    public void showMainSurface(boolean show) {
        // A deferred show is cancelled first, so the latest call wins: a hide that follows a
        // deferred show keeps the surface hidden.
        if (delayedShowPending) {
            handler.removeCallbacks(showMainTask);
            delayedShowPending = false;
        }
        if (show) {
            // Example: last show at t=1000 ms and a new show at t=1500: the gap of 500 is under
            // 800, so the show is posted to run at about t=2300; a call at t=1900 would show at
            // once. showViceSurface also sets lastShowTime, so a main show right after a vice show
            // is deferred too.
            if (System.currentTimeMillis() - lastShowTime < MAIN_SURFACE_DELAY_MS) {
                handler.postDelayed(showMainTask, MAIN_SURFACE_DELAY_MS);
                delayedShowPending = true;
                return;
            }
            LogUtil.verbose(TAG, "show MainSurface.");
            renderManager.resumeSurfaceView(dummyPreview, mainSurface, viceSurface);
            mainSurface.setVisibility(VISIBLE);
            lastShowTime = System.currentTimeMillis();
        } else {
            LogUtil.verbose(TAG, "hide MainSurface.");
            mainSurface.setVisibility(GONE);
        }
    }
    
    public void setDummyVisible(boolean show) {
        dummyPreview.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Only runs when the manager reports a positive peer size. Example: a container 1080 wide
     * gives a first size of 324 x 432; a 640 x 480 peer then makes the width 432 * 640 / 480 =
     * 576, while the height stays 432.
     */
    public void adjustViceSurfaceSize() {
        int iw = renderManager.getPeerVideoWidth();
        int ih = renderManager.getPeerVideoHeight();
        if (iw > 0 && ih > 0) {
            if (viceWidth == 0 || viceHeight == 0) {
                viceWidth = container.getWidth() * 3 / 10;
                viceHeight = viceWidth * 4 / 3;
            }
            viceWidth = viceHeight * iw / ih;
            LogUtil.debug(TAG, "adjustViceSurfaceWH peerW(" + iw + ") peerH("
                    + ih + ") pvW(" + viceWidth + ") pvH(" + viceHeight + ")");
            // If the container had no width yet, both sizes stay 0 and nothing is applied, so the
            // next call computes the first size again.
            if (viceHeight > 0 && viceWidth > 0) {
                // The cast means the vice layout's parent must be a FrameLayout.
                LayoutParams params = (LayoutParams) viceLayout
                        .getLayoutParams();
                params.width = viceWidth;
                params.height = viceHeight;
                viceLayout.setLayoutParams(params);
            }
        }
    }

    /**
     * Showing sets lastShowTime, which can defer a showMainSurface that follows, and resizes the
     * vice layout to the peer's aspect ratio.
     */
    public void showViceSurface(boolean show) {
        if (show) {
            LogUtil.verbose(TAG, "show ViceSurface.");
            renderManager.resumeSurfaceView(dummyPreview, mainSurface, viceSurface);
            viceSurface.setVisibility(VISIBLE);
            viceLayout.setVisibility(VISIBLE);
            lastShowTime = System.currentTimeMillis();
            adjustViceSurfaceSize();
        } else {
            LogUtil.verbose(TAG, "hide ViceSurface.");
            viceSurface.setVisibility(GONE);
            viceLayout.setVisibility(GONE);
        }
    }

    /**
     * Set by both show methods and by ShowMainSurfaceTask; because it starts at 0, the first show
     * of the main surface is never deferred.
     */
    long lastShowTime = 0;
    /**
     * True while a ShowMainSurfaceTask is posted; cleared by the task itself, by showMainSurface
     * and by release.
     */
    boolean delayedShowPending;

    public void setStatusBackGroundColor(boolean black) {
        // Like the other status methods, this does nothing when the layout has no status
        // indicator.
        if (statusIndicator != null) {
            if (black) {
                statusIndicator.setBackgroundColor(getResources().getColor(R.color.talriria_black));
            } else {
                statusIndicator.setBackgroundColor(getResources().getColor(R.color.talriria_transparent));
            }
        }
    }

    public void setStatusText(String text) {
        if (statusIndicator != null) {
            statusIndicator.setVisibility(View.VISIBLE);
            statusIndicator.setText(text);
        }
    }

    public void hideStatusText() {
        if (statusIndicator != null) {
            statusIndicator.setVisibility(View.GONE);
            statusIndicator.setText("");
        }
    }

    public void showViceMicState(boolean show) {
        // Acts on the badge currently attached, including the one rebuilt on resume.
        if (viceMicState != null) {
            LogUtil.verbose(TAG, "showViceMicState show(" + show + ")");
            if (show) {
                viceMicState.setVisibility(View.VISIBLE);
            } else {
                viceMicState.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Any exception from setRenderer, such as one thrown for a surface that already has a
     * renderer, is dropped. Surfaces built by recreateGLSurfaces have no renderer until this runs
     * again.
     */
    public void setRenderers() {
        LogUtil.debug(TAG, "setRender");
        if (mainSurface != null) {
            try {
                mainSurface.setRenderer(new MainSurfaceRenderer(this));
            } catch (Exception e) {
                
            }
        }
        if (viceSurface != null) {
            try {
                viceSurface.setRenderer(new ViceSurfaceRenderer(this));
            } catch (Exception e) {
                
            }
        }
    }
    
    /**
     * A single instance, so removeCallbacks can cancel exactly the Runnable that was posted.
     */
    private Runnable showMainTask = new ShowMainSurfaceTask(this);

    /** The call screen is closing: the GL surfaces are detached. */
    public void release() {
        // The deferred show is cancelled before the surfaces are detached, so the task cannot show
        // a surface that has been removed.
        handler.removeCallbacks(showMainTask);
        delayedShowPending = false;
        pauseGLSurfaces();
    }

    /** Back to the plain view before the call state is shown again: no status text. */
    public void reset() {
        hideStatusText();
    }
}
