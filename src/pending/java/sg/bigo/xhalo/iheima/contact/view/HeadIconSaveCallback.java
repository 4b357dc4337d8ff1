/*
 * Handles the result of saving a new head icon for ContactFragment. On success, it hides progress
 * and pushes the fragment's contact info to the contact loader. It then rebuilds the photo grid
 * with the new icon first, notifies the service, triggers a basic-info update, deletes the temp
 * photo file, hands the photo id to the profile post sender and reports a usage event. On failure,
 * it shows a retry alert. The alert's listener keeps this callback so it can reach the fragment
 * and the photo id.
 */
package sg.bigo.xhalo.iheima.contact.view;

import android.os.IBinder;
import android.os.RemoteException;
import android.view.View;

import com.yy.hiidostatis.api.HiidoSDK;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.talriria.iheima.community.ProfilePostSender;
import sg.bigo.talriria.iheima.d.UsagePrefs;
import sg.bigo.xhalo.iheima.widget.gridview.DragPhotoGridView;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.content.ContactInfoLoader;
import sg.bigo.xhalolib.iheima.outlets.YYServiceHelper;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.service.ResultListener;

class HeadIconSaveCallback implements ResultListener {
    final ContactFragment fragment;
    final String photoId;

    HeadIconSaveCallback(ContactFragment fragment, String photoId) {
        this.fragment = fragment;
        this.photoId = photoId;
    }

    @Override
    public void onSuccess() throws RemoteException {
        if (fragment.getBaseActivity() != null) {
            fragment.getBaseActivity().hideProgress();
        }

        ContactInfoLoader.updateContacts(fragment.getActivity(), new ContactInfoStruct[] { fragment.contactInfo });

        List<DragPhotoGridView.DragPhotoItem> list = new ArrayList<>();
        ArrayList<Integer> outInts = new ArrayList<>();
        List<DragPhotoGridView.DragPhotoItem> photos2 = fragment.photoGrid.getPhotos();
        // Unlike the size-checked version in BasicInfoUpdateCallback, this requires the grid to
        // hold at least one item; remove(0) on an empty list throws IndexOutOfBoundsException.
        photos2.remove(0);
        // The first slot is filled from the fragment's current head-icon URLs using the
        // three-argument form, flagged true.
        list.add(fragment.new PhotoItem(fragment.contactInfo.headIconUrl, fragment.contactInfo.headIconUrlBig, true));
        for (DragPhotoGridView.DragPhotoItem item : photos2) {
            if (((ContactFragment.PhotoItem) item).isDeletable()) {
                list.add(fragment.new PhotoItem(item.getUrl(), ((ContactFragment.PhotoItem) item).thumbUrl, false, true));
            } else {
                list.add(fragment.new PhotoItem(item.getUrl(), ((ContactFragment.PhotoItem) item).thumbUrl));
            }
        }
        fragment.photoGrid.setFilterPhotos(list);
        try {
            // If the service is unbound, only a stack trace is printed; the steps after it still
            // run.
            YYServiceHelper.updateHeadIcon(fragment.contactInfo.headIconUrl);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        fragment.updateBasicInfo(fragment.contactInfo);
        // The temp file that PhotoSourceDialogListener passes to the camera is removed only on
        // this success path.
        fragment.tempPhotoFile.delete();
        // The photo id, not a URL taken from the contact, is what the post sender receives.
        ProfilePostSender.getInstance().setHeadIconUrl(photoId);
        HiidoSDK.instance().reportSuccess(UsagePrefs.cachedUid, "ProfileSetHeadIcon");
    }

    @Override
    public void onFailure(int errorCode) throws RemoteException {
        if (fragment.getBaseActivity() != null) {
            fragment.getBaseActivity().hideProgress();
        }
        // The retry listener holds this callback, so a retry reuses the same fragment and photo
        // id.
        View.OnClickListener listener = new RetryUploadClickListener(this);
        if (fragment.getBaseActivity() != null) {
            fragment.getBaseActivity().showCommonAlert(0, R.string.talriria_uploading_avatar_failure, R.string.talriria_retry, R.string.talriria_cancel, listener);
        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
