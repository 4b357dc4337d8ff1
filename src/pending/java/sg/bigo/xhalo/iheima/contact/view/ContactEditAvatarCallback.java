/*
 * Result listener for sending a new head photo to the service from the contact edit fragment. On
 * success it saves the updated contact and rebuilds the photo grid with the new avatar first. It
 * then drops the cached user, pushes the head icon URL to the service and the profile post sender,
 * deletes the temporary photo file and reports the event. On failure it hides the progress and
 * offers a retry alert whose listener resends the same tag.
 */
package sg.bigo.xhalo.iheima.contact.view;

import android.os.IBinder;
import android.os.RemoteException;

import com.yy.hiidostatis.api.HiidoSDK;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.talriria.iheima.community.ProfilePostSender;
import sg.bigo.talriria.iheima.d.UsagePrefs;
import sg.bigo.xhalolib.cache.UserCacheManager;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.content.ContactInfoLoader;
import sg.bigo.xhalolib.iheima.outlets.YYServiceHelper;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.service.ResultListener;

class ContactEditAvatarCallback implements ResultListener {
    final ContactEditFragment fragment;
    /**
     * Value passed back to onSetHeadPhotoToService on retry and to ProfilePostSender on success.
     */
    final String tag;

    ContactEditAvatarCallback(ContactEditFragment fragment, String tag) {
        this.fragment = fragment;
        this.tag = tag;
    }

    @Override
    public void onSuccess() throws RemoteException {
        if (fragment.getBaseActivity() != null) {
            fragment.getBaseActivity().hideProgress();
        }
        ContactInfoLoader.saveContacts(fragment.getActivity(), new ContactInfoStruct[]{fragment.contactStruct});

        List dragPhotos = new ArrayList();
        List dragQueue = new ArrayList();
        List dragItems = fragment.photoGrid.getPhotos();
        // The first entry returned by getPhotos is taken as the old avatar and removed, and the
        // size check keeps an empty grid from throwing.
        if (dragItems.size() > 0) {
            dragItems.remove(0);
        }

        // The new avatar goes first, built from the contact's head icon URLs with the third
        // argument true. A grid of avatar plus two photos, for example, becomes new avatar plus
        // the same two photos.
        dragPhotos.add(fragment.new ContactEditPhotoItem(fragment.contactStruct.headIconUrl,
                fragment.contactStruct.headIconUrlBig, true));
        for (Object item : dragItems) {
            ContactEditFragment.ContactEditPhotoItem editItem = (ContactEditFragment.ContactEditPhotoItem) item;
            // Remote photos keep their remote state through the four-argument constructor, while
            // the others are rebuilt from URL and thumbnail only.
            if (editItem.isRemote()) {
                dragPhotos.add(fragment.new ContactEditPhotoItem(editItem.getUrl(),
                        editItem.thumbUrl, false, true));
            } else {
                dragPhotos.add(fragment.new ContactEditPhotoItem(editItem.getUrl(),
                        editItem.thumbUrl));
            }
        }

        fragment.photoGrid.setPhotos(dragPhotos);
        UserCacheManager.getInstance().removeUser(fragment.targetUid);
        try {
            YYServiceHelper.setHeadIconUrl(fragment.contactStruct.headIconUrl);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        fragment.notifyDataUpdated(fragment.contactStruct);

        fragment.tempPhotoFile.delete();
        ProfilePostSender.getInstance().setHeadIconUrl(tag);
        HiidoSDK.instance().reportSuccess(UsagePrefs.cachedUid,
                "ProfileSetHeadIcon");
    }

    @Override
    public void onFailure(int error) throws RemoteException {
        if (fragment.getBaseActivity() != null) {
            fragment.getBaseActivity().hideProgress();
        }
        final ContactEditRetryClickListener retryListener = new ContactEditRetryClickListener(this);

        if (this.fragment.getBaseActivity() != null) {
            this.fragment.getBaseActivity().showCommonAlert(0,
                    R.string.talriria_uploading_avatar_failure,
                    R.string.talriria_retry, R.string.talriria_cancel, retryListener);
        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
