/*
 * Handles the server result of adding an album photo. On success it hides the progress dialog,
 * raises the CommunityCleaner count by one, rebuilds the photo grid with the new photo appended,
 * and records the returned album id. On failure it only hides the progress. The grid is rebuilt
 * from fresh ContactEditPhotoItem objects rather than edited in place. The first item keeps its
 * true flag, and pending items are rebuilt as pending.
 */
package sg.bigo.xhalo.iheima.contact.view;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalo.iheima.community.CommunityCleaner;
import sg.bigo.xhalo.iheima.widget.gridview.DragPhotoGridView;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.service.IntResultListener;

class AddRandomAlbumCallback implements IntResultListener {
    final ContactEditFragment fragment;
    final String photoUrl;
    final String photoMd5;

    AddRandomAlbumCallback(ContactEditFragment fragment, String photoUrl, String photoMd5) {
        this.fragment = fragment;
        this.photoUrl = photoUrl;
        this.photoMd5 = photoMd5;
    }

    @Override
    public void onSuccess(int data) throws RemoteException {
        LogUtil.d(ContactEditFragment.TAG, "addRandomRoomUserAlbum onGetIntSuccess data" + data);
        if (this.fragment.getDialogManager() != null) {
            this.fragment.getDialogManager().hideProgress();
        }
        // The count is read through getCount(0) and written back plus one, once per successful
        // add.
        CommunityCleaner.setCount(CommunityCleaner.getCount(0) + 1);
        List<DragPhotoGridView.DragPhotoItem> newPhotoList = new ArrayList();
        List<DragPhotoGridView.DragPhotoItem> photoList = new ArrayList();
        List<DragPhotoGridView.DragPhotoItem> photos = this.fragment.photoGrid.getPhotos();
        for (DragPhotoGridView.DragPhotoItem photo : photos) {
            // indexOf scans for the first matching position, so the item found at index 0 is the
            // one rebuilt with the extra true flag.
            if (photos.indexOf(photo) == 0) {
                newPhotoList.add(this.fragment.new ContactEditPhotoItem(photo.getUrl(), ((ContactEditFragment.ContactEditPhotoItem) photo).photoMd5, true));
            } else if (((ContactEditFragment.ContactEditPhotoItem) photo).isPending()) {
                newPhotoList.add(this.fragment.new ContactEditPhotoItem(photo.getUrl(), ((ContactEditFragment.ContactEditPhotoItem) photo).photoMd5, false, true));
            } else {
                newPhotoList.add(this.fragment.new ContactEditPhotoItem(photo.getUrl(), ((ContactEditFragment.ContactEditPhotoItem) photo).photoMd5));
            }
        }
        // The new photo always goes last, so a grid of 3 items becomes 4 with the upload at index
        // 3.
        newPhotoList.add(this.fragment.new ContactEditPhotoItem(this.photoUrl, this.photoMd5));
        this.fragment.photoGrid.setPhotos(newPhotoList);
        // The id passed to onSuccess is added to the fragment's albumIds after the grid has been
        // updated.
        this.fragment.albumIds.add(Integer.valueOf(data));
    }

    @Override
    public void onFailure(int errCode) throws RemoteException {
        if (this.fragment.getDialogManager() != null) {
            this.fragment.getDialogManager().hideProgress();
        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
