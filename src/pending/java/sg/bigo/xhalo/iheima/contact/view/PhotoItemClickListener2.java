/*
 * Opens the picture viewer when a photo in the fragment's grid is tapped; a deletable item only
 * shows a toast. Otherwise the whole grid is walked to build the viewer's list. The owner's
 * deletable photos are skipped, and the tapped item's index in the list is recorded. On another
 * user's profile, items past the fourth may be locked. The list goes to PictureViewerActivityV2
 * with request code 3, and a view event is reported.
 */
package sg.bigo.xhalo.iheima.contact.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.yy.hiidostatis.api.HiidoSDK;

import java.util.ArrayList;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.chat.message.picture.PictureViewerActivityV2;
import sg.bigo.xhalo.iheima.community.CommunityCleaner;
import sg.bigo.talriria.iheima.d.UsagePrefs;
import sg.bigo.xhalo.iheima.widget.gridview.DragPhotoGridView;
import sg.bigo.xhalolib.iheima.outlets.YYServiceHelper;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.util.StringUtils;

class PhotoItemClickListener2 implements AdapterView.OnItemClickListener {
    final ContactFragment fragment;

    PhotoItemClickListener2(ContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DragPhotoGridView.DragPhotoItem item = fragment.photoGrid.getPhotos().get(position);
        // Tapping a deletable item shows the album-deleted message and opens nothing.
        if (item.isDeletable()) {
            Toast.makeText(fragment.getActivity(), R.string.talriria_album_deleted_message, Toast.LENGTH_SHORT).show();
            return;
        }
        ArrayList<PictureViewerActivityV2.GeneralItem> generalItems = new ArrayList<>();
        // Stays 0 if the tapped item is never matched, so the viewer then starts at the first kept
        // item.
        int defaultIndex = 0;
        for (DragPhotoGridView.DragPhotoItem item2 : fragment.photoGrid.getPhotos()) {
            PictureViewerActivityV2.GeneralItem generalItem = new PictureViewerActivityV2.GeneralItem();
            // A null item or an empty URL anywhere in the grid aborts the whole click, not just
            // that item, so no viewer opens.
            if (item2 == null || TextUtils.isEmpty(item2.getUrl())) {
                return;
            }
            ContactFragment.PhotoItem photoItem = (ContactFragment.PhotoItem) item2;
            // Deletable items are skipped only on the owner's own profile; on another user's
            // profile they are kept.
            if (fragment.contactModel.isSelf() && photoItem.isDeletable()) {
                // the owner's deleted photos are left out of the viewer
            } else {
                generalItem.setUrl(photoItem.url);
                generalItem.setThumbUrl(photoItem.thumbUrl);
                // Read before the add, the list size equals the index the tapped item is about to
                // take; for example, 2 kept items before it give index 2.
                if (item2 == item) {
                    defaultIndex = generalItems.size();
                }
                generalItems.add(generalItem);
                // Locking applies only on another user's profile, and only from the fifth kept
                // item on, because the size is checked after adding.
                if (!fragment.contactModel.isSelf() && generalItems.size() > 4) {
                    int login = 0;
                    try {
                        // The login value is 1 when a uid string is returned, and 0 when it is
                        // empty or the service is unbound.
                        login = StringUtils.isEmpty(YYServiceHelper.getMyUid()) ? 0 : 1;
                    } catch (YYServiceUnboundException e) {
                        e.printStackTrace();
                    }
                    // Example: logged in (1) with a count of 2 gives 3 < 4, so the item is locked;
                    // a count of 3 gives 4, so it stays open. Logged out needs a count of 4.
                    if (login + CommunityCleaner.getCount(0) < 4) {
                        generalItem.setLocked(true);
                    }
                }
            }
        }
        // When every item was skipped, nothing is opened and no event is reported.
        if (generalItems.size() > 0) {
            Intent intent = new Intent(fragment.getActivity(), PictureViewerActivityV2.class);
            intent.putExtra("key_is_start_feedlist", true);
            // This is the tapped item's index in generalItems, which skips items left out.
            intent.putExtra("key_general_default_index", defaultIndex);
            intent.putParcelableArrayListExtra("key_general_items", generalItems);
            fragment.startActivityForResult(intent, 3);
            HiidoSDK.instance().reportTimesEvent(UsagePrefs.cachedUid, "RandomRoomViewPhoto", null);
        }
    }
}
