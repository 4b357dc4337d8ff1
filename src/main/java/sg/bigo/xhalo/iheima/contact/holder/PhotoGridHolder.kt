/*
 * Wires a draggable photo grid to its callbacks and redraws it whenever an observed list of photo
 * items changes. The add action forwards to onClickListener with the grid as the clicked view,
 * item taps go to the optional listener, and reordering is reported to SequenceLogListener.
 */
package sg.bigo.xhalo.iheima.contact.holder

import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import sg.bigo.xhalo.R
import sg.bigo.xhalo.iheima.contact.model.ContactInfoViewModel
import sg.bigo.xhalo.iheima.widget.gridview.DragPhotoGridView

class PhotoGridHolder(
    itemView : View,
    onClickListener : View.OnClickListener,
    listener : View.OnClickListener?,
    val viewModel : ContactInfoViewModel
) : RecyclerView.ViewHolder(itemView), Observer<List<DragPhotoGridView.PhotoItem>> {

    val photoGrid : DragPhotoGridView = itemView.findViewById<View>(R.id.gv_photos) as DragPhotoGridView

    init {
        // Passes photoGrid as the clicked view, so the receiver can tell this add action apart by
        // view.
        photoGrid.setOnAddClickListener {
            onClickListener.onClick(photoGrid)
        }
        photoGrid.setOnItemClickListener(listener)
        photoGrid.setOnSequenceChangeListener(SequenceLogListener)
    }

    override fun onChanged(t: List<DragPhotoGridView.PhotoItem>) {
        // On every list change, the view model's edit flag is applied before the photos
        // are set.
        photoGrid.setIsEdit(viewModel.isPhotoEditable)
        photoGrid.setFilterPhotos(t)
    }
}
