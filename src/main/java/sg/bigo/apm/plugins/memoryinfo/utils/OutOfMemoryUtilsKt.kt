/*
 * Helpers for reading an out-of-memory crash. They find the OutOfMemoryError in a cause chain,
 * classify it by message, and summarize threads by name pattern to choose a dominant group. Runs
 * of digits in thread names are masked, so numbered threads collapse into one group.
 */
package sg.bigo.apm.plugins.memoryinfo.utils

import sg.bigo.common.DebugUtils

/**
 * 在异常链中查找 OutOfMemoryError
 */
internal fun findOutOfMemoryError(throwable: Throwable): OutOfMemoryError? {
  var t: Throwable? = throwable
  var depth = 0

  while (t != null) {
    if (t is OutOfMemoryError) {
      return t
    }
    t = t.cause
    depth++

    if (depth > 27) {
      break
    }
  }
  return null
}

/**
 * 根据错误消息分类 OOM 类型
 * @return 0 常规 OOM，1 线程创建失败，2 JNI Env 分配失败
 */
internal fun classifyOom(throwable: OutOfMemoryError): Int {
  val message = throwable.message ?: return 0
  return when {
    message.contains("pthread_create") -> 1
    message.contains("allocate JNI Env") -> 2
    else -> 0
  }
}

/**
 * 按线程名分组并过滤
 * @param threads 线程数组
 * @param minCount 最小数量阈值（大于此值才保留）
 * @return 按数量降序排序的 (组名, 数量) 列表
 */
internal fun groupThreadsByName(
  threads: Array<Thread>,
  minCount: Int
): List<Pair<String, Int>> {
  return try {
    val numberRegex = Regex("\\d+")
    // For example, Thread-3 and Thread-12 both become Thread-**. With minCount 5, a group of six
    // is kept and a group of five is dropped.
    threads.asSequence()
      .map { it.name.replace(numberRegex, "**") }
      .groupBy { it }
      .map { (name, list) -> name to list.size }
      .filter { (_, count) -> count > minCount }
      .sortedByDescending { it.second }
  } catch (t: Throwable) {
    if (!DebugUtils.isDebugMode()) {
      t.printStackTrace()
    }
    emptyList()
  }
}

/**
 * 从分组结果中选择主导线程组
 */
internal fun pickDominantGroup(groups: List<Pair<String, Int>>): String {
  if (groups.isEmpty()) return ""
  for ((name, count) in groups) {
    // The generic Thread-** and pool-**-thread-** groups are skipped below 40 threads. If every
    // group is skipped, the largest is returned anyway.
    if ((name == "Thread-**" || name == "pool-**-thread-**") && count < 40) {
      continue
    }
    return name
  }
  return groups[0].first
}
