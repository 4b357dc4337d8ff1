/*
 * Builds an object graph from a heap dump in two reads of its records, then serves it through
 * ObjectGraph. The first read hands gcRoots and objectIdList to HprofRecordVisitor, which fills
 * them. Sequence numbers 0 and 1 are reserved, so index 1 acts as a virtual root whose successors
 * are the GC roots. Between reads, the id-to-sequence map is built, static reference fields become
 * successors of their class objects, and the filter bucket turns its counters into per-class
 * stats. After the second read the lookup maps are cleared and, unless the bucket is a
 * NoOpFilterBucket, GraphTrimmer renumbers the graph.
 */
package sg.bigo.apm.hprof.core

import com.carrotsearch.hppc.LongIntHashMap
import com.carrotsearch.hppc.LongScatterSet
import kotlin.jvm.internal.Ref
import sg.bigo.apm.hprof.EmptyArrayProvider
import sg.bigo.apm.hprof.HprofTracer
import sg.bigo.apm.hprof.util.IntSetKeys
import shark.Hprof
import java.util.ArrayList

class HprofObjectGraph(
        hprof: Hprof,
        private val filterBucket: FilterBucket
) : ObjectGraph {
    private val objectIds: LongArray
    private val successors: Array<IntArray>
    /**
     * GC root sequence numbers, returned as the successors of index 1.
     */
    private val rootSuccessors: IntArray
    private val shallowSizes: IntArray
    /**
     * Leak activity sequence numbers; this is what getRoots returns.
     */
    private val roots: IntArray

    init {
        buildGraph(hprof).also {
            objectIds = it.seqToObjectId
            rootSuccessors = it.roots
            successors = it.successors
            shallowSizes = it.shallowSizes
            roots = it.leakActivityIds
        }
    }

    private fun buildGraph(hprof: Hprof): GraphData {
        // 对hprof文件流中记录的对象做一次扫描
        val builder = GraphBuilder(hprof, filterBucket)
        // Seeds ids 0 and 1 so that real objects start at sequence number 2.
        val objectIdList = mutableListOf(0L, 1L)
        val gcRoots = ArrayList<shark.GcRoot>()
        val recordIds = LongScatterSet()
        val reader = builder.hprof.reader
        builder.hprof.a(reader.startPosition)
        // Shared mutable string handed to both visitors; reset to empty before each read.
        val ref = Ref.ObjectRef<String>()
        ref.element = ""
        builder.hprof.reader.readHprofRecords(setOf(
                shark.HprofRecord.StringRecord::class,
                shark.HprofRecord.LoadClassRecord::class,
                shark.HprofRecord.HeapDumpRecord.GcRootRecord::class,
                shark.HprofRecord.HeapDumpRecord.HeapDumpInfoRecord::class,
                shark.HprofRecord.HeapDumpRecord.ObjectRecord.ClassDumpRecord::class,
                shark.j.b_2.c.d::class,
                shark.j.b_2.c.f::class,
                shark.j.b_2.c.h::class
        ), HprofRecordVisitor(builder, recordIds, gcRoots, ref, objectIdList))

        builder.seqToObjectId = objectIdList.toLongArray()

        HprofTracer.addStat("instances_count", builder.seqToObjectId.size.toString())
        val noSuccessors = IntArray(0)
        // Every slot shares one empty array until a real successor list replaces it.
        builder.successors = Array(builder.seqToObjectId.size) { noSuccessors }
        builder.shallowSizes = IntArray(builder.seqToObjectId.size)

        // Inverse of seqToObjectId; if an id appears twice, the later index wins.
        builder.objectIdToSeq = LongIntHashMap(builder.seqToObjectId.size).also {
            builder.seqToObjectId.forEachIndexed { idx, id -> it.put(id, idx) }
        }

        for (gcRoot in gcRoots) {
            // Roots with id 0 or a type outside gcRootTypes are skipped.
            if (gcRoot.id != 0L && gcRoot::class in builder.gcRootTypes) {
                builder.roots.a(builder.objectIdToSeq.get(gcRoot.id))
            }
        }

        // static fields of a class become the successors of its class object
        for (entry in builder.classDumps) {
            val classDump = entry.value
            // Reference-typed static fields are resolved to sequence numbers; ids absent from the
            // map give 0 and are dropped, and toSet removes duplicates.
            val staticSuccessors = classDump.staticFields.asSequence()
                    .filter { GraphBuilder.isReferenceField(it) }
                    .map { GraphBuilder.referenceId(it) }
                    .map { builder.objectIdToSeq.get(it) }
                    .filter { it != 0 }
                    .toSet()
                    .toIntArray()
            if (staticSuccessors.isNotEmpty()) {
                builder.successors[builder.objectIdToSeq.get(classDump.id)] = staticSuccessors
            }
        }
        builder.finish()
        // Must run after objectIdToSeq exists, since the bucket rekeys its counters by class
        // sequence number.
        builder.filterBucket.applyClassDumps(builder.classDumps, builder.objectIdToSeq)
        recordIds.clear()
        gcRoots.trimToSize()

        // 根据上面得到的信息对所有内存快照中的对象建立图（对象引用了谁、内存占用）
        ref.element = ""
        builder.hprof.a(reader.startPosition)
        // Runs after objectIdToSeq, the class dumps and the bucket's stats are ready; the maps are
        // cleared only after this read returns.
        builder.hprof.reader.readHprofRecords(setOf(
                shark.HprofRecord.HeapDumpRecord.HeapDumpInfoRecord::class,
                shark.HprofRecord.HeapDumpRecord.ObjectRecord.InstanceDumpRecord::class,
                shark.HprofRecord.HeapDumpRecord.ObjectRecord.ObjectArrayDumpRecord::class,
                shark.j.b_2.c.h::class
        ), HprofArrayVisitor(builder, ref))

        HprofTracer.traceStep("hprof_reader")
        builder.objectIdToSeq.clear()
        builder.classDumps.clear()

        return GraphData(IntSetKeys.toIntArray(builder.roots),
                builder.successors,
                builder.shallowSizes,
                IntSetKeys.toIntArray(builder.leakActivityIds),
                builder.seqToObjectId).let {
            // Trimming renumbers everything, including the bucket's stat keys, so the arrays
            // stored by init use the trimmed numbering.
            if (filterBucket !is NoOpFilterBucket) {
                GraphTrimmer.trimGraph(it, filterBucket).also { graphData ->
                    HprofTracer.addStat("instances_count_trim", graphData.seqToObjectId.size.toString())
                }
            } else it
        }
    }

    override fun getSuccessors(index: Int): IntArray {
        if (index == 1) {
            return rootSuccessors
        }
        // Indexes outside the successor array yield an empty array instead of throwing.
        return (successors.getOrNull(index)) ?: EmptyArrayProvider.emptyIntArray()
    }

    override fun getObjectId(index: Int): Long = objectIds[index]

    override fun getShallowSize(index: Int): Int = shallowSizes.getOrElse(index) { 0 }

    override fun getRoots(): IntArray = roots

    override fun getInstanceStats(): Map<Int, Pair<Int, Int>> {
        return filterBucket.getInstanceStats()
    }

    override fun getObjectArrayStats(): Map<Int, Int> {
        return filterBucket.getObjectArrayStats()
    }

    /**
     * Computed once as the length of objectIds plus 2.
     */
    private val objectCountLazy by lazy { objectIds.size + 2 }

    override fun getObjectCount2(): Int {
        return objectCountLazy
    }

    override fun getRootIndex() = 1
}
