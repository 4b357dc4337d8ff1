package sg.bigo.talriria.iheima.gift;

import android.os.IBinder;

import java.util.Map;

import sg.bigo.xhalolib.sdk.module.gift.FacePacketInfo;
import sg.bigo.xhalolib.sdk.module.gift.GiftCallback;
import sg.bigo.xhalolib.sdk.module.gift.VGiftGroupInfoV3;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.GiveGiftNotification;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.PackageInfo;
import sg.bigo.xhalolib.sdk.protocol.userinfo.PremiumInfo;

/**
 * No-op GiftCallback: every callback ignores its arguments, so a subclass overrides only what it
 * needs.
 */
public class GiftCallbackStub implements GiftCallback {
    @Override
    public void onGroupListLoaded(int i, int i2, VGiftGroupInfoV3[] vGiftGroupInfoV3Arr) {
    }

    @Override
    public void onGroupListUpdated(int i, long j, int i2, int i3, VGiftGroupInfoV3[] vGiftGroupInfoV3Arr) {
    }

    @Override
    public void onGiftNamesLoaded(int i, String str) {
    }

    @Override
    public void onGiftMapLoaded(int i, Map map) {
    }

    @Override
    public void onFacePacketsLoaded(int i, FacePacketInfo[] facePacketInfoArr) {
    }

    @Override
    public void onPackageListLoaded(int i, PackageInfo[] packageInfoArr) {
    }

    @Override
    public void onPremiumInfoLoaded(int i, PremiumInfo[] premiumInfoArr) {
    }

    @Override
    public void onGiftResult(long j, int i, int i2) {
    }

    @Override
    public void onGiveGiftNotify(GiveGiftNotification giveGiftNotification) {
    }

    /**
     * Declared final, so subclasses cannot receive gift messages through this stub.
     */
    @Override
    public final void onGiftMessage(int i, String str) {
    }

    @Override
    public IBinder asBinder() {
        // No binder backs this callback; callers asking for one get null.
        return null;
    }
}
