/*
 * Keeps one session id and a sequence counter for each event uri in the current session.
 * generateSession creates an id only when none exists and clears the counters at that point.
 * resetSession drops the id so that the next generateSession starts a new session with fresh
 * counters. nextEventSeq and getEventSeq share the counter map.
 */
package sg.bigo.sdk.blivestat.utils;

import android.text.TextUtils;
import android.util.SparseArray;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import sg.bigo.sdk.blivestat.log.StatLog;

/**
 * 事件统计工具类
 */

public class SessionUtils {

  private static SparseArray<AtomicInteger> eventSeqs = new SparseArray<>();
  private static String lastSessionId = null;
  private static String sessionId;

  public static void generateSession() {
    if (!TextUtils.isEmpty(sessionId)) {
      return;
    }

    try {
      String uuid = UUID.randomUUID().toString();
      // The session id is the first 20 of the 32 hex characters of the MD5 of a random UUID.
      sessionId = Coder.md5Hex(uuid).substring(0, 20);
      eventSeqs.clear();
      new StringBuilder("generate new session:%s").append(sessionId);
      StatLog.flush();
    } catch (Exception e) {
      StatLog.logError("SessionUtils", "generateSession exception:" + e);
    }
  }

  public static void resetSession() {
    sessionId = null;
  }

  public static int nextEventSeq(int eventUri) {
    try {
      AtomicInteger eventSeq = eventSeqs.get(eventUri);
      if (eventSeq == null) {
        // The first call for a uri creates its counter at 0, so the first sequence returned is 1,
        // then 2.
        eventSeq = new AtomicInteger(0);
        eventSeqs.put(eventUri, eventSeq);
      }

      int seq = eventSeq.incrementAndGet();
      new StringBuilder("incAndGetEventSeq seq=").append(seq)
          .append(", uri=")
          .append(eventUri)
          .append(", sessionId=")
          .append(sessionId);
      StatLog.flush();
      return seq;
    } catch (Exception e) {
      StatLog.logError("SessionUtils", "incAndGetEventSeq exception:" + e);
    }

    // Real sequences start at 1, so 0 here means an exception was logged.
    return 0;
  }

  public static int getEventSeq(int eventUri) {
    try {
      AtomicInteger eventSeq = eventSeqs.get(eventUri);
      // Reading an unseen uri registers a counter at zero and returns 0 without advancing it.
      if (eventSeq == null) {
        eventSeq = new AtomicInteger(0);
        eventSeqs.put(eventUri, eventSeq);
      }
      return eventSeq.get();
    } catch (Exception e) {
      StatLog.logError("SessionUtils", "getEventSeq exception:" + e);
    }

    return 0;
  }

  public static String getSessionId() {
    return sessionId;
  }
}
