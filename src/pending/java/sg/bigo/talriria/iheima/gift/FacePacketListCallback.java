/*
 * Gathers face packets from a load request into a list, hands it to each manager listener, then
 * stores it on the manager.
 */
package sg.bigo.talriria.iheima.gift;

import android.os.RemoteException;

import java.util.List;

import sg.bigo.xhalolib.sdk.module.gift.FacePacketInfo;

class FacePacketListCallback extends EmptyGiftCallback {

    final List list;
    final GiftManager manager;

    FacePacketListCallback(GiftManager g, List list) {
        super();
    	manager = g;
        this.list = list;
    }

	@Override
	public void onFacePackets(int i, FacePacketInfo[] aFacePacketInfo) throws RemoteException {
		// A zero result or null array adds nothing, but listeners still receive the list.
		if (i != 0 && aFacePacketInfo != null) {
			for (int j = 0; j < aFacePacketInfo.length; j++) {
				list.add(aFacePacketInfo[j]);
			}
		}

		for (int k = 0; k < manager.listeners.size(); k++) {
			if (manager.listeners.get(k) != null) {
				manager.listeners.get(k).onFacePacketsLoaded(list);
			}
		}

		manager.facePackets = list;
	}
}
