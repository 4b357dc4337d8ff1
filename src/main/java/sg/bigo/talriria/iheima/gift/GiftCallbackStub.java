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
    public void onGetGiftGroups(int i, int i2, VGiftGroupInfoV3[] vGiftGroupInfoV3Arr) {
    }

    @Override
    public void onGetLimitedGiftByGroupAck(int i, long j, int i2, int i3, VGiftGroupInfoV3[] vGiftGroupInfoV3Arr) {
    }

    /** The stub's one (code, text) answer: a request's result (200 when it went through) reaches onFailed as a local failure does. */
    @Override
    public void onResult(int i, String str) {
        onFailed(i, str);
    }

    @Override
    public void onGetGiftMap(int i, Map map) {
    }

    @Override
    public void onGetFacePackets(int i, FacePacketInfo[] facePacketInfoArr) {
    }

    @Override
    public void onGetPackages(int i, PackageInfo[] packageInfoArr) {
    }

    @Override
    public void onGetPremiumInfo(int i, PremiumInfo[] premiumInfoArr) {
    }

    @Override
    public void onGiftAck(long j, int i, int i2) {
    }

    @Override
    public void onGiveGiftNotification(GiveGiftNotification giveGiftNotification) {
    }

    @Override
    public void onFailed(int i, String str) {
    }

    @Override
    public IBinder asBinder() {
        // No binder backs this callback; callers asking for one get null.
        return null;
    }
}
