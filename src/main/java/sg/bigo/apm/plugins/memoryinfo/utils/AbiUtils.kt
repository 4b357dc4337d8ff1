/*
 * Decides once whether the current process runs 64-bit and caches the answer in a lazy property.
 * computeIs64Bit picks a method by API level: below 21 it returns false, on 21–22 it calls
 * detectIs64Bit, and from 23 on it uses Process.is64Bit(). detectIs64Bit reflects into
 * ClassLoader.findLibrary and falls back to the device ABI list if that throws.
 */
package sg.bigo.apm.plugins.memoryinfo.utils

import android.os.Build
import android.os.Process
import sg.bigo.apm.common.AppContextHolder
import sg.bigo.common.DebugUtils

/**
 * 检测运行时是 32 位还是 64 位
 */
object AbiUtils {

  /**
   * 获取机器是否为 64 位（结果已缓存）
   */
  @JvmStatic
  val is64Bit: Boolean by lazy { computeIs64Bit() }

  private fun detectIs64Bit(): Boolean {
    var is64Bit = false
    try {
      // 通过查找名为 "art" 的库路径是否位于 "lib64" 下来检测 64 位
      val getLib = ClassLoader::class.java.getDeclaredMethod("findLibrary", String::class.java)
      // findLibrary is protected, so access must be enabled; otherwise invoke throws and the ABI
      // fallback runs.
      getLib.isAccessible = true
      val artPath = getLib.invoke(
        AppContextHolder.getContext().classLoader,
        "art"
      )
      if (artPath != null && artPath is String) {
        // A path such as /system/lib64/libart.so yields true; a null or non-String result leaves
        // false.
        is64Bit = artPath.contains("lib64")
      }
    } catch (tr: Throwable) {
      if (!DebugUtils.isDebugMode()) {
        tr.printStackTrace()
      }

      // 降级：检查设备支持的 ABI
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        // This fallback tells whether the device supports arm64, not whether this process runs it.
        for (abi in Build.SUPPORTED_ABIS) {
          if (abi.contains("arm64")) {
            is64Bit = true
            break
          }
        }
      } else {
        is64Bit = Build.CPU_ABI.contains("arm64")
      }
    }
    return is64Bit
  }

  private fun computeIs64Bit(): Boolean {
    var is64Bit = false
    try {
      // API < 21 始终为 32 位
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
        is64Bit = false
      } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
        is64Bit = detectIs64Bit()
      } else {
        // API >= 23 使用 Process.is64Bit()
        is64Bit = Process.is64Bit()
      }
    } catch (tr: Throwable) {
      // Any failure here leaves the cached result false.
      if (!DebugUtils.isDebugMode()) {
        tr.printStackTrace()
      }
    }
    return is64Bit
  }
}
