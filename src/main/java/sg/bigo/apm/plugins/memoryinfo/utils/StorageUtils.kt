/*
 * Returns the free bytes on the volume that holds the app's external files directory. It returns
 * -1 if storage is unmounted, the directory is null, or StatFs fails.
 */
package sg.bigo.apm.plugins.memoryinfo.utils

import android.os.Build
import android.os.Environment
import android.os.StatFs
import sg.bigo.apm.common.AppContextHolder

/**
 * 存储相关工具类
 */
object StorageUtils {

  /**
   * 获取可用的外部存储空间（字节）
   *
   * @return 可用字节数，错误或存储不可用时返回 -1
   */
  @JvmStatic
  fun getAvailableExternalBytes(): Long {
    var available = -1L
    if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
      val filesDir = AppContextHolder.getContext().getExternalFilesDir(null)
        ?: return -1L
      try {
        val statFs = StatFs(filesDir.path)
        available = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
          statFs.blockSizeLong * statFs.availableBlocksLong
        } else {
          // Before API 18, the value is widened to Long before multiplying, so large volumes do
          // not overflow Int.
          statFs.blockSize * statFs.availableBlocks.toLong()
        }
      } catch (t: Throwable) {
      }
    }
    return available
  }
}
