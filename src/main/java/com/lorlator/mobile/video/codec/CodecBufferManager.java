/*
 * Pools a fixed set of heap ByteBuffers in one LinkedList, with clean buffers at the head and
 * dirty (filled) ones at the tail. A producer takes a clean buffer from the head, fills it and
 * hands it back with enqueueDirtyBuffer, which marks it dirty and appends it. A consumer takes the
 * newest dirty buffer from the tail with getDirtyBuffer and returns it with recycleBuffer, which
 * puts it back at the head. ownerMap lets enqueue and recycle accept only buffers made by the
 * latest initBuffers. Every public method is synchronized on the instance.
 */
package com.lorlator.mobile.video.codec;

import com.lorlator.mobile.util.Logger;

import java.nio.ByteBuffer;
import java.security.InvalidParameterException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

public class CodecBufferManager {
    public static final String TAG = "CodecBufferManager";

    private LinkedList<CodecBuffer> buffers;
    private int bufferSize = 0;
    private int bufferCount = 0;

    /**
     * byte[] keys use identity equals and hashCode, so a lookup matches only the exact array
     * allocated in initBuffers, never an array with equal contents.
     */
    private Map<byte[], CodecBuffer> ownerMap;

    boolean debug = false;

    public static class CodecBuffer {
        /**
         * Set to zero when a buffer is created and never read by the manager; callers use them to
         * describe the filled region.
         */
        public int offset, length;
        public boolean dirty;
        public ByteBuffer buffer;

        private CodecBuffer() {
        };

        public ByteBuffer getBuffer() {
            return buffer;
        }

        public byte[] getArray() {
            return buffer.array();
        }

        public boolean isDirty() {
            return dirty;
        }
    }

    public CodecBufferManager() {

    }

    public CodecBufferManager(int bufferCount, int bufferSize) {
        initBuffers(bufferCount, bufferSize);
    }

    public void setDebug(boolean flag) {
        debug = flag;
    }

    /**
     * Calls releaseBuffers first, so buffers handed out before this call are no longer in ownerMap
     * and will be dropped when returned. For example, (4, 1024) yields four clean 1024-byte heap
     * buffers, whose array() is therefore available. Methods that walk the list need this to have
     * run, because the no-arg constructor leaves it null.
     */
    public synchronized void initBuffers(int bufferCount, int bufferSize) {
        releaseBuffers();
        log(String.format("initBuffers %d %d", bufferCount, bufferSize));
        buffers = new LinkedList<CodecBufferManager.CodecBuffer>();
        ownerMap = new HashMap<byte[], CodecBufferManager.CodecBuffer>();
        for (int i = 0; i < bufferCount; i++) {
            CodecBuffer cb = new CodecBuffer();
            cb.dirty = false;
            cb.buffer = ByteBuffer.allocate(bufferSize);
            cb.offset = 0;
            cb.length = 0;
            ownerMap.put(cb.buffer.array(), cb);
            buffers.add(cb);
        }
        this.bufferSize = bufferSize;
        this.bufferCount = bufferCount;
    }

    public synchronized void releaseBuffers() {
        log(String.format("releaseBuffers"));
        if (buffers != null) {
            // Clearing rather than nulling keeps the list usable, so later calls find an empty
            // pool and get null instead of failing.
            buffers.clear();
        }
        if (ownerMap != null) {
            ownerMap.clear();
        }
        bufferSize = 0;
        bufferCount = 0;
    }

    public synchronized void clearDirtyFlags() {
        log("clear");
        for (CodecBuffer cb : buffers) {
            cb.dirty = false;
        }
    }

    /**
     * Looks only at the tail, because dirty buffers are always appended there. A null result means
     * the list is empty or its tail is clean, which under that ordering means no dirty buffer is
     * queued.
     */
    public synchronized CodecBuffer getDirtyBuffer() {
        CodecBuffer cb = null;
        if (!buffers.isEmpty()) {
            cb = buffers.getLast();
        }
        if (cb == null || !cb.dirty)
            cb = null;

        if (cb != null) {
            if (!buffers.isEmpty()) {
                buffers.removeLast();
            }
        } else {
            log("getDirtyBuffer returns null");
        }
        return cb;
    }

    public synchronized void recycleBuffer(CodecBuffer cb) throws InvalidParameterException {
        if (cb == null) {
            throw new InvalidParameterException();
        }

        // A buffer whose array is not in ownerMap is not put back, so a stale or foreign buffer
        // silently leaves the pool.
        CodecBuffer owner = getOwner(cb.getBuffer().array());
        if (owner != null) {
            cb.dirty = false;
            // Putting it at the head keeps clean buffers in front of every dirty one, which
            // getEmptyBuffer relies on.
            buffers.addFirst(cb);
        }
    }

    /**
     * Checks only the head; it returns null when every remaining buffer is dirty or all of them
     * are checked out.
     */
    public synchronized CodecBuffer getEmptyBuffer() {
        CodecBuffer cb = null;
        if (!buffers.isEmpty()) {
            cb = buffers.getFirst();
        }
        if (cb == null || cb.dirty) {
            cb = null;
        }

        if (cb != null) {
            // poll removes the same head element that was just checked.
            buffers.poll();
        } else {
            log("getEmptyBuffer returns null");
        }
        return cb;
    }

    public synchronized void enqueueDirtyBuffer(CodecBuffer cb) throws InvalidParameterException {
        if (cb == null) {
            throw new InvalidParameterException();
        }

        CodecBuffer owner = getOwner(cb.getBuffer().array());
        if (owner != null) {
            cb.dirty = true;
            // Appending keeps dirty buffers in arrival order: the oldest is nearest the head and
            // the newest is at the tail.
            buffers.addLast(cb);
        }
    }

    /**
     * When no clean buffer is free, the oldest dirty frame is given up to make room. For example,
     * with three buffers all dirty (D1, D2, D3), D1 is marked clean, moved to the head and
     * returned. It still returns null if the pool is empty or every buffer is checked out.
     */
    public synchronized CodecBuffer obtainEmptyBuffer() {
        CodecBuffer cb = getEmptyBuffer();

        if (cb == null) {
            discardOldestDirtyBuffer();
            cb = getEmptyBuffer();
        }
        return cb;
    }

    public synchronized boolean hasDirtyBuffer() {
        CodecBuffer cb = null;
        if (!buffers.isEmpty()) {
            cb = buffers.getLast();
        }
        return cb != null && cb.dirty;
    }

    public synchronized boolean hasEmptyBuffer() {
        CodecBuffer cb = null;
        if (!buffers.isEmpty()) {
            cb = buffers.getFirst();
        }
        return cb != null && !(cb.dirty);
    }

    public synchronized void discardOldestDirtyBuffer() {
        CodecBuffer cb = null;
        // Scanning from the head finds the first dirty buffer, which is the oldest one queued.
        for (Iterator<CodecBuffer> iterator = buffers.iterator(); iterator.hasNext();) {
            cb = iterator.next();
            if (cb.dirty) {
                log("discardOldestDirtyBuffer " + cb);
                iterator.remove();
                break;
            }
        }
        // If the loop ends without a break, cb is the last element, which is clean and was not
        // removed; the dirty test keeps it from being added a second time.
        if (cb != null && cb.dirty) {
            cb.dirty = false;
            buffers.addFirst(cb);
        }
    }

    public synchronized int getBufferSize() {
        return bufferSize;

    }

    public synchronized int getBufferCount() {
        return bufferCount;
    }

    /**
     * Returns null both before initBuffers and for an unknown array. In debug mode, a miss also
     * dumps every owned buffer and the current list order.
     */
    public synchronized CodecBuffer getOwner(byte[] byteArr) {
        CodecBuffer result = (ownerMap == null) ? null : ownerMap.get(byteArr);
        if (ownerMap != null && result == null) {
            log("getOwner returns null, byteArr=" + byteArr);
            log("++++++++++++ Codec Buffers +++++++++++");
            for (Map.Entry<byte[], CodecBuffer> entry : ownerMap.entrySet()) {
                byte[] byteA = entry.getValue().buffer.array();
                log(String.format("cb=%s,byte[]=%s, dirty=%s", entry.getValue().toString(), byteA, entry.getValue().dirty));
            }
            for (CodecBuffer cb : buffers) {
                log(String.format("cb=%s", cb));
            }
            log("-------------------------------------");
        }
        return result;
    }

    /**
     * Prints only after setDebug(true), so these calls cost only the string building when debug is
     * off.
     */
    void log(String fmt) {
        if (debug) {
            Logger.v(TAG, fmt);
        }
    }

}
