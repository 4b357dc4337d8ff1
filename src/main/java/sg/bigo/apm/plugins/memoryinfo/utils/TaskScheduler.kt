package sg.bigo.apm.plugins.memoryinfo.utils

import sg.bigo.apm.common.BackgroundExecutor
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit

/**
 * 后台任务调度器
 * 封装对线程池的调度操作，方便管理和取消任务。
 */
object TaskScheduler {

  /**
   * 可取消的任务句柄的接口
   */
  interface Cancellable {
    /**
     * 取消已调度的任务
     */
    fun cancel()
  }

  /**
   * 底层 Future 的 Cancellable 包装器
   */
  private class FutureCancellable(private val future: Future<*>) : Cancellable {
    override fun cancel() {
      if (!future.isCancelled && !future.isDone) {
        // With false, a task that is already running is not interrupted; only a pending run is
        // prevented.
        future.cancel(false)
      }
    }
  }

  /**
   * 安排任务立即执行
   * @param task 要执行的 Runnable
   * @return 可用于取消的 Cancellable
   */
  @JvmStatic
  fun scheduleTask(task: Runnable): Cancellable {
    // A zero delay still goes through the background executor, so the task never runs on the
    // caller's thread.
    return scheduleDelayedTask(0L, task)
  }

  /**
   * 安排任务在指定延迟后执行
   * @param delayMs 延迟时间（毫秒）
   * @param task 要执行的 Runnable
   * @return 可用于取消的 Cancellable
   */
  @JvmStatic
  fun scheduleDelayedTask(delayMs: Long, task: Runnable): Cancellable {
    val future = BackgroundExecutor.getExecutor().schedule(
      task,
      delayMs,
      TimeUnit.MILLISECONDS
    )
    return FutureCancellable(future)
  }
}
