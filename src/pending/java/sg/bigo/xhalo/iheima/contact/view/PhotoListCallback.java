/*
 * Receives a user's album for the contact fragment and fills the photo grid. Each photo's info is
 * parsed as JSON for its thumbnail and full URLs. Photos with status 3 are kept, and marked, only
 * on one's own profile, and left out otherwise. The collected list goes to the grid with filtering
 * enabled only for other users, and on one's own profile the album size is also sent to
 * CommunityCleaner.
 */
package sg.bigo.xhalo.iheima.contact.view;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.xhalo.iheima.community.CommunityCleaner;
import sg.bigo.xhalolib.iheima.outlets.YYServiceHelper;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.module.chatroom.GetRdUserAlbumListener;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.PhotoInfo;

class PhotoListCallback implements GetRdUserAlbumListener {
    final ContactFragment fragment;
    /**
     * Caller-supplied list that receives the photo items; it is appended to here and never
     * cleared.
     */
    final List photos;

    PhotoListCallback(ContactFragment fragment, List photos) {
        this.fragment = fragment;
        this.photos = photos;
    }

    @Override
    public void onUserAlbum(List list) throws RemoteException {
        if (fragment.contactModel.isSelf()) {
            CommunityCleaner.updateAlbumCount(list.size());
        }

        LogUtil.i(ContactFragment.TAG, "onGetIntSuccess photos" + list);

        for (Object photo : list) {
            PhotoInfo photoInfo = (PhotoInfo) photo;
            try {
                JSONObject info = new JSONObject(photoInfo.info);
                String thumbUrl = info.getString("turl");
                String originUrl = info.getString("url");
                LogUtil.i(ContactFragment.TAG, "vvv onGetIntSuccess photos turl" + thumbUrl
                        + " url:" + originUrl);

                if (fragment.contactModel.isSelf()) {
                    if (photoInfo.status == 3) {
                        photos.add(fragment.new ContactPhotoItem(thumbUrl, originUrl, false, true));
                    } else {
                        photos.add(fragment.new ContactPhotoItem(thumbUrl, originUrl));
                    }
                } else if (photoInfo.status != 3) {
                    photos.add(fragment.new ContactPhotoItem(thumbUrl, originUrl));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        int myUid;
        try {
            myUid = YYServiceHelper.getMyUid();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            // Uid 0 is used when the service is unbound, which enables filtering unless the target
            // uid is also 0.
            myUid = 0;
        }
        fragment.photoGrid.setFilterEnabled(myUid != fragment.contactModel.getTargetUid());
        fragment.photoGrid.setFilterPhotos(photos);
        fragment.scrollContainer.scrollTo(0, 0);
    }

    @Override
    public void onResult(int resCode) throws RemoteException {
        try {
            YYServiceHelper.getMyUid();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        // On a bare result code, filtering depends on isSelf, and the list is handed over as
        // collected so far.
        fragment.photoGrid.setFilterEnabled(!fragment.contactModel.isSelf());
        fragment.photoGrid.setFilterPhotos(photos);
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
