package sg.bigo.xhalolib.sdk.outlet;

import android.media.Image;
import android.opengl.GLSurfaceView;
import android.view.SurfaceView;

import com.lorlator.mobile.videosdk.YYVideo;

/**
 * The video side of a call's media session (MediaSdkManager serves as both this and CallSession);
 * a group call hands it out through getMemberControl.
 */
public interface VideoSurface {
    void setSurfaceView(SurfaceView panView, GLSurfaceView backView, GLSurfaceView frontView);

    void checkConnect();

    boolean switchCamera();

    void stop();

    void pause();

    void resume();

    boolean isBackViewUsed();

    void enableVideo();

    void mutePlayer();

    void unmutePlayer();

    void appendDebugInfo(StringBuilder sb);

    void clearFirstVideoIFrameFlag();

    void pauseVideo();

    void resumeVideo();

    void setOrientation(int width, int height, int format, YYVideo.Orientation orientation);

    void enableRender();

    void disableRender();

    void renderImage(Image image);

    void setRenderMode(YYVideo.RenderMode renderMode);

    void release2();

    /** True when capture was asked to run but the camera stayed paused. */
    boolean needsRestartCapture();

    /** Closes and reopens the camera capture. */
    void restartCapture();
}
