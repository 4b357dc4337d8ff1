/*
 * No-op implementation of the gift result callback that subclasses extend to override only the
 * events they handle. Every callback method ignores its arguments, and the binder accessor returns
 * null.
 */
package sg.bigo.talriria.iheima.gift;

import android.os.IBinder;
import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.module.gift.FacePacketInfo;
import sg.bigo.xhalolib.sdk.module.gift.IGiftResult;
import sg.bigo.xhalolib.sdk.module.gift.VGiftGroupInfoV2;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.GiveGiftNotification;

/**
 * Subclasses override one or two methods; any other event delivered to them is silently dropped by
 * these empty bodies.
 */
public class EmptyGiftCallback implements IGiftResult {

    @Override
    public void onFacePackets(int i, FacePacketInfo[] aFacePacketInfo) throws RemoteException {
    }

    @Override
    public void onGiftError(int i, String s) throws RemoteException {
    }

    @Override
    public void onGiftFailed(int i, String s) throws RemoteException {
    }

    @Override
    public void onGiftGroups(int i, int j, VGiftGroupInfoV2[] aVGiftGroupInfoV2)
            throws RemoteException {
    }

    @Override
    public void onGiftGroupsUpdated(int i, long l, int j, int k, VGiftGroupInfoV2[] aVGiftGroupInfoV2)
            throws RemoteException {
    }

    @Override
    public void onGiftSent(long l, int i, int j) throws RemoteException {
    }

    @Override
    public void onGiveGift(GiveGiftNotification givegiftnotification) throws RemoteException {
    }

    @Override
    public IBinder asBinder() {
        // Null binder: this object is used as a local callback rather than handed out as a remote
        // binder here.
        return null;
    }
}
