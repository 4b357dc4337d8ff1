/*
 * Reports whether the listener class of the AB configuration library can be loaded and, if so,
 * returns a copy of its real-time flag map. The class check runs once under double-checked
 * locking, and later calls read the cached result.
 */
package sg.bigo.sdk.blivestat.utils;

import java.util.HashMap;
import java.util.Map;

import sg.bigo.config.ABFlagHelper;
import sg.bigo.config.CurWorkABListener;

/**
 * 实时ab信息
 */
public class RealTimeAbFlagHelper {
  private static volatile boolean checked;
  private static boolean available;

  public static boolean isAvailable() {
    if (!checked) {
      synchronized (RealTimeAbFlagHelper.class) {
        if (!checked) {
          try {
            // 检查 CurWorkABListener 类是否存在
            Class<?> cls = CurWorkABListener.class;
            available = true;
          } catch (Throwable tr) {
            // ignore
          }
          checked = true;
        }
      }
    }
    return available;
  }

  public static Map<String, String> getRealTimeFlags() {
    if (isAvailable()) {
      Map<String, String> abMap = ABFlagHelper.getInstance().getRealTimeABFlagsMap();
      if (abMap != null) {
        // A copy is returned, and an empty map when the library is unavailable or the map is null,
        // so callers never get null.
        return new HashMap<>(abMap);
      }
    }
    return new HashMap<>();
  }
}
