/*
 * Mutable, so monitors can refill one instance per tick; times are in ms.
 */
package sg.bigo.apm.plugins.trace.matrix.core

internal data class FrameStat(
    var frameTime: Long,
    var costMs: Long,
    var cpuCostMs: Long,
)
