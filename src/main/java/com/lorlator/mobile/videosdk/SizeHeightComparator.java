/*
 * Sorts Camera.Size values ascending by height and breaks ties by width; compare casts its raw
 * arguments to Camera.Size before delegating to compareHeight.
 */
package com.lorlator.mobile.videosdk;

import android.hardware.Camera;

import java.util.Comparator;

// Orders camera sizes by height, then by width.
class SizeHeightComparator implements Comparator {
    final YYVideo.CameraController owner;

    SizeHeightComparator(YYVideo.CameraController parent) {
        owner = parent;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareHeight((Camera.Size)lhs, (Camera.Size)rhs);
    }
    
    public int compareHeight(Camera.Size lhs, Camera.Size rhs) {
        // Example: 1280x720 against 960x720 has equal heights, so the result is 1280 - 960 = 320
        // and the wider size sorts after the narrower one.
        if (lhs.height != rhs.height) {
            return lhs.height - rhs.height;
        } else {
            return lhs.width - rhs.width;
        }
    }
}
