/*
 * Removes camera sizes that are excluded for particular device models. A static table, built once
 * when the class loads, maps model-name prefixes to lists of width and height pairs. filterSizes
 * copies the input, looks for a key that Build.MODEL starts with, and strips from the copy every
 * Camera.Size whose width and height equal an excluded pair.
 */
package com.lorlator.mobile.videosdk;

import android.hardware.Camera;
import android.os.Build;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class CameraSizeFilter {

    /**
     * A width and height pair that compares equal to a Camera.Size with the same dimensions.
     * Against any other kind of object it falls back to identity equality inherited from Object.
     */
    static final class ExcludedSize {
        int height;
        int width;

        /**
         * Arguments come width first, so ExcludedSize(480, 320) excludes a size that is 480 wide
         * and 320 tall.
         */
        public ExcludedSize(int w, int h) {
            this.width = w;
            this.height = h;
        }

        public final boolean equals(Object obj) {
            if (obj == null) {
                return false;
            }
            if (obj instanceof Camera.Size) {
                Camera.Size s = (Camera.Size) obj;
                return this.width == s.width && this.height == s.height;
            }
            return super.equals(obj);
        }
    }

    /**
     * Keys are prefixes of Build.MODEL, and the table is filled only by the static block below.
     */
    private static Map<String, List<ExcludedSize>> modelExclusions;

    static {
        modelExclusions = new HashMap<String, List<ExcludedSize>>();

        List<ExcludedSize> list = new ArrayList<ExcludedSize>();
        list.add(new ExcludedSize(480, 480));
        modelExclusions.put("MI 3", list);
        list = new ArrayList<ExcludedSize>();
        list.add(new ExcludedSize(480, 320));
        modelExclusions.put("Nexus 4", list);
    }

    private static void removeExcluded(List<Camera.Size> ret, List<ExcludedSize> excluded) {
        for (int i = 0; i < excluded.size(); i++) {
            // Walking backwards keeps the indexes of unvisited entries valid after a removal, so
            // two adjacent 480x480 sizes are both removed.
            for (int j = ret.size() - 1; j >= 0; j--) {
                // The call is made on the ExcludedSize so that its width and height comparison
                // against Camera.Size is the one applied.
                if (excluded.get(i).equals(ret.get(j))) {
                    ret.remove(j);
                }
            }
        }
    }

    /**
     * Returns a copy and never modifies the input. Only the first key that Build.MODEL starts with is
     * applied; a model with no match gets every size back.
     */
    public static List<Camera.Size> filterSizes(List<Camera.Size> sizes) {
        List<Camera.Size> ret = new ArrayList<Camera.Size>(sizes);
        for (Map.Entry<String, List<ExcludedSize>> entry : modelExclusions.entrySet()) {
            // This is a prefix match, so a model named "MI 3W" also matches the "MI 3" key.
            if (Build.MODEL.startsWith(entry.getKey())) {
                removeExcluded(ret, entry.getValue());
                return ret;
            }
        }
        return ret;
    }
}
