/*
 * Handles a loaded gift list for the common gift fragment. An empty list shows an error toast. A
 * non-empty category 0 list, when the fragment has an adapter, starts a second fetch of gift
 * status for the current user and room, whose callback merges both lists into the adapter. The
 * loading bar is hidden in each branch, even before that second fetch returns.
 */
package sg.bigo.talriria.iheima.gift;

import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.xhalolib.iheima.outlets.YYServiceHelper;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalolib.sdk.outlet.GiftOutlet;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.VGiftInfoV2;

class CommonGiftFetchCallback extends GiftManager.GiftManagerListener {
    final TalririaCommonGiftFragment fragment;
    CommonGiftFetchCallback(TalririaCommonGiftFragment f){
        super();
        fragment = f;
    }

    @Override
    public void onGiftListLoaded(List<VGiftInfoV2> data, int category) {
        if( data.size() == 0 ){
            Toast.makeText(fragment.getActivity(), R.string.talriria_gift_fetch_lists_error, Toast.LENGTH_SHORT).show();
        }else if( fragment.adapter != null && category == 0 ){
            try {
                RoomInfo roomInfo = GroupCallManager.getInstance(MyApplication.getAppContext()).getRoomInfo();
                // With no room the id is 0, which makes the group callback skip room gifts and
                // show only this list.
                long roomId = (roomInfo == null) ? 0: roomInfo.roomId;
                // Starts empty; the group callback fills it with room gifts before adding this
                // fetch's data after them.
                List gifts = new ArrayList();
                GiftOutlet.fetchGiftStatus(YYServiceHelper.getMyUid(), roomId, new CommonGiftGroupCallback(this, gifts, data));
            } catch (YYServiceUnboundException e) {
                // If the service is unbound the second fetch never starts, so the adapter keeps
                // its old contents and an error toast is shown.
                e.printStackTrace();
                Toast.makeText(fragment.getActivity(), R.string.talriria_gift_fetch_lists_error, Toast.LENGTH_SHORT).show();
            }
        }

        if( fragment.loadingBar != null ) {
            fragment.loadingBar.setVisibility(View.GONE);
        }
    }
}
