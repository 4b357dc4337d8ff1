/*
 * Captures camera frames, turns them upright and optionally beautifies them on two worker threads,
 * then passes them in capture order to the native encoder through VideoSdkManager.getProxy(). It
 * also draws both the local capture and decoded remote frames with OpenGL ES 2.0 into two
 * GLSurfaceViews. Calls must come in order: the constructor loads native libraries, bind starts
 * the handler thread and the service binding, and setSurfaceView allocates the frame buffers and
 * renderers. The camera then opens once capture is resumed and the preview surface exists. Camera,
 * worker, decoder and GL threads share double-buffered frames under cameraLock, encodeLock,
 * previewLock, renderLock, inputLock and outputLock, and release undoes all of it.
 */
package com.lorlator.mobile.videosdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;

import com.lorlator.mobile.util.CPUFeatures;
import com.lorlator.mobile.util.Logger;
import com.lorlator.mobile.util.NativeLibLoader;
import com.lorlator.mobile.util.SdkEnvironment;
import com.lorlator.mobile.video.proxy.VideoSdkManager;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Most fields are read and written by the inner renderer, worker-thread and callback classes on
 * their own threads, so a change to what a field means reaches several threads at once.
 */
public final class YYVideo extends VideoSdkBase {
    // Models on which the YV12 preview format is not used
    public static final List<String> supportedOverrideModels = new ArrayList<>();
    // Models whose NV21 preview needs the chroma planes swapped
    public static final List<String> nv21ModelList = new ArrayList<>();
    /**
     * Passed with blackFrameRatio to AutoToucherWrapper.IsBlackFrame for each frame a worker
     * finishes; the static block sets both once, to 32 and 0.95.
     */
    private static int blackFrameThreshold;
    private static float blackFrameRatio;
    /**
     * Scratch space for one chroma plane (width*height/4 bytes), used to exchange the two chroma
     * planes in place when nv21Swap is set; openCamera allocates it on the NV21 path and nulls it
     * on the YV12 path.
     */
    byte[] swapBuffer;
    /**
     * Set with the first decoded frame; the remote renderer reports event 5002 after its next draw
     * and clears it.
     */
    boolean firstFramePending;
    /**
     * The box is the back view's size and the view is the larger size the preview is scaled to so
     * that it covers the box, both set in openCamera; toFocusRect sizes touch rectangles from the
     * box and keeps them inside the view.
     */
    int previewBoxWidth;
    int previewBoxHeight;
    int previewViewWidth;
    int previewViewHeight;
    /**
     * Double-buffer indexes into previewFrames: the decoder writes slot decodeWriteIndex, marks it
     * ready and moves to the other slot, and the renderer swaps the ready slot with
     * previewFrameSpare; the encode pair does the same for encodeFrames.
     */
    public volatile int decodeReadyIndex;
    public volatile int decodeWriteIndex;
    public volatile int encodeReadyIndex;
    public volatile int encodeWriteIndex;
    /**
     * Half of the scaled preview's overflow beyond the back view, added to touch coordinates so
     * they address the scaled preview.
     */
    int previewOffsetX;
    int previewOffsetY;
    private YYVideoService serv;
    private boolean previewSurfaceCreated;
    /**
     * Counts the first preview frames searched for a non-zero byte; reaching 10 with none found
     * reports event 5007. openCamera resets it.
     */
    private int frameChecks;
    private boolean nonBlackFrameFound;
    /**
     * Cleared by onStart and clearFirstFrameFlags, so the next decoded frame tells the engine that
     * playback started again.
     */
    private boolean firstFrameSeen;
    private ServiceListener servListener;
    /**
     * Set by message 9000 and cleared by message 9001 and by onStart.
     */
    private boolean serviceStatusFlag;
    /**
     * Bytes in one 4:2:0 frame of captureWidth x captureHeight, e.g. 640x480 gives 460800; sizes
     * the camera callback buffers and each encode call.
     */
    int frameSize;
    /**
     * Set by the first camera frame and the first local frame; the local renderer reports event
     * 5020 after its next draw and clears it.
     */
    boolean pendingEncodeEvent;
    /**
     * Preview size as the camera delivers it, before any rotation; the getters swap it when
     * rotated XOR landscapeMode. Each encodeFrames plane set is sized from it.
     */
    int captureWidth = 320;
    int captureHeight = 240;
    /**
     * Requested encode size; openCamera picks a capture size from it and may derive a different
     * encodeWidth and encodeHeight.
     */
    int preferWidth = 320;
    int preferHeight = 180;
    public int encodeWidth = 320;
    public int encodeHeight = 180;
    /**
     * Picture size inside the local frame that the renderer fits to the view outside landscape
     * mode; set by the size choosers, by each local frame and by message 5012.
     */
    int renderWidth = encodeWidth;
    int renderHeight = encodeHeight;
    boolean torchSupported = false;
    public int decodeWidth = 320;
    public int decodeHeight = 240;
    /**
     * Upper bound on the capture size in resolution selection modes other than 1, accepted in
     * either orientation.
     */
    int maxPictureWidth = 640;
    int maxPictureHeight = 480;
    /**
     * Set in openCamera from the camera's display orientation: 0 degrees gives rotated, 90
     * neither, 180 both and 270 flipped only. BeautifyThread uses them to turn each frame upright
     * before encoding.
     */
    public boolean rotated = false;
    public boolean flipped = false;
    private boolean frontFacing = false;
    byte[] previewBuffer = null;
    private Context context = null;
    private Messenger messenger = null;
    private HandlerThread handlerThread = null;
    private Handler handler = null;
    private boolean serviceBound = false;
    /**
     * Set and cleared only inside openCamera and releaseCamera, while cameraLock is held; most
     * camera calls elsewhere take the same lock and check for null first.
     */
    volatile Camera camera = null;
    ReentrantLock cameraLock = new ReentrantLock();
    public EventListener eventListener = null;
    /**
     * Index passed to Camera.open; it is updated only after a camera has opened and started its
     * preview, and it is reset to 0 when another index fails.
     */
    public int cameraIndex = 0;
    private CameraController cameraController = new CameraController();
    private SurfaceCallback surfaceCallback = new SurfaceCallback();
    private SurfaceView previewSurfaceView = null;
    public GLSurfaceView frontView = null;
    public GLSurfaceView backView = null;
    public PreviewRenderer backRenderer = null;
    public PreviewRenderer frontRenderer = null;
    /**
     * Read only in landscape mode, where CENTER_CROP makes the picture cover the view and
     * FIT_CENTER fits it inside.
     */
    public RenderMode renderMode = RenderMode.CENTER_CROP;
    boolean started = false;
    private AutoFocusTask autoFocusTask = new AutoFocusTask();
    /**
     * true: backView shows the decoded remote video and frontView the local capture; false swaps
     * them. The flag also picks which renderer a new frame marks dirty and which view it asks to
     * redraw.
     */
    public volatile boolean useBackView = true;
    private boolean previewStarted = false;
    private volatile boolean videoMuted = false;
    /**
     * Select the fragment shader per view: 5 picks program 1, 10 picks program 2 and anything else
     * program 0. frontBeautyLevel applies to the local (mirrored) renderer, backBeautyLevel to the
     * remote one.
     */
    volatile int frontBeautyLevel = 0;
    volatile int backBeautyLevel = 0;
    /**
     * Mode 1 rounds a target near 320x240 up to multiples of 16 and takes the first camera size
     * that covers it; any other value, such as the default 2, takes the largest size within
     * maxPicture. In mode 2 a new preferred size with the same aspect ratio leaves the camera
     * alone.
     */
    public int resolutionSelectionMode = 2;
    /**
     * Each flag is set when the handler thread receives the message with that number and is never
     * cleared here.
     */
    public boolean gotEvent5013 = false;
    public boolean gotEvent5014 = false;
    public boolean gotEvent5015 = false;
    public boolean gotEvent5016 = false;
    public boolean gotEvent5017 = false;
    public boolean gotEvent5018 = false;
    public long timestampOffset = 0L;
    /**
     * beautifySupported is recomputed by shouldEnableBeautify at each camera open; a frame is
     * beautified only while both flags are true.
     */
    public boolean beautifySupported = true;
    public boolean beautifyEnabled = true;
    /**
     * Chosen in openCamera: a YV12 preview already has the Y, V, U plane order used downstream,
     * while an NV21 preview is converted, or, on models in nv21ModelList, only has the two
     * quarter-size blocks after Y exchanged.
     */
    boolean useYv12Preview = false;
    boolean nv21Swap = false;
    /**
     * Used when the camera supports it and forceAutoFocus is off; otherwise "auto" focus with the
     * periodic AutoFocusTask is used.
     */
    public String focusMode = "auto";
    /**
     * Keeps the YYVideoService on connect and notifies servListener; a binder of any other type
     * leaves serv null and serviceBound false.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public final void onServiceConnected(ComponentName name, IBinder binder) {
            if (binder instanceof YYVideoService.LocalBinder) {
                Logger.info("yy-video", "YYVideo connected with serivce");
                YYVideoService.LocalBinder localBinder = (YYVideoService.LocalBinder) binder;
                YYVideo.this.serv = localBinder.getService();
                YYVideo.this.serviceBound = true;
                YYVideo.this.notifyServiceConnected();
                return;
            }
            Logger.debug("yy-video", "YYVideo service not a binder");
            YYVideo.this.serv = null;
            YYVideo.this.serviceBound = false;
        }

        @Override
        public final void onServiceDisconnected(ComponentName name) {
            Logger.info("yy-video", "YYVideo disconnect with service");
            YYVideo.this.serv = null;
            YYVideo.this.serviceBound = false;
        }
    };
    /**
     * true from the first encoded frame until pause or release; together with encodeStartTime it
     * adds time spent encoding to encodeElapsedMs.
     */
    private AtomicBoolean encodeActive = new AtomicBoolean(false);
    /**
     * Follows the orientation byte of decoded frames; in landscape mode it picks the texture
     * coordinates and whether the frame's width and height trade places for layout.
     */
    Orientation orientation = Orientation.PORTRAIT;
    public long encodeStartTime = 0L;
    public long encodeElapsedMs = 0L;
    /**
     * Receives each decoded remote frame in Y, V, U plane order, copies it into the decode double
     * buffer under previewLock, marks the remote renderer dirty when size or orientation changes,
     * and asks the view showing remote video to redraw.
     */
    YYVideoJniProxy.DecodeCallback decodeCallback = new YYVideoJniProxy.DecodeCallback() {
        @Override
        public final void onFrameDecoded(ByteBuffer buffer, int width, int height, byte orientationValue) {
            if (YYVideo.this.previewSurfaceView == null) {
                Logger.error("yy-video", "setSurfaceView is not called yet");
                return;
            }
            byte[] data = buffer.array();
            // A frame needs width*height*3/2 bytes, e.g. 320x240 needs 115200; the long cast keeps
            // a very large width times height from overflowing before the comparison.
            if (width <= 0 || height <= 0 || (long) width * height * 3 / 2 > data.length) {
                Logger.error("yy-video", "invalid decoded frame size " + width + "x" + height + ", length "
                        + data.length);
                return;
            }
            YYVideo.this.previewLock.lock();
            // previewFrames is null before setSurfaceView and after release, and frames arriving
            // then are dropped.
            if (YYVideo.this.previewFrames == null) {
                YYVideo.this.previewLock.unlock();
                return;
            }
            boolean orientationChanged = false;
            if (width != YYVideo.this.decodeWidth || height != YYVideo.this.decodeHeight) {
                // Buffers only grow: a larger frame (640x480 after 320x240) reallocates both slots
                // and the spare, while a smaller one reuses the existing arrays with both indexes
                // reset to 0.
                if (width * height > YYVideo.this.previewFrames[0].yBuffer.array().length) {
                    YYVideo.this.decodeWidth = width;
                    YYVideo.this.decodeHeight = height;
                    YYVideo.this.allocateDecodeBuffers();
                } else {
                    YYVideo.this.decodeWidth = width;
                    YYVideo.this.decodeHeight = height;
                    YYVideo.this.decodeWriteIndex = 0;
                    YYVideo.this.decodeReadyIndex = 0;
                }
                if (YYVideo.this.useBackView) {
                    if (YYVideo.this.backRenderer != null) {
                        YYVideo.this.backRenderer.layoutDirty = true;
                    }
                } else if (YYVideo.this.frontRenderer != null) {
                    YYVideo.this.frontRenderer.layoutDirty = true;
                }
            }
            int pixels = YYVideo.this.decodeHeight * YYVideo.this.decodeWidth;
            // The decoded frame is YV12 (Y, then V, then U), the layout the decoders convert to
            System.arraycopy(data, 0, YYVideo.this.previewFrames[YYVideo.this.decodeWriteIndex].yBuffer.array(), 0,
                    pixels);
            System.arraycopy(data, pixels, YYVideo.this.previewFrames[YYVideo.this.decodeWriteIndex].vBuffer.array(), 0,
                    pixels / 4);
            System.arraycopy(data, pixels + pixels / 4,
                    YYVideo.this.previewFrames[YYVideo.this.decodeWriteIndex].uBuffer.array(), 0, pixels / 4);
            // Marking the written slot ready and moving on means the renderer finds the newest
            // complete frame at decodeReadyIndex while the next frame is written to the other
            // slot.
            YYVideo.this.decodeReadyIndex = YYVideo.this.decodeWriteIndex;
            YYVideo.this.decodeWriteIndex = (YYVideo.this.decodeWriteIndex + 1) % 2;
            YYVideo.this.decodeFrameFresh = true;
            YYVideo.this.previewLock.unlock();
            // The byte is an Orientation ordinal; values out of range are ignored, and a change
            // reports event 5025 and forces new layout and texture coordinates in the remote
            // renderer.
            if (orientationValue >= 0 && orientationValue < Orientation.values().length
                    && YYVideo.this.orientation.ordinal() != orientationValue) {
                YYVideo.this.orientation = Orientation.values()[orientationValue];
                EventListener listener = YYVideo.this.eventListener;
                Logger.info("YYVideo", "orientation " + orientationValue);
                if (listener != null) {
                    listener.onEvent(5025);
                }
                orientationChanged = true;
            }
            if (orientationChanged) {
                if (YYVideo.this.useBackView && YYVideo.this.backRenderer != null) {
                    YYVideo.this.backRenderer.layoutDirty = true;
                    YYVideo.this.backRenderer.texCoordsDirty = true;
                } else if (!YYVideo.this.useBackView && YYVideo.this.frontRenderer != null) {
                    YYVideo.this.frontRenderer.layoutDirty = true;
                    YYVideo.this.frontRenderer.texCoordsDirty = true;
                }
            }
            // Only the first decoded frame after onStart or clearFirstFrameFlags tells the engine
            // that video is playing.
            if (!YYVideo.this.firstFrameSeen) {
                YYVideo.this.firstFrameSeen = true;
                YYVideo.this.firstFramePending = true;
                VideoSdkManager.getProxy().yyvideo_setVideoPlaying(true);
            }
            GLSurfaceView view;
            if (YYVideo.this.useBackView) {
                view = YYVideo.this.backView;
            } else {
                view = YYVideo.this.frontView;
            }
            if (view != null) {
                view.requestRender();
            }
        }
    };
    /**
     * Two slots of decoded remote frames plus a spare that the renderer swaps with the ready slot,
     * so it can upload without holding previewLock; encodeFrames and encodeFrameSpare hold local
     * frames the same way under encodeLock.
     */
    public FrameBuffers[] previewFrames = null;
    public FrameBuffers previewFrameSpare = new FrameBuffers();
    public ReentrantLock previewLock = new ReentrantLock();
    public FrameBuffers[] encodeFrames = null;
    public FrameBuffers encodeFrameSpare = new FrameBuffers();
    public ReentrantLock encodeLock = new ReentrantLock();
    /**
     * Set when a new frame lands in the ready slot and cleared when the renderer takes it; without
     * a fresh frame the renderer draws its current spare again.
     */
    private boolean encodeFrameFresh = false;
    private boolean decodeFrameFresh = false;
    /**
     * Lets openCamera wait until Camera.open has finished on the handler thread.
     */
    private CountDownLatch openLatch = null;
    private final ConfigListener configListener = new ConfigListener();
    /**
     * Starts true, so the camera opens only after resumeCapture.
     */
    public boolean capturePaused = true;
    /**
     * Full-view quad drawn as a triangle strip in the order bottom-left, bottom-right, top-left,
     * top-right; each texture array below gives one coordinate pair per vertex in that order.
     */
    private float[] vertexCoords = {-1.0F, -1.0F, 1.0F, -1.0F, -1.0F, 1.0F, 1.0F, 1.0F};
    /**
     * The normal set takes texture s from the vertical and t from the horizontal screen axis, so
     * the stored picture is drawn turned by 90 degrees; the portrait set draws it upright, and the
     * mirrored sets reverse one axis for a front camera's local preview.
     */
    private float[] normalTexCoords = {1.0F, 1.0F, 1.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F};
    private float[] mirroredTexCoords = {1.0F, 0.0F, 1.0F, 1.0F, 0.0F, 0.0F, 0.0F, 1.0F};
    private float[] portraitTexCoords = {0.0F, 1.0F, 1.0F, 1.0F, 0.0F, 0.0F, 1.0F, 0.0F};
    private float[] mirroredPortraitTexCoords = {1.0F, 1.0F, 0.0F, 1.0F, 1.0F, 0.0F, 0.0F, 0.0F};
    private float[] landscapeTexCoords = {0.0F, 0.0F, 0.0F, 1.0F, 1.0F, 0.0F, 1.0F, 1.0F};
    private float[] mirroredLandscapeTexCoords = {1.0F, 0.0F, 1.0F, 1.0F, 0.0F, 0.0F, 0.0F, 1.0F};
    /**
     * Direct buffers in native byte order, because glVertexAttribPointer reads these arrays from
     * client memory at draw time.
     */
    FloatBuffer vertexBuffer = toFloatBuffer(vertexCoords);
    FloatBuffer normalTexBuffer = toFloatBuffer(normalTexCoords);
    FloatBuffer mirroredTexBuffer = toFloatBuffer(mirroredTexCoords);
    FloatBuffer portraitTexBuffer = toFloatBuffer(portraitTexCoords);
    FloatBuffer mirroredPortraitTexBuffer = toFloatBuffer(mirroredPortraitTexCoords);
    FloatBuffer landscapeTexBuffer = toFloatBuffer(landscapeTexCoords);
    FloatBuffer mirroredLandscapeTexBuffer = toFloatBuffer(mirroredLandscapeTexCoords);
    ReentrantLock renderLock = new ReentrantLock();
    /**
     * Camera capabilities read in openCamera: tap metering needs meteringAreaSupported, while tap
     * focus needs both focusAreaSupported and autoFocusSupported.
     */
    boolean focusAreaSupported = false;
    boolean meteringAreaSupported = false;
    boolean continuousVideoFocusSupported = false;
    boolean autoFocusSupported = false;
    // Maps view coordinates to the camera's -1000..1000 area space
    Matrix touchMatrix = new Matrix();
    /**
     * After a tap-triggered autofocus, returns the camera to continuous-video focus if it supports
     * that mode; otherwise the camera stays in "auto". The success flag is not used.
     */
    Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public final void onAutoFocus(boolean success, Camera focusedCamera) {
            if (YYVideo.this.continuousVideoFocusSupported) {
                try {
                    Camera.Parameters parameters = focusedCamera.getParameters();
                    parameters.setFocusMode("continuous-video");
                    focusedCamera.setParameters(parameters);
                    return;
                } catch (Exception e) {
                    Logger.error("YYVideo", "reset to continuous video focus failed");
                    return;
                }
            }
        }
    };
    /**
     * maxZoom is the camera's highest zoom index, maxZoomRatio the largest pinch ratio allowed,
     * zoomScale the zoom indexes per unit of ratio and currentZoomRatio the last ratio applied;
     * openCamera sets them when the back view exists.
     */
    final int minZoomLevel = 1;
    int maxZoom = 1;
    final float minZoomRatio = 1.0F;
    float maxZoomRatio = 1.0F;
    float zoomScale = 1.0F;
    float currentZoomRatio = 1.0F;
    /**
     * Posted 3 s after a tap sets a metering area; it clears the areas so metering falls back to
     * the camera's own choice.
     */
    Runnable resetMeteringTask = new Runnable() {
        @Override
        public final void run() {
            YYVideo.this.cameraLock.lock();
            try {
                if (YYVideo.this.camera != null && YYVideo.this.meteringAreaSupported) {
                    Camera.Parameters parameters = YYVideo.this.camera.getParameters();
                    parameters.setMeteringAreas(null);
                    YYVideo.this.camera.setParameters(parameters);
                }
            } catch (Exception e) {
                Logger.warn("YYVideo", "reset metering area failed", e);
            } finally {
                YYVideo.this.cameraLock.unlock();
            }
        }
    };
    /**
     * Accepts events only from backView: a one-finger tap meters and focuses at the tap, and a
     * two-finger move zooms. Every event from backView is consumed.
     */
    View.OnTouchListener touchListener = new View.OnTouchListener() {
        float startDistance;
        float startZoom;
        boolean pinchStarted;

        @Override
        public final boolean onTouch(View view, MotionEvent event) {
            if (view != YYVideo.this.backView) {
                Logger.error("YYVideo", "wrong view v=" + view + ", mBackView=" + YYVideo.this.backView);
                return false;
            }
            // Masked action 0 is ACTION_DOWN and 2 is ACTION_MOVE. Only the final lift (1) of a
            // gesture without a pinch falls through to focus and metering at the event position.
            int action = event.getAction() & 0xff;
            // A new gesture records the zoom to scale from and clears the pinch state.
            if (action == 0) {
                startDistance = 0.0F;
                startZoom = YYVideo.this.currentZoomRatio;
                pinchStarted = false;
            } else {
                if (action == 2) {
                    // Two-finger pinch changes the zoom
                    if (YYVideo.this.maxZoom == 1) {
                        return true;
                    }
                    if (event.getPointerCount() != 2) {
                        return true;
                    }
                    // Zoom scales from the ratio at the first two-finger move: with startZoom 1.0,
                    // fingers moving from 200 to 300 pixels apart give 1.5, kept within
                    // 1..maxZoomRatio.
                    float dx = event.getX(0) - event.getX(1);
                    float dy = event.getY(0) - event.getY(1);
                    float distance = (float) Math.sqrt(dx * dx + dy * dy);
                    if (!pinchStarted) {
                        startDistance = distance;
                        pinchStarted = true;
                        return true;
                    }
                    // Distance changes under 10 pixels from the start are ignored, so small finger
                    // wobble leaves the zoom unchanged.
                    if (distance - startDistance < 10.0F && distance - startDistance > -10.0F) {
                        return true;
                    }
                    float ratio = distance / startDistance * startZoom;
                    if (ratio > YYVideo.this.maxZoomRatio) {
                        ratio = YYVideo.this.maxZoomRatio;
                    }
                    YYVideo.this.currentZoomRatio = ratio < 1.0F ? 1.0F : ratio;
                    // The zoom ratio maps linearly to the camera's zoom index, so ratio 1.0 gives
                    // index 0. With maxZoom 30, zoomScale is 29/7 and ratio 2.0 gives index 4.
                    int zoom = (int) ((YYVideo.this.currentZoomRatio - 1.0F) * YYVideo.this.zoomScale);
                    if (zoom < 0) {
                        zoom = 0;
                    }
                    if (zoom > YYVideo.this.maxZoom) {
                        zoom = YYVideo.this.maxZoom;
                    }
                    // The camera can be released on another thread at any time, so it is read
                    // again under cameraLock before use.
                    YYVideo.this.cameraLock.lock();
                    try {
                        if (YYVideo.this.camera == null) {
                            Logger.info("YYVideo", "preview not started");
                            return true;
                        }
                        try {
                            Camera.Parameters parameters = YYVideo.this.camera.getParameters();
                            parameters.setZoom(zoom);
                            YYVideo.this.camera.setParameters(parameters);
                        } catch (Exception e) {
                            Logger.warn("YYVideo", "zoom failed", e);
                        }
                    } finally {
                        YYVideo.this.cameraLock.unlock();
                    }
                    return true;
                }
                // The tap is shifted by the preview offsets so it lands on the scaled preview,
                // whose edges lie outside the view.
                if (action == 1 && !pinchStarted && (YYVideo.this.meteringAreaSupported
                        || YYVideo.this.focusAreaSupported && YYVideo.this.autoFocusSupported)) {
                    YYVideo.this.cameraLock.lock();
                    try {
                        if (YYVideo.this.camera == null) {
                            Logger.info("YYVideo", "preview not started");
                            return true;
                        }
                        try {
                            Camera.Parameters parameters = YYVideo.this.camera.getParameters();
                            if (YYVideo.this.meteringAreaSupported) {
                                // Metering uses a rectangle 1.5 times the focus one, and
                                // resetMeteringTask clears it 3 s later; a newer tap cancels the
                                // pending reset and schedules its own.
                                Rect rect = toFocusRect(event.getX() + YYVideo.this.previewOffsetX,
                                        event.getY() + YYVideo.this.previewOffsetY, 1.5F);
                                List<Camera.Area> areas = new ArrayList<>();
                                areas.add(new Camera.Area(rect, 1000));
                                parameters.setMeteringAreas(areas);
                                if (YYVideo.this.handler != null) {
                                    YYVideo.this.handler.removeCallbacks(YYVideo.this.resetMeteringTask);
                                    YYVideo.this.handler.postDelayed(YYVideo.this.resetMeteringTask, 3000L);
                                }
                            }
                            if (YYVideo.this.focusAreaSupported && YYVideo.this.autoFocusSupported) {
                                Rect rect = toFocusRect(event.getX() + YYVideo.this.previewOffsetX,
                                        event.getY() + YYVideo.this.previewOffsetY, 1.0F);
                                List<Camera.Area> areas = new ArrayList<>();
                                areas.add(new Camera.Area(rect, 1000));
                                // Focus areas are used in "auto" mode; autoFocusCallback later
                                // returns to continuous-video focus where available.
                                parameters.setFocusMode("auto");
                                parameters.setFocusAreas(areas);
                            }
                            // One setParameters call applies metering and focus together;
                            // cancelAutoFocus then restarts focusing on the new area.
                            YYVideo.this.camera.setParameters(parameters);
                            if (YYVideo.this.focusAreaSupported && YYVideo.this.autoFocusSupported) {
                                YYVideo.this.camera.cancelAutoFocus();
                                YYVideo.this.camera.autoFocus(YYVideo.this.autoFocusCallback);
                            }
                        } catch (Exception e) {
                            Logger.warn("YYVideo", "focus on touch failed", e);
                        }
                    } finally {
                        YYVideo.this.cameraLock.unlock();
                    }
                    return true;
                }
            }
            return true;
        }

        // Builds a rectangle one tenth of the back view's size times scale around the point, keeps
        // it inside the scaled preview, and maps it through touchMatrix into the camera's
        // -1000..1000 area space. With a 1080x1920 box, scale 1.0 and a point at x 720, y 960, it
        // is 108x192 from (666, 864) before mapping.
        private Rect toFocusRect(float x, float y, float scale) {
            int width = (int) (YYVideo.this.previewBoxWidth * scale / 10.0F);
            int height = (int) (YYVideo.this.previewBoxHeight * scale / 10.0F);
            int left = clamp((int) x - width / 2, 0, YYVideo.this.previewViewWidth - width);
            int top = clamp((int) y - height / 2, 0, YYVideo.this.previewViewHeight - height);
            RectF rect = new RectF(left, top, left + width, top + height);
            YYVideo.this.touchMatrix.mapRect(rect);
            return new Rect(Math.round(rect.left), Math.round(rect.top), Math.round(rect.right), Math.round(rect.bottom));
        }

        // max is tested first, so when max is below min (a rectangle larger than the scaled
        // preview) the result is max.
        private int clamp(int value, int min, int max) {
            if (value > max) {
                return max;
            }
            if (value < min) {
                return min;
            }
            return value;
        }
    };
    /**
     * Two worker threads; beautifyThreads is sized to match, and openCamera starts and
     * releaseCamera joins them as a pair.
     */
    final int beautifyThreadCount = 2;
    /**
     * Single slot that hands the newest camera frame to the workers; a frame put before a worker
     * took the previous one replaces it. Arrays circulate: the camera callback gets back the
     * slot's old array, and a worker leaves its previous array in the slot.
     */
    public volatile FrameSlot beautifyInput = new FrameSlot();
    final Lock inputLock = new ReentrantLock();
    final Lock outputLock = new ReentrantLock();
    final Condition inputReady = inputLock.newCondition();
    final Condition outputReady = outputLock.newCondition();
    /**
     * inputCounter numbers frames as workers take them; outputCounter is the number of the next
     * frame allowed to reach the encoder, so frames leave in the order they were taken although
     * two workers run at once.
     */
    public volatile int inputCounter = 0;
    public volatile int outputCounter = 0;
    public BeautifyThread[] beautifyThreads = new BeautifyThread[2];
    /**
     * Totals of finished frames that IsBlackFrame judged black or not; nothing here resets them.
     */
    public AtomicInteger blackFrameCount = new AtomicInteger(0);
    public AtomicInteger normalFrameCount = new AtomicInteger(0);
    /**
     * Empty callback handed to the screen capture controller.
     */
    ScreenCaptureController.CaptureCallback captureCallback = new ScreenCaptureController.CaptureCallback() {};
    public ScreenCaptureController screenCaptureController = new ScreenCaptureController(captureCallback);
    /**
     * Makes only the first local frame refresh texture coordinates and set pendingEncodeEvent.
     */
    boolean firstLocalFrameRendered = false;

    static {
        supportedOverrideModels.add("Nexus S");
        supportedOverrideModels.add("SGH-T959");
        supportedOverrideModels.add("HUAWEI C8812E");
        supportedOverrideModels.add("HUAWEI U8825D");
        supportedOverrideModels.add("HUAWEI C8825D");
        supportedOverrideModels.add("GT-I9220");
        supportedOverrideModels.add("GT-I9228");
        supportedOverrideModels.add("SCH-I889");
        supportedOverrideModels.add("GT-I9100");
        supportedOverrideModels.add("GT-I9000");
        supportedOverrideModels.add("HTC X315e");
        supportedOverrideModels.add("GT-N7005");
        supportedOverrideModels.add("Lenovo S899t");
        supportedOverrideModels.add("KFTT");
        supportedOverrideModels.add("HTC Sensation XE with Beats Audio Z715e");
        nv21ModelList.add("ZTE-T U880");
        nv21ModelList.add("MT680");
        nv21ModelList.add("Lenovo A668t");
        blackFrameThreshold = 32;
        blackFrameRatio = 0.95F;
    }

    /**
     * An UnsatisfiedLinkError while loading the native libraries is logged and construction
     * continues; the native video instance and the config listener set up here are undone by
     * release. The context is kept for service binding and for reading the display rotation.
     */
    public YYVideo(Context context) {
        try {
            CPUFeatures.init(context);
            NativeLibLoader.loadLibrary(context, "autotoucher");
            NativeLibLoader.loadLibrary(context, "gnustl_shared");
            NativeLibLoader.loadLibrary(context, "yycommonlib");
            NativeLibLoader.loadLibrary(context, "bigo265mobile");
            NativeLibLoader.loadLibrary(context, "videosdk");
            NativeLibLoader.loadLibrary(context, "newvideo");
        } catch (UnsatisfiedLinkError e) {
            Logger.error("yy-media", "### load library failed in YYVideo()!!!", e);
        }
        this.context = context;
        VideoSdkManager.getProxy().yyvideo_createVideoSdkIns();
        SdkEnvironment.CONFIG.addListener(configListener);
    }

    /**
     * While muted, workers still store local frames for preview but skip yyvideo_encode, and the
     * screen capture controller suspends its encoding too.
     */
    public final void muteVideo(boolean muted) {
        Logger.info("yy-biz", "YYVideo->muteVideo(" + muted);
        this.videoMuted = muted;
        ScreenCaptureController controller = this.screenCaptureController;
        Logger.info("ScreenCaptureController", "muteVideo " + muted);
        controller.encodeSuspended = muted;
    }

    /**
     * In mode 2 a size with the same aspect ratio as the current one (320x180 to 640x360, since
     * 320*360 equals 180*640) only updates the preferred size. Any other size also becomes the
     * encode size, and an open camera is reopened so a capture size is chosen for it.
     */
    public final void setPreferEncodeResolution(int width, int height) {
        Logger.info("yy-video", "setPreferEncodeResolution:" + width + "x" + height);
        if (resolutionSelectionMode == 2 && this.preferWidth * height == this.preferHeight * width) {
            Logger.info("yy-video",
                    "setPreferEncodeResolution:" + width + "x" + height + " is the same ratio of " + this.preferWidth
                    + "x" + this.preferHeight + " camera capture size will not change in RESOLUTION_SELECTION_MODE2");
            this.preferWidth = width;
            this.preferHeight = height;
            return;
        }
        this.preferWidth = width;
        encodeWidth = width;
        this.preferHeight = height;
        encodeHeight = height;
        boolean cameraOpen;
        // Only the null test is done under the lock; releaseCamera and openCamera take cameraLock
        // themselves.
        cameraLock.lock();
        try {
            cameraOpen = camera != null;
        } finally {
            cameraLock.unlock();
        }
        if (cameraOpen) {
            cameraController.releaseCamera();
            cameraController.openCamera();
        }
    }

    /**
     * Takes effect at the next camera open, in resolution selection modes other than 1.
     */
    public final void setMaxPictureSize(int width, int height) {
        maxPictureWidth = width;
        maxPictureHeight = height;
    }

    /**
     * Must come before the camera opens: openCamera uses handlerThread and handler, and
     * surfaceCreated waits for handlerThread. The handler thread also receives every message
     * VideoSdkManager.getProxy() sends through the messenger.
     */
    public final void bind(ServiceListener listener) {
        if (context == null) {
            throw new IllegalStateException("context==null when bind(),plz re-create YYVideo with context");
        }
        Logger.info("yy-video", "YYVideo start, thread Id " + Thread.currentThread().getId());
        this.servListener = listener;
        handlerThread = new HandlerThread("YYVideo Handler Thread");
        handlerThread.start();
        handler = new EventHandler(handlerThread.getLooper());
        messenger = new Messenger(handler);
        VideoSdkManager.getProxy().registerMessenger(messenger);
        VideoSdkManager.getProxy().setDecodeCallback(decodeCallback);
        Logger.info("yy-video", "YYVideo start connect with service");
        Intent intent = new Intent(context, YYVideoService.class);
        // Flag 1 is BIND_AUTO_CREATE, so the service is created if needed; serv is filled in later
        // by onServiceConnected.
        context.bindService(intent, serviceConnection, 1);
    }

    /**
     * releaseCamera runs while handlerThread still exists, as it compares loopers and posts to the
     * handler; the handler thread is quit only afterwards. Frame arrays are nulled under their
     * locks, so a renderer or decoder callback sees null and returns.
     */
    public final void release() {
        Logger.info("yy-video", "YYVideo release");
        servListener = null;
        Logger.info("yy-video", "VideoSdk stop service");
        screenCaptureController.stopCapture();
        SdkEnvironment.CONFIG.listeners.remove(configListener);
        VideoSdkManager.getProxy().unInitHardwareCodec();
        VideoSdkManager.getProxy().yyvideo_releaseVideoSdkIns();
        VideoSdkManager.getProxy().setDecodeCallback(null);
        Logger.setEnabled(false);
        started = false;
        SurfaceView surfaceView = this.previewSurfaceView;
        if (surfaceView != null) {
            surfaceView.getHolder().removeCallback(surfaceCallback);
        }
        previewStarted = false;
        cameraController.releaseCamera();
        swapBuffer = null;
        encodeLock.lock();
        encodeFrames = null;
        encodeLock.unlock();
        if (encodeActive.getAndSet(false) && encodeStartTime > 0L) {
            encodeElapsedMs += SystemClock.uptimeMillis() - encodeStartTime;
            encodeStartTime = 0L;
        }
        Logger.info("yy-video", "YYVideo start unbind with service");
        // messenger is non-null only after bind, so unregistering and unbinding are skipped when
        // bind never ran.
        if (messenger != null) {
            VideoSdkManager.getProxy().unregisterMessenger();
            context.unbindService(serviceConnection);
            serviceBound = false;
            Logger.info("yy-video", "YYVideo Unbind with service");
        }
        HandlerThread thread = this.handlerThread;
        if (thread != null) {
            thread.quit();
            this.handlerThread = null;
        }
        handler = null;
        messenger = null;
        serv = null;
        previewLock.lock();
        previewFrames = null;
        previewLock.unlock();
        this.previewSurfaceView = null;
        frontView = null;
        backView = null;
        encodeElapsedMs = 0L;
        encodeStartTime = 0L;
        encodeActive.set(false);
        AutoToucherWrapper.close();
    }

    public static int getDecoderConfig() {
        return VideoSdkManager.getProxy().getDecoderCfg();
    }

    public static void setMiscStatus(boolean enabled) {
        VideoSdkManager.getProxy().yyvideo_setOnMiscStatus(enabled);
    }

    /**
     * Width of the frame after it is turned upright: rotated XOR landscapeMode swaps the sides, so
     * a rotated 640x480 capture outside landscape mode reports 480.
     */
    public final int getCaptureWidth() {
        if (rotated ^ landscapeMode) {
            return captureHeight;
        }
        return captureWidth;
    }

    public final int getCaptureHeight() {
        if (rotated ^ landscapeMode) {
            return captureWidth;
        }
        return captureHeight;
    }

    @Override
    protected final int getFrameWidth() {
        return rotated ^ landscapeMode ? captureHeight : captureWidth;
    }

    @Override
    protected final int getFrameHeight() {
        return rotated ^ landscapeMode ? captureWidth : captureHeight;
    }

    @Override
    public final int getEncodeWidth() {
        return encodeWidth;
    }

    @Override
    public final int getEncodeHeight() {
        return encodeHeight;
    }

    /**
     * dummyView only carries the camera preview display, and the two GL views draw the pictures.
     * Each call installs new renderers, which start with dirty layout and texture coordinates.
     */
    public final void setSurfaceView(SurfaceView dummyView, GLSurfaceView front, GLSurfaceView back) {
        Logger.info("YYVideo",
                "setSurfaceView dummy=" + System.identityHashCode(dummyView) + " front=" + System.identityHashCode(front)
                + " back=" + System.identityHashCode(back));
        // The first call allocates both double buffers and leaves slot 0 as a black frame (zero Y,
        // chroma 128) while writing starts at slot 1, so the views show black until real frames
        // arrive.
        if (previewFrames == null) {
            allocateDecodeBuffers();
            Arrays.fill(previewFrames[0].uBuffer.array(), (byte) -128);
            Arrays.fill(previewFrames[0].vBuffer.array(), (byte) -128);
            decodeWriteIndex = 1;
            allocateEncodeBuffers();
            Arrays.fill(encodeFrames[0].uBuffer.array(), (byte) -128);
            Arrays.fill(encodeFrames[0].vBuffer.array(), (byte) -128);
            encodeWriteIndex = 1;
        }
        SurfaceView oldView = this.previewSurfaceView;
        if (oldView != null) {
            oldView.getHolder().removeCallback(surfaceCallback);
        }
        // The camera opens only once the new surface reports surfaceCreated.
        previewSurfaceCreated = false;
        if (dummyView != null) {
            dummyView.getHolder().removeCallback(surfaceCallback);
            dummyView.getHolder().addCallback(surfaceCallback);
            // Type 3 is SURFACE_TYPE_PUSH_BUFFERS.
            dummyView.getHolder().setType(3);
        }
        this.previewSurfaceView = dummyView;
        if (back != null) {
            // Each GL view gets an OpenGL ES 2.0 context and, with render mode 0
            // (RENDERMODE_WHEN_DIRTY), redraws only when requestRender is called.
            back.setEGLContextClientVersion(2);
            backRenderer = new PreviewRenderer();
            backRenderer.setMirrored(!useBackView);
            back.setRenderer(backRenderer);
            back.setRenderMode(0);
        } else {
            backRenderer = null;
        }
        this.backView = back;
        if (front != null) {
            front.setEGLContextClientVersion(2);
            frontRenderer = new PreviewRenderer();
            frontRenderer.setMirrored(useBackView);
            front.setRenderer(frontRenderer);
            front.setRenderMode(0);
        } else {
            frontRenderer = null;
        }
        this.frontView = front;
    }

    /**
     * Resets first-frame and encode-time bookkeeping for a new session; started lets message 5012
     * mark renderer layouts dirty.
     */
    @Override
    public final void onStart() {
        super.onStart();
        serviceStatusFlag = false;
        firstFrameSeen = false;
        firstFramePending = false;
        started = true;
        encodeElapsedMs = 0L;
        encodeStartTime = 0L;
        Logger.info("yy-video", "VideoSdk start service");
    }

    /**
     * Releases the camera and tells the engine that capture is paused; a second call does nothing.
     * The running encode interval is added to encodeElapsedMs.
     */
    public final void pauseCapture() {
        Logger.info("yy-video", "pauseCapture paused=" + capturePaused);
        if (capturePaused) {
            return;
        }
        cameraController.releaseCamera();
        previewStarted = false;
        capturePaused = true;
        VideoSdkManager.getProxy().yyvideo_setCapturePaused(capturePaused);
        if (encodeActive.getAndSet(false) && encodeStartTime > 0L) {
            encodeElapsedMs += SystemClock.uptimeMillis() - encodeStartTime;
            encodeStartTime = 0L;
        }
    }

    /**
     * Opens the camera now if the preview surface already exists; otherwise clearing capturePaused
     * lets surfaceCreated open it later. bind must have run, because openCamera uses the handler
     * thread.
     */
    public final void resumeCapture() {
        Logger.info("yy-video",
                "resumeCapture paused=" + capturePaused + ", preview surface created=" + previewSurfaceCreated
                + ", camera=" + camera);
        if (!capturePaused) {
            return;
        }
        if (previewSurfaceCreated && camera == null) {
            cameraLock.lock();
            try {
                cameraController.openCamera();
            } finally {
                cameraLock.unlock();
            }
        }
        capturePaused = false;
        VideoSdkManager.getProxy().yyvideo_setCapturePaused(capturePaused);
    }

    public final void clearFirstFrameFlags() {
        firstFrameSeen = false;
        firstFramePending = false;
    }

    /**
     * Reopens on the given camera index with the preferred size.
     */
    public final boolean switchCamera(int index) {
        return trySwitchCamera(index, preferWidth, preferHeight);
    }

    /**
     * Falls back to camera 0 when the requested index fails to start its preview. An
     * InvalidCameraIndexException is not passed to the caller, and in that case the result is
     * true.
     */
    private boolean trySwitchCamera(int index, int width, int height) {
        Logger.info("yy-video", "switch cam:" + index + " " + width + " " + height);
        cameraController.releaseCamera();
        try {
            return cameraController.openCamera(index, width, height);
        } catch (InvalidCameraIndexException e) {
            if (cameraIndex != 0) {
                cameraIndex = 0;
                try {
                    return cameraController.openCamera(cameraIndex, width, height);
                } catch (InvalidCameraIndexException e2) {
                    return true;
                }
            }
            return true;
        }
    }

    /**
     * Swaps which GL view shows local and which shows remote video; the mirrored flags flip under
     * renderLock so neither renderer changes source mid-draw, and both views redraw. With either
     * view unset only the flag changes.
     */
    public final void toggleActiveView() {
        useBackView = !useBackView;
        if (backView != null && frontView != null) {
            renderLock.lock();
            backRenderer.setMirrored(!useBackView);
            frontRenderer.setMirrored(useBackView);
            renderLock.unlock();
            backView.requestRender();
            frontView.requestRender();
        }
    }

    /**
     * Four bytes per float; the position goes back to 0 so GL reads from the first value.
     */
    private static FloatBuffer toFloatBuffer(float[] values) {
        ByteBuffer buffer = ByteBuffer.allocateDirect(values.length * 4);
        buffer.order(ByteOrder.nativeOrder());
        FloatBuffer floatBuffer = buffer.asFloatBuffer();
        floatBuffer.put(values);
        ((Buffer) floatBuffer).position(0);
        return floatBuffer;
    }

    /**
     * Screen-capture path: sets the capture size and reallocates the encode buffers if the area
     * grows; otherwise it clears slot 0 to black, points both indexes at it and marks it fresh, so
     * the local view shows black until the next frame.
     */
    public final void setCaptureFormat(int width, int height, int format, Orientation captureOrientation) {
        screenCaptureController.setCaptureFormat(width, height, format, captureOrientation);
        encodeLock.lock();
        try {
            if (width * height > captureWidth * captureHeight) {
                captureWidth = width;
                captureHeight = height;
                allocateEncodeBuffers();
                return;
            }
            captureWidth = width;
            captureHeight = height;
            Arrays.fill(encodeFrames[0].yBuffer.array(), (byte) 0);
            Arrays.fill(encodeFrames[0].uBuffer.array(), (byte) -128);
            Arrays.fill(encodeFrames[0].vBuffer.array(), (byte) -128);
            encodeWriteIndex = 0;
            encodeReadyIndex = 0;
            encodeFrameFresh = true;
        } finally {
            encodeLock.unlock();
        }
    }

    /**
     * Stores a finished local frame (Y, then V, then U) in the encode double buffer and asks the
     * view showing local video to redraw. Workers call it under outputLock in sequence order, so
     * frames arrive in capture order.
     */
    public final void onYuvFrame(byte[] data, int width, int height, int pictureWidth, int pictureHeight) {
        encodeLock.lock();
        // Any size change reallocates both slots and the spare, even 640x480 to 480x640 where the
        // area stays the same.
        if (captureWidth != width || captureHeight != height) {
            captureWidth = width;
            captureHeight = height;
            allocateEncodeBuffers();
            if (useBackView) {
                PreviewRenderer renderer = this.frontRenderer;
                if (renderer != null) {
                    renderer.layoutDirty = true;
                }
            } else {
                PreviewRenderer renderer = this.backRenderer;
                if (renderer != null) {
                    renderer.layoutDirty = true;
                }
            }
        }
        // The picture size comes from the caller with each frame.
        renderWidth = pictureWidth;
        renderHeight = pictureHeight;
        // Copies pixels, pixels/4 and pixels/4 bytes, so data must hold at least width*height*3/2
        // bytes.
        int pixels = captureHeight * captureWidth;
        System.arraycopy(data, 0, encodeFrames[encodeWriteIndex].yBuffer.array(), 0, pixels);
        System.arraycopy(data, pixels, encodeFrames[encodeWriteIndex].vBuffer.array(), 0, pixels / 4);
        System.arraycopy(data, pixels + pixels / 4, encodeFrames[encodeWriteIndex].uBuffer.array(), 0, pixels / 4);
        encodeReadyIndex = encodeWriteIndex;
        encodeWriteIndex = (encodeWriteIndex + 1) % 2;
        encodeFrameFresh = true;
        encodeLock.unlock();
        // The first local frame refreshes texture coordinates and sets pendingEncodeEvent, so the
        // local renderer reports event 5020 after drawing it.
        if (!firstLocalFrameRendered) {
            renderLock.lock();
            if (useBackView) {
                PreviewRenderer renderer = this.frontRenderer;
                if (renderer != null) {
                    renderer.texCoordsDirty = true;
                }
            } else {
                PreviewRenderer renderer = this.backRenderer;
                if (renderer != null) {
                    renderer.texCoordsDirty = true;
                }
            }
            renderLock.unlock();
            firstLocalFrameRendered = true;
            pendingEncodeEvent = true;
        }
        if (useBackView) {
            GLSurfaceView view = this.frontView;
            if (view != null) {
                view.requestRender();
            }
        } else {
            GLSurfaceView view = this.backView;
            if (view != null) {
                view.requestRender();
            }
        }
    }

    /**
     * Replaces both slots and the spare's arrays with decodeWidth x decodeHeight planes (Y full
     * size, U and V a quarter each), resets the indexes and fills chroma of slot 0 and the spare
     * with 128 so they show black. decodeCallback calls it under previewLock.
     */
    private void allocateDecodeBuffers() {
        previewFrames = new FrameBuffers[2];
        for (int i = 0; i < 2; i++) {
            previewFrames[i] = new FrameBuffers();
            previewFrames[i].yBuffer = ByteBuffer.wrap(new byte[decodeWidth * decodeHeight]);
            previewFrames[i].uBuffer = ByteBuffer.wrap(new byte[decodeWidth * decodeHeight / 4]);
            previewFrames[i].vBuffer = ByteBuffer.wrap(new byte[decodeWidth * decodeHeight / 4]);
        }
        previewFrameSpare.yBuffer = ByteBuffer.wrap(new byte[decodeWidth * decodeHeight]);
        previewFrameSpare.uBuffer = ByteBuffer.wrap(new byte[decodeWidth * decodeHeight / 4]);
        previewFrameSpare.vBuffer = ByteBuffer.wrap(new byte[decodeWidth * decodeHeight / 4]);
        decodeWriteIndex = 0;
        decodeReadyIndex = 0;
        Arrays.fill(previewFrames[decodeReadyIndex].uBuffer.array(), (byte) -128);
        Arrays.fill(previewFrames[decodeReadyIndex].vBuffer.array(), (byte) -128);
        Arrays.fill(previewFrameSpare.uBuffer.array(), (byte) -128);
        Arrays.fill(previewFrameSpare.vBuffer.array(), (byte) -128);
    }

    /**
     * Same as allocateDecodeBuffers for captureWidth x captureHeight local frames; onYuvFrame,
     * setCaptureFormat and openCamera call it under encodeLock.
     */
    private void allocateEncodeBuffers() {
        encodeFrames = new FrameBuffers[2];
        for (int i = 0; i < 2; i++) {
            encodeFrames[i] = new FrameBuffers();
            encodeFrames[i].yBuffer = ByteBuffer.wrap(new byte[captureHeight * captureWidth]);
            encodeFrames[i].uBuffer = ByteBuffer.wrap(new byte[captureHeight * captureWidth / 4]);
            encodeFrames[i].vBuffer = ByteBuffer.wrap(new byte[captureHeight * captureWidth / 4]);
        }
        encodeFrameSpare.yBuffer = ByteBuffer.wrap(new byte[captureHeight * captureWidth]);
        encodeFrameSpare.uBuffer = ByteBuffer.wrap(new byte[captureHeight * captureWidth / 4]);
        encodeFrameSpare.vBuffer = ByteBuffer.wrap(new byte[captureHeight * captureWidth / 4]);
        encodeWriteIndex = 0;
        encodeReadyIndex = 0;
        Arrays.fill(encodeFrames[encodeReadyIndex].uBuffer.array(), (byte) -128);
        Arrays.fill(encodeFrames[encodeReadyIndex].vBuffer.array(), (byte) -128);
        Arrays.fill(encodeFrameSpare.uBuffer.array(), (byte) -128);
        Arrays.fill(encodeFrameSpare.vBuffer.array(), (byte) -128);
    }

    /**
     * Called from onServiceConnected; with no listener set, such as after release, the connection
     * is only logged.
     */
    private void notifyServiceConnected() {
        ServiceListener listener = this.servListener;
        if (listener != null) {
            listener.onServiceReady();
            Logger.info("yy-video", "VideoSdk service connected");
            return;
        }
        Logger.info("yy-video", "VideoSdk service connected but no listener to handle it");
    }

    /**
     * Enables beautify when the config allows it and the CPU reports a frequency of at least
     * 1000000 or a negative one, and only for frames with a side of 640 or more: 640x480 can
     * qualify, 480x360 never does. The core count is only logged.
     */
    private static boolean shouldEnableBeautify(int width, int height) {
        int cores = CPUFeatures.getCpuCount();
        int frequency = CPUFeatures.getCpuFrequency();
        boolean enable;
        if (SdkEnvironment.CONFIG.faceBeautifyEnabled && (frequency >= 1000000 || frequency < 0)) {
            enable = true;
        } else {
            enable = false;
        }
        if (width < 640 && height < 640) {
            enable = false;
        }
        Logger.debug("facebeautify", "cpu core = " + cores + ", frequency = " + frequency + ", use = " + enable);
        return enable;
    }

    /**
     * Worker that takes the newest frame from beautifyInput, turns it upright and optionally
     * beautifies it outside any lock, counts black frames, and then waits for its sequence
     * number's turn to store the frame for local preview and send it to the encoder. It ends when
     * the slot is marked stopped.
     */
    public final class BeautifyThread extends Thread {
        public int index = -1;
        /**
         * frame is the array this worker owns at the moment; each take exchanges it for the slot's
         * array.
         */
        byte[] frame = null;
        byte[] spareFrame = null;
        long timestamp = 0L;
        int sequence = 0;
        /**
         * Kept per worker and reallocated when the frame size changes; rotation writes into this
         * separate array because it swaps width and height.
         */
        byte[] rotateBuffer = null;
        boolean running = true;
        int frameCount = 0;

        @Override
        public final void run() {
            Logger.warn("BEAUTIFY", "Thread " + index + " start");
            while (running) {
                YYVideo.this.inputLock.lock();
                try {
                    // Waits until a frame or the stop signal is put; the stop signal leaves ready
                    // true, so every waiting worker wakes and leaves.
                    while (!YYVideo.this.beautifyInput.ready) {
                        YYVideo.this.inputReady.await();
                    }
                    if (YYVideo.this.beautifyInput.stopped) {
                        break;
                    }
                    spareFrame = frame;
                    frame = YYVideo.this.beautifyInput.data;
                    YYVideo.this.beautifyInput.data = spareFrame;
                    timestamp = YYVideo.this.beautifyInput.timestamp;
                    frameCount = YYVideo.this.beautifyInput.frameCount;
                    YYVideo.this.beautifyInput.ready = false;
                    // Numbers are taken under inputLock in the order frames are taken, which fixes
                    // their output order.
                    sequence = YYVideo.this.inputCounter++;
                } catch (Exception e) {
                    // An interrupted wait skips this round; the finally block still releases
                    // inputLock.
                    continue;
                } finally {
                    YYVideo.this.inputLock.unlock();
                }
                byte[] output = frame;
                int width = YYVideo.this.captureWidth;
                int height = YYVideo.this.captureHeight;
                boolean beautify = YYVideo.this.beautifySupported && YYVideo.this.beautifyEnabled;
                // In landscape mode the frame is beautified at capture size and then flipped or
                // rotated; outside it, a rotated frame is rotated first and beautified at the
                // swapped size; otherwise it is flipped if needed and beautified in place.
                // Rotation is 90 or 270 degrees depending on flipped.
                if (YYVideo.this.landscapeMode) {
                    if (beautify) {
                        AutoToucherWrapper.bigo_touchimage(output, YYVideo.this.captureWidth,
                                YYVideo.this.captureHeight, index);
                    }
                    if (YYVideo.this.rotated) {
                        if (YYVideo.this.flipped) {
                            VideoTransform.upsideDown(output, YYVideo.this.captureWidth, YYVideo.this.captureHeight);
                        }
                    } else {
                        if (rotateBuffer == null
                                || rotateBuffer.length != YYVideo.this.captureWidth * YYVideo.this.captureHeight * 3 / 2) {
                            rotateBuffer = new byte[YYVideo.this.captureWidth * YYVideo.this.captureHeight * 3 / 2];
                        }
                        if (YYVideo.this.flipped) {
                            AutoToucherWrapper.bigo_rotate270(rotateBuffer, output, YYVideo.this.captureWidth,
                                    YYVideo.this.captureHeight);
                        } else {
                            AutoToucherWrapper.bigo_rotate90(rotateBuffer, output, YYVideo.this.captureWidth,
                                    YYVideo.this.captureHeight);
                        }
                        output = rotateBuffer;
                    }
                } else if (YYVideo.this.rotated) {
                    if (rotateBuffer == null
                            || rotateBuffer.length != YYVideo.this.captureWidth * YYVideo.this.captureHeight * 3 / 2) {
                        rotateBuffer = new byte[YYVideo.this.captureWidth * YYVideo.this.captureHeight * 3 / 2];
                    }
                    if (YYVideo.this.flipped) {
                        AutoToucherWrapper.bigo_rotate90(rotateBuffer, output, YYVideo.this.captureWidth,
                                YYVideo.this.captureHeight);
                    } else {
                        AutoToucherWrapper.bigo_rotate270(rotateBuffer, output, YYVideo.this.captureWidth,
                                YYVideo.this.captureHeight);
                    }
                    output = rotateBuffer;
                    if (YYVideo.this.beautifySupported && YYVideo.this.beautifyEnabled) {
                        AutoToucherWrapper.bigo_touchimage(output, YYVideo.this.captureHeight,
                                YYVideo.this.captureWidth, index);
                    }
                } else {
                    if (YYVideo.this.flipped) {
                        VideoTransform.upsideDown(output, YYVideo.this.captureWidth, YYVideo.this.captureHeight);
                    }
                    if (YYVideo.this.beautifySupported && YYVideo.this.beautifyEnabled) {
                        AutoToucherWrapper.bigo_touchimage(output, YYVideo.this.captureWidth,
                                YYVideo.this.captureHeight, index);
                    }
                }
                // Judged on the final frame using captureWidth x captureHeight, which has the same
                // area as a rotated frame.
                if (AutoToucherWrapper.IsBlackFrame(output, YYVideo.this.captureWidth, YYVideo.this.captureHeight,
                        YYVideo.blackFrameThreshold, YYVideo.blackFrameRatio)) {
                    YYVideo.this.blackFrameCount.incrementAndGet();
                } else {
                    YYVideo.this.normalFrameCount.incrementAndGet();
                }
                // Frames go to the encoder in the order they were taken from the camera
                while (true) {
                    YYVideo.this.outputLock.lock();
                    try {
                        // A number already passed is dropped without output; otherwise the worker
                        // waits until outputCounter reaches its number. If worker A took frame 7
                        // and worker B frame 8, B waits when it finishes first until A has output
                        // 7.
                        if (sequence < YYVideo.this.outputCounter) {
                            break;
                        }
                        while (sequence > YYVideo.this.outputCounter) {
                            YYVideo.this.outputReady.await();
                        }
                        YYVideo.this.onYuvFrame(output, YYVideo.this.captureWidth, YYVideo.this.captureHeight,
                                YYVideo.this.renderWidth, YYVideo.this.renderHeight);
                        // frameCount is above 10 only from the tenth accepted camera frame on, so
                        // the first nine are shown locally but never encoded; the first encoded
                        // frame starts encode timing, and every frame is sent with PORTRAIT's
                        // ordinal.
                        if (!YYVideo.this.videoMuted && frameCount > 10) {
                            if (!YYVideo.this.encodeActive.getAndSet(true)) {
                                YYVideo.this.encodeStartTime = SystemClock.uptimeMillis();
                            }
                            VideoSdkManager.getProxy().yyvideo_encode(output, YYVideo.this.frameSize, timestamp,
                                    (byte) Orientation.PORTRAIT.ordinal());
                        }
                        // Advancing the counter and signalling lets the worker holding the next
                        // number proceed.
                        YYVideo.this.outputCounter++;
                        YYVideo.this.outputReady.signal();
                        break;
                    } catch (InterruptedException e) {
                        // interrupted while waiting for the turn: try again
                    } catch (Exception e) {
                        // A failure still advances the counter, so the other worker is not left
                        // waiting for this number.
                        Logger.warn("BEAUTIFY", "frame output failed", e);
                        YYVideo.this.outputCounter++;
                        YYVideo.this.outputReady.signal();
                        break;
                    } finally {
                        YYVideo.this.outputLock.unlock();
                    }
                }
            }
            Logger.warn("BEAUTIFY", "Thread " + index + " end");
        }
    }

    /**
     * ready means data holds a frame no worker has taken; stopped, set together with ready, ends
     * the workers. openCamera clears the slot before it starts new workers.
     */
    public final class FrameSlot {
        public byte[] data = null;
        public int frameCount = 0;
        public long timestamp = 0L;
        public boolean ready = false;
        public boolean stopped = false;
    }

    /**
     * Repeats camera.autoFocus every 10 s on the handler thread while running; openCamera starts
     * it only after falling back to "auto" focus, and releaseCamera cancels it.
     */
    final class AutoFocusTask implements Runnable {
        boolean running = false;
        private AutoFocusLogger focusCallback = new AutoFocusLogger();

        @Override
        public final void run() {
            if (running) {
                YYVideo.this.cameraLock.lock();
                try {
                    if (YYVideo.this.camera != null) {
                        YYVideo.this.camera.autoFocus(focusCallback);
                    }
                } finally {
                    YYVideo.this.cameraLock.unlock();
                }
                scheduleNext();
            }
        }

        /**
         * With no handler, before bind or after release, the cycle stops here.
         */
        final void scheduleNext() {
            if (YYVideo.this.handler != null) {
                YYVideo.this.handler.postDelayed(this, 10000L);
            }
        }

        public final void cancel() {
            running = false;
            if (YYVideo.this.handler != null) {
                YYVideo.this.handler.removeCallbacks(this);
            }
        }
    }

    static final class AutoFocusLogger implements Camera.AutoFocusCallback {
        @Override
        public final void onAutoFocus(boolean success, Camera camera) {
            Logger.warn("yy-video", "[call_control]auto focus done:" + success);
        }
    }

    /**
     * Draws one source per GL view: local frames from encodeFrames when mirrored, decoded frames
     * from previewFrames otherwise. Each draw takes the newest frame by swapping it with the spare
     * under the frame lock, uploads its three planes as luminance textures and converts to RGB in
     * the fragment shader. layoutDirty recomputes viewport and border, texCoordsDirty reloads
     * texture coordinates.
     */
    public final class PreviewRenderer implements GLSurfaceView.Renderer {
        private int[] programs;
        private int[] textures;
        private boolean mirrored;
        private int viewWidth;
        private int viewHeight;
        private int[] xBorderLocations;
        private int[] yBorderLocations;
        private int[] positionLocations;
        private int[] texCoordLocations;
        /**
         * Width in pixels of a white frame drawn inside the visible part of the view; 0 draws
         * none.
         */
        private int borderWidth = 0;
        /**
         * Program index of the last draw; -1 after surface creation forces attribute setup on the
         * first draw.
         */
        private int lastProgram = -1;
        public boolean layoutDirty = true;
        boolean texCoordsDirty = true;
        /**
         * Largest viewport the GL implementation accepts, read in onSurfaceCreated.
         */
        private int maxViewportWidth = 0;
        private int maxViewportHeight = 0;

        // true: shows the local capture, false: shows the decoded remote video
        public final void setMirrored(boolean mirrored) {
            // Both flags go dirty because the source size and texture coordinates differ between
            // local and remote video.
            this.mirrored = mirrored;
            layoutDirty = true;
            texCoordsDirty = true;
        }

        public final void setBorderWidth(int borderWidth) {
            this.borderWidth = borderWidth;
            layoutDirty = true;
        }

        /**
         * Builds three programs that share one vertex shader, creates the Y, U and V textures on
         * units 0 to 2 and records attribute locations per program; this runs again whenever the
         * GL context is recreated, and lastProgram is reset so the next draw sets attributes up
         * again.
         */
        @Override
        public final void onSurfaceCreated(GL10 gl, EGLConfig config) {
            GLES20.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);
            // 35633 is GL_VERTEX_SHADER and 35632 GL_FRAGMENT_SHADER; the vertex shader passes the
            // texture coordinate and the two border fractions through unchanged.
            int vertexShader = compileShader(35633,
                    "attribute vec4 position;attribute mediump vec4 textureCoordinate;attribute mediump float xBorderInput;attribute mediump float yBorderInput;varying mediump vec2 coordinate;varying mediump float xBorder;varying mediump float yBorder;void main(){    gl_Position = position;    coordinate = textureCoordinate.xy;    xBorder = xBorderInput;    yBorder = yBorderInput;}");
            programs = new int[3];
            // Program 0: subtracts 0.5 from U and V and computes R = Y + 1.4V, G = Y - 0.343U -
            // 0.711V, B = Y + 1.765U; fragments outside the border fractions are painted white.
            programs[0] = linkProgram(vertexShader,
                    compileShader(35632,
                    "precision mediump float;varying  mediump float xBorder;varying  mediump float yBorder;uniform sampler2D SamplerY;uniform sampler2D SamplerU;uniform sampler2D SamplerV;varying mediump vec2 coordinate;void main(){    mediump vec3 yuv;    mediump vec3 rgb;    if(coordinate.x < xBorder || coordinate.x > (1.0-xBorder) || coordinate.y < yBorder || coordinate.y > (1.0-yBorder)) {        gl_FragColor = vec4(1.0, 1.0, 1.0, 1.0);    } else {        yuv.x = texture2D(SamplerY, coordinate).r;        yuv.y = texture2D(SamplerU, coordinate).r;        yuv.z = texture2D(SamplerV, coordinate).r;        yuv.xyz = yuv.xyz + vec3(0, -0.5, -0.5);        rgb = mat3(  1.000,   1.000,   1.000,                         0,   -.343,   1.765,                     1.400,   -.711,       0) * yuv;        gl_FragColor = vec4(rgb, 1);    }}"));
            // Program 1 (beauty level 5): studio-range conversion (Y minus 0.0625, factor 1.164)
            // after reshaping chroma along two axes, V + 2U and 2V - U. A gain that is positive
            // only where the first is near 0 and the second near 0.1035 pulls the first toward 0
            // and raises the second slightly; the gain is scaled by 2.5.
            programs[1] = linkProgram(vertexShader,
                    compileShader(35632,
                    "precision mediump float;varying  mediump float xBorder;varying  mediump float yBorder;uniform sampler2D SamplerY;uniform sampler2D SamplerU;uniform sampler2D SamplerV;varying mediump vec2 coordinate;void main(){    mediump vec3 yuv;    mediump vec3 rgb;\t  mediump float dist_hue;    mediump float dist_sat;    mediump float abs_dist_hue;    mediump float abs_dist_sat;    mediump float gain;    if(coordinate.x < xBorder || coordinate.x > (1.0-xBorder) || coordinate.y < yBorder || coordinate.y > (1.0-yBorder)) {        gl_FragColor = vec4(1.0, 1.0, 1.0, 1.0);    } else {        yuv.x = texture2D(SamplerY, coordinate).r;        yuv.y = texture2D(SamplerU, coordinate).r;        yuv.z = texture2D(SamplerV, coordinate).r;        yuv.xyz = yuv.xyz + vec3(-0.0625, -0.5, -0.5);\t\t dist_hue = yuv.z + 2.0*yuv.y;\t\t abs_dist_hue = abs(dist_hue);\t\t dist_sat = 2.0*yuv.z - yuv.y;\t\t abs_dist_sat = abs(dist_sat - 0.1035);\t\t gain = 0.2 - max(abs_dist_hue,abs_dist_sat)  - ((abs_dist_hue + abs_dist_sat)*0.5);\t\t gain = gain * 2.5;\t\t gain = clamp(gain, 0.0, 1.0);\t\t dist_hue = (1.0 - gain)*dist_hue;\t\t gain = gain * 0.125 * dist_sat;\t\t gain = max(0.0, gain);\t\t dist_sat = dist_sat + gain;\t\t yuv.z = 0.2*dist_hue + 0.4*dist_sat;\t\t yuv.y = 0.4*dist_hue - 0.2*dist_sat;        rgb = mat3(  1.164,   1.164,   1.164,                         0,   -.391,   2.018,                     1.596,   -.813,       0) * yuv;        gl_FragColor = vec4(rgb, 1);    }}"));
            // Program 2 (beauty level 10): the same as program 1 with the gain scaled by 5.0, so
            // the adjustment is stronger and reaches its limit sooner.
            programs[2] = linkProgram(vertexShader,
                    compileShader(35632,
                    "precision mediump float;varying  mediump float xBorder;varying  mediump float yBorder;uniform sampler2D SamplerY;uniform sampler2D SamplerU;uniform sampler2D SamplerV;varying mediump vec2 coordinate;void main(){    mediump vec3 yuv;    mediump vec3 rgb;\t  mediump float dist_hue;    mediump float dist_sat;    mediump float abs_dist_hue;    mediump float abs_dist_sat;    mediump float gain;    if(coordinate.x < xBorder || coordinate.x > (1.0-xBorder) || coordinate.y < yBorder || coordinate.y > (1.0-yBorder)) {        gl_FragColor = vec4(1.0, 1.0, 1.0, 1.0);    } else {        yuv.x = texture2D(SamplerY, coordinate).r;        yuv.y = texture2D(SamplerU, coordinate).r;        yuv.z = texture2D(SamplerV, coordinate).r;        yuv.xyz = yuv.xyz + vec3(-0.0625, -0.5, -0.5);\t\t dist_hue = yuv.z + 2.0*yuv.y;\t\t abs_dist_hue = abs(dist_hue);\t\t dist_sat = 2.0*yuv.z - yuv.y;\t\t abs_dist_sat = abs(dist_sat - 0.1035);\t\t gain = 0.2 - max(abs_dist_hue,abs_dist_sat)  - ((abs_dist_hue + abs_dist_sat)*0.5);\t\t gain = gain * 5.0;\t\t gain = clamp(gain, 0.0, 1.0);\t\t dist_hue = (1.0 - gain)*dist_hue;\t\t gain = gain * 0.125 * dist_sat;\t\t gain = max(0.0, gain);\t\t dist_sat = dist_sat + gain;\t\t yuv.z = 0.2*dist_hue + 0.4*dist_sat;\t\t yuv.y = 0.4*dist_hue - 0.2*dist_sat;        rgb = mat3(  1.164,   1.164,   1.164,                         0,   -.391,   2.018,                     1.596,   -.813,       0) * yuv;        gl_FragColor = vec4(rgb, 1);    }}"));
            textures = new int[3];
            GLES20.glGenTextures(3, textures, 0);
            for (int i = 0; i < 3; i++) {
                int texture = textures[i];
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
                // Unpack alignment 1 lets planes whose width is not a multiple of 4 upload
                // correctly, since each row is one byte per pixel.
                GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
                // Linear filtering without mipmaps and clamp-to-edge wrapping are what OpenGL ES
                // 2.0 requires for textures whose sides are not powers of two.
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            }
            xBorderLocations = new int[3];
            yBorderLocations = new int[3];
            positionLocations = new int[3];
            texCoordLocations = new int[3];
            for (int i = 0; i < programs.length; i++) {
                int program = programs[i];
                GLES20.glUseProgram(program);
                // Sampler uniforms are bound once per program to units 0, 1 and 2, matching the Y,
                // U and V uploads in onDrawFrame.
                GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "SamplerY"), 0);
                GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "SamplerU"), 1);
                GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "SamplerV"), 2);
                xBorderLocations[i] = GLES20.glGetAttribLocation(program, "xBorderInput");
                yBorderLocations[i] = GLES20.glGetAttribLocation(program, "yBorderInput");
                positionLocations[i] = GLES20.glGetAttribLocation(program, "position");
                texCoordLocations[i] = GLES20.glGetAttribLocation(program, "textureCoordinate");
            }
            // GL_MAX_VIEWPORT_DIMS
            IntBuffer dims = IntBuffer.allocate(2);
            GLES20.glGetIntegerv(GLES20.GL_MAX_VIEWPORT_DIMS, dims);
            maxViewportWidth = dims.get();
            maxViewportHeight = dims.get();
            lastProgram = -1;
        }

        private int compileShader(int type, String source) {
            int shader = GLES20.glCreateShader(type);
            GLES20.glShaderSource(shader, source);
            GLES20.glCompileShader(shader);
            return shader;
        }

        /**
         * The same vertex shader object is attached to all three programs.
         */
        private int linkProgram(int vertexShader, int fragmentShader) {
            int program = GLES20.glCreateProgram();
            GLES20.glAttachShader(program, vertexShader);
            GLES20.glAttachShader(program, fragmentShader);
            GLES20.glLinkProgram(program);
            return program;
        }

        /**
         * A new view size recomputes the viewport on the next draw.
         */
        @Override
        public final void onSurfaceChanged(GL10 gl, int width, int height) {
            viewWidth = width;
            viewHeight = height;
            layoutDirty = true;
        }

        /**
         * Runs on the GL thread under renderLock for the whole draw; the frame lock (encodeLock
         * for local, previewLock for remote) is held only until the newest frame has been swapped
         * into the spare, so producers keep writing while the textures upload. Before
         * setSurfaceView or after release it returns without drawing.
         */
        @Override
        public final void onDrawFrame(GL10 gl) {
            YYVideo.this.renderLock.lock();
            try {
                if (mirrored) {
                    YYVideo.this.encodeLock.lock();
                    if (YYVideo.this.encodeFrames == null) {
                        YYVideo.this.encodeLock.unlock();
                        return;
                    }
                } else {
                    YYVideo.this.previewLock.lock();
                    if (YYVideo.this.previewFrames == null) {
                        YYVideo.this.previewLock.unlock();
                        return;
                    }
                }
                // Local frames are sized as turned upright, with rotated XOR landscapeMode
                // swapping capture width and height; remote frames use the decoded size.
                int frameWidth;
                if (mirrored) {
                    if (YYVideo.this.rotated ^ YYVideo.this.landscapeMode) {
                        frameWidth = YYVideo.this.captureHeight;
                    } else {
                        frameWidth = YYVideo.this.captureWidth;
                    }
                } else {
                    frameWidth = YYVideo.this.decodeWidth;
                }
                int frameHeight = mirrored ? YYVideo.this.rotated ^ YYVideo.this.landscapeMode ? YYVideo.this.captureWidth
                        : YYVideo.this.captureHeight : YYVideo.this.decodeHeight;
                try {
                    int beautyLevel;
                    if (mirrored) {
                        beautyLevel = YYVideo.this.frontBeautyLevel;
                    } else {
                        beautyLevel = YYVideo.this.backBeautyLevel;
                    }
                    int program;
                    if (beautyLevel == 5) {
                        program = 1;
                    } else if (beautyLevel == 10) {
                        program = 2;
                    } else {
                        program = 0;
                    }
                    // Front-camera local video uses the mirrored coordinates; in landscape mode
                    // the remote orientation picks the portrait or landscape set, and otherwise
                    // the normal 90-degree set is used.
                    FloatBuffer texBuffer = mirrored && YYVideo.this.frontFacing
                            ? YYVideo.this.landscapeMode
                            ? YYVideo.this.orientation == Orientation.PORTRAIT
                            ? YYVideo.this.mirroredPortraitTexBuffer : YYVideo.this.mirroredLandscapeTexBuffer
                            : YYVideo.this.mirroredTexBuffer
                            : YYVideo.this.landscapeMode
                            ? YYVideo.this.orientation == Orientation.PORTRAIT
                            ? YYVideo.this.portraitTexBuffer : YYVideo.this.landscapeTexBuffer
                            : YYVideo.this.normalTexBuffer;
                    // Switching program enables and points both vertex attributes for it, which
                    // also applies the current texture coordinates.
                    if (lastProgram != program) {
                        GLES20.glUseProgram(programs[program]);
                        GLES20.glEnableVertexAttribArray(positionLocations[program]);
                        GLES20.glVertexAttribPointer(positionLocations[program], 2, GLES20.GL_FLOAT, false, 0,
                                YYVideo.this.vertexBuffer);
                        GLES20.glEnableVertexAttribArray(texCoordLocations[program]);
                        GLES20.glVertexAttribPointer(texCoordLocations[program], 2, GLES20.GL_FLOAT, false, 0, texBuffer);
                        texCoordsDirty = false;
                    }
                    // A change of mirroring or orientation, or the first local frame, only reloads
                    // the texture coordinate pointer.
                    if (texCoordsDirty) {
                        GLES20.glVertexAttribPointer(texCoordLocations[program], 2, GLES20.GL_FLOAT, false, 0, texBuffer);
                        texCoordsDirty = false;
                    }
                    if (layoutDirty || lastProgram != program) {
                        layoutDirty = false;
                        int viewportWidth;
                        int viewportHeight;
                        // Landscape mode scales the picture, turned per orientation, by one ratio:
                        // CENTER_CROP takes the smaller of the two frame-to-view ratios so the
                        // picture covers the view, FIT_CENTER the larger so it fits inside. A
                        // 640x360 portrait frame in a 1080x1920 view gives 0.593 and 0.1875, so
                        // crop yields 3413x1920 and fit 1080x607.
                        if (YYVideo.this.landscapeMode) {
                            double scaledWidth;
                            double scaledHeight;
                            if (YYVideo.this.orientation == Orientation.PORTRAIT) {
                                scaledWidth = frameWidth;
                                scaledHeight = frameHeight;
                            } else if (YYVideo.this.orientation == Orientation.LANDSCAPE) {
                                scaledWidth = frameHeight;
                                scaledHeight = frameWidth;
                            } else {
                                throw new RuntimeException("mOrientation invalid value");
                            }
                            double widthRatio = scaledWidth / viewWidth;
                            double heightRatio = scaledHeight / viewHeight;
                            double ratio;
                            if (YYVideo.this.renderMode == RenderMode.CENTER_CROP) {
                                ratio = widthRatio > heightRatio ? heightRatio : widthRatio;
                            } else if (YYVideo.this.renderMode == RenderMode.FIT_CENTER) {
                                ratio = widthRatio > heightRatio ? widthRatio : heightRatio;
                            } else {
                                throw new RuntimeException("mRenderMode invalid value");
                            }
                            viewportWidth = (int) (scaledWidth / ratio);
                            viewportHeight = (int) (scaledHeight / ratio);
                        } else {
                            // Outside landscape mode remote video fills the view, while local
                            // video is scaled so the renderWidth x renderHeight picture covers the
                            // view and the rest of the frame overflows. A 640x480 frame holding a
                            // 640x360 picture in a 1080x1920 view gives both ratios 0.333 and a
                            // 1440x1920 viewport.
                            int pictureWidth = mirrored ? YYVideo.this.renderWidth : YYVideo.this.decodeWidth;
                            int pictureHeight = mirrored ? YYVideo.this.renderHeight : YYVideo.this.decodeHeight;
                            // The picture is shown rotated by 90 degrees
                            double heightRatio = (double) pictureHeight / viewWidth;
                            double widthRatio = (double) pictureWidth / viewHeight;
                            if (!mirrored) {
                                viewportWidth = viewWidth;
                                viewportHeight = viewHeight;
                            } else {
                                double ratio = heightRatio > widthRatio ? widthRatio : heightRatio;
                                viewportWidth = (int) (frameHeight / ratio);
                                viewportHeight = (int) (frameWidth / ratio);
                            }
                        }
                        // Viewports beyond GL_MAX_VIEWPORT_DIMS shrink with their aspect kept:
                        // with a 4096 limit, 3413x1920 stays, while 8000x4000 becomes 4096x2048.
                        if (viewportHeight > maxViewportHeight) {
                            viewportWidth = maxViewportHeight * viewportWidth / viewportHeight;
                            viewportHeight = maxViewportHeight;
                        }
                        if (viewportWidth > maxViewportWidth) {
                            viewportHeight = maxViewportWidth * viewportHeight / viewportWidth;
                            viewportWidth = maxViewportWidth;
                        }
                        // Keep the viewport centred on whole pixels
                        int alignedHeight = viewportHeight - (viewportHeight - viewHeight) % 2;
                        int alignedWidth = viewportWidth - (viewportWidth - viewWidth) % 2;
                        float xBorder;
                        float yBorder;
                        // Border fractions are in texture space: the hidden margin plus
                        // borderWidth pixels, over the viewport side. With viewHeight 1000,
                        // alignedHeight 1200 and borderWidth 4, xBorder is 104/1200, about 0.087.
                        if (borderWidth != 0) {
                            xBorder = (float) ((alignedHeight - viewHeight) / 2 + borderWidth) / alignedHeight;
                            yBorder = (float) ((alignedWidth - viewWidth) / 2 + borderWidth) / alignedWidth;
                        } else {
                            xBorder = 0.0F;
                            yBorder = 0.0F;
                        }
                        GLES20.glVertexAttrib1f(xBorderLocations[program], xBorder);
                        GLES20.glVertexAttrib1f(yBorderLocations[program], yBorder);
                        // A negative offset centres an oversized viewport: width 1440 in a 1080
                        // view starts at x = -180, so the overflow is cut equally on both sides.
                        GLES20.glViewport((viewWidth - alignedWidth) / 2, (viewHeight - alignedHeight) / 2,
                                alignedWidth, alignedHeight);
                    }
                    lastProgram = program;
                    // When a new frame has arrived, take it and hand the previous one back to the producer
                    if (mirrored && YYVideo.this.encodeFrameFresh) {
                        FrameBuffers spare = YYVideo.this.encodeFrameSpare;
                        YYVideo.this.encodeFrameSpare = YYVideo.this.encodeFrames[YYVideo.this.encodeReadyIndex];
                        YYVideo.this.encodeFrames[YYVideo.this.encodeReadyIndex] = spare;
                        YYVideo.this.encodeFrameFresh = false;
                    } else if (!mirrored && YYVideo.this.decodeFrameFresh) {
                        FrameBuffers spare = YYVideo.this.previewFrameSpare;
                        YYVideo.this.previewFrameSpare = YYVideo.this.previewFrames[YYVideo.this.decodeReadyIndex];
                        YYVideo.this.previewFrames[YYVideo.this.decodeReadyIndex] = spare;
                        YYVideo.this.decodeFrameFresh = false;
                    }
                } finally {
                    if (mirrored) {
                        YYVideo.this.encodeLock.unlock();
                    } else {
                        YYVideo.this.previewLock.unlock();
                    }
                }
                // The spare chosen above is uploaded after the frame lock is released, while
                // renderLock is still held.
                FrameBuffers frame = mirrored ? YYVideo.this.encodeFrameSpare : YYVideo.this.previewFrameSpare;
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                // Y goes to unit 0 at full size, U and V to units 1 and 2 at half width and
                // height, rounded down for odd sizes.
                GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, frameWidth, frameHeight, 0, GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, frame.yBuffer);
                GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
                GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, frameWidth / 2, frameHeight / 2, 0, GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, frame.uBuffer);
                GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
                GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, frameWidth / 2, frameHeight / 2, 0, GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, frame.vBuffer);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            } finally {
                YYVideo.this.renderLock.unlock();
            }
            // Events fire after renderLock is released: 5002 after the first decoded frame is
            // drawn, 5020 after the first local frame.
            if (!mirrored && YYVideo.this.firstFramePending) {
                if (YYVideo.this.eventListener != null) {
                    YYVideo.this.eventListener.onEvent(5002);
                }
                YYVideo.this.firstFramePending = false;
            }
            if (mirrored && YYVideo.this.pendingEncodeEvent) {
                if (YYVideo.this.eventListener != null) {
                    YYVideo.this.eventListener.onEvent(5020);
                }
                YYVideo.this.pendingEncodeEvent = false;
            }
        }
    }

    public interface ServiceListener {
        void onServiceReady();
    }

    final class ConfigListener implements SdkEnvironment.SdkConfig.ConfigChangeListener {
        @Override
        public final void onConfigChanged() {
            // The native mode is read and forwarded on config changes only while
            // congestionFlags is above 0.
            if (SdkEnvironment.CONFIG.congestionFlags > 0) {
                boolean enabled = VideoSdkManager.getProxy().yyvideo_getCongestionControlMode() != 0;
                YYVideo.this.onCongestionControlModeChanged(enabled);
            }
        }
    }

    /**
     * Runs on the handler thread's looper, where openCamera opened the camera. It checks the first
     * frames for an all-zero camera, copies each large-enough frame into previewBuffer and returns
     * the camera's buffer at once, skips leading black frames, converts to the planar layout the
     * workers expect and puts the result into beautifyInput.
     */
    final class PreviewFrameCallback implements Camera.PreviewCallback {
        /**
         * hasReceivedFrame stays false until a frame that is not all black arrives, and frameCount
         * runs from 1 and stops at 11; openCamera makes a new instance at each open.
         */
        private boolean hasReceivedFrame = false;
        private int frameCount = 1;
        private long lastTimestamp = 0L;

        /**
         * Tells the engine the encode size and the upright frame size; a rotated 640x480 capture
         * outside landscape mode is reported as 480x640.
         */
        public final void applySize() {
            VideoSdkManager.getProxy()
                    .yyvideo_setSize(YYVideo.this.encodeWidth, YYVideo.this.encodeHeight,
                    YYVideo.this.rotated ^ YYVideo.this.landscapeMode ? YYVideo.this.captureHeight : YYVideo.this.captureWidth,
                    YYVideo.this.rotated ^ YYVideo.this.landscapeMode ? YYVideo.this.captureWidth : YYVideo.this.captureHeight);
        }

        @Override
        public final void onPreviewFrame(byte[] data, Camera previewCamera) {
            if (data == null) {
                Logger.info("yy-video", "empty preview frame data");
                return;
            }
            // Report a camera error if the first frames stay completely empty
            if (YYVideo.this.frameChecks < 10) {
                // Scanning stops at the first non-zero byte, and setting frameChecks to 10 ends
                // the checks for this camera open, since it becomes 11 just below.
                for (int i = 0; i < data.length && !YYVideo.this.nonBlackFrameFound; i++) {
                    if (data[i] != 0) {
                        YYVideo.this.nonBlackFrameFound = true;
                        YYVideo.this.frameChecks = 10;
                        break;
                    }
                }
                YYVideo.this.frameChecks++;
                // Ten frames that are entirely zero report event 5007.
                if (YYVideo.this.frameChecks == 10 && !YYVideo.this.nonBlackFrameFound
                        && YYVideo.this.eventListener != null) {
                    YYVideo.this.eventListener.onEvent(5007);
                }
            }
            YYVideo.this.cameraLock.lock();
            try {
                if (YYVideo.this.camera == null) {
                    Logger.debug("BEAUTIFY", "Camera released");
                    return;
                }
                // Frames shorter than a full 4:2:0 frame are handed back to the camera unused.
                int required = YYVideo.this.captureHeight * YYVideo.this.captureWidth * 3 / 2;
                if (data.length < required) {
                    Logger.debug("SIZECHECK", "length " + data.length + " required " + required);
                    previewCamera.addCallbackBuffer(data);
                    return;
                }
                if (YYVideo.this.previewBuffer == null || YYVideo.this.previewBuffer.length < required) {
                    YYVideo.this.previewBuffer = new byte[required];
                    Logger.debug("BEAUTIFY", "INIT BUFFER");
                }
                // Copying first and returning data to the camera straight away keeps the camera's
                // two callback buffers in use while the frame is processed.
                System.arraycopy(data, 0, YYVideo.this.previewBuffer, 0, required);
                previewCamera.addCallbackBuffer(data);
                byte[] frame = YYVideo.this.previewBuffer;
                VideoSdkManager.getProxy();
                this.lastTimestamp = YYVideoJniProxy.yyvideo_get_millisecond_timestamp();
                long timestamp = this.lastTimestamp;
                VideoSdkManager.getProxy().yyvideo_incCameraFrameCount();
                // The first accepted frame sets pendingEncodeEvent; counting stops once frameCount
                // reaches 11.
                if (frameCount <= 10) {
                    if (frameCount == 1) {
                        YYVideo.this.pendingEncodeEvent = true;
                    }
                    frameCount++;
                }
                if (!hasReceivedFrame) {
                    // Skip leading frames that are entirely black
                    int pixels = YYVideo.this.captureHeight * YYVideo.this.captureWidth;
                    boolean blank = true;
                    for (int i = 0; i < pixels; i++) {
                        if (frame[i] != 0) {
                            blank = false;
                            break;
                        }
                    }
                    if (blank) {
                        // Black means zero luma and 128 (-128 as a byte) in every chroma byte.
                        for (int i = pixels; i < frame.length; i++) {
                            if (frame[i] != -128) {
                                blank = false;
                                break;
                            }
                        }
                    }
                    if (blank) {
                        return;
                    }
                    hasReceivedFrame = true;
                }
                // Exchanges the two quarter-size blocks after the Y plane in place through
                // swapBuffer; for 640x480 the bytes from 307200 to 384000 trade places with those
                // from 384000 to 460800.
                if (YYVideo.this.nv21Swap) {
                    int first = YYVideo.this.captureHeight * YYVideo.this.captureWidth;
                    int second = YYVideo.this.captureHeight * YYVideo.this.captureWidth * 5 / 4;
                    int planeSize = YYVideo.this.captureHeight * YYVideo.this.captureWidth / 4;
                    System.arraycopy(frame, first, YYVideo.this.swapBuffer, 0, planeSize);
                    System.arraycopy(frame, second, frame, first, planeSize);
                    System.arraycopy(YYVideo.this.swapBuffer, 0, frame, second, planeSize);
                } else if (!YYVideo.this.useYv12Preview) {
                    // Otherwise NV21 frames are converted in place to YV12, the Y, V, U planar
                    // layout the workers and encoder use.
                    VideoTransform.convertNv21ToYv12(frame, YYVideo.this.captureWidth, YYVideo.this.captureHeight);
                }
                // Exchanges arrays with the slot without copying: the filled previewBuffer goes
                // into the slot, and the slot's previous array (null at first, then allocated
                // again above) becomes the next previewBuffer. A frame still waiting in the slot
                // is replaced.
                YYVideo.this.inputLock.lock();
                byte[] filled = YYVideo.this.previewBuffer;
                YYVideo.this.previewBuffer = YYVideo.this.beautifyInput.data;
                YYVideo.this.beautifyInput.data = filled;
                YYVideo.this.beautifyInput.timestamp = timestamp;
                YYVideo.this.beautifyInput.frameCount = frameCount;
                YYVideo.this.beautifyInput.ready = true;
                YYVideo.this.inputReady.signal();
                YYVideo.this.inputLock.unlock();
            } finally {
                YYVideo.this.cameraLock.unlock();
            }
        }
    }

    /**
     * Ties the camera to the dummy preview surface: destroying the surface releases the camera,
     * and creating it opens the camera unless capture is paused, a camera is already open, or bind
     * has not started the handler thread.
     */
    final class SurfaceCallback implements SurfaceHolder.Callback {
        @Override
        public final void surfaceDestroyed(SurfaceHolder holder) {
            Logger.info("yy-video", "preview surface destroyed");
            YYVideo.this.cameraController.releaseCamera();
            YYVideo.this.previewSurfaceCreated = false;
        }

        @Override
        public final void surfaceCreated(SurfaceHolder holder) {
            Logger.info("yy-video",
                    "preview surface created: paused=" + YYVideo.this.capturePaused + ", camera=" + YYVideo.this.camera);
            YYVideo.this.previewSurfaceCreated = true;
            if (!YYVideo.this.capturePaused && YYVideo.this.camera == null && YYVideo.this.handlerThread != null) {
                YYVideo.this.cameraController.openCamera();
            }
        }

        @Override
        public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            Logger.info("yy-video", "local surface changed");
        }
    }

    /**
     * Opens and configures the camera, chooses preview and encode sizes, sets up touch mapping and
     * starts the beautify workers, while releaseCamera stops the camera and the workers; both hold
     * cameraLock for their camera work.
     */
    final class CameraController {
        /**
         * Tries the current index and falls back to camera 0 if that index fails to start its
         * preview; returns false if no camera opened.
         */
        public final boolean openCamera() {
            try {
                return openCamera(YYVideo.this.cameraIndex, YYVideo.this.preferWidth, YYVideo.this.preferHeight);
            } catch (InvalidCameraIndexException e) {
                if (YYVideo.this.cameraIndex != 0) {
                    YYVideo.this.cameraIndex = 0;
                    try {
                        return openCamera(YYVideo.this.cameraIndex, YYVideo.this.preferWidth, YYVideo.this.preferHeight);
                    } catch (InvalidCameraIndexException e2) {
                        return false;
                    }
                }
                return false;
            }
        }

        /**
         * Opens index on the handler thread, then sets orientation flags, preview size and format,
         * focus, zoom and antibanding, starts the preview with two callback buffers and starts the
         * workers. Failures before the preview starts report 5007 and return false; a failure
         * starting the preview releases the camera, reports 5007 and throws
         * InvalidCameraIndexException so callers can try another index.
         */
        public final boolean openCamera(final int index, int preferW, int preferH) throws InvalidCameraIndexException {
            YYVideo.this.frameChecks = 0;
            YYVideo.this.nonBlackFrameFound = false;
            YYVideo.this.cameraLock.lock();
            try {
                // Camera callbacks go to the looper of the thread that called Camera.open, so
                // opening on the handler thread puts preview frames and autofocus results there;
                // the waiting caller keeps holding cameraLock.
                if (Looper.myLooper() != YYVideo.this.handlerThread.getLooper()) {
                    // Open the camera on the handler thread and wait for it
                    YYVideo.this.openLatch = new CountDownLatch(1);
                    if (YYVideo.this.handler.post(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                YYVideo.this.camera = Camera.open(index);
                            } catch (Exception e) {
                                Logger.error("yy-video", "error when open camera " + index, e);
                                YYVideo.this.camera = null;
                            } finally {
                                YYVideo.this.openLatch.countDown();
                            }
                        }
                    })) {
                        try {
                            YYVideo.this.openLatch.await();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // If the post fails because the looper has quit, the camera counts as not
                        // opened.
                        YYVideo.this.camera = null;
                    }
                } else {
                    try {
                        YYVideo.this.camera = Camera.open(index);
                    } catch (Exception e) {
                        Logger.error("YYVideo", "error when open camera " + index, e);
                        YYVideo.this.camera = null;
                    }
                }
                if (YYVideo.this.camera == null) {
                    if (YYVideo.this.eventListener != null) {
                        YYVideo.this.eventListener.onEvent(5007);
                    }
                    return false;
                }
                Matrix matrix = new Matrix();
                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(index, info);
                // facing 1 is CAMERA_FACING_FRONT.
                YYVideo.this.frontFacing = info.facing == 1;
                Logger.debug("yy-video",
                        "camera " + index + " orientation " + info.orientation + ", facing " + YYVideo.this.frontFacing);
                int rotation = 0;
                try {
                    // Display rotations 1, 2 and 3 stand for 90, 180 and 270 degrees.
                    rotation = ((WindowManager) YYVideo.this.context.getSystemService("window"))
                            .getDefaultDisplay().getRotation();
                } catch (Exception e) {
                    // keep the default rotation
                }
                int degrees;
                if (rotation == 1) {
                    degrees = 90;
                } else if (rotation == 2) {
                    degrees = 180;
                } else if (rotation == 3) {
                    degrees = 270;
                } else {
                    degrees = 0;
                }
                int displayOrientation;
                // Front cameras add the display rotation and back cameras subtract it: a back
                // camera mounted at 90 with rotation 0 gives 90, so rotated and flipped are both
                // false.
                if (info.facing == 1) {
                    displayOrientation = (info.orientation + degrees) % 360;
                } else {
                    displayOrientation = (info.orientation - degrees + 360) % 360;
                }
                if (YYVideo.this.frontFacing) {
                    // Config rotationOverride 0..3 forces the front camera's orientation to that
                    // many quarter turns, and 4..7 forces the back camera's to (value - 4) quarter
                    // turns; other values keep the computed one.
                    if (SdkEnvironment.CONFIG.rotationOverride >= 0 && SdkEnvironment.CONFIG.rotationOverride <= 3) {
                        displayOrientation = SdkEnvironment.CONFIG.rotationOverride * 90;
                    }
                } else if (SdkEnvironment.CONFIG.rotationOverride >= 4 && SdkEnvironment.CONFIG.rotationOverride <= 7) {
                    displayOrientation = (SdkEnvironment.CONFIG.rotationOverride - 4) * 90;
                }
                if (displayOrientation == 0) {
                    YYVideo.this.rotated = true;
                    YYVideo.this.flipped = false;
                } else if (displayOrientation == 90) {
                    YYVideo.this.rotated = false;
                    YYVideo.this.flipped = false;
                } else if (displayOrientation == 180) {
                    YYVideo.this.rotated = true;
                    YYVideo.this.flipped = true;
                } else if (displayOrientation == 270) {
                    YYVideo.this.rotated = false;
                    YYVideo.this.flipped = true;
                }
                // The matrix inverted into touchMatrix mirrors front cameras, rotates by the
                // display orientation (reversed for front cameras), scales the -1000..1000 area
                // space to the scaled preview size and moves its origin to the centre.
                int matrixRotation = info.facing == 1 ? (360 - displayOrientation) % 360 : displayOrientation;
                matrix.setScale(YYVideo.this.frontFacing ? -1.0F : 1.0F, 1.0F);
                matrix.postRotate(matrixRotation);
                boolean startAutoFocusTask;
                try {
                    Camera.Parameters parameters = YYVideo.this.camera.getParameters();
                    Camera.Size size;
                    // Landscape mode uses its own size rule; otherwise the supported sizes pass
                    // through CameraSizeFilter first.
                    if (YYVideo.this.landscapeMode) {
                        size = chooseSizeForLandscape(parameters.getSupportedPreviewSizes());
                    } else {
                        size = chooseSize(CameraSizeFilter.filterSizes(parameters.getSupportedPreviewSizes()),
                                preferW, preferH);
                    }
                    Logger.info("yy-video",
                            "applyEncodeSize size:" + size.width + "*" + size.height + "prefersize:" + preferW + "*"
                            + preferH + "encodesize:" + YYVideo.this.encodeWidth + "*" + YYVideo.this.encodeHeight);
                    // A new capture size rebuilds the local buffers under encodeLock with slot 0
                    // black and writing at slot 1, so the local view shows black until the first
                    // new frame.
                    if (YYVideo.this.captureWidth != size.width || YYVideo.this.captureHeight != size.height) {
                        YYVideo.this.encodeLock.lock();
                        YYVideo.this.captureWidth = size.width;
                        YYVideo.this.captureHeight = size.height;
                        YYVideo.this.allocateEncodeBuffers();
                        Arrays.fill(YYVideo.this.encodeFrames[0].yBuffer.array(), (byte) 0);
                        Arrays.fill(YYVideo.this.encodeFrames[0].uBuffer.array(), (byte) -128);
                        Arrays.fill(YYVideo.this.encodeFrames[0].vBuffer.array(), (byte) -128);
                        YYVideo.this.encodeWriteIndex = 1;
                        YYVideo.this.encodeReadyIndex = 0;
                        YYVideo.this.encodeLock.unlock();
                    }
                    YYVideo.this.frameSize = YYVideo.this.captureHeight * YYVideo.this.captureWidth * 3 / 2;
                    // Size of the preview as scaled to cover the back view, used for touch focus
                    GLSurfaceView touchView = YYVideo.this.backView;
                    int viewWidth = touchView != null ? touchView.getWidth() : 0;
                    int viewHeight = touchView != null ? touchView.getHeight() : 0;
                    int scaledHeight;
                    if (YYVideo.this.rotated) {
                        scaledHeight = YYVideo.this.captureHeight;
                    } else {
                        scaledHeight = YYVideo.this.captureWidth;
                    }
                    int scaledWidth;
                    if (YYVideo.this.rotated) {
                        scaledWidth = YYVideo.this.captureWidth;
                    } else {
                        scaledWidth = YYVideo.this.captureHeight;
                    }
                    // The capture, turned to the view's orientation, is only scaled up until it
                    // covers the back view: 640x480 not rotated gives 480x640, which a 1080x1920
                    // view scales to 1080x1440 and then 1440x1920, giving offsets 180 and 0.
                    if (viewWidth > scaledWidth) {
                        scaledHeight = scaledHeight * viewWidth / scaledWidth;
                        scaledWidth = viewWidth;
                    }
                    if (viewHeight > scaledHeight) {
                        scaledWidth = scaledWidth * viewHeight / scaledHeight;
                        scaledHeight = viewHeight;
                    }
                    YYVideo.this.previewOffsetX = (scaledWidth - viewWidth) / 2;
                    YYVideo.this.previewOffsetY = (scaledHeight - viewHeight) / 2;
                    YYVideo.this.previewBoxWidth = viewWidth;
                    YYVideo.this.previewBoxHeight = viewHeight;
                    YYVideo.this.previewViewWidth = scaledWidth;
                    YYVideo.this.previewViewHeight = scaledHeight;
                    matrix.postScale(YYVideo.this.previewViewWidth / 2000.0F, YYVideo.this.previewViewHeight / 2000.0F);
                    matrix.postTranslate(YYVideo.this.previewViewWidth / 2.0F, YYVideo.this.previewViewHeight / 2.0F);
                    matrix.invert(YYVideo.this.touchMatrix);
                    YYVideo.this.beautifySupported = YYVideo.shouldEnableBeautify(YYVideo.this.captureWidth,
                            YYVideo.this.captureHeight);
                    parameters.setPreviewSize(YYVideo.this.captureWidth, YYVideo.this.captureHeight);
                    Logger.debug("yy-video", "build fingerprint:" + Build.FINGERPRINT);
                    // 842094169 is ImageFormat.YV12 and 17 is ImageFormat.NV21. YV12 is used only
                    // when supported, when the model is not in supportedOverrideModels, when the
                    // capture width is a multiple of 32 and when the config allows it.
                    if (parameters.getSupportedPreviewFormats().contains(842094169)
                            && !YYVideo.supportedOverrideModels.contains(Build.MODEL)
                            && YYVideo.this.captureWidth % 32 == 0 && SdkEnvironment.CONFIG.yv12Enabled) {
                        parameters.setPreviewFormat(842094169);
                        Logger.debug("yy-video", "preview format: yv12");
                        YYVideo.this.useYv12Preview = true;
                        YYVideo.this.swapBuffer = null;
                    } else {
                        Logger.debug("yy-video", "### set image format=NV21 !!!");
                        parameters.setPreviewFormat(17);
                        Logger.debug("yy-video", "preview format: nv21");
                        YYVideo.this.useYv12Preview = false;
                        YYVideo.this.swapBuffer = new byte[YYVideo.this.captureHeight * YYVideo.this.captureWidth / 4];
                        YYVideo.this.nv21Swap = YYVideo.nv21ModelList.contains(Build.MODEL);
                    }
                    List<String> supportedFocusModes = parameters.getSupportedFocusModes();
                    if (supportedFocusModes != null) {
                        // The configured focusMode wins unless forceAutoFocus is set; falling back
                        // to "auto" also starts the 10 s AutoFocusTask. Tap focus needs "auto"
                        // support, and the autofocus callback needs continuous-video support.
                        if (!SdkEnvironment.CONFIG.forceAutoFocus
                                && supportedFocusModes.contains(YYVideo.this.focusMode)) {
                            parameters.setFocusMode(YYVideo.this.focusMode);
                            startAutoFocusTask = false;
                        } else if (supportedFocusModes.contains("auto")) {
                            parameters.setFocusMode("auto");
                            startAutoFocusTask = true;
                        } else {
                            startAutoFocusTask = false;
                        }
                        YYVideo.this.autoFocusSupported = supportedFocusModes.contains("auto");
                        YYVideo.this.continuousVideoFocusSupported = supportedFocusModes.contains("continuous-video");
                    } else {
                        YYVideo.this.autoFocusSupported = false;
                        YYVideo.this.continuousVideoFocusSupported = false;
                        startAutoFocusTask = false;
                    }
                    if (Build.VERSION.SDK_INT >= 14) {
                        int maxNumFocusAreas = parameters.getMaxNumFocusAreas();
                        Logger.info("YYVideo", "getMaxNumFocusAreas " + maxNumFocusAreas);
                        YYVideo.this.focusAreaSupported = maxNumFocusAreas > 0;
                        int maxNumMeteringAreas = parameters.getMaxNumMeteringAreas();
                        Logger.info("YYVideo", "getMaxNumMeteringAreas " + maxNumMeteringAreas);
                        YYVideo.this.meteringAreaSupported = maxNumMeteringAreas > 0;
                    } else {
                        YYVideo.this.focusAreaSupported = false;
                    }
                    List<String> supportedFlashModes = parameters.getSupportedFlashModes();
                    if (supportedFlashModes != null) {
                        YYVideo.this.torchSupported = supportedFlashModes.contains("torch");
                    } else {
                        YYVideo.this.torchSupported = false;
                    }
                    // Zoom is set up only when the back view exists. Up to 8 camera zoom indexes
                    // map one per unit of ratio, and larger ranges are spread over ratios 1 to 8,
                    // so 30 gives zoomScale 29/7; half a unit is then added to maxZoomRatio, so 8
                    // becomes 8.5.
                    if (YYVideo.this.backView == null) {
                        Logger.debug("YYVideo", "initZoom show view not set");
                    } else if (parameters == null) {
                        Logger.error("YYVideo", "initZoom parameters is null");
                    } else if (!parameters.isZoomSupported()) {
                        Logger.info("YYVideo", "initZoom zoom not support");
                        YYVideo.this.maxZoom = 1;
                        YYVideo.this.maxZoomRatio = 1.0F;
                        YYVideo.this.zoomScale = 1.0F;
                    } else {
                        YYVideo.this.currentZoomRatio = 1.0F;
                        int maxZoom = parameters.getMaxZoom();
                        if (maxZoom > 1) {
                            YYVideo.this.maxZoom = maxZoom;
                            if (maxZoom <= 8) {
                                YYVideo.this.maxZoomRatio = maxZoom;
                                YYVideo.this.zoomScale = 1.0F;
                            } else {
                                YYVideo.this.maxZoomRatio = 8.0F;
                                YYVideo.this.zoomScale = (maxZoom - 1) / 7.0F;
                            }
                        }
                        YYVideo.this.maxZoomRatio = (float) (YYVideo.this.maxZoomRatio + 0.5);
                    }
                    Logger.warn("yy-video", "AntiBanding Enabled " + SdkEnvironment.CONFIG.antibandingEnabled);
                    if (Build.VERSION.SDK_INT >= 5 && SdkEnvironment.CONFIG.antibandingEnabled) {
                        List<String> supportedAntibanding = parameters.getSupportedAntibanding();
                        if (supportedAntibanding != null && supportedAntibanding.contains("auto")) {
                            parameters.setAntibanding("auto");
                        }
                    }
                    // Every choice above is applied in this one setParameters call; a
                    // RuntimeException releases the camera and reports 5007.
                    YYVideo.this.camera.setParameters(parameters);
                    if (YYVideo.this.eventListener != null) {
                        YYVideo.this.eventListener.onEvent(5006);
                    }
                    Logger.info("yy-video", "set camera parameters successfully");
                } catch (RuntimeException e) {
                    Logger.error("yy-video", "invalid camera parameters to set", e);
                    YYVideo.this.camera.release();
                    YYVideo.this.camera = null;
                    if (YYVideo.this.eventListener != null) {
                        YYVideo.this.eventListener.onEvent(5007);
                    }
                    return false;
                }
                try {
                    // Preview output goes to the dummy view's surface.
                    YYVideo.this.camera.setPreviewDisplay(YYVideo.this.previewSurfaceView.getHolder());
                    PreviewFrameCallback callback = new PreviewFrameCallback();
                    if (!YYVideo.this.previewStarted) {
                        callback.applySize();
                        YYVideo.this.previewStarted = true;
                    } else {
                        callback.applySize();
                    }
                    // Two callback buffers of frameSize bytes let the camera fill one while the
                    // other is being copied; previewBuffer is the first array to circulate through
                    // beautifyInput.
                    if (YYVideo.this.frameSize > 0) {
                        YYVideo.this.camera.addCallbackBuffer(new byte[YYVideo.this.frameSize]);
                        YYVideo.this.camera.addCallbackBuffer(new byte[YYVideo.this.frameSize]);
                        YYVideo.this.previewBuffer = new byte[YYVideo.this.frameSize];
                        YYVideo.this.camera.setPreviewCallbackWithBuffer(callback);
                    }
                    YYVideo.this.camera.startPreview();
                    if (startAutoFocusTask) {
                        AutoFocusTask task = YYVideo.this.autoFocusTask;
                        task.running = true;
                        task.scheduleNext();
                    }
                    // The slot is cleared before new workers start, so they do not pick up a frame
                    // or stop signal left over from the previous camera.
                    YYVideo.this.inputLock.lock();
                    FrameSlot slot = YYVideo.this.beautifyInput;
                    slot.data = null;
                    slot.frameCount = 0;
                    slot.timestamp = 0L;
                    slot.ready = false;
                    slot.stopped = false;
                    YYVideo.this.inputLock.unlock();
                    // Two new workers start with each open that reaches this point; releaseCamera
                    // stops and joins them.
                    for (int i = 0; i < 2; i++) {
                        YYVideo.this.beautifyThreads[i] = new BeautifyThread();
                        YYVideo.this.beautifyThreads[i].index = i;
                        YYVideo.this.beautifyThreads[i].start();
                        YYVideo.this.beautifyThreads[i].setName("Beautify " + i);
                    }
                    Logger.info("yy-video", "start camera preview successfully");
                } catch (Exception e) {
                    Logger.error("yy-video", "camera start preview failed", e);
                    YYVideo.this.camera.release();
                    YYVideo.this.camera = null;
                    if (YYVideo.this.eventListener != null) {
                        YYVideo.this.eventListener.onEvent(5007);
                    }
                    throw new InvalidCameraIndexException();
                }
                // cameraIndex changes only once the preview has started.
                YYVideo.this.cameraIndex = index;
                return true;
            } catch (InvalidCameraIndexException e) {
                throw e;
            } catch (Exception e) {
                EventListener listener = YYVideo.this.eventListener;
                if (listener != null) {
                    listener.onEvent(5007);
                }
                return false;
            } finally {
                YYVideo.this.cameraLock.unlock();
            }
        }

        /**
         * Stops autofocus and the camera under cameraLock, then stops and joins both workers,
         * then, if a camera was released and this is not the handler thread, waits up to 3 s for
         * the handler thread to finish what was queued before. With no camera open it only stops
         * workers that exist.
         */
        public final void releaseCamera() {
            YYVideo.this.cameraLock.lock();
            boolean released;
            try {
                YYVideo.this.autoFocusTask.cancel();
                Camera current = YYVideo.this.camera;
                if (current != null) {
                    // The preview callback is cleared before stopPreview, so no further frames
                    // reach PreviewFrameCallback.
                    YYVideo.this.camera.setPreviewCallback(null);
                    YYVideo.this.camera.stopPreview();
                    YYVideo.this.camera.release();
                    YYVideo.this.camera = null;
                    released = true;
                } else {
                    released = false;
                }
            } finally {
                YYVideo.this.cameraLock.unlock();
            }
            // beautifyThreads[0] is non-null only between a start in openCamera and the join
            // below.
            if (YYVideo.this.beautifyThreads[0] != null) {
                YYVideo.this.inputLock.lock();
                YYVideo.this.beautifyInput.stopped = true;
                YYVideo.this.beautifyInput.ready = true;
                YYVideo.this.inputReady.signalAll();
                YYVideo.this.inputLock.unlock();
                Logger.info("BEAUTIFY", "end signal put");
                for (int i = 0; i < 2; i++) {
                    try {
                        YYVideo.this.beautifyThreads[i].join();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    YYVideo.this.beautifyThreads[i] = null;
                }
                Logger.info("BEAUTIFY", "all threads stopped");
            }
            try {
                // Wait until the handler thread has processed everything queued before the release
                if (released && Looper.myLooper() != YYVideo.this.handlerThread.getLooper()) {
                    final CountDownLatch latch = new CountDownLatch(1);
                    if (YYVideo.this.handler.post(new Runnable() {
                        @Override
                        public final void run() {
                            latch.countDown();
                        }
                    })) {
                        try {
                            latch.await(3L, TimeUnit.SECONDS);
                            return;
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                    Logger.error("YYVideo", "fail to post in safeReleaseCamera");
                }
            } catch (Exception e) {
                Logger.warn("YYVideo", "safeReleaseCamera throws exception", e);
            }
        }

        /**
         * Compares sizes in the picture's orientation (swapped when not rotated), sorted by height
         * then width, and takes the first that covers the preferred size, keeping encode equal to
         * preferred. If none covers it, the last one is taken and encode is the largest
         * preferred-aspect size inside it: preferring 1280x720 against 960x720 gives 960x540.
         * Returns null for an empty list.
         */
        private Camera.Size chooseSizeForLandscape(List<Camera.Size> sizeList) {
            if (sizeList != null && sizeList.size() != 0) {
                Camera.Size[] sizes = sizeList.toArray(new Camera.Size[sizeList.size()]);
                int i = 0;
                if (!YYVideo.this.rotated) {
                    for (Camera.Size size : sizes) {
                        int width = size.width;
                        size.width = size.height;
                        size.height = width;
                    }
                }
                Arrays.sort(sizes, new Comparator<Camera.Size>() {
                    @Override
                    public final int compare(Camera.Size first, Camera.Size second) {
                        if (first.height != second.height) {
                            return first.height - second.height;
                        }
                        return first.width - second.width;
                    }
                });
                for (; i < sizes.length
                        && (sizes[i].width < YYVideo.this.preferWidth || sizes[i].height < YYVideo.this.preferHeight); i++) {}
                Camera.Size size;
                if (i != sizes.length) {
                    size = sizes[i];
                    YYVideo.this.encodeWidth = YYVideo.this.preferWidth;
                    YYVideo.this.encodeHeight = YYVideo.this.preferHeight;
                } else {
                    i--;
                    size = sizes[i];
                    if (YYVideo.this.preferWidth * size.height >= YYVideo.this.preferHeight * size.width) {
                        YYVideo.this.encodeWidth = size.width;
                        YYVideo.this.encodeHeight = YYVideo.this.preferHeight * size.width / YYVideo.this.preferWidth;
                    } else {
                        YYVideo.this.encodeHeight = size.height;
                        YYVideo.this.encodeWidth = YYVideo.this.preferWidth * size.height / YYVideo.this.preferHeight;
                    }
                }
                // The render size is the largest part of the chosen size with the encode aspect:
                // 960 wide and 960*540/960 = 540 high in the example above.
                YYVideo.this.renderWidth = size.width;
                YYVideo.this.renderHeight = YYVideo.this.renderWidth * YYVideo.this.encodeHeight / YYVideo.this.encodeWidth;
                if (YYVideo.this.renderHeight > size.height) {
                    YYVideo.this.renderHeight = size.height;
                    YYVideo.this.renderWidth = YYVideo.this.renderHeight * YYVideo.this.encodeWidth
                            / YYVideo.this.encodeHeight;
                }
                if (!YYVideo.this.rotated) {
                    int width = size.width;
                    size.width = size.height;
                    size.height = width;
                }
                Logger.info("YYVideo",
                        "preview size:" + size.width + "*" + size.height + "encode Size" + YYVideo.this.encodeWidth + "*"
                        + YYVideo.this.encodeHeight);
                return size;
            }
            return null;
        }

        /**
         * Sorts sizes by area, swaps each to the picture's orientation when rotated XOR
         * landscapeMode, picks one by resolutionSelectionMode, sets encode and render sizes, and
         * swaps the chosen size back to camera orientation. Returns null for an empty or null
         * list.
         */
        private Camera.Size chooseSize(List<Camera.Size> sizeList, int preferW, int preferH) {
            Camera.Size size = null;
            if (sizeList != null && sizeList.size() != 0) {
                Camera.Size[] sizes = sizeList.toArray(new Camera.Size[sizeList.size()]);
                Arrays.sort(sizes, new Comparator<Camera.Size>() {
                    @Override
                    public final int compare(Camera.Size first, Camera.Size second) {
                        return first.width * first.height - second.width * second.height;
                    }
                });
                if (YYVideo.this.rotated ^ YYVideo.this.landscapeMode) {
                    for (Camera.Size candidate : sizes) {
                        int width = candidate.width;
                        candidate.width = candidate.height;
                        candidate.height = width;
                    }
                }
                int targetWidth;
                int targetHeight;
                if (YYVideo.this.resolutionSelectionMode == 1) {
                    // Mode 1 aims at about 240 lines for shapes wider than 4:3 and 320 columns
                    // otherwise, rounded up to multiples of 16: preferring 320x180 gives 426x240
                    // and then 432x240, and the smallest size covering that is taken.
                    double ratio = (double) preferW / preferH;
                    int width;
                    int height;
                    if (ratio > 1.333) {
                        width = preferW * 240 / preferH;
                        height = 240;
                    } else {
                        height = preferH * 320 / preferW;
                        width = 320;
                    }
                    // Round up to a multiple of 16
                    targetWidth = ((width - 1) & ~0xf) + 16;
                    targetHeight = ((height - 1) & ~0xf) + 16;
                    Logger.info("yy-video", "target encode with=" + targetWidth + ", encode height=" + targetHeight);
                    for (int i = 0; i < sizes.length; i++) {
                        if (sizes[i].width >= targetWidth && sizes[i].height >= targetHeight) {
                            size = sizes[i];
                            break;
                        }
                    }
                    if (size == null) {
                        // If no size covers it, the target is rebuilt along the other side (320
                        // wide and 180 high for 320x180) and searched again.
                        if (ratio > 1.333) {
                            targetHeight = preferH * 320 / preferW;
                            targetWidth = 320;
                        } else {
                            targetWidth = preferW * 240 / preferH;
                            targetHeight = 240;
                        }
                        Logger.info("yy-video",
                                "second time target encode with=" + targetWidth + "encode height=" + targetHeight);
                        for (int i = 0; i < sizes.length; i++) {
                            if (sizes[i].width >= targetWidth && sizes[i].height >= targetHeight) {
                                size = sizes[i];
                                break;
                            }
                        }
                    }
                } else {
                    // Other modes keep the largest size within maxPictureWidth x maxPictureHeight
                    // in either orientation, or the largest size of all if none fits.
                    int i;
                    for (i = 0; i < sizes.length; i++) {
                        if (sizes[i].width <= YYVideo.this.maxPictureWidth && sizes[i].height <= YYVideo.this.maxPictureHeight
                                || sizes[i].width <= YYVideo.this.maxPictureHeight
                                && sizes[i].height <= YYVideo.this.maxPictureWidth) {
                            size = sizes[i];
                        }
                    }
                    if (size == null) {
                        size = sizes[i == sizes.length ? i - 1 : i];
                    }
                    // The encode target scales the preferred size until it reaches 320 wide and
                    // 240 high, then is cut to fit the chosen size with the same aspect:
                    // preferring 640x480 gives scale 0.5 and 320x240, cut to 176x132 if the chosen
                    // size is 176x144.
                    double scale = 320.0 / YYVideo.this.preferWidth;
                    double heightScale = 240.0 / YYVideo.this.preferHeight;
                    if (!(scale > heightScale)) {
                        scale = heightScale;
                    }
                    targetWidth = (int) (YYVideo.this.preferWidth * scale);
                    targetHeight = (int) (YYVideo.this.preferHeight * scale);
                    if (targetWidth > size.width) {
                        targetWidth = size.width;
                        targetHeight = YYVideo.this.preferHeight * targetWidth / YYVideo.this.preferWidth;
                    }
                    if (targetHeight > size.height) {
                        targetHeight = size.height;
                        targetWidth = YYVideo.this.preferWidth * targetHeight / YYVideo.this.preferHeight;
                    }
                }
                YYVideo.this.encodeWidth = targetWidth;
                YYVideo.this.encodeHeight = targetHeight;
                YYVideo.this.renderWidth = size.width;
                YYVideo.this.renderHeight = size.height;
                if (YYVideo.this.rotated ^ YYVideo.this.landscapeMode) {
                    int width = size.width;
                    size.width = size.height;
                    size.height = width;
                }
                Logger.debug("yy-video",
                        "preview size:" + size.width + "*" + size.height + "encode Size" + YYVideo.this.encodeWidth + "*"
                        + YYVideo.this.encodeHeight);
            }
            return size;
        }
    }

    static class InvalidCameraIndexException extends Exception {
        private static final long serialVersionUID = 1L;
    }

    public interface EventListener {
        void onEvent(int event);
    }

    /**
     * One frame as separate Y, U and V planes, each wrapping a heap array that the copy code
     * writes through array().
     */
    public final class FrameBuffers {
        public ByteBuffer yBuffer = null;
        public ByteBuffer uBuffer = null;
        public ByteBuffer vBuffer = null;
    }

    /**
     * Runs on the handler thread and receives the messages sent through the messenger registered
     * with VideoSdkManager.getProxy().
     */
    final class EventHandler extends Handler {
        public EventHandler(Looper looper) {
            super(looper);
        }

        @Override
        public final void handleMessage(Message message) {
            message.getData();
            int what = message.what;
            switch (what) {
                // 11000 and 11001 set the remote and the local beauty level to 10, which selects
                // shader program 2.
                case 11000:
                    YYVideo.this.backBeautyLevel = 10;
                    return;
                case 11001:
                    YYVideo.this.frontBeautyLevel = 10;
                    return;
                case 12000: {
                    // Restart the camera if it is open
                    YYVideo.this.cameraLock.lock();
                    boolean cameraOpen = YYVideo.this.camera != null;
                    YYVideo.this.cameraLock.unlock();
                    if (cameraOpen) {
                        YYVideo.this.cameraController.releaseCamera();
                        YYVideo.this.cameraController.openCamera();
                    }
                    return;
                }
                case 5012: {
                    // 5012 reads the engine's encode size and encode picture size; zeros leave the
                    // encode size unchanged, and a missing picture size falls back to the encode
                    // size. The renderer showing local video is then marked dirty.
                    int[] sizes = new int[2];
                    VideoSdkManager.getProxy().yyvideo_getEncodeSizes(sizes);
                    if (sizes[0] > 0 && sizes[1] > 0) {
                        YYVideo.this.encodeWidth = sizes[0];
                        YYVideo.this.encodeHeight = sizes[1];
                    }
                    // The array is zeroed between the two reads, so a call that leaves it
                    // untouched counts as no size.
                    sizes[1] = 0;
                    sizes[0] = 0;
                    VideoSdkManager.getProxy().yyvideo_getEncodePictSizes(sizes);
                    if (sizes[0] > 0 && sizes[1] > 0) {
                        YYVideo.this.renderWidth = sizes[0];
                        YYVideo.this.renderHeight = sizes[1];
                    } else {
                        YYVideo.this.renderWidth = YYVideo.this.encodeWidth;
                        YYVideo.this.renderHeight = YYVideo.this.encodeHeight;
                    }
                    if (YYVideo.this.started) {
                        YYVideo.this.renderLock.lock();
                        if (YYVideo.this.useBackView) {
                            if (YYVideo.this.frontRenderer != null) {
                                YYVideo.this.frontRenderer.layoutDirty = true;
                            }
                        } else if (YYVideo.this.backRenderer != null) {
                            YYVideo.this.backRenderer.layoutDirty = true;
                        }
                        YYVideo.this.renderLock.unlock();
                    }
                    return;
                }
                case 5013:
                    YYVideo.this.gotEvent5013 = true;
                    return;
                case 5014:
                    YYVideo.this.gotEvent5014 = true;
                    return;
                case 5015:
                    YYVideo.this.gotEvent5015 = true;
                    return;
                case 5016:
                    YYVideo.this.gotEvent5016 = true;
                    return;
                case 5017:
                    YYVideo.this.gotEvent5017 = true;
                    return;
                case 5018:
                    YYVideo.this.gotEvent5018 = true;
                    return;
                // Every other message goes to eventListener; 9000 and 9001 also set or clear
                // serviceStatusFlag first.
                default:
                    if (what == 9000) {
                        YYVideo.this.serviceStatusFlag = true;
                    }
                    if (what == 9001) {
                        YYVideo.this.serviceStatusFlag = false;
                    }
                    if (YYVideo.this.eventListener != null) {
                        YYVideo.this.eventListener.onEvent(what);
                    }
                    return;
            }
        }
    }

    public enum Orientation {
        PORTRAIT,
        LANDSCAPE
    }

    public enum RenderMode {
        CENTER_CROP,
        FIT_CENTER
    }

    /**
     * Session values stored by prepare and read by setVideoServers; they are static, so the most
     * recent prepare call on any instance applies.
     */
    private static int videoServerIp;
    private static int videoCallId;
    private static int videoInitCodeRate;
    private static int videoServerPort;
    private static byte[] videoSessionKey;
    /**
     * Maximum bit rate handed to the engine until setCodeRateRange replaces it.
     */
    private static int maxCodeRate = 1000000;

    /** Release builds keep the engine's debug output off. */
    public static void setReleaseMode(boolean release) {
        VideoSdkManager.getProxy().yyvideo_enableDebug(!release);
    }

    /** Server-sent engine settings, as parallel key and value arrays. */
    public static void setConfigs(int[] keys, int[] values) {
        VideoSdkManager.getProxy().yyvideo_setConfigs(keys, values);
    }

    /** The upper bound is also the maximum rate the next prepare hands to the engine. */
    public static void setCodeRateRange(int minBitRate, int maxBitRate) {
        maxCodeRate = maxBitRate;
        VideoSdkManager.getProxy().yyvideo_setCodeRateRange(minBitRate, maxBitRate);
    }

    /** Retransmission rides on the engine's new acknowledgement scheme. */
    public static void enableRetransmission(boolean enable) {
        VideoSdkManager.getProxy().yyvideo_enableNewAck(enable);
    }

    /** One fluency level: frame rate, bit rate (bps), size and congestion-control mode. */
    public static void setFluencyParams(int frameRate, int bitRate, int width, int height, int mode) {
        YYVideoJniProxy proxy = VideoSdkManager.getProxy();
        proxy.yyvideo_setInitFrameRate(frameRate);
        proxy.yyvideo_setInitCodeRate(bitRate);
        // The same size is given as both the encode size and the frame size.
        proxy.yyvideo_setSize(width, height, width, height);
        proxy.yyvideo_setCongestionControlMode(mode);
    }

    /** Keeps the session's server, call id, start bit rate, port and key for setCodecProfiles. */
    public final void prepare(int serverIp, int callId, int initCodeRate, int serverPort, byte[] sessionKey) {
        videoServerIp = serverIp;
        videoCallId = callId;
        videoInitCodeRate = initCodeRate;
        videoServerPort = serverPort;
        videoSessionKey = sessionKey;
    }

    /** Hands the video servers (ip in flags, tcp ports in codecIds, udp ports in profileIds) to the engine. */
    public final void setCodecProfiles(List<CodecProfile> servers) {
        setVideoServers(servers);
    }

    /**
     * Flattens the server list into parallel arrays and prepares the engine at 1280x720 with
     * maxCodeRate and with the initial rate and session key from prepare; before any prepare these
     * are 0 and null.
     */
    public static void setVideoServers(List<CodecProfile> servers) {
        int[] ips = new int[servers.size()];
        short[][] tcpPorts = new short[ips.length][];
        short[][] udpPorts = new short[ips.length][];
        for (int i = 0; i < ips.length; i++) {
            CodecProfile server = servers.get(i);
            ips[i] = server.flags;
            tcpPorts[i] = toShorts(server.codecIds);
            udpPorts[i] = toShorts(server.profileIds);
        }
        Logger.info("yy-video", "video servers " + ips.length + " for call " + videoCallId + " via " + videoServerIp
                + ":" + videoServerPort);
        VideoSdkManager.getProxy().yyvideo_prepare(1280, 720, maxCodeRate, videoInitCodeRate, videoSessionKey, ips,
                tcpPorts, udpPorts);
    }

    /**
     * Keeps the low 16 bits of each value, so ports above 32767 become negative shorts: 50000 is
     * stored as -15536. A null list gives an empty array, and a null element throws a
     * NullPointerException.
     */
    private static short[] toShorts(List<Integer> values) {
        short[] out = new short[values == null ? 0 : values.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = values.get(i).shortValue();
        }
        return out;
    }
}
