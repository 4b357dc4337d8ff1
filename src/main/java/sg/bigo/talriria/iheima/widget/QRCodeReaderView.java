/*
 * Shows a camera preview and scans its frames for QR codes with ZXing's QRCodeReader, reporting
 * each outcome to a QRCodeReadListener. surfaceCreated marks the surface ready, opens the camera
 * through CameraManager and starts a "decode-qrcode" HandlerThread. onPreviewFrame then hands one
 * frame at a time to that thread as a DecodeFrameTask, gated by canDecode. decodeFrame binarizes
 * the frame, whole or cropped, decodes it, and posts the text or a not-found notice to the main
 * looper; once a result is found, resultFound stops new frames from being queued. openCamera and
 * closeCamera's background work both lock on the TAG string.
 */
package sg.bigo.talriria.iheima.widget;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.LuminanceSource;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.Hashtable;
import java.util.concurrent.atomic.AtomicBoolean;

import sg.bigo.talriria.R;

/**
 * 负责从手机摄像头捕获图像，并调用第三方zxing库进行二维码扫描和解析.
 */
public class QRCodeReaderView extends SurfaceView implements Camera.PreviewCallback, SurfaceHolder.Callback {

    /**
     * Serves as the log tag and also as the lock object shared by openCamera and the background
     * task in closeCamera.
     */
    private static final String TAG = QRCodeReaderView.class.getName();

    /**
     * Stays null when init finds no camera feature; closeCamera checks for that.
     */
    private talriria.com.google.zxing.client.android.camera.CameraManager cameraManager;
    private SurfaceHolder surfaceHolder;
    private QRCodeReader reader;
    private QRCodeReadListener listener;

    /**
     * Created in surfaceCreated and cleared in surfaceDestroyed; decodeFrame posts listener
     * callbacks only while it is non-null.
     */
    private Handler mainHandler;
    /**
     * Runs DecodeFrameTask on decodeThread; onPreviewFrame drops frames while it is null.
     */
    private Handler decodeHandler;
    private HandlerThread decodeThread;

    public boolean ready;
    /**
     * Copied from the configured preview size after openDriver; decodeFrame needs them to read the
     * YUV byte array as an image.
     */
    private int previewWidth;
    private int previewHeight;

    private AtomicBoolean surfaceReady = new AtomicBoolean(false);// surfaceCreated回调被调用的标志
    private AtomicBoolean resultFound = new AtomicBoolean(false);// 扫描到结果的标志
    private AtomicBoolean canDecode = new AtomicBoolean(true);// 当前是否可以开始识别下一帧的标志
    /**
     * Turns true on the first preview frame holding any nonzero byte; the delayed check in
     * surfaceCreated reports failure if it is still false.
     */
    private AtomicBoolean hasPreviewData = new AtomicBoolean(false);

    private Rect cropRect;// 手动设置的取景框，为空时识别整个预览图像

    /**
     * -1 means never set, in which case openCamera uses the sensor orientation unchanged.
     */
    private int rotation = -1;// 屏幕旋转方向

    public QRCodeReaderView(Context context) {
        super(context);
        init();
    }

    public QRCodeReaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setOnQRCodeReadListener(QRCodeReadListener listener) {
        this.listener = listener;
    }

    public talriria.com.google.zxing.client.android.camera.CameraManager getCameraManager() {
        return cameraManager;
    }

    /**
     * 设置二维码识别区域.
     *
     * @param crop 需要识别的区域，rect是相对于预览图片的绝对大小来描述的
     */
    public void setCrop(Rect crop) {
        // Each decode scales this rect about its centre to 0.5, 0.75, 1 and 1.25 times its size;
        // null scans the whole frame. The rect is read on the decode thread.
        cropRect = crop;
    }

    /**
     * 初始化组件和监听器.
     */
    private void init() {
        ready = false;
        if (hasCamera(getContext())) {
            cameraManager = new talriria.com.google.zxing.client.android.camera.CameraManager(getContext());
            surfaceHolder = getHolder();
            surfaceHolder.addCallback(this);
            // Older Android versions need this surface type for a camera preview; newer ones
            // ignore the call.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        } else {
            Log.e(TAG, "Error: Camera not found");
            if (listener != null) {
                listener.cameraNotFound();
            }
        }
    }

    /**
     * 设置屏幕旋转方向，用于计算摄像头预览角度.
     *
     * @param value 屏幕旋转方向
     */
    public void setRotation(int value) {
        rotation = value;
    }

    /**
     * 打开摄像头，并设置预览和识别参数，二维码识别在预览的回调中进行.
     *
     * @return 是否成功打开摄像头
     */
    public final synchronized boolean openCamera() {
        // The method also locks on this; the TAG lock is the one shared with closeCamera's
        // background task, so an open and a release do not interleave.
        synchronized (TAG) {
            // Refuses to open before surfaceCreated has set surfaceReady, and whenever
            // cameraManager.isOpen() already returns true.
            if (!surfaceReady.get() || cameraManager.isOpen()) {
                return false;
            }

            // 打开和配置摄像头
            try {
                // The preview size is chosen for the view's current width and height, so it can
                // only be read after this call.
                cameraManager.openDriver(surfaceHolder, getWidth(), getHeight());
                previewWidth = cameraManager.configManager.previewSize.x;
                previewHeight = cameraManager.configManager.previewSize.y;

                if (listener != null) {
                    listener.cameraOpened();
                }
            } catch (Exception e) {
                Log.w(TAG, "Can not openDriver: " + e.getMessage());
                // On any failure the driver is released, the listener is told, and the method
                // returns false.
                cameraManager.release();
                if (listener != null) {
                    listener.cameraOpenFailed(0, R.string.talriria_open_camera_failed);
                }
                return false;
            }
            // Registers this view so every preview frame reaches onPreviewFrame.
            cameraManager.camera.setPreviewCallback(this);

            if (rotation >= 0) {
                Camera.CameraInfo info = new Camera.CameraInfo();
                // Orientation is read for camera id 0.
                Camera.getCameraInfo(0, info);
                int degree = 0;
                // Values other than the four Surface constants fall to default and count as 0
                // degrees.
                switch (rotation) {
                    default:
                    case Surface.ROTATION_0:
                        degree = 0;
                        break;
                    case Surface.ROTATION_90:
                        degree = 90;
                        break;
                    case Surface.ROTATION_180:
                        degree = 180;
                        break;
                    case Surface.ROTATION_270:
                        degree = 270;
                        break;
                }
                int result;
                // Example: a front sensor at 270 with ROTATION_0 gives (270 + 0) % 360 = 270,
                // mirrored to (360 − 270) % 360 = 90. A back sensor at 90 with ROTATION_90 gives
                // (90 − 90 + 360) % 360 = 0.
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    result = (info.orientation + degree) % 360;
                    result = (360 - result) % 360; // compensate the mirror
                } else { // back-facing
                    result = (info.orientation - degree + 360) % 360;
                }
                cameraManager.camera.setDisplayOrientation(result);
            } else {
                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(0, info);
                // Equals what the back-camera branch gives for ROTATION_0.
                cameraManager.camera.setDisplayOrientation(info.orientation);
            }

            // 创建识别器
            // 开始预览
            try {
                // The reader exists before preview starts, so the first frame that reaches the
                // decode thread has one.
                reader = new QRCodeReader();
                cameraManager.startPreview();
            } catch (Exception e) {
                Log.e(TAG, "Exception: " + e.getMessage());
                cameraManager.release();
                if (listener != null) {
                    listener.cameraOpenFailed(0, R.string.talriria_open_camera_failed);
                }
                return false;
            }
            if (!cameraManager.isOpen() && listener != null) {
                listener.cameraOpenFailed(0, R.string.talriria_open_camera_failed);
                return false;
            }
            // Autofocus starts last, once the preview is running.
            cameraManager.startAutoFocus();
            return true;
        }
    }

    /**
     * 关闭摄像头.
     */
    public final synchronized void closeCamera() {
        // Runs off the calling thread, so the camera may still be open when this method returns.
        // stopPreview, stopAutoFocus and release run in this order under the TAG lock.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(final Void... params) {
                synchronized (TAG) {
                    // Does nothing when isOpen() is false, so repeated close calls are harmless.
                    if (cameraManager == null || !cameraManager.isOpen()) {
                        return null;
                    }
                    cameraManager.stopPreview();
                    cameraManager.stopAutoFocus();
                    cameraManager.release();
                }
                return null;
            }
        }.execute();
    }

    @Override
    public void surfaceCreated(final SurfaceHolder holder) {
        // Has to be set before openCamera, which refuses to open while it is false.
        surfaceReady.set(true);// 设置标识，告诉相机surface已经创建成功
        if (!openCamera()) {
            return;
        }
        if (cameraManager.isOpen()) {
            mainHandler = new Handler(Looper.getMainLooper());
            // One decode thread is started per surface; surfaceDestroyed quits it.
            decodeThread = new HandlerThread("decode-qrcode", HandlerThread.NORM_PRIORITY);
            decodeThread.start();
            decodeHandler = new Handler(decodeThread.getLooper());
            canDecode.set(true);
        }

        // Runs on the view's own handler only after a successful open. After six seconds with no
        // frame holding a nonzero byte, the failure is reported with a prompt to check camera
        // permission.
        getHandler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (hasPreviewData.get() == false && listener != null) {
                    listener.cameraOpenFailed(R.string.talriria_qrcode_scan_failed,
                            R.string.talriria_check_camera_permission);
                }
            }
        }, 6000);

    }

    @Override
    public void surfaceDestroyed(final SurfaceHolder holder) {
        Log.v("TAG", "");
        // Clearing the handlers makes onPreviewFrame drop frames and keeps running decodes from
        // posting callbacks.
        surfaceReady.set(false);
        mainHandler = null;
        decodeHandler = null;
        if (decodeThread != null) {
            decodeThread.quit();
            decodeThread = null;
        }
    }

    @Override
    public void onPreviewFrame(final byte[] data, final Camera camera) {
        // Frames made only of zero bytes are ignored; once one frame has a nonzero byte, this scan
        // is skipped for later frames.
        if (hasPreviewData.get() == false) {
            for (int i = 0; i < data.length; i++) {
                if (data[i] != 0) {
                    hasPreviewData.set(true);
                    break;
                }
            }
            if (hasPreviewData.get() == false) {
                return;
            }
        }

        if (!resultFound.get() && canDecode.get()) {
            if (decodeHandler != null) {
                // The flag is cleared before posting, so at most one frame waits on the decode
                // thread; frames arriving in the meantime are dropped, and DecodeFrameTask sets
                // the flag again when done.
                canDecode.set(false);
                decodeHandler.post(new DecodeFrameTask(data));
            }
        }
    }

    /**
     * Holds one preview frame and decodes it on the decode thread.
     */
    final class DecodeFrameTask implements Runnable {

        private byte[] frameData;

        public DecodeFrameTask(final byte[] data) {
            frameData = data;
        }

        @Override
        public void run() {
            // An earlier task may already have found a result, so this one only reopens the gate.
            if (resultFound.get()) {
                frameData = null;
                canDecode.set(true);
                return;
            }
            // 如果有设置识别框，则只在取景框内进行二维码扫描，否则识别整个预览捕获的图像
            if (cropRect != null) {
                // Stops at the first scale that decodes. Example: crop 400x400 at (100,100) gives
                // 200x200 at (200,200) for scale 2 and 500x500 at (50,50) for scale 5.
                for (int scale = 2; scale <= 5; scale++) {
                    Rect rect = new Rect();
                    int w = cropRect.width() * scale / 4;
                    int h = cropRect.height() * scale / 4;
                    rect.left = cropRect.left + (cropRect.width() - w) / 2;
                    rect.top = cropRect.top + (cropRect.height() - h) / 2;
                    rect.right = rect.left + w;
                    rect.bottom = rect.top + h;
                    if (decodeFrame(frameData, rect)) {
                        break;
                    }
                }
            } else {
                decodeFrame(frameData, null);
            }

            // Reopens the gate so onPreviewFrame can queue the next frame.
            frameData = null;
            canDecode.set(true);
        }
    }

    /**
     * Returns resultFound, which is also true if any earlier decode succeeded.
     */
    private boolean decodeFrame(final byte[] data, final Rect cropRect) {
        final PlanarYUVLuminanceSource source =
                talriria.com.google.zxing.client.android.camera.CameraManager.buildLuminanceSource(data, previewWidth, previewHeight);
        LuminanceSource croppedSource = null;
        if (cropRect != null) {
            try {
                croppedSource = source.crop(cropRect.left, cropRect.top, cropRect.width(),
                        cropRect.height());
            } catch (IllegalArgumentException e) {
                // A rect that falls outside the frame makes crop throw; croppedSource stays null
                // and the whole frame is decoded instead.
                e.printStackTrace();
            }
        }

        HybridBinarizer binarizer = null;
        if (croppedSource != null) {
            binarizer = new HybridBinarizer(croppedSource);
        } else {
            binarizer = new HybridBinarizer(source);
        }

        final BinaryBitmap bitmap = new BinaryBitmap(binarizer);
        try {
            final Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
            // The first attempt reads the payload as UTF-8.
            hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
            final Result result = reader.decode(bitmap, hints);
            // resultFound is set only when a listener and mainHandler both exist; otherwise the
            // result is discarded and scanning goes on.
            if (listener != null && mainHandler != null) {
                resultFound.set(true);
                // Posting at the front of the main queue runs the callback before other pending
                // main-thread messages; listener result callbacks always run on the main thread.
                mainHandler.postAtFrontOfQueue(new Runnable() {
                    public void run() {
                        String tempResult = result.getText();
                        // When the UTF-8 text has garbled characters, the same bitmap is decoded
                        // again as GB2312, and that text is used only if it comes out clean.
                        if (isGarbledText(tempResult)) {
                            Hashtable<DecodeHintType, Object> hints2 =
                                    new Hashtable<DecodeHintType, Object>();
                            hints2.put(DecodeHintType.CHARACTER_SET, "GB2312");
                            try {
                                String tmp2 = reader.decode(bitmap, hints2).getText();
                                if (isGarbledText(tmp2)) {
                                    listener.onQRCodeRead(tempResult);
                                } else {
                                    listener.onQRCodeRead(tmp2);
                                }
                            } catch (Exception e) {
                                listener.onQRCodeRead(tempResult);
                            }
                        } else {
                            listener.onQRCodeRead(tempResult);
                        }
                    }
                });
            }
        } catch (ChecksumException e) {
            // Checksum and format errors are only logged, so scanning continues with the next
            // frame.
            Log.v("TAG", "");
            e.printStackTrace();
        } catch (NotFoundException e) {
            // Posted for each failed attempt, so a cropped scan can report up to four times for
            // one frame.
            if (listener != null && mainHandler != null) {
                mainHandler.postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        listener.QRCodeNotFoundOnCamImage();
                    }
                });
            }
        } catch (FormatException e) {
            Log.v("TAG", "");
            e.printStackTrace();
        } finally {
            // Runs after every attempt, whatever its outcome.
            reader.reset();
        }
        return (resultFound.get());
    }

    public static boolean isGarbledText(String content) {
        char[] chs;
        boolean isGarbledText = false;
        chs = content.toCharArray();
        for (int i = 0; i < chs.length; i++) {
            if (chs[i] < 0 || chs[i] >= 65535 || chs[i] == 65533) {
                isGarbledText = true;
                break;
            }
        }
        return isGarbledText;
    }

    @Override
    public void surfaceChanged(final SurfaceHolder holder, final int format, final int width,
                               final int height) {
        Log.v("TAG", "");
        if (null == surfaceHolder.getSurface()) {
            Log.e(TAG, "Error: preview surface does not exist");
        }
    }

    /**
     * 判断App运行设备是否有摄像头.
     *
     * @param context the context
     * @return 设备有的话返回true，否则false
     */

    private static boolean hasCamera(final Context context) {
        // Is camera feature available
        PackageManager pm = context.getPackageManager();
        // Any one of the three features is enough, so the order of checks does not change the
        // result.
        if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            return true;
        }

        // Is front camera available
        if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)) {
            return true;
        }

        // Is any camera available
        if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
            return true;
        }

        return false;
    }

    /**
     * onQRCodeRead and QRCodeNotFoundOnCamImage arrive on the main looper, while cameraOpened and
     * cameraOpenFailed arrive on the thread that runs openCamera or on the view's handler.
     */
    public interface QRCodeReadListener {
        /** cameraOpened. */
        void cameraOpened();

        /** QRCodeNotFoundOnCamImage. */
        void QRCodeNotFoundOnCamImage();

        /** cameraNotFound. */
        void cameraNotFound();

        /**
         * onQRCodeRead.
         */
        void onQRCodeRead(String text);

        /**
         * Both arguments are string resource ids; openCamera passes 0 as the first.
         */
        public void cameraOpenFailed(int tip, int sub);
    }

}
