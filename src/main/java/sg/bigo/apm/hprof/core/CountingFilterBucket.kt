/*
 * Keeps per-id sighting counts so that, once an id has been seen more than 8192 times, most of its
 * later sightings are filtered while a hit count is kept. It also caps object arrays at 512
 * elements. applyClassDumps must run after the scan: it keys each Counter by its class's sequence
 * number and fills in its size. GraphTrimmer may later renumber those keys before getInstanceStats
 * reports them.
 */
package sg.bigo.apm.hprof.core

import com.carrotsearch.hppc.IntObjectHashMap
import com.carrotsearch.hppc.LongIntHashMap
import com.carrotsearch.hppc.LongObjectHashMap
import com.carrotsearch.hppc.IntIntHashMap

class CountingFilterBucket : FilterBucket {
    companion object CountingFilterMarker

    /**
     * Ids that passed the 8192-sighting threshold, with their hit counts; emptied by
     * applyClassDumps.
     */
    private val counters = LongObjectHashMap<Counter>()
    /**
     * Sighting counts for ids not yet promoted into counters.
     */
    private val idCounts = LongIntHashMap()

    internal var filteredObjectArrays = IntIntHashMap()
    internal var filteredClassInstances = IntObjectHashMap<Counter>()

    class Counter(
            var shallowSize: Int,
            var hitCount: Int,
            var skipNext: Boolean = false
    )

    override fun shouldFilter(instanceId: Long): Boolean {
        val counter = counters.get(instanceId)
        if (counter != null) {
            // Past 204800 hits every sighting is filtered with no pass-through, and only the count
            // still grows.
            if (counter.hitCount > 200 * 1024) {
                counter.hitCount += 1
                return true
            }
            if (counter.skipNext) {
                counter.skipNext = false
                return false
            }
            counter.hitCount += 1
            // After each eighth counted hit, one sighting passes. hitCount 7 becomes 8, and 8 and
            // 7 is 0, so the next call returns false without counting: one pass per nine calls.
            if (counter.hitCount and 0b111 == 0) {
                counter.skipNext = true
            }
            return true
        }
        val candidateIndex = idCounts.indexOf(instanceId)
        if (candidateIndex < 0) {
            idCounts.put(instanceId, 1)
            return false
        }
        val idCount = idCounts.indexGet(candidateIndex)
        val count = idCount + 1
        // The 8193rd sighting promotes the id: it leaves idCounts and starts a Counter with
        // hitCount 1 and size 0.
        if (count > 8 * 1024) {
            idCounts.remove(instanceId)
            counters.put(instanceId, Counter(
                    0,
                    count - 8 * 1024
            ))
            return true
        }
        idCounts.indexReplace(candidateIndex, count)
        return false
    }

    override fun applyClassDumps(
            classDumpRecords: LongObjectHashMap<shark.HprofRecord.HeapDumpRecord.ObjectRecord.ClassDumpRecord>,
            objectIdToSeq: LongIntHashMap
    ) {
        idCounts.clear()
        for (entry in counters) {
            val instanceId = entry.key
            val counter = entry.value
            // Keys are looked up as class dump ids; a key with no class dump gets size 0.
            counter.shallowSize = classDumpRecords.get(instanceId)?.instanceSize ?: 0
            filteredClassInstances.put(objectIdToSeq.get(instanceId), entry.value)
        }
        counters.clear()
    }

    override fun getInstanceStats(): Map<Int, Pair<Int, Int>> {
        return filteredClassInstances.iterator().asSequence().associate {
            // For example, 10 hits of a class with instance size 24 give (10, 240).
            it.key to it.value.run { hitCount to shallowSize * hitCount }
        }
    }

    override fun trimElements(index: Int, elements: IntArray, oriCount: Int): IntArray {
        if (elements.size <= 512) {
            return elements
        }
        var size = elements.size
        var count = oriCount
        // Halves the length and doubles the count until the length is at most 512: 1025 elements
        // with oriCount 1 keep the first 512 and record 2.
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
