/*
 * Reacts to the outcome of a basic-info update for a contact. On success, it writes the gender and
 * big head-icon URL into the content provider row for that uid. It then rebuilds the fragment's
 * photo grid with a fresh head-icon item first, followed by the remaining photos, and evicts the
 * fragment's own uid from the user cache. A failure is only logged with its error code.
 */
package sg.bigo.xhalo.iheima.contact.view;

import android.content.ContentResolver;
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

class BasicInfoUpdateCallback implements ResultListener {
    final ContactFragment fragment;
    final ContactInfoStruct contactInfo;

    BasicInfoUpdateCallback(ContactFragment fragment, ContactInfoStruct contactInfo) {
        this.fragment = fragment;
        this.contactInfo = contactInfo;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onSuccess() throws RemoteException {
        LogUtil.verbose(ContactFragment.TAG, "updateUserBasicInfo success!");
        ContentValues values = new ContentValues();
        values.put("gender", contactInfo.gender);
        values.put("head_icon_url_big", contactInfo.headIconUrlBig);
        ContentResolver cr = MyApplication.getAppContext().getContentResolver();
        // The row is matched by a quoted uid in the selection string itself; no selection
        // arguments are passed.
        cr.update(ContactProvider.ContactUris.CONTACT_URI, values, "uid=\"" + contactInfo.uid + "\"", null);

        List<DragPhotoGridView.DragPhotoItem> list = new ArrayList<>();
        ArrayList<Integer> outInts = new ArrayList<>();
        List<DragPhotoGridView.DragPhotoItem> photos2 = fragment.photoGrid.getPhotos();
        // The grid's first item is dropped, but only when the grid has any items. The fresh
        // head-icon item added below takes its place.
        if (photos2.size() > 0) {
            photos2.remove(0);
        }

        // The new first item is built from the fragment's current contact head-icon URLs, with the
        // flags true and false.
        list.add(fragment.new PhotoItem(fragment.contactInfo.headIconUrl, fragment.contactInfo.headIconUrlBig, true, false));
        for (DragPhotoGridView.DragPhotoItem item : photos2) {
            // Each remaining item keeps its deletable state: deletable items are rebuilt with the
            // four-argument form, and all others with the two-argument form.
            if (((ContactFragment.PhotoItem) item).isDeletable()) {
                list.add(fragment.new PhotoItem(item.getUrl(), ((ContactFragment.PhotoItem) item).thumbUrl, false, true));
            } else {
                list.add(fragment.new PhotoItem(item.getUrl(), ((ContactFragment.PhotoItem) item).thumbUrl));
            }
        }
        fragment.photoGrid.setFilterPhotos(list);
        // Evicting the fragment's own uid keeps the old cached copy of the user from being reused.
        UserCacheManager.getInstance().removeUser(fragment.myUid);
    }

    @Override
    public void onFailure(int errorCode) throws RemoteException {
        LogUtil.error(ContactFragment.TAG, "updateUserBasicInfo failed, error:" + errorCode);
    }
}
