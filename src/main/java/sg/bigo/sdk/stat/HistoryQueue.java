/*
 * Keeps pending stat requests grouped by request uri in an insertion-ordered map, each group a
 * FIFO capped at ten items, and persists the whole object with Java serialization to a file in the
 * app's files directory. add appends to a group, getRandomHead picks the head of one non-empty
 * group at random, and removeByResUri drops a head once its response uri is matched. Every public
 * instance method is synchronized on the queue, so all of them share one lock over the map. save
 * writes a snapshot and the static load rebuilds one, deleting the file when it can't be read.
 */
package sg.bigo.sdk.stat;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map.Entry;
import java.util.Random;

import sg.bigo.chunk.Logger;
import sg.bigo.svcapi.util.FileUtils;

public class HistoryQueue implements Serializable {

    /**
     * Creates the group for hi.uri on first use; when the group already holds MAX_SIZE_PER_PROTO
     * items the oldest is dropped before appending, so an eleventh add for one uri discards the
     * first and the group stays at ten.
     */
    public final synchronized void add(final HistoryItem hi) {
        LinkedList<HistoryItem> itemList = mHistoryMap.get(hi.uri);
        if (itemList == null) {
            itemList = new LinkedList<>();
            mHistoryMap.put(hi.uri, itemList);
        }

        if (itemList.size() >= MAX_SIZE_PER_PROTO) {
            itemList.removeFirst();
        }
        itemList.addLast(hi);
    }

    /** 获得任意一个协议的历史统计项. **/
    public final synchronized HistoryItem getRandomHead() {
        // Only the head of each group is a candidate, so items within one uri come out in
        // insertion order while the uri is chosen at random; returns null when every group is
        // empty.
        List<HistoryItem> candidateHeads = new ArrayList<>();
        for (Entry<Integer, LinkedList<HistoryItem>> e : mHistoryMap.entrySet()) {
            LinkedList<HistoryItem> v = e.getValue();
            if ( v != null && v.size() > 0) {
                candidateHeads.add(v.getFirst());
            }
        }

        if (!candidateHeads.isEmpty()) {
            // get next candidate by random.
            Random random = new Random(System.currentTimeMillis());
            // The bound is the candidate count, e.g. with three non-empty groups idx is 0, 1 or 2.
            int idx = random.nextInt(candidateHeads.size());
            return candidateHeads.get(idx);
        }
        return null;
    }

    /**
     * Scans groups in map order and removes the head of the first group whose head's resUri equals
     * uri, then stops, so at most one item goes per call and nothing happens when no head matches.
     * The group hit is the first match in map order, not necessarily the one getRandomHead last
     * returned.
     */
    public final synchronized void removeByResUri(int uri) {
        for (Entry<Integer, LinkedList<HistoryItem>> e : mHistoryMap.entrySet()) {
            LinkedList<HistoryItem> v = e.getValue();
            if (v != null && v.size() > 0 && v.getFirst().resUri == uri) {
                v.removeFirst();
                return;
            }
        }
    }

    /**
     * Groups stay in the map after their items are removed, so emptiness means finding no group
     * with items rather than an empty map.
     */
    public final synchronized boolean isEmpty() {
        for (Entry<Integer, LinkedList<HistoryItem>> e : mHistoryMap.entrySet()) {
            LinkedList<HistoryItem> v = e.getValue();
            if (v != null && v.size() > 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Sums items across all groups, each contributing at most ten.
     */
    public final synchronized int size() {
        int sz = 0;
        for (Entry<Integer, LinkedList<HistoryItem>> e : mHistoryMap.entrySet()) {
            LinkedList<HistoryItem> v = e.getValue();
            if (v != null) {
                sz += v.size();
            }
        }
        return sz;
    }

    /**
     * Serializes the entire queue into memory before calling FileUtils.write, so a serialization
     * error stops before the file is touched. Failures are logged and swallowed; the caller gets
     * no signal.
     */
    public final synchronized void save(Context ctx) {
        ByteArrayOutputStream baos;
        ObjectOutputStream oos = null;
        try {
            baos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            oos.writeObject(this);
            oos.flush();

            byte[] msg = baos.toByteArray();
            File file = new File(ctx.getFilesDir(), FILE_NAME);
            FileUtils.write(file, msg);
            Logger.i(TAG, "##HistoryQueue saved item count=" + this.size());
        } catch (Exception e) {
            Logger.e2(TAG, "HistoryQueue saving failed", e);
        } finally {
            // oos stays null if the ObjectOutputStream constructor threw, leaving nothing to
            // close.
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException e) {
                    Logger.w(TAG, "close HistoryQueue output stream failed", e);
                }
            }
        }
    }

    private final static String TAG = "stat-sdk";
    private final static String FILE_NAME = "stat_history_v2";

    /** 队列中每个协议最多保存MAX_SIZE_PER_PROTO条记录 **/
    private final static int MAX_SIZE_PER_PROTO = 10;

    /**
     * Recorded in the serialized form; a file written with a different value fails to deserialize
     * in load and is then deleted.
     */
    private static final long serialVersionUID = 2L;

    /**
     * Keys are request uris; LinkedHashMap keeps the order in which uris were first added, which
     * fixes the scan order of removeByResUri.
     */
    private LinkedHashMap<Integer, LinkedList<HistoryItem>> mHistoryMap = new LinkedHashMap<>();

    /**
     * Returns null both when FileUtils.read yields null and when reading or deserializing fails;
     * only the failure path deletes the file, so an unreadable snapshot is not tried again on the
     * next start.
     */
    public static HistoryQueue load(Context ctx){
        File file = new File(ctx.getFilesDir(), FILE_NAME);
        boolean needDeleteState = false;
        ObjectInputStream ois = null;
        try {
            byte[] msg = FileUtils.read(file);
            if (msg == null) {
                return null;
            }
            ByteArrayInputStream bais = new ByteArrayInputStream(msg);
            ois = new ObjectInputStream(bais);
            HistoryQueue ret = (HistoryQueue) ois.readObject();
            Logger.i(TAG, "##HistoryQueue loaded item count=" + ret.size());
            return ret;
        } catch (Exception e) {
            needDeleteState = true;
            Logger.e2(TAG, "load HistoryQueue failed", e);
        } finally {
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException e) {
                    Logger.w(TAG, "close HistoryQueue input stream failed", e);
                }
            }
            if (needDeleteState) {
                if (file.exists()) {
                    file.delete();
                }
            }
        }
        return null;
    }
}
