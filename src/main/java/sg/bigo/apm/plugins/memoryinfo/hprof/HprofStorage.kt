package sg.bigo.apm.plugins.memoryinfo.hprof

import java.io.File
import sg.bigo.apm.common.AppContextHolder

/**
 * Where heap dumps and their analysis results are kept: the app's cache dir, where
 * MemoryInfoPlugin writes its dumps.
 */
internal class HprofStorage {
    fun getDumpDir(): File? = AppContextHolder.getContext().cacheDir
}
