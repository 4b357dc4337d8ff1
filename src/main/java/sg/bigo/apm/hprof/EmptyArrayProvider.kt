package sg.bigo.apm.hprof

/**
 * One shared empty array, for graph nodes with no successors.
 */
object EmptyArrayProvider {
    private val EMPTY_INT_ARRAY = IntArray(0)

    fun emptyIntArray(): IntArray = EMPTY_INT_ARRAY
}
