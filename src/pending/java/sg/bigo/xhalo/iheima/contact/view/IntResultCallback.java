/*
 * Handles the int result of an album-photo request that carries one photo URL and its thumbnail.
 * On success, it hides progress and increments the CommunityCleaner count. On another user's
 * profile, it clears the grid and opens ContactActivity for the user's own profile. On the user's
 * own profile, it rebuilds the grid from its current items and appends the new photo at the end. A
 * failure only hides progress.
 */
package sg.bigo.xhalo.iheima.contact.view;

import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalo.iheima.community.CommunityCleaner;
import sg.bigo.xhalo.iheima.widget.gridview.DragPhotoGridView;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.service.IntResultListener;

class IntResultCallback implements IntResultListener {
    final ContactFragment fragment;
    final String photoUrl;
    final String thumbUrl;

    IntResultCallback(ContactFragment fragment, String url, String thumbUrl) {
        this.fragment = fragment;
        this.photoUrl = url;
        this.thumbUrl = thumbUrl;
    }

    @Override
    public void onSuccess(int data) throws RemoteException {
        LogUtil.debug(ContactFragment.TAG, "onGetIntSuccess data" + data);
        if (fragment.getBaseActivity() != null) {
            fragment.getBaseActivity().hideProgress();
        }
        // PhotoItemClickListener2 compares this count to decide whether photos past the fourth are
        // locked in the viewer. Example: a stored 2 becomes 3.
        CommunityCleaner.setCount(CommunityCleaner.getCount(0) + 1); // 成功就把计数加一
        // The intent carries the fragment's own uid with my_info and from_other set to true. The
        // return skips the grid rebuild, leaving the grid cleared.
        if (!fragment.contactModel.isSelf()) {
            fragment.photoGrid.clearPhotos();
            Intent intent = new Intent();
            intent.setClass(fragment.getActivity(), ContactActivity.class);
            intent.putExtra("uid", fragment.myUid);
            intent.putExtra("my_info", true);
            intent.putExtra("from_other", true);
            fragment.startActivity(intent);
            return;
        }
        List<DragPhotoGridView.DragPhotoItem> list = new ArrayList<>();
        ArrayList<Integer> outInts = new ArrayList<>();
        // Each existing item keeps its deletable state: deletable items use the four-argument
        // form, and all others use the two-argument form.
        for (DragPhotoGridView.DragPhotoItem item : fragment.photoGrid.getPhotos()) {
            if (((ContactFragment.PhotoItem) item).isDeletable()) {
                list.add(fragment.new PhotoItem(item.getUrl(), ((ContactFragment.PhotoItem) item).thumbUrl, false, true));
            } else {
                list.add(fragment.new PhotoItem(item.getUrl(), ((ContactFragment.PhotoItem) item).thumbUrl));
            }
        }
        // The new photo always goes after every existing item.
        list.add(fragment.new PhotoItem(photoUrl, thumbUrl));
        fragment.photoGrid.setFilterPhotos(list);

    }

    @Override
    public void onFailure(int errorCode) throws RemoteException {
        if (fragment.getBaseActivity() != null) {
            fragment.getBaseActivity().hideProgress();
        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
