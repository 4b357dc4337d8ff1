/*
 * Lays out the QR scan screen on the activity: it starts scanning once, then, if the camera is
 * ready, maps the on-screen scan frame into camera preview coordinates and passes that crop to the
 * reader view. It then starts an endless vertical scan-line animation over the light view. If the
 * preview size is null, an error alert is shown instead and no crop or animation is set. All state
 * it reads and writes lives on the activity.
 */
package sg.bigo.talriria.iheima.qrcode;

import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import sg.bigo.talriria.R;
import sg.bigo.xhalolib.iheima.util.LogUtil;

class ScanLayoutRunnable implements Runnable {

    final ScanQRCodeActivity activity;

    ScanLayoutRunnable(ScanQRCodeActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void run() {
        // The flag is checked first so that running again does not call startScan a second time.
        if (!activity.scanning.get()) {
            activity.scanning.set(true);
            activity.qrCodeReaderView.startScan();
        }
        // 处理显示白光线框层布局(setCrop, 底层framelayout属性)
        if (activity.cameraReady.get()) {
            // 获取预览的尺寸
            Point previewSize = activity.qrCodeReaderView.getCameraManager().getPreviewSize();
            // A null preview size is taken to mean the camera failed to open, so the permission
            // hint is shown.
            if (previewSize == null) {
                LogUtil.e("ScanQRCode", "PreviewSize is null, maybe camera open failed");
                activity.showScanErrorAlert(R.string.talriria_qrcode_scan_failed, R.string.talriria_check_camera_permission);
            } else {
                activity.scanFrame = (FrameLayout) activity.findViewById(R.id.fl_surfaceview);
                // 按相机预览尺寸设置裁剪区域
                int viewWidth = activity.qrCodeReaderView.getWidth();
                int viewHeight = activity.qrCodeReaderView.getHeight();
                // The crop rect is in preview pixels. Each edge is a view fraction, such as panel
                // width over view width, scaled by the preview size.
                Rect previewRect = new Rect();
                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK, info);
                // The back camera's sensor orientation decides which view axis maps to preview x.
                // At 90 and 270 the view's vertical extent feeds the preview's x axis.
                switch (info.orientation) {
                case 0:
                    // The 1.0 factor forces floating-point division; integer division of panel
                    // width by view width would give 0. For example, a preview 1920 wide, a left
                    // panel 180 wide and a view 1080 wide give left = 1920 * 180 / 1080 = 320.
                    previewRect.left = (int) (previewSize.x * (1.0 * activity.findViewById(R.id.qrcode_left_ll).getWidth() / viewWidth));
                    previewRect.top = (int) (previewSize.y * (1.0 * (activity.topBar.getHeight() + activity.findViewById(R.id.qrcode_top_ll)
                            .getHeight()) / viewHeight));
                    previewRect.right =
                            previewRect.left + (int) (previewSize.x * (1.0 * activity.scanFrame.getWidth() / viewWidth));
                    previewRect.bottom =
                            previewRect.top + (int) (previewSize.y * (1.0 * activity.scanFrame.getHeight() / viewHeight));
                    break;
                case 90:
                    // Rotated case: for example, a preview 1920 wide, a top bar plus top panel of
                    // 480 and a view 1920 high give left = 480. A scan frame 960 high then gives
                    // right = 480 + 960 = 1440.
                    previewRect.left = (int) (previewSize.x * (1.0 * (activity.topBar.getHeight() + activity.findViewById(R.id.qrcode_top_ll)
                            .getHeight()) / viewHeight));
                    previewRect.top = (int) (previewSize.y * (1.0 * activity.findViewById(R.id.qrcode_right_ll).getWidth() / viewWidth));
                    previewRect.right =
                            previewRect.left + (int) (previewSize.x * (1.0 * activity.scanFrame.getHeight() / viewHeight));
                    previewRect.bottom =
                            (int) (previewSize.y * (1.0 * activity.scanFrame.getWidth() / viewWidth)) + previewRect.top;
                    break;
                // At 180 the origin is measured from the right panel and from the combined
                // additional and bottom panels, not the top.
                case 180:
                    previewRect.left = (int) (previewSize.x * (1.0 * activity.findViewById(R.id.qrcode_right_ll).getWidth() / viewWidth));
                    previewRect.top = (int) (previewSize.y * (1.0 * (activity.findViewById(R.id.qrcode_addtional_ll).getHeight() + activity
                            .findViewById(R.id.qrcode_bottom_ll).getHeight()) / viewHeight));
                    previewRect.right =
                            previewRect.left + (int) (previewSize.x * (1.0 * activity.scanFrame.getWidth() / viewWidth));
                    previewRect.bottom =
                            previewRect.top + (int) (previewSize.y * (1.0 * activity.scanFrame.getHeight() / viewHeight));
                    break;
                // At 270 the left edge comes from the additional and bottom panels' height, and
                // the top from the left panel.
                case 270:
                    previewRect.left = (int) (previewSize.x * (1.0 * (activity.findViewById(R.id.qrcode_addtional_ll).getHeight() + activity
                            .findViewById(R.id.qrcode_bottom_ll).getHeight()) / viewHeight));
                    previewRect.top = (int) (previewSize.y * (1.0 * activity.findViewById(R.id.qrcode_left_ll).getWidth() / viewWidth));
                    previewRect.right =
                            previewRect.left + (int) (previewSize.x * (1.0 * activity.scanFrame.getHeight() / viewHeight));
                    previewRect.bottom =
                            (int) (previewSize.y * (1.0 * activity.scanFrame.getWidth() / viewWidth)) + previewRect.top;
                    break;
                // With an unknown orientation the rect stays at 0,0,0,0 and is still passed to
                // setCrop.
                default:
                    LogUtil.e("ScanQRCode", "Back camera orientation is illegal:" + info.orientation);
                    break;
                }
                activity.qrCodeReaderView.setCrop(previewRect);

                // 启动扫描动画, 处理扫描光线
                int moveDistY = (int) (activity.sizeReferenceView.getHeight() / 2 * 0.95);
                activity.scanLineAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE,
                        -moveDistY, Animation.ABSOLUTE, moveDistY);
                activity.scanLineAnimation.setDuration(4000);
                activity.scanLineAnimation.setInterpolator(activity, android.R.anim.linear_interpolator);
                activity.scanLineAnimation.setFillEnabled(false);
                // Repeating forever with RESTART makes each 4000 ms sweep jump back to the top
                // rather than reverse.
                activity.scanLineAnimation.setRepeatCount(Animation.INFINITE);
                activity.scanLineAnimation.setRepeatMode(Animation.RESTART);
                activity.scanLineAnimation.setAnimationListener(new ScanAnimationListener(this));
                activity.scanLightView.startAnimation(activity.scanLineAnimation);
            }
        }
    }
}
