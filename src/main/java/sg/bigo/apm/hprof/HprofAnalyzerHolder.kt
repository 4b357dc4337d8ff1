package sg.bigo.apm.hprof

import java.io.File
import java.io.Serializable

/**
 * Stand-in for the hprof heap-analysis engine (graph building over a heap dump and the analysis of
 * what holds the memory), which would outgrow its callers: the analyzer it provides finds no
 * components, so HeapAnalyzeService reports each analysis as a failure ("heapComponents is null").
 */
object HprofAnalyzerHolder {
    interface HprofAnalyzer {
        /** The heap's components found with the given strategy (0 fullest .. 2 cheapest), or null. */
        fun analyze(hprof: File, strategy: Int): Serializable?
    }

    object AnalyzerProvider {
        private val analyzer = object : HprofAnalyzer {
            override fun analyze(hprof: File, strategy: Int): Serializable? = null
        }

        fun get(): HprofAnalyzer = analyzer
    }
}
