/*
 * Sorts Camera.Size values ascending by pixel count; compare casts both arguments and hands them
 * to compareArea, so a non-Size element throws ClassCastException.
 */
package com.lorlator.mobile.videosdk;

import android.hardware.Camera;

import java.util.Comparator;

// Orders camera sizes by area (width * height).
class SizeAreaComparator implements Comparator {
    final YYVideo.CameraController owner;
    
    SizeAreaComparator(YYVideo.CameraController parent) {
        owner = parent;
    }
    
    @Override
    public int compare(Object lhs, Object rhs) {
        return compareArea((Camera.Size)lhs, (Camera.Size)rhs);
    }
    
    public int compareArea(Camera.Size lhs, Camera.Size rhs) {
        // Example: 640x480 against 320x240 gives 307200 - 76800 = 230400, which is positive, so
        // the larger size sorts later.
        return lhs.width * lhs.height - rhs.width * rhs.height;
    }
}
