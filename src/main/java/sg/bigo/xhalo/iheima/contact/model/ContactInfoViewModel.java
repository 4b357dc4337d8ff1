package sg.bigo.xhalo.iheima.contact.model;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalo.iheima.widget.gridview.DragPhotoGridView;

/**
 * What the profile screen's list rows observe, shared by the activity's fragments: the photo
 * grid's items and whether they may be edited, the shown address, and whether the user is in a
 * room (contactFound).
 */
public class ContactInfoViewModel extends ViewModel {
    public final MutableLiveData<List<DragPhotoGridView.PhotoItem>> photos = new MutableLiveData<List<DragPhotoGridView.PhotoItem>>();
    public final MutableLiveData<String> address = new MutableLiveData<String>();
    public final MutableLiveData<Boolean> contactFound = new MutableLiveData<Boolean>();
    public boolean isPhotoEditable;

    /** Must be called on the main thread; a null list clears the grid. */
    public void setPhotos(List<? extends DragPhotoGridView.PhotoItem> items) {
        photos.setValue(items == null ? new ArrayList<DragPhotoGridView.PhotoItem>() : new ArrayList<DragPhotoGridView.PhotoItem>(items));
    }
}
