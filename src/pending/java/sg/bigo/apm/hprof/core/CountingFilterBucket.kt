package sg.bigo.apm.hprof.core

import com.carrotsearch.hppc.aa
import com.carrotsearch.hppc.ak
import com.carrotsearch.hppc.ap
import com.carrotsearch.hppc.v

/**
 * Filters an instance once its id has passed through shouldFilter more than 8 * 1024 times; after
 * that most calls return true, but some still return false.
 */
class CountingFilterBucket : FilterBucket {
    companion object CountingFilterMarker

    private val counters = ap<Counter>()
    private val idCounts = ak()

    internal var filteredObjectArrays = v()
    internal var filteredClassInstances = aa<Counter>()

    class Counter(
            var shallowSize: Int,
            var hitCount: Int,
            var skipNext: Boolean = false
    )

    override fun shouldFilter(instanceId: Long): Boolean {
        val counter = counters.a(instanceId)
        if (counter != null) {
            // Past 200 * 1024 hits every call is filtered. Below that, each eighth counted hit
            // sets skipNext, so the next call returns false once and is not counted. E.g. hitCount
            // 8 lets the following call through.
            if (counter.hitCount > 200 * 1024) {
                counter.hitCount += 1
                return true
            }
            if (counter.skipNext) {
                counter.skipNext = false
                return false
            }
            counter.hitCount += 1
            if (counter.hitCount and 0b111 == 0) {
                counter.skipNext = true
            }
            return true
        }
        val candidateIndex = idCounts.c(instanceId)
        if (candidateIndex < 0) {
            idCounts.a(instanceId, 1)
            return false
        }
        val idCount = idCounts.a(candidateIndex)
        val count = idCount + 1
        // Call n for an id yields count n. Call 8193 moves the id to counters with hitCount 1 and
        // is filtered.
        if (count > 8 * 1024) {
            idCounts.a(instanceId)
            counters.a(instanceId, Counter(
                    0,
                    count - 8 * 1024
            ))
            return true
        }
        idCounts.a(candidateIndex, count)
        return false
    }

    override fun applyClassDumps(
            classDumpRecords: ap<shark.j.b_2.c.a_2>,
            objectIdToSeq: ak
    ) {
        idCounts.a()
        for (entry in counters) {
            val instanceId = entry.b
            val counter = entry.c
            // shallowSize falls back to 0 when the lookup gives null. Counters are re-keyed from
            // object id to sequence index.
            counter.shallowSize = classDumpRecords.a(instanceId)?.c ?: 0
            filteredClassInstances.a(objectIdToSeq.b(instanceId), entry.c)
        }
        counters.a()
    }

    override fun getInstanceStats(): Map<Int, Pair<Int, Int>> {
        return filteredClassInstances.iterator().asSequence().associate {
            // Each index maps to (hitCount, shallowSize * hitCount), computed in Int.
            it.b to it.c.run { hitCount to shallowSize * hitCount }
        }
    }

    override fun trimElements(index: Int, elements: IntArray, oriCount: Int): IntArray {
        if (elements.size <= 512) {
            return elements
        }
        var size = elements.size
        var count = oriCount
        // Halves the kept length until it is at most 512 and doubles oriCount once per halving.
        // E.g. 1500 elements with oriCount 3 keep the first 375 and record 12.
        while (size > 512) {
            size /= 2
            count *= 2
        }
        filteredObjectArrays.a(index, count)
        return elements.copyOfRange(0, size)
    }

    override fun getObjectArrayStats() = filteredObjectArrays.iterator().asSequence().associate {
        it.b to it.c
    }
}
