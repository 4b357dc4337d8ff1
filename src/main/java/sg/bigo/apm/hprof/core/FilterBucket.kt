package sg.bigo.apm.hprof.core

import com.carrotsearch.hppc.LongIntHashMap
import com.carrotsearch.hppc.LongObjectHashMap

/**
 * What a graph build leaves out to stay within memory: instances it stops following, and object
 * arrays it cuts; the stats tell how much was left out, keyed by sequence index.
 */
interface FilterBucket {
    fun shouldFilter(instanceId: Long): Boolean

    /** Gives the class dumps and the id-to-index map once the first pass is done. */
    fun applyClassDumps(
        classDumpRecords: LongObjectHashMap<shark.HprofRecord.HeapDumpRecord.ObjectRecord.ClassDumpRecord>,
        objectIdToSeq: LongIntHashMap
    )

    /** Index to (filtered count, filtered bytes). */
    fun getInstanceStats(): Map<Int, Pair<Int, Int>>

    fun trimElements(index: Int, elements: IntArray, oriCount: Int): IntArray

    /** Index to the element count an array stood for before it was cut. */
    fun getObjectArrayStats(): Map<Int, Int>
}
