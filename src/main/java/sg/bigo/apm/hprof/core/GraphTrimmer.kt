/*
 * Renumbers a heap graph so that it keeps only objects reachable from its roots. An iterative
 * depth-first walk from the root array hands out new ids from 2 upward in first-visit order. Ids 0
 * and 1 stay placeholders with no successors, object ids 0 and 1 and size 0. Successors, roots,
 * activity ids, object ids and sizes are rebuilt in the new numbering. The sequence-number keys
 * held by ObjectArrayFilterBucket or CountingFilterBucket are rewritten to match.
 */
package sg.bigo.apm.hprof.core

import com.carrotsearch.hppc.IntStack
import com.carrotsearch.hppc.ObjectStack
import com.carrotsearch.hppc.IntIntHashMap
import sg.bigo.apm.hprof.EmptyArrayProvider

object GraphTrimmer {

    fun trimGraph(ori: GraphData, filterBucket: FilterBucket): GraphData {
        val rootsOri = ori.roots
        val successorsOri = ori.successors
        val shallowSizesOri = ori.shallowSizes
        val activitiesOri = ori.leakActivityIds
        val objectIdsOri = ori.seqToObjectId
        val visited = IntArray(objectIdsOri.size)

        val idToDfs = IntIntHashMap()
        val dfsToId = IntArray(objectIdsOri.size)
        // Last id handed out; it starts at 1 so the first reached object gets 2.
        var size = 1

        // dfs visit
        val stack = ObjectStack<IntArray>()
        val indices = IntStack()

        stack.push(rootsOri)
        indices.push(0)
        // Each stack frame pairs a successor array with a cursor in indices; a frame is popped
        // once its cursor passes the end.
        while (!stack.isEmpty()) {
            val peek = stack.peek() as IntArray
            val index = indices.peek()
            if (index >= peek.size) {
                stack.pop()
                indices.pop()
            } else {
                val successor = peek[index]
                // The top cursor is advanced before any child frame is pushed, so returning to
                // this frame resumes at the next successor.
                indices.discard()
                indices.push(index + 1)
                // Each object is numbered once, on first visit, which also stops cycles from
                // looping.
                if (visited[successor] == 0) {
                    dfsToId[++size] = successor
                    idToDfs.put(successor, size)
                    visited[successor] = 1
                    stack.push(successorsOri[successor])
                    indices.push(0)
                }
            }
        }
        // trim and remap
        val successors = Array(size + 1) { IntArray(0) }
        for (dfsId in 0..size) {
            if (dfsId <= 1) {
                successors[dfsId] = EmptyArrayProvider.emptyIntArray()
            } else {
                val seqId = dfsToId[dfsId]
                successors[dfsId] = successorsOri[seqId].asSequence()
                        .map {
                            // Edges to objects the walk never reached map to 0 and are dropped.
                            idToDfs.getOrDefault(it, 0)
                        }.filter {
                            it != 0
                        }.toList().toIntArray()
            }
        }

        val activityIds = IntArray(activitiesOri.size) {
            // IntIntHashMap.get yields 0 for absent keys, so an activity that was never reached
            // becomes 0.
            idToDfs.get(activitiesOri[it])
        }

        val rootIds = IntArray(rootsOri.size) {
            idToDfs.get(rootsOri[it])
        }

        // Filter stats are keyed by old sequence numbers; rekeying keeps them aligned with the new
        // ids, and entries for unreached objects land on key 0.
        if (filterBucket is ObjectArrayFilterBucket) {
            val fs = IntIntHashMap(filterBucket.filteredObjectArrays.size())
            for (entry in filterBucket.filteredObjectArrays) {
                fs.put(idToDfs.get(entry.key), entry.value)
            }
            filterBucket.filteredObjectArrays = fs
        } else if (filterBucket is CountingFilterBucket) {
            val filterBucket0 = filterBucket
            val fs = com.carrotsearch.hppc.IntObjectHashMap<CountingFilterBucket.Counter>(filterBucket.filteredClassInstances.size())
            for (entry in filterBucket0.filteredClassInstances) {
                fs.put(idToDfs.get(entry.key), entry.value)
            }
            filterBucket.filteredClassInstances = fs
            val oa = IntIntHashMap(filterBucket.filteredObjectArrays.size())
            for (entry in filterBucket.filteredObjectArrays) {
                oa.put(idToDfs.get(entry.key), entry.value)
            }
            filterBucket.filteredObjectArrays = oa
        }

        val objectIds = LongArray(size + 1) {
            if (it <= 1) it.toLong() else objectIdsOri[dfsToId[it]]
        }
        val shallowSizes = IntArray(size + 1) {
            if (it <= 1) 0 else shallowSizesOri[dfsToId[it]]
        }
        return GraphData(rootIds, successors, shallowSizes, activityIds, objectIds)
    }
}
