/*
 * Never filters instances; only caps object arrays. An array longer than 512 elements is cut down,
 * and its index is recorded with a scaled count that getObjectArrayStats exposes. GraphTrimmer
 * rewrites these keys to the trimmed graph's numbering.
 */
package sg.bigo.apm.hprof.core

import com.carrotsearch.hppc.LongIntHashMap
import com.carrotsearch.hppc.LongObjectHashMap
import com.carrotsearch.hppc.IntIntHashMap

class ObjectArrayFilterBucket : FilterBucket {
    companion object ObjectArrayFilterMarker

    internal var filteredObjectArrays = IntIntHashMap()

    override fun getInstanceStats(): Map<Int, Pair<Int, Int>> {
        return emptyMap()
    }

    override fun shouldFilter(instanceId: Long): Boolean {
        return false
    }

    override fun applyClassDumps(classDumpRecords: LongObjectHashMap<shark.HprofRecord.HeapDumpRecord.ObjectRecord.ClassDumpRecord>, objectIdToSeq: LongIntHashMap) {
    }

    /**
     * Halves the length and doubles oriCount per halving: 1500 elements become 750, then 375, so
     * the first 375 are kept and oriCount times 4 is stored.
     */
    override fun trimElements(index: Int, elements: IntArray, oriCount: Int): IntArray {
        if (elements.size <= 512) {
            return elements
        }
        var size = elements.size
        var count = oriCount
        while (size > 512) {
            size /= 2
            count *= 2
        }
        filteredObjectArrays.put(index, count)
        return elements.copyOfRange(0, size)
    }

    override fun getObjectArrayStats() = filteredObjectArrays.iterator().asSequence().associate {
        it.key to it.value
    }
}
