/*
 * Receives the user's album and turns each PhotoInfo JSON entry into a grid item appended to the
 * given list. It refills photoTimes with the entries' create times in the same order, then hands
 * the list to the photo grid.
 */
package sg.bigo.xhalo.iheima.contact.view;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.xhalo.iheima.community.CommunityCleaner;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.module.chatroom.GetRdUserAlbumListener;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.PhotoInfo;

class UserAlbumCallback implements GetRdUserAlbumListener {
    final ContactEditFragment fragment;
    final List photos;

    UserAlbumCallback(ContactEditFragment fragment, List photos) {
        this.fragment = fragment;
        this.photos = photos;
    }

    @Override
    public void onUserAlbum(List info) throws RemoteException {
        LogUtil.debug(ContactEditFragment.TAG, "onGetUserAlbumReturn photos" + info);
        // The count uses the raw album size, including entries skipped below for bad JSON.
        CommunityCleaner.setCount(info.size());
        fragment.photoTimes.clear();
        for (PhotoInfo albumInfo : (List<PhotoInfo>) info) {
            try {
                JSONObject json = new JSONObject(albumInfo.info);
                String turl = json.getString("turl");
                String url = json.getString("url");

                // Status 3 uses the four-argument constructor, the same form RemovePhotoCallback
                // uses for items whose isLocked() is true.
                if (albumInfo.status == 3) {
                    photos.add(fragment.new ContactEditPhotoItem(turl, url, false,true));
                } else {
                    photos.add(fragment.new ContactEditPhotoItem(turl, url));
                }
                fragment.photoTimes.add(Integer.valueOf(albumInfo.createtime));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        fragment.photoGrid.setPhotos(photos);
    }

    @Override
    public void onResult(int result) throws RemoteException {
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
