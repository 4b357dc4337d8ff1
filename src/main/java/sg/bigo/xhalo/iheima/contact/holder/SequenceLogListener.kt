/*
 * Logs each photo's new 1-based position and url whenever the grid reports a new order; the first
 * item logs as "new seq 1".
 */
package sg.bigo.xhalo.iheima.contact.holder

import sg.bigo.chunk.Logger
import sg.bigo.xhalo.iheima.contact.view.ContactFragment
import sg.bigo.xhalo.iheima.widget.gridview.DragPhotoGridView

object SequenceLogListener : DragPhotoGridView.SequenceChangeListener {
    override fun onSequenceChanged(list : List<DragPhotoGridView.PhotoItem>) {
        list.forEachIndexed { index, photoItem ->
            Logger.d2(ContactFragment.TAG, "new seq ${index+1} ${photoItem.photoUrl}")
        }
    }
}
