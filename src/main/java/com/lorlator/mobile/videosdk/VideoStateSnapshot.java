/*
 * Holds a mode number and two integer lists as a value object with equality, hashing and a
 * space-separated text form. The setters keep the caller's list reference, so later changes to
 * that list also change equality, hash and text.
 */
package com.lorlator.mobile.videosdk;

import java.util.List;
import java.util.Arrays;

public class VideoStateSnapshot {
    private int mode = 0;
    private List<Integer> primaries = null;
    private List<Integer> secondaries = null;

    public VideoStateSnapshot() {
        mode = 0;
        primaries = null;
        secondaries = null;
    }

    public void setMode(int newMode) {
        mode = newMode;
    }

    public void setPrimaries(List<Integer> list) {
        primaries = list;
    }

    public void setSecondaries(List<Integer> list) {
        secondaries = list;
    }

    public int getMode() {
        return mode;
    }

    public List<Integer> getPrimaries() {
        return primaries;
    }

    public List<Integer> getSecondaries() {
        return secondaries;
    }

    @Override
    public boolean equals(Object other) {
        boolean result = true;

        if (this == other) {
            result = true;
        } else if (!(other instanceof VideoStateSnapshot)) {
            result = false;
        } else {
            VideoStateSnapshot that = (VideoStateSnapshot) other;
            // Compares the mode first, then each list with List.equals. Both lists of this object
            // must be non-null here, since each is dereferenced directly.
            if (mode != that.mode)
                result = false;
            else if (!primaries.equals(that.primaries))
                result = false;
            else if (!secondaries.equals(that.secondaries))
                result = false;
        }

        return result;
    }

    @Override
    public int hashCode() {
        // Boxes the mode and hashes it together with both lists. Equal lists give equal hashes, so
        // this agrees with equals.
        return Arrays.hashCode(new Object[] {mode, primaries, secondaries});
    }

    @Override
    public String toString() {
        // For example, mode 2, primaries [5, 7] and secondaries [1, 3] give "2 2 5 7 2 1 3": each
        // list is written as its size followed by its items.
        String result = "" + mode + " ";
        result += primaries.size() + " ";
        for (Integer primary : primaries) {
            result += "" + primary + " ";
        }
        result += secondaries.size() + " ";
        for (int i = 0; i < secondaries.size(); i++) {
            // The last secondary gets no trailing space. An empty secondaries list still leaves
            // the space after its size of 0.
            if (i != secondaries.size() - 1) {
                result += String.valueOf(secondaries.get(i)) + " ";
            } else {
                result += String.valueOf(secondaries.get(i));
            }
        }

        return result;
    }
}
