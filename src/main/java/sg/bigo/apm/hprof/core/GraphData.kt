/*
 * Holds a heap graph as parallel arrays indexed by sequence number.
 */
package sg.bigo.apm.hprof.core

class GraphData(
        val roots: IntArray,
        val successors: Array<IntArray>,
        val shallowSizes: IntArray,
        val leakActivityIds: IntArray,
        val seqToObjectId: LongArray
)
