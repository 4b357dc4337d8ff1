/*
 * Handles the result of a basic user info update. On success it writes the new gender and big head
 * icon URL into the contact provider row for info.uid, and rebuilds the photo grid with a fresh
 * first entry. It then drops the uid from UserCacheManager. A failure is only logged.
 */
package sg.bigo.xhalo.iheima.contact.view;

import android.content.ContentValues;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.xhalo.iheima.widget.gridview.DragPhotoGridView;
import sg.bigo.xhalolib.cache.UserCacheManager;
import sg.bigo.xhalolib.content.ContactProvider;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.service.ResultListener;

class UserInfoUpdateCallback implements ResultListener {
    final ContactEditFragment fragment;
    final ContactInfoStruct info;

    UserInfoUpdateCallback(ContactEditFragment fragment, ContactInfoStruct info) {
        this.fragment = fragment;
        this.info = info;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onSuccess() throws RemoteException {
        LogUtil.i(ContactEditFragment.TAG, "updateUserBasicInfo success!");
        ContentValues values = new ContentValues();
        values.put("gender", info.gender);
        values.put("head_icon_url_big", info.headIconUrlBig);
        // The selection matches rows whose uid column equals info.uid, written as a quoted literal
        // such as uid="123".
        MyApplication.getAppContext().getContentResolver()
                .update(ContactProvider.ContactTable.CONTENT_URI, values, "uid=\"" + info.uid + "\"", null);
        List<DragPhotoGridView.DragPhotoItem> newPhotoList = new ArrayList();
        List<DragPhotoGridView.DragPhotoItem> photoList = new ArrayList();
        List<DragPhotoGridView.DragPhotoItem> photos = this.fragment.photoGrid.getPhotos();
        // the first entry is the head icon; it is replaced by the updated one
        if (photos.size() > 0) {
            photos.remove(0);
        }
        // The new first entry is built from the fragment's infoStruct, not from info. It takes
        // headIconUrl as the URL, headIconUrlBig in the second slot, and the true flag.
        newPhotoList.add(this.fragment.new ContactEditPhotoItem(this.fragment.infoStruct.headIconUrl, this.fragment.infoStruct.headIconUrlBig, true));
        for (DragPhotoGridView.DragPhotoItem photo : photos) {
            if (((ContactEditFragment.ContactEditPhotoItem) photo).isPending()) {
                newPhotoList.add(this.fragment.new ContactEditPhotoItem(photo.getUrl(), ((ContactEditFragment.ContactEditPhotoItem) photo).photoMd5, false, true));
            } else {
                newPhotoList.add(this.fragment.new ContactEditPhotoItem(photo.getUrl(), ((ContactEditFragment.ContactEditPhotoItem) photo).photoMd5));
            }
        }
        this.fragment.photoGrid.setPhotos(newPhotoList);
        // The user's cached entry is removed only after the provider row and the grid have been
        // updated.
        UserCacheManager.getInstance().removeUser(this.info.uid);
    }

    @Override
    public void onFailure(int errCode) throws RemoteException {
        LogUtil.e(ContactEditFragment.TAG, "updateUserBasicInfo failed, error:" + errCode);
    }
}
