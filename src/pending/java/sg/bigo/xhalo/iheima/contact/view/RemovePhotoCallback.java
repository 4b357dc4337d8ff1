/*
 * Runs after the service confirms removal of the photo at position. It lowers the community count
 * by one and rebuilds the grid list without that slot. It also drops the matching timestamp from
 * the fragment's photoTimes.
 */
package sg.bigo.xhalo.iheima.contact.view;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalo.iheima.community.CommunityCleaner;
import sg.bigo.xhalo.iheima.widget.gridview.DragPhotoGridView;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.service.ResultListener;

class RemovePhotoCallback implements ResultListener {
    final ContactEditFragment fragment;
    final int position;

    RemovePhotoCallback(ContactEditFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onSuccess() throws RemoteException {
        LogUtil.debug(ContactEditFragment.TAG, "removeImageByPosition onOpSuccess");
        CommunityCleaner.setCount(CommunityCleaner.getCount(0) - 1);
        List newUrls = new ArrayList();
        List newTurls = new ArrayList();

        List<DragPhotoGridView.DragPhotoItem> currenList = fragment.photoGrid.getPhotos();
        // Every kept item is copied into a fresh ContactEditPhotoItem. Index 0 always gets the
        // three-argument form with true, and locked items keep their lock through the
        // four-argument form.
        for (DragPhotoGridView.DragPhotoItem item : currenList) {
            if (currenList.indexOf(item) == 0) {
                newUrls.add(fragment.new ContactEditPhotoItem(item.getThumbUrl(),((ContactEditFragment.ContactEditPhotoItem) item).url, true));
            } else if (currenList.indexOf(item) != position) {
                if (((ContactEditFragment.ContactEditPhotoItem)item).isLocked()){
                    newUrls.add(fragment.new ContactEditPhotoItem(item.getThumbUrl(), ((ContactEditFragment.ContactEditPhotoItem)item).url, false,true));
                }else{
                	newUrls.add(fragment.new ContactEditPhotoItem(item.getThumbUrl(),((ContactEditFragment.ContactEditPhotoItem) item).url));
                }
            }
        }
        fragment.photoGrid.setPhotos(newUrls);
        // 更新图片时间戳
        if (position <= fragment.photoTimes.size()) {
            fragment.photoTimes.remove(position - 1);
        }

    }

    @Override
    public void onFailure(int reason) throws RemoteException {
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
