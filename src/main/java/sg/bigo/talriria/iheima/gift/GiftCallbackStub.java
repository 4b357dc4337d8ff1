/*
 * A do-nothing GiftCallback. Every callback body is empty except onResult, which passes its code
 * and text to onFailed. A subclass can override only the methods it needs, and overriding onFailed
 * alone catches both paths. asBinder returns null, so the stub offers no binder.
 */
package sg.bigo.talriria.iheima.gift;

import android.os.IBinder;

import java.util.Map;

import sg.bigo.xhalolib.sdk.module.gift.FacePacketInfo;
import sg.bigo.xhalolib.sdk.module.gift.GiftCallback;
import sg.bigo.xhalolib.sdk.module.gift.VGiftGroupInfoV3;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.GiveGiftNotification;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.PackageInfo;
import sg.bigo.xhalolib.sdk.protocol.userinfo.PremiumInfo;

public class GiftCallbackStub implements GiftCallback {
    @Override
    public void onGetGiftGroups(int code, int version, VGiftGroupInfoV3[] vGiftGroupInfoV3Arr) {
    }

    @Override
    public void onGetLimitedGiftByGroupAck(int code, long id, int i2, int i3, VGiftGroupInfoV3[] vGiftGroupInfoV3Arr) {
    }

    /** The stub's one (code, text) answer: a request's result (200 when it went through) reaches onFailed as a local failure does. */
    @Override
    public void onResult(int code, String result) {
        // Any onResult override that skips super breaks this link, and onFailed then sees only
        // direct failures.
        onFailed(code, result);
    }

    @Override
    public void onGetGiftMap(int code, Map map) {
    }

    @Override
    public void onGetFacePackets(int code, FacePacketInfo[] facePacketInfoArr) {
    }

    @Override
    public void onGetPackages(int code, PackageInfo[] packageInfoArr) {
    }

    @Override
    public void onGetPremiumInfo(int code, PremiumInfo[] premiumInfoArr) {
    }

    @Override
    public void onGiftAck(long id, int code, int i2) {
    }

    @Override
    public void onGiveGiftNotification(GiveGiftNotification giveGiftNotification) {
    }

    /**
     * Both direct failures and every forwarded onResult land here. The base version drops them.
     */
    @Override
    public void onFailed(int code, String message) {
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
