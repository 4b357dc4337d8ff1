/*
 * Listener for a user's received-gift list on the contact fragment. A non-empty list shows the
 * gift section and container and fills the grid with a new GiftListAdapter, while a failure is
 * only logged.
 */
package sg.bigo.xhalo.iheima.contact.view;

import android.os.IBinder;
import android.os.RemoteException;
import android.view.View;

import java.util.List;

import sg.bigo.xhalo.iheima.gift.GiftListAdapter;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.module.chatroom.gameandgift.IGiftRegisterListener;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.VGiftInfo;

class UserGiftListCallback implements IGiftRegisterListener {
    final ContactFragment fragment;

    UserGiftListCallback(ContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGetUserGiftListSuccess(int seqId, int fromUid, String page, List<VGiftInfo> items) throws RemoteException {
        LogUtil.i(ContactFragment.TAG, "onGetUserGiftListSuccess " + seqId);
        // A detached fragment or a null or empty list leaves the gift views untouched.
        if (fragment.getActivity() == null || items == null || items.isEmpty()) {
            return;
        }
        fragment.receiveGiftSection.setVisibility(View.VISIBLE);
        GiftListAdapter adapter = new GiftListAdapter(fragment.getActivity());
        adapter.setGifts(items);
        fragment.receiveGiftContainer.setVisibility(View.VISIBLE);
        fragment.receiveGiftGrid.setAdapter(adapter);
    }

    @Override
    public void onGetUserGiftListFail(int seqId) throws RemoteException {
        // Failure leaves the gift section with whatever visibility it already had.
        LogUtil.i(ContactFragment.TAG, "onGetUserGiftListFail " + seqId);
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
