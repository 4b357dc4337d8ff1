/*
 * Stands in for the short-video engine (com.lorlator.mobile.vpsdk.YYVideo: camera preview, capture,
 * filters, music and export), a device's engine that is not rebuilt. It keeps the state its callers
 * set and read; a capture writes an empty clip (lastClip, 480x640: an MP4 file with no track, 2 KB
 * with its padding), filters, effects and music apply at once (onApplyFinish), an export copies the
 * clip to the output file and the cover is a plain grey frame. No camera or audio is involved.
 */
package com.lorlator.mobile.vpsdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.view.SurfaceView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class YYVideo {
    public interface ApplyListener {
        void onApplyFinish();

        void onApplyFailed();
    }

    public interface AudioRecordStatusListener {
        void onAudioRecordStatus(int status);
    }

    public interface AudioRefreshDoneListener {
        void onAudioRefreshDone();
    }

    public interface OnFrameRecordListener {
        void onFrameRecord(int cmd);
    }

    public interface OnVideoStatusListener {
        void onVideoStatusChange(int status);
    }

    public static final int RECORD_WIDTH = 480;
    public static final int RECORD_HEIGHT = 640;

    /** The clip the last finished capture wrote, or null. */
    public static volatile File lastClip;

    private final File clip;
    private int cameraIndex;
    private int captureOrientation;
    private boolean flashOn;
    private boolean capturing;
    private boolean loopPlaying;
    private String outputFile;
    private ApplyListener applyListener;
    private AudioRefreshDoneListener refreshListener;

    public YYVideo(Context context) {
        File dir = new File(context.getCacheDir(), "vpsdk");
        dir.mkdirs();
        clip = new File(dir, "record.mp4");
    }

    public void setCameraIndex(int index) {
        cameraIndex = index;
    }

    public int getCameraIndex() {
        return cameraIndex;
    }

    public void setOnFrameRecordListener(OnFrameRecordListener l) {
    }

    public void setApplyListener(ApplyListener l) {
        applyListener = l;
    }

    public void setAudioRefreshDoneListener(AudioRefreshDoneListener l) {
        refreshListener = l;
    }

    public void setAudioRecordStatusListener(AudioRecordStatusListener l) {
    }

    public void setVideoStatusListener(OnVideoStatusListener l) {
    }

    public void initFilters() {
    }

    public void setPreviewSurfaceView(SurfaceView view) {
    }

    public void setPlaybackSurfaceView(GLSurfaceView view) {
    }

    public void removePlaybackView() {
    }

    public void startVideoPreview() {
    }

    public void stopVideoPreview() {
    }

    public void stopVideoPreviewForPause() {
    }

    /** An MP4 file type box and nothing else: a clip with no track. */
    private static final byte[] EMPTY_MP4 = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0,
            'i', 's', 'o', 'm', 'm', 'p', '4', '1'};
    /** A free box's head: the clip is padded to FREE_SIZE more bytes, as a recorded clip is never this small. */
    private static final byte[] FREE_BOX = {0, 0, 8, 0, 'f', 'r', 'e', 'e'};
    private static final int FREE_SIZE = 2048;

    /** Starts a capture: an empty clip. */
    public void startVideoCapture() {
        try (OutputStream out = new FileOutputStream(clip)) {
            out.write(EMPTY_MP4);
            out.write(FREE_BOX);
            out.write(new byte[FREE_SIZE - FREE_BOX.length]);
            capturing = true;
        } catch (IOException e) {
            capturing = false;
        }
    }

    public void pauseVideoCapture() {
    }

    public void resumeVideoCapture() {
    }

    public void stopVideoCapture() {
        capturing = false;
    }

    public void stopAudioRecording() {
    }

    public void resetVideoCapture() {
        capturing = false;
        lastClip = null;
    }

    /** Ends the capture: its clip becomes lastClip. */
    public void OnFinishRecording() {
        if (capturing && clip.isFile()) {
            lastClip = clip;
        }
        capturing = false;
    }

    public void release() {
        capturing = false;
        loopPlaying = false;
    }

    public void setCaptureOrientation(int orientation) {
        captureOrientation = orientation;
    }

    public int getCaptureOrientation() {
        return captureOrientation;
    }

    public void switchCamera() {
        cameraIndex = cameraIndex == 0 ? 1 : 0;
    }

    public void requestFocus(Rect viewRect, Rect valueRect) {
    }

    public boolean isFlashLightSupported() {
        return false;
    }

    public boolean isFlashLightOn() {
        return flashOn;
    }

    public void setFlashLight(boolean on) {
        flashOn = on;
    }

    public int getRecordedVideoWidth() {
        return lastClip != null ? RECORD_WIDTH : 0;
    }

    public int getRecordedVideoHeight() {
        return lastClip != null ? RECORD_HEIGHT : 0;
    }

    /** The cover: a plain frame of the clip's size, as JPEG bytes in yuv; their count (0 when they do not fit). */
    public int getCover(byte[] yuv) {
        Bitmap frame = Bitmap.createBitmap(RECORD_WIDTH, RECORD_HEIGHT, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.DKGRAY);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.JPEG, 80, jpeg);
        frame.recycle();
        if (jpeg.size() > yuv.length) {
            return 0;
        }
        System.arraycopy(jpeg.toByteArray(), 0, yuv, 0, jpeg.size());
        return jpeg.size();
    }

    public void loadVideoFile(String path) {
        File f = new File(path);
        if (f.isFile()) {
            lastClip = f;
            applied(true);
        } else {
            applied(false);
        }
    }

    public void startLoopPlayback() {
        loopPlaying = true;
    }

    public void stopLoopPlayback() {
        loopPlaying = false;
    }

    public void setEffect(int effect) {
        applied(true);
    }

    public void setEffectForFace(int category, String tag, double top, double left, double width, double height) {
        applied(true);
    }

    public void removeEffect() {
    }

    public void removeEffectBySubType(int subType) {
    }

    public void setMusic(String path, int ratio) {
        applied(path != null && new File(path).isFile());
    }

    public void removeMusic() {
    }

    public void setMusicRatio(int ratio) {
        if (refreshListener != null) {
            refreshListener.onAudioRefreshDone();
        }
    }

    public void setOriginalSoundEnable(boolean on) {
    }

    public void setMaskEffect(byte[] mask) {
    }

    public void setOutputMp4File(String path) {
        outputFile = path;
    }

    /** Writes the clip to the output file. */
    public void saveOutputMp4File() {
        applied(outputFile != null && export(lastClip, new File(outputFile)));
    }

    /** Copies the clip (an empty one included) to the output file. */
    public static boolean export(File clip, File output) {
        if (clip == null || !clip.isFile()) {
            return false;
        }
        try (InputStream in = new FileInputStream(clip); OutputStream out = new FileOutputStream(output)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private void applied(boolean ok) {
        if (applyListener != null) {
            if (ok) {
                applyListener.onApplyFinish();
            } else {
                applyListener.onApplyFailed();
            }
        }
    }
}
