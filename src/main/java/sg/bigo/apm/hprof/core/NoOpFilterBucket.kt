/*
 * Filters nothing: shouldFilter is always false, arrays pass through untouched, class dumps are
 * ignored and both stats maps are empty. HprofObjectGraph skips graph trimming when handed this
 * bucket.
 */
package sg.bigo.apm.hprof.core

import com.carrotsearch.hppc.LongIntHashMap
import com.carrotsearch.hppc.LongObjectHashMap

class NoOpFilterBucket : FilterBucket {
    override fun getInstanceStats(): Map<Int, Pair<Int, Int>> {
        return emptyMap()
    }

    override fun shouldFilter(instanceId: Long): Boolean {
        return false
    }

    override fun applyClassDumps(classDumpRecords: LongObjectHashMap<shark.HprofRecord.HeapDumpRecord.ObjectRecord.ClassDumpRecord>, objectIdToSeq: LongIntHashMap) {
    }

    override fun trimElements(index: Int, elements: IntArray, oriCount: Int): IntArray {
        return elements
    }

    override fun getObjectArrayStats() = emptyMap<Int, Int>()
}
