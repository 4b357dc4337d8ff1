/*
 * Keeps registered MemoryTrimmable objects in a LinkedList visible within the module; nothing in
 * this class trims them.
 */
package sg.bigo.talriria.iheima.startup.process

import com.facebook.common.memory.MemoryTrimmable
import com.facebook.common.memory.MemoryTrimmableRegistry
import java.util.LinkedList

class TrimmableRegistry : MemoryTrimmableRegistry {
    internal val trimmables: MutableList<MemoryTrimmable> = LinkedList<MemoryTrimmable>()

    override fun registerMemoryTrimmable(trimmable: MemoryTrimmable) {
        // No duplicate check, so the same trimmable can be held more than once.
        trimmables.add(trimmable)
    }

    override fun unregisterMemoryTrimmable(trimmable: MemoryTrimmable) {
        // Removes only the first matching entry.
        trimmables.remove(trimmable)
    }

}
