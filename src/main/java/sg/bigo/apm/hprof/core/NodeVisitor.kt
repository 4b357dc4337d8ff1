/*
 * Base for graph walks: visitAll starts the subclass's visit at the graph's root index.
 */
package sg.bigo.apm.hprof.core

abstract class NodeVisitor(internal val graph: ObjectGraph) {
    internal val nodeCount = graph.getObjectCount2()
    fun visitAll() {
        visit(graph.getRootIndex())
    }

    protected abstract fun visit(index: Int)
}
