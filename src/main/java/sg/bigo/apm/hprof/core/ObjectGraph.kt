/*
 * Read-only heap graph addressed by integer index, with a root index, successors, sizes, object
 * ids and filter stats.
 */
package sg.bigo.apm.hprof.core

interface ObjectGraph {
    fun getObjectCount2(): Int
    fun getSuccessors(index: Int): IntArray
    fun getRootIndex(): Int
    fun getShallowSize(index: Int): Int
    fun getObjectId(index: Int): Long
    fun getRoots(): IntArray
    fun getInstanceStats(): Map<Int, Pair<Int, Int>>
    fun getObjectArrayStats(): Map<Int, Int>
}
