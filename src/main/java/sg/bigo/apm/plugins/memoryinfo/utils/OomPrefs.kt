/*
 * Persists the OOM plugin's counters and results in a private SharedPreferences file, fetched
 * through the app context on every access. Setters use apply(), so later getters see the value at
 * once while the disk write happens asynchronously. Missing keys read as 0 for the analyze count,
 * strategy, last dump time and issue ID; as -1 for the dump result; and as an empty string for the
 * memory info JSON.
 */
package sg.bigo.apm.plugins.memoryinfo.utils

import android.content.Context
import android.content.SharedPreferences
import sg.bigo.apm.common.AppContextHolder

/**
 * OOM 插件的轻量 SharedPreferences 封装
 * 存储插件的持久化状态：分析次数、上次 dump 时间、issue ID、dump 结果等。
 */
object OomPrefs {
  private val prefs: SharedPreferences
    get() = AppContextHolder.getContext().getSharedPreferences("apm_oom_plugin", Context.MODE_PRIVATE)

  @JvmStatic
  fun setAnalyzeCount(value: Int) {
    prefs.edit().putInt("key_analyze_count", value).apply()
  }

  @JvmStatic
  fun getAnalyzeCount(): Int {
    return prefs.getInt("key_analyze_count", 0)
  }

  @JvmStatic
  fun setAnalyzeStrategy(value: Int) {
    prefs.edit().putInt("key_analyze_strategy", value).apply()
  }

  @JvmStatic
  fun setLastDumpTime(value: Long) {
    prefs.edit().putLong("last_dump_time", value).apply()
  }

  @JvmStatic
  fun getLastDumpTime(): Long {
    return prefs.getLong("last_dump_time", 0L)
  }

  @JvmStatic
  fun setIssueId(value: Long) {
    prefs.edit().putLong("key_issue_id", value).apply()
  }

  @JvmStatic
  fun getIssueId(): Long {
    return prefs.getLong("key_issue_id", 0L)
  }

  @JvmStatic
  fun setDumpHeapResult(value: Int) {
    prefs.edit().putInt("key_dump_heap_result", value).apply()
  }

  @JvmStatic
  fun getDumpHeapResult(): Int {
    return prefs.getInt("key_dump_heap_result", -1)
  }

  @JvmStatic
  fun getMemoryInfoJson(): String {
    return prefs.getString("key_memory_info_json", null) ?: ""
  }

  @JvmStatic
  fun getAnalyzeStrategy(): Int {
    return prefs.getInt("key_analyze_strategy", 0)
  }
}
