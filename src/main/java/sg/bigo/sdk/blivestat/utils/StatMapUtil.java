/*
 * Prepares event label maps for reporting. Depending on the method, null values are replaced by
 * the string "NULL" with any null key removed, or null-valued entries are removed entirely. Values
 * longer than 65535 characters are detected and logged.
 */
package sg.bigo.sdk.blivestat.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import sg.bigo.sdk.blivestat.log.StatLog;

/**
 * map扩展方法
 */

public class StatMapUtil {
  /*
   * 替换Map中为null的value的key
   */
  public static void replaceNullValues(Map<String, String> labels) {
    // containsValue lets maps without null values skip the loop. Each replacement writes to a key
    // that is already present.
    if (labels.containsValue(null)) {
      Iterator<Map.Entry<String, String>> iterator = labels.entrySet().iterator();
      while (iterator.hasNext()) {
        Map.Entry<String, String> entry = iterator.next();
        String key = entry.getKey();
        String value = entry.getValue();
        if (value == null) {
          labels.put(key, "NULL");
        }
      }
    }
    // This runs even when no values were null. A null key is dropped after its value, if null, has
    // been replaced.
    labels.remove(null);
  }

  /*
   * 替换Map中为null的value的key, 并且增加日志打印
   */
  public static void replaceNullValuesWithLog(Map<String, String> labels) {
    if (labels.containsValue(null)) {
      Iterator<Map.Entry<String, String>> iterator = labels.entrySet().iterator();
      while (iterator.hasNext()) {
        Map.Entry<String, String> entry = iterator.next();
        String key = entry.getKey();
        String value = entry.getValue();
        if (value == null) {
          StatLog.logError("BLiveStatisSDK-Error", "report event error!! error code: " + 3);
          StatLog.logError("BLiveStatisSDK-Error", "null value error!!  key=" + entry.getKey());
          labels.put(key, "NULL");
        }
      }
    }
    labels.remove(null);
  }

  /**
   * 过滤所有null 参数
   */
  public static void removeNullValues(Map map) {
    if (map == null) {
      return;
    }
    // Keys are collected first and removed after the loop, so the key set is not changed while its
    // iterator is in use; doing so can throw ConcurrentModificationException in standard maps.
    List<Object> nullKey = null;
    Set keySet = map.keySet();
    Iterator iterator = keySet.iterator();
    while (iterator.hasNext()) {
      Object key = iterator.next();
      Object value = map.get(key);
      if (value == null) {
        if (nullKey == null) {
          nullKey = new ArrayList<>(1);
        }
        nullKey.add(key);
      }
    }
    if (nullKey != null && nullKey.size() > 0) {
      for (Object obj : nullKey) {
        map.remove(obj);
      }
    }
  }

  /**
   * 检查value大小
   */
  public static boolean hasOversizedValue(String eventId, HashMap<String, String> labels) {
    // 先替换null值，避免下面NPE
    replaceNullValues(labels);

    // labels has already been modified in place by the replacement above. The scan checks every
    // entry and logs each oversized key, so one call can log several keys.
    boolean hasOversizedValue = false;
    Iterator<Map.Entry<String, String>> iter = labels.entrySet().iterator();
    while (iter.hasNext()) {
      Map.Entry<String, String> entry = iter.next();
      // Length is counted in chars: a value of exactly 65535 passes, while 65536 is reported.
      if (entry.getValue().length() > 65535) {
        hasOversizedValue = true;
        StatLog.logError("BLiveStatisSDK-Error", "report event error!! error code: " + 2);
        StatLog.logError("BLiveStatisSDK-Error",
            "report event error!! value size over 65535!! eventId="
                + eventId
                + ", "
                + "key="
                + entry.getKey());
      }
    }
    return hasOversizedValue;
  }

}
