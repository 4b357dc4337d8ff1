/*
 * Handles the server result of replacing one album photo. On success it hides the progress and
 * rebuilds the photo grid, putting the new URL and MD5 at the position held in the fragment's
 * newPhotoIndex. On failure it only hides the progress. Every other item is copied into a fresh
 * ContactEditPhotoItem: the first keeps its true flag and pending items stay pending.
 */
package sg.bigo.xhalo.iheima.contact.view;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalo.iheima.widget.gridview.DragPhotoGridView;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.service.ResultListener;

class UpdateRandomAlbumCallback implements ResultListener {
    final ContactEditFragment fragment;
    final String photoUrl;
    final String photoMd5;

    UpdateRandomAlbumCallback(ContactEditFragment fragment, String photoUrl, String photoMd5) {
        this.fragment = fragment;
        this.photoUrl = photoUrl;
        this.photoMd5 = photoMd5;
    }

    @Override
    public void onSuccess() throws RemoteException {
        LogUtil.d(ContactEditFragment.TAG, "updateRandomRoomUserAlbum onOpSuccess");
        if (this.fragment.getDialogManager() != null) {
            this.fragment.getDialogManager().hideProgress();
        }
        List<DragPhotoGridView.DragPhotoItem> newPhotoList = new ArrayList();
        List<DragPhotoGridView.DragPhotoItem> photoList = new ArrayList();
        List<DragPhotoGridView.DragPhotoItem> photos = this.fragment.photoGrid.getPhotos();
        for (DragPhotoGridView.DragPhotoItem photo : photos) {
            // Index 0 is tested before newPhotoIndex, so a newPhotoIndex of 0 never replaces the
            // first item. With newPhotoIndex 2 in a grid of 4, only item 2 takes the new photo.
            if (photos.indexOf(photo) == 0) {
                newPhotoList.add(this.fragment.new ContactEditPhotoItem(photo.getUrl(), ((ContactEditFragment.ContactEditPhotoItem) photo).photoMd5, true));
            } else if (photos.indexOf(photo) == this.fragment.newPhotoIndex) {
                newPhotoList.add(this.fragment.new ContactEditPhotoItem(this.photoUrl, this.photoMd5));
            } else if (((ContactEditFragment.ContactEditPhotoItem) photo).isPending()) {
                newPhotoList.add(this.fragment.new ContactEditPhotoItem(photo.getUrl(), ((ContactEditFragment.ContactEditPhotoItem) photo).photoMd5, false, true));
            } else {
                newPhotoList.add(this.fragment.new ContactEditPhotoItem(photo.getUrl(), ((ContactEditFragment.ContactEditPhotoItem) photo).photoMd5));
            }
        }
        // The grid keeps its size, since each old item yields exactly one new item.
        this.fragment.photoGrid.setPhotos(newPhotoList);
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
