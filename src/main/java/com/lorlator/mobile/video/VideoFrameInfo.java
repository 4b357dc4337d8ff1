/*
 * Mutable holder for one video frame's timing, sequence, type flags, payload and size fields,
 * filled by setFrame and later retimed by setTiming.
 */
package com.lorlator.mobile.video;

public class VideoFrameInfo {
    public int timestamp;
    public int seq;
    /**
     * setFrame copies seq here, and setTiming leaves it alone, so it keeps the first sequence
     * number after seq is rewritten.
     */
    public int originalSeq;
    public int frameType;
    public int flags;
    public byte[] data;
    public String tag;
    public int type;
    public int width;
    public int height;
    public int size;

    public void setFrame(int timestamp, int seq, int frameType, int flags, byte[] data) {
        this.timestamp = timestamp;
        this.seq = seq;
        this.originalSeq = seq;
        this.frameType = frameType;
        this.flags = flags;
        this.data = data;
    }

    /**
     * Changes only timestamp and seq; the payload, frame type and originalSeq stay as setFrame
     * left them.
     */
    public void setTiming(int timestamp, int seq) {
        this.timestamp = timestamp;
        this.seq = seq;
    }
}
