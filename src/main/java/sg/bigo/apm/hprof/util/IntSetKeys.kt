package sg.bigo.apm.hprof.util

import com.carrotsearch.hppc.IntContainer

/**
 * The ints a set holds, as a plain array.
 */
object IntSetKeys {
    fun toIntArray(set: IntContainer): IntArray = set.toArray()
}
