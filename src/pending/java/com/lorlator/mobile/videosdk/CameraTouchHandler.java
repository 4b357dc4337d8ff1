package com.lorlator.mobile.videosdk;

import android.annotation.TargetApi;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;

import com.lorlator.mobile.util.Logger;

import java.util.ArrayList;
import java.util.List;

/*
 * Camera touch support: focus-on-tap and pinch-zoom. In particular:
 * 
 * 1. A tap sets the metering area (if supported by the camera), and, if the
 *    camera has focus areas and auto-focus, performs auto-focus in the
 *    tapped area.
 * 2. A two-finger move modifies the zoom, unless the maximum zoom index
 *    is 1.
 * 
 * (The pinch-to-zoom is a "relative" gesture, since the distance between
 * two fingers only makes sense measured relative to some established
 * base distance.)
 */
class CameraTouchHandler implements View.OnTouchListener {
    final YYVideo video;
    
    // Saved state for pinch-zoom gestures:
    // - baseDistance: the distance between the two touch points, measured
    //   at the first two-finger move of the gesture.
    // - baseZoom: the value of YYVideo.zoomBaseline at gesture-start time.
    // - pinchArmed: whether the distance has been set for this gesture.
    
    float baseDistance, baseZoom;
    /**
     * While false, the next two-finger move only records baseDistance and does not zoom. Every
     * ACTION_DOWN sets it back to false.
     */
    boolean pinchArmed;
    
    CameraTouchHandler(YYVideo video) {
        this.video = video;
    }
        
    // Handles touches on the main view only; touches on any other view
    // are rejected.
    
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean handled = true;
        
        // Returning false leaves the event unconsumed, so other listeners of that view still
        // receive it.
        if (v != video.mainGlView) {
            Logger.warn("YYVideo",
                 "wrong view v=" + v
              + ", mBackView=" + video.mainGlView);
            handled = false;
            return handled;
        }
        
        // Mask off the pointer index bits.
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        
        if (action == MotionEvent.ACTION_DOWN) {
            
            // A new pointer-down event: reset the pinch-zoom gesture history.
            
            baseDistance = 0;
            // The zoom is taken once per gesture, so each move scales from the start value.
            // Successive moves in one pinch therefore do not compound.
            baseZoom = video.zoomBaseline;
            pinchArmed = false;
            return handled;
        }
        
        if (action == MotionEvent.ACTION_MOVE) {
            
            // Only zoom with exactly two touch points, and only if the
            // maximum zoom index is not 1.
            
            if (video.maxZoomIndex != 1) {
                if (event.getPointerCount() == 2) {
                    
                    // The new zoom is the zoom at gesture start scaled by
                    // the ratio of the current pinch distance to the
                    // distance measured when the gesture was armed.
                    
                    float x = event.getX(0) - event.getX(1);
                    float y = event.getY(0) - event.getY(1);
                    float distance = (float) Math.sqrt(x * x + y * y);
                    // The first two-finger move of a gesture only fixes the reference distance;
                    // zooming starts on a later move.
                    if (!pinchArmed) {
                        baseDistance = distance;
                        pinchArmed = true;
                    } else if (distance - baseDistance < 10
                            && distance - baseDistance > -10) {
                        
                        // Ignore this pinch zoom request: the change in
                        // distance is too small.
                        
                    } else {
                        // Moves within 10 units of baseDistance either way change nothing.
                        // Example: baseDistance 200, distance 300, baseZoom 1.5 gives 2.25, which
                        // is then capped at zoomFactor and floored at 1.
                        float newZoom = (distance / baseDistance) * baseZoom;
                        if (newZoom > video.zoomFactor) {
                            newZoom = video.zoomFactor;
                        }
                        if (newZoom < 1f) {
                            newZoom = 1f;
                        }
                        // zoomBaseline is updated before the camera check, so it changes even when
                        // no camera is open.
                        video.zoomBaseline = newZoom;
                        // Converts the zoom multiplier to a camera zoom index. Example:
                        // zoomBaseline 2.25 with zoomStep 4 gives (int)(1.25 * 4) = 5, then
                        // clamped to [0, maxZoomIndex]. A zoom of exactly 1 yields index 0.
                        int index = (int)((video.zoomBaseline - 1)
                                * video.zoomStep);
                        if (index < 0) {
                            index = 0;
                        }
                        if (index > video.maxZoomIndex) {
                            index = video.maxZoomIndex;
                        }
                        // The null check and the camera use happen within one hold of cameraLock.
                        // The early return below still unlocks through finally.
                        video.cameraLock.lock();
                        try {
                            if (video.camera == null) {
                                Logger.info("YYVideo", "preview not started");
                                return handled;
                            }
                            // A failing zoom is only logged; the event is still reported as
                            // handled.
                            try {
                                Camera.Parameters params = video.camera.getParameters();
                                params.setZoom(index);
                                video.camera.setParameters(params);
                            } catch (Exception e) {
                                Logger.warn("YYVideo", "zoom failed", e);
                            }
                        } finally {
                            video.cameraLock.unlock();
                        }
                    }
                }
            }
            return handled;
        }
        
        // This section handles a tap: the final lift of a gesture with no pinch.
        
        if (action == MotionEvent.ACTION_UP && !pinchArmed
                && (video.meteringAreasSupported
                || video.focusAreasSupported && video.autoFocusSupported)) {
            // Only the final lift of a gesture without a pinch reaches here. Focus then uses
            // event.getX()/getY(), which belong to the first pointer.
            video.cameraLock.lock();
            try {
                if (video.camera == null) {
                    Logger.info("YYVideo", "preview not started");
                    return handled;
                }
                try {
                    Camera.Parameters params = video.camera.getParameters();
                    if (video.meteringAreasSupported) {
                        // The metering area is 1.5 times the size of the focus area. Both are
                        // centred on the touch point shifted by the preview offset.
                        Rect area = computeFocusRect(
                                event.getX() + video.previewOffsetX, 
                                event.getY() + video.previewOffsetY, 1.5f);
                        List<Camera.Area> areas = new ArrayList<Camera.Area>();
                        // 1000 is the largest weight a Camera.Area accepts.
                        areas.add(new Camera.Area(area, 1000));
                        params.setMeteringAreas(areas);
                        
                        // Reschedule the delayed runnable.
                        if (video.workHandler != null) {
                            // Removing first keeps a single pending runnable, so it runs 3000 ms
                            // after the latest tap.
                            video.workHandler.removeCallbacks(video.viewRefreshRunnable);
                            video.workHandler.postDelayed(video.viewRefreshRunnable, 3000);
                        }
                    }
                    if (video.focusAreasSupported && video.autoFocusSupported) {
                        Rect area = computeFocusRect(
                                event.getX() + video.previewOffsetX, 
                                event.getY() + video.previewOffsetY, 1f);
                        List<Camera.Area> areas = new ArrayList<Camera.Area>();
                        areas.add(new Camera.Area(area, 1000));
                        // Auto mode is set in the same parameters as the focus areas, before
                        // autoFocus is started.
                        params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                        params.setFocusAreas(areas);
                    }
                    // Metering and focus changes are applied together in one setParameters call.
                    // Auto-focus starts only after the new areas are in place.
                    video.camera.setParameters(params);
                    if (video.focusAreasSupported && video.autoFocusSupported) {
                        // Stops any auto-focus still running from an earlier tap before starting a
                        // new one.
                        video.camera.cancelAutoFocus();
                        video.camera.autoFocus(video.autoFocusCallback);
                    }
                } catch (Exception e) {
                    // Any exception is logged and swallowed; finally still releases the lock.
                    Logger.warn("YYVideo", "focus on touch failed", e);
                }
            } finally {
                video.cameraLock.unlock();
            }
        }
        
        return handled;
    }
    
    /**
     * Builds a rectangle around the touch point, sized relative to the
     * preview view by the given factor, clamped to the preview display and
     * mapped through the preview matrix.
     */
    Rect computeFocusRect(float centerX, float centerY, float baseWidthFactor) {
        // Example: a 1080x1920 preview view gives a 108x192 area with factor 1, or 162x288 with
        // factor 1.5.
        int areaWidth = (int)(video.previewViewWidth * baseWidthFactor / 10f);
        int areaHeight = (int)(video.previewViewHeight * baseWidthFactor / 10f);
        
        // Keeps the area inside the preview display: left ranges from 0 to previewDisplayWidth -
        // areaWidth, and top likewise.
        int left = clampValue((int)centerX - areaWidth / 2,
                0, video.previewDisplayWidth - areaWidth);
        int top = clampValue((int)centerY - areaHeight / 2,
                0, video.previewDisplayHeight - areaHeight);
        RectF rect = new RectF(left, top, left + areaWidth, top + areaHeight);
        
        // mapRect replaces rect with the bounds of the transformed rectangle; rounding then yields
        // integer coordinates.
        video.previewMatrix.mapRect(rect);
        return new Rect(Math.round(rect.left), Math.round(rect.top),
                Math.round(rect.right), Math.round(rect.bottom));
    }
      
    int clampValue(int given, int min, int max) {
        // Tests max before min, so when max < min any value above max yields max.
        int result = given > max ? max : given < min ? min : given;
        
        return result;
    }
}
