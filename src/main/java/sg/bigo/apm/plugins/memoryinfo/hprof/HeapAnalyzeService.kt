/*
 * Runs hprof heap analysis as JobIntentService work and broadcasts the outcome to
 * HeapAnalyzeReceiver. enqueue puts the hprof path in an intent. onHandleWork checks the file and
 * calls analyzeHeap, which uses the analyze count and strategy persisted in OomPrefs to choose a
 * starting strategy. doAnalyzeHeap then tries strategies from that one up to 2, waiting for a GC
 * and moving to the next whenever an OutOfMemoryError is found. While this runs, a default
 * uncaught exception handler swallows OOMs. sendAnalysis serializes a success to a file or puts a
 * failure in the intent; afterwards the counters are reset and the hprof is deleted.
 */
package sg.bigo.apm.plugins.memoryinfo.hprof

import android.content.ComponentName
import android.content.Intent
import android.os.SystemClock

import androidx.core.app.JobIntentService

import java.io.File
import java.io.FileOutputStream
import java.io.ObjectOutputStream
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

import kotlin.math.max

import sg.bigo.apm.Mode
import sg.bigo.apm.ApmContext
import sg.bigo.apm.common.AppContextHolder
import sg.bigo.apm.common.StackTraceFormatter
import sg.bigo.apm.hprof.HprofAnalyzerHolder
import sg.bigo.apm.hprof.HprofSettings
import sg.bigo.apm.hprof.HprofTracer
import sg.bigo.apm.plugins.memoryinfo.hprof.stat.HeapAnalysis
import sg.bigo.apm.plugins.memoryinfo.hprof.stat.HeapAnalysisFailure
import sg.bigo.apm.plugins.memoryinfo.hprof.stat.HeapAnalysisSuccess
import sg.bigo.apm.plugins.memoryinfo.utils.*
import sg.bigo.apm.plugins.memoryleak.LeakDetector
import sg.bigo.apm.plugins.memoryleak.LeakGcTrigger
import sg.bigo.common.AppContext
import sg.bigo.chunk.Logger

/**
 * Analyze hprof service, for fetching heap info.
 * @see HeapAnalyzeReceiver
 */
internal class HeapAnalyzeService : JobIntentService() {
    /**
     * Set at the start of onHandleWork. Every reported duration is measured from this point, so it
     * includes failed strategies and GC waits.
     */
    private var analyzeStartTime: Long = 0
    private var exceptionHandler: Thread.UncaughtExceptionHandler? = null
    private var previousHandler: Thread.UncaughtExceptionHandler? = null
    /**
     * Read by the installed handler at the moment an exception arrives, not when the handler was
     * created.
     */
    private var suppressOOM = false
    override fun onHandleWork(intent: Intent) {
        analyzeStartTime = SystemClock.uptimeMillis()
        // Clears tracer events left from an earlier run so that only this run's events reach the
        // extras.
        HprofTracer.clearRecords()
        // A missing path or an empty file returns with no broadcast and without calling reset.
        val hprofPath = intent.getStringExtra(KEY_HPROF_PATH) ?: return
        val hprofFile = File(hprofPath)
        if (!hprofFile.exists() || hprofFile.length() == 0L) {
            return
        }
        // When true, a failure is sent, the counters are cleared and the file is deleted. The
        // enqueue shown here sets only the path.
        val analyzeDisable = intent.getBooleanExtra(KEY_CLEAR_HPROF, false)
        if (analyzeDisable) {
            onAnalyzeFailed(hprofFile, "analyze disable")
            reset()
            hprofFile.delete()
            return
        }
        analyzeHeap(hprofFile)
    }

    private fun analyzeHeap(hprofFile: File) {
        val count = OomPrefs.getAnalyzeCount()
        // For example, if analyzeStep() returned 5, a stored count of 16 would fail here, while 15
        // would still be analyzed.
        if (count > HprofSettings.analyzeStep() * 3) {
            onAnalyzeFailed(hprofFile, "exceed max analyze count")
            hprofFile.delete()
            reset()
            return
        }
        // With step 5 and count 7, base is 1. A stored strategy of 2 would win through max, giving
        // strategy 2.
        val base = count / HprofSettings.analyzeStep()
        val strategy = max(
            base,
            OomPrefs.getAnalyzeStrategy()
        )
        // The count is stored before the attempt and only cleared by reset. With step 5, count 7
        // and strategy 1, it becomes max(8, 5) = 8. A run that never reaches reset therefore
        // leaves a higher count, and the next run starts at a later strategy.
        OomPrefs.setAnalyzeCount(
            max(
                count + 1,
                strategy * HprofSettings.analyzeStep()
            )
        )

        var analysis: HeapAnalysis? = null
        try {
            suppressOOM(true)
            analysis = doAnalyzeHeap(hprofFile, strategy)
            Logger.e(TAG, "analyze finish")
        }catch (error:Throwable){
            Logger.e(TAG, "analyze failed: ${error.message}")
            // Outside release mode the error is rethrown, but the finally block still resets the
            // counters, deletes the file and ends suppression.
            if (ApmContext.getInstance().config.mode != Mode.RELEASE) {
                throw error
            }
            onAnalyzeFailed(hprofFile, error.message ?:"", error)
        } finally {
            // analysis is non-null only when doAnalyzeHeap returned. On the exception path,
            // onAnalyzeFailed has already sent the failure.
            if (analysis != null) {
                sendAnalysis(analysis!!)
            }
            reset()
            hprofFile.delete()
            suppressOOM(false)
        }
    }

    private fun suppressOOM(suppress: Boolean) {
        suppressOOM = suppress
        // The handler is installed when suppression starts and the previous one is restored when
        // it ends. Anything other than an OOM while the flag is set goes to the previous default handler.
        if (suppressOOM && exceptionHandler == null) {
            val defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
            previousHandler = defaultHandler
            exceptionHandler = Thread.UncaughtExceptionHandler { thread, ex ->
                if (suppressOOM && findOutOfMemoryError(ex) != null) {
                    Logger.e(TAG, "suppress oom")
                } else {
                    defaultHandler?.uncaughtException(thread, ex)
                }
            }
            Thread.setDefaultUncaughtExceptionHandler(exceptionHandler)
        } else if (!suppressOOM && exceptionHandler != null) {
            // The previous handler is restored only if the default is still ours. If another
            // handler was installed meanwhile, it is left in place.
            if (Thread.getDefaultUncaughtExceptionHandler() === exceptionHandler) {
                Thread.setDefaultUncaughtExceptionHandler(previousHandler)
            }
            exceptionHandler = null
            previousHandler = null
        }
    }

    /**
     * Called after every outcome, so the next hprof starts again from count 0 and strategy 0.
     */
    private fun reset() {
        OomPrefs.setAnalyzeCount(0)
        OomPrefs.setAnalyzeStrategy(0)
        OomPrefs.setIssueId(0L)
    }

    @Throws(Throwable::class)
    private fun doAnalyzeHeap(hprofFile: File, analyzeStrategy: Int): HeapAnalysis {
        // Starting at 1 tries 1 and then 2. A start above 2 makes the loop empty and goes straight
        // to the "no analyze strategy" failure.
        for (strategy in analyzeStrategy..2) {
            // The strategy is persisted before each attempt, so a run that ends mid-attempt is
            // resumed from it through the max in analyzeHeap.
            OomPrefs.setAnalyzeStrategy(strategy)
            Logger.i(TAG, "analyzeHeap start：$strategy")
            val heapComponents = try {
                val beginAnalyze = SystemClock.uptimeMillis()
                HprofTracer.beginPhase(strategy.toString())
                HprofTracer.recordEvent("analyze_begin")
                try {
                    HprofAnalyzerHolder.AnalyzerProvider.get()
                        .analyze(hprofFile, strategy)
                } finally {
                    val analyzeTime = SystemClock.uptimeMillis() - beginAnalyze
                    HprofTracer.recordEvent("analyze_time", analyzeTime.toString())
                }
            } catch (error: Throwable) {
                // Only OOMs move on to the next strategy after a GC wait. Any other error
                // propagates to analyzeHeap.
                val outOfMemoryError = findOutOfMemoryError(error)
                if (outOfMemoryError != null) {
                    Logger.e(TAG, "analyzeHeap failed for oom: $strategy")
                    waitForGC()
                    continue
                }
                throw error
            }
            // A null result is returned as a failure rather than thrown, so no later strategy is
            // tried.
            if (heapComponents == null) {
                Logger.e(TAG, "heapComponents is null")
                return HeapAnalysisFailure(
                    OomPrefs.getIssueId(), hprofFile.length(),
                    SystemClock.uptimeMillis() - analyzeStartTime, "heapComponents is null"
                )
            }
            return HeapAnalysisSuccess(
                OomPrefs.getIssueId(),
                hprofFile.length(),
                SystemClock.uptimeMillis() - analyzeStartTime,
                strategy, heapComponents
            )
        }
        Logger.e(TAG, "all analyze strategy failed")
        return HeapAnalysisFailure(
            OomPrefs.getIssueId(), hprofFile.length(),
            SystemClock.uptimeMillis() - analyzeStartTime, "no analyze strategy"
        )
    }

    private fun onAnalyzeFailed(hprofFile: File, reason: String, throwable: Throwable? = null) {
        var stack = ""
        var thread = ""
        // Without a throwable, stack and thread stay empty strings.
        throwable?.let {
            stack = StackTraceFormatter.formatStack(it.stackTrace)
            thread = StackTraceFormatter.formatThread(it.stackTrace)
        }
        HeapAnalysisFailure(
            OomPrefs.getIssueId(),
            hprofFile.length(),
            SystemClock.uptimeMillis() - analyzeStartTime,
            reason,
            stack,
            thread
        )
            .let { sendAnalysis(it) }
    }

    private fun waitForGC() {
        val latch = CountDownLatch(1)
        val runnable = GcCountDownRunnable(latch)
        HprofTracer.recordEvent("before_gc")
        try {
            Runtime.getRuntime().let {
                Logger.i(TAG, "java mem before gc: ${it.totalMemory() - it.freeMemory()}")
            }
            // The listener is registered before the GC is triggered, so a GC that finishes quickly
            // still counts the latch down.
            LeakGcTrigger.addListener(runnable)
            LeakDetector.triggerGc()
            // The await result is ignored, so after 30 seconds the next strategy runs whether or
            // not a GC was seen.
            latch.await(30, TimeUnit.SECONDS)
            HprofTracer.recordEvent("after_gc")
            Runtime.getRuntime().let {
                Logger.i(TAG, "java mem after gc: ${it.totalMemory() - it.freeMemory()}")
            }
        } catch (error: Throwable) {
            // ignored, the listener is removed below
        } finally {
            // The listener is removed on every path, including a timeout or an exception.
            LeakGcTrigger.removeListener(runnable)
        }
    }

    private fun sendAnalysis(analysis: HeapAnalysis) {
        Logger.i(TAG, "sendAnalysis: $analysis")
        try {
            // The extras carry the analyze count, which has not been reset yet at this point, plus
            // the tracer events. The events are then cleared.
            analysis.extras["analyze_count"] = OomPrefs.getAnalyzeCount().toString()
            analysis.extras.putAll(HprofTracer.events())
            HprofTracer.clearRecords()
            if (analysis is HeapAnalysisSuccess) {
                // heap_analysis is a plain file, which the receiver reads and then deletes.
                // Without a dump directory, the method returns and no broadcast is sent.
                val dumpDir = HprofStorage().getDumpDir()?.let { File(it, "heap_analysis") } ?: return
                if (dumpDir.exists()) {
                    dumpDir.delete()
                }
                ObjectOutputStream(FileOutputStream(dumpDir)).use { it.writeObject(analysis) }
                // The broadcast targets HeapAnalyzeReceiver explicitly and passes only the file
                // path, not the success object.
                AppContextHolder.getContext().sendBroadcast(
                    Intent("sg.bigo.apm.hprof.action.HEAP_ANALYSIS").setComponent(
                        ComponentName(
                            this,
                            HeapAnalyzeReceiver::class.java
                        )
                    )
                        .putExtra("key_analysis_result", 1)
                        .putExtra("key_heap_analysis_file_path", dumpDir.absolutePath)
                )
            } else if (analysis is HeapAnalysisFailure) {
                // The failure object itself is attached as a serializable extra.
                AppContextHolder.getContext().sendBroadcast(
                    Intent("sg.bigo.apm.hprof.action.HEAP_ANALYSIS").setComponent(
                        ComponentName(
                            this,
                            HeapAnalyzeReceiver::class.java
                        )
                    )
                        .putExtra("key_analysis_result", 2)
                        .putExtra("key_heap_analysis_failed", analysis)
                )
            }
        } catch (error: Throwable) {
            if (!AppContext.isDebug()) {
                error.printStackTrace()
            }
        }
    }

    /**
     * It may run on every GC notification while registered. Extra countDown calls on a latch that
     * is already at zero have no effect.
     */
    private class GcCountDownRunnable(private val latch: CountDownLatch) : Runnable {
        override fun run() {
            Logger.i(TAG, "gc occur")
            latch.countDown()
        }
    }

    companion object {
        private const val TAG = "HeapAnalyzeService"
        private const val KEY_HPROF_PATH = "key_hprof_path"
        private const val KEY_CLEAR_HPROF = "key_clear_hprof"

        /**
         * Enqueue hprof for analysis.
         *
         * @param hprofPath hprof path.
         */
        fun enqueue(hprofPath: String) {
            // Both branches enqueue the same intent under the same job id. Only the debug branch
            // catches exceptions from enqueueing.
            if (AppContext.isDebug()) {
                try {
                    val appContext = AppContextHolder.getContext()
                    val intent = Intent(
                        appContext,
                        HeapAnalyzeService::class.java
                    )
                    intent.putExtra(KEY_HPROF_PATH, hprofPath)
                    enqueueWork(
                        appContext,
                        HeapAnalyzeService::class.java,
                        1027,
                        intent
                    )
                } catch (t: Throwable) {
                    if (!AppContext.isDebug()) {
                        t.printStackTrace()
                    }
                }
            }else{
                val appContext = AppContextHolder.getContext()
                val intent = Intent(appContext, HeapAnalyzeService::class.java)
                intent.putExtra(KEY_HPROF_PATH, hprofPath)
                enqueueWork(
                    appContext,
                    HeapAnalyzeService::class.java,
                    1027,
                    intent
                )
            }

        }

        /**
         * Equals the literal that both branches of enqueue pass to enqueueWork.
         */
        private const val JOB_ID = 1027
    }
}
