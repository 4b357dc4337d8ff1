/*
 * Receives the heap analysis broadcast sent by HeapAnalyzeService and turns its result into a
 * report. onReceive only schedules handleAnalysisResult through TaskScheduler, so the reading and
 * reporting happen outside the receiver callback. The result code in the intent picks the path.
 * For code 1, a HeapAnalysisSuccess is read back from a serialized file whose path is in the
 * intent, and that file is deleted. For code 2, a HeapAnalysisFailure arrives directly as a
 * serializable extra. Both paths pair the analysis with the memory info JSON and dump result
 * stored in OomPrefs and pass it to HeapAnalysisReporter.
 */
package sg.bigo.apm.plugins.memoryinfo.hprof

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import java.io.File
import java.io.FileInputStream
import java.io.ObjectInputStream

import sg.bigo.apm.plugins.memoryinfo.hprof.stat.HeapAnalysisFailure
import sg.bigo.apm.plugins.memoryinfo.hprof.stat.HeapAnalysisSuccess
import sg.bigo.apm.plugins.memoryinfo.hprof.stat.HeapAnalysisSuccessStat
import sg.bigo.apm.plugins.memoryinfo.hprof.stat.HeapAnalyzeFailureStat
import sg.bigo.apm.plugins.memoryinfo.utils.OomPrefs
import sg.bigo.apm.plugins.memoryinfo.utils.TaskScheduler
import sg.bigo.common.AppContext
import sg.bigo.chunk.Logger

class HeapAnalyzeReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        if (intent == null) {
            return
        }
        // onReceive runs on the main thread, so the file read and the report are handed to
        // TaskScheduler rather than done inline.
        TaskScheduler.scheduleTask(Runnable { handleAnalysisResult(intent) })
    }

    companion object {
        private fun loadSuccessFile(analysisFilePath: String?): HeapAnalysisSuccess? {
            // A missing path yields null, and the success branch then returns without reporting
            // anything.
            analysisFilePath ?: return null
            val file = File(analysisFilePath)
            if (!file.exists() || file.length() == 0L) {
                return null
            }
            var success: HeapAnalysisSuccess? = null
            try {
                // Only one object is read. Anything that is not a HeapAnalysisSuccess, or any
                // exception while reading, leaves success as null.
                ObjectInputStream(FileInputStream(file)).use { inputStream ->
                    val o = inputStream.readObject()
                    success = if (o is HeapAnalysisSuccess) o else null
                }
            } catch (e: Throwable) {
                if (!AppContext.isDebug()) {
                    e.printStackTrace()
                }
            }
            // This is also reached after a read failure, so the file is removed whether or not it
            // parsed.
            file.delete()
            return success
        }

        /**
         * handle heap analysis result from broadcast
         */
        fun handleAnalysisResult(intent: Intent) {
            val action = intent.action
            // This is the same action string that HeapAnalyzeService.sendAnalysis uses. Any other
            // action is ignored.
            if ("sg.bigo.apm.hprof.action.HEAP_ANALYSIS" != action) {
                return
            }
            // A missing extra gives -1, which matches no branch of the when, so nothing is
            // reported.
            val analysisResult =
                intent.getIntExtra("key_analysis_result", -1)
            when(analysisResult){
                1->{
                    val analysisFilePath = intent.getStringExtra("key_heap_analysis_file_path")
                    // If the file cannot be loaded, the result is dropped silently.
                    val success = loadSuccessFile(analysisFilePath) ?: return
                    Logger.i(TAG, "onHeapAnalyzed: $success")
                    HeapAnalysisReporter.report(
                        HeapAnalysisSuccessStat(
                            success.id,
                            OomPrefs.getMemoryInfoJson(),
                            OomPrefs.getDumpHeapResult(),
                            success
                        )
                    )
                }
                2->{
                    // Unlike the success case, the failure object travels inside the intent
                    // itself.
                    val analysisFailed = intent.getSerializableExtra("key_heap_analysis_failed")
                    if (analysisFailed !is HeapAnalysisFailure) {
                        return
                    }
                    Logger.e(TAG, "onHeapAnalyzed: $analysisFailed")
                    HeapAnalysisReporter.report(
                        HeapAnalyzeFailureStat(
                            analysisFailed.id,
                            OomPrefs.getMemoryInfoJson(),
                            OomPrefs.getDumpHeapResult(),
                            analysisFailed
                        )
                    )
                }
            }

        }

        private const val TAG = "HprofController"
    }
}
