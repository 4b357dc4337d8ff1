/*
 * Holds a flags value with lists of codec ids and profile ids, compares them field by field and
 * prints them as one space-separated line.
 */
package com.lorlator.mobile.videosdk;

import java.util.Iterator;
import java.util.List;

public final class CodecProfile {
    public List<Integer> codecIds;
    public int flags = 0;
    public List<Integer> profileIds;

    public CodecProfile() {
        this.flags = 0;
        this.codecIds = null;
        this.profileIds = null;
    }

    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CodecProfile)) {
            return false;
        }
        CodecProfile oo = (CodecProfile) o;
        // Both lists on this object must be set before comparing, because the constructor leaves
        // them null. A null list on the other object compares unequal.
        return this.flags == oo.flags && this.codecIds.equals(oo.codecIds) && this.profileIds.equals(oo.profileIds);
    }

    /**
     * Prints flags, codec count, the codec ids, profile count and the profile ids. For example,
     * flags 2 with codecs [7] and profiles [1, 3] gives "2 1 7 2 1 3". Only the last profile id
     * lacks a trailing space, so an empty profile list leaves one after its count.
     */
    public final String toString() {
        int i;
        String s = "" + this.flags + " ";
        s = s + this.codecIds.size() + " ";
        Iterator<Integer> iterator = this.codecIds.iterator();
        while (iterator.hasNext()) {
            s = s + iterator.next() + " ";
        }
        s = s + this.profileIds.size() + " ";
        for (i = 0; i < this.profileIds.size(); i++) {
            if (i != this.profileIds.size() - 1) {
                s = s + String.valueOf(this.profileIds.get(i)) + " ";
            } else {
                s = s + String.valueOf(this.profileIds.get(i));
            }
        }
        return s;
    }
}
