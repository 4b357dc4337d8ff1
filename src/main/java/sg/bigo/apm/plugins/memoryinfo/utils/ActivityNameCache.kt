/*
 * Records activity names from lifecycle callbacks in two places: a 100-slot ring of names in
 * creation order, and a hash-keyed map of activities created and not yet destroyed. onCreated
 * writes both, but onDestroyed removes only from the map, so the ring keeps history while allNames
 * reflects live activities. Nothing is recorded until registerLifecycleCallbacks runs. Only the
 * map is guarded by a lock; the ring and cursor are read and written without synchronization.
 */
package sg.bigo.apm.plugins.memoryinfo.utils

import android.app.Activity
import sg.bigo.apm.common.ActivityCallbacks
import sg.bigo.apm.common.AppContextHolder

/**
 * Activity 名称缓存
 *
 * 维护最近使用过的 Activity 名称环形缓冲区。
 *
 * 通过 [registerLifecycleCallbacks] 注册生命周期回调。
 */
internal object ActivityNameCache {

  /** 最近 Activity 名称的环形缓冲区 */
  private val names: Array<String?> = arrayOfNulls(100)

  /** 环形缓冲区的当前写入位置 */
  private var cursor: Int = 0

  /** Activity hashCode -> 简单类名的映射，用于在销毁时移除 */
  private val nameByHash: LinkedHashMap<Int, String> = LinkedHashMap()

  /**
   * 注册 Activity 生命周期回调，在 Activity 创建时记录名称，
   * 销毁时清除
   */
  @JvmStatic
  fun registerLifecycleCallbacks() {
    AppContextHolder.registerActivityLifecycleCallbacks(object : ActivityCallbacks() {
      override fun onCreated(activity: Activity?) {
        if (activity == null) return
        val simpleName = activity.javaClass.simpleName

        // 写入环形缓冲区
        names[cursor] = simpleName
        // The cursor points at the next slot to write, which is the oldest entry once the ring has
        // filled. After slot 99 it wraps to 0.
        cursor = if (cursor == names.lastIndex) 0 else cursor + 1

        // 写入映射表
        synchronized(nameByHash) {
          val hash = activity.hashCode()
          nameByHash[hash] = simpleName

          // 清理过多的条目
          if (nameByHash.size > names.size) {
            val it = nameByHash.entries.iterator()
            if (it.hasNext()) {
              it.next()
              it.remove()
            }
          }
        }
      }

      override fun onDestroyed(activity: Activity?) {
        if (activity == null) return
        synchronized(nameByHash) {
          nameByHash.remove(activity.hashCode())
        }
      }
    })
  }

  /**
   * 获取最近的 Activity 名称，遍历缓冲区
   *
   * @param firstCursor 遍历到此索引时停止（不包含该位置）
   * @return 按时间顺序排列（最旧的在前）的 Activity 名称列表
   */
  @JvmStatic
  fun getRecentNames(firstCursor: Int): List<String> {
    // 安全边界检查
    if (firstCursor >= names.size) return emptyList()

    val result = ArrayList<String>()
    try {
      val ci = cursor
      // 从当前游标的前一个位置向前遍历到第一个槽位
      var index = if (ci == 0) names.lastIndex else ci - 1
      while (index >= 0) {
        val name = names[index]
        if (name == null) return result
        if (index == firstCursor) return result
        result.add(name)
        index--
      }

      // 处理环形：从末尾向前遍历到当前游标
      if (ci != 0) {
        index = names.lastIndex
        if (index < ci) return result // 防止异常索引
        while (index >= ci) {
          val name = names[index]
          if (name == null) return result
          if (index == firstCursor) return result
          result.add(name)
          index--
        }
      }
    } finally {
      // Reversing in finally also covers the early returns, so callers always get oldest-first
      // order.
      result.reverse()
    }
    return result
  }

  /**
   * 获取所有已记录的活跃 Activity 名称
   */
  @JvmStatic
  fun allNames(): List<String> = synchronized(nameByHash) {
    nameByHash.values.toList()
  }

  /**
   * 将前一个游标位置环绕
   */
  @JvmStatic
  fun previousCursor(): Int = if (cursor == 0) names.lastIndex else cursor - 1
}
