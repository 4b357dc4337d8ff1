/*
 * Lazily created singleton that sends gifts through GiftOutlet and fans each send result out to
 * registered SendGiftResultListener targets. Both send methods add the shared sendListener to
 * GiftManager before issuing the request, and pass a forwarder built around GiftManager and the
 * caller's callback. When GiftManager reports a result, the listener unregisters itself and runs
 * per-code side effects. It then hands the result to every target of the right type, so targets
 * must be registered through TargetViewRegistry before the result arrives.
 */
package sg.bigo.talriria.iheima.gift;

import java.util.List;

import sg.bigo.chunk.Logger;
import sg.bigo.talriria.iheima.TargetViewListener;
import sg.bigo.talriria.iheima.TargetViewRegistry;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.outlet.DialbackHelper;
import sg.bigo.xhalolib.sdk.outlet.GiftOutlet;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.PackageInfo;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.VGiftInfoV3;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.VGiftInfoV4;

public class GiftSendManager extends TargetViewRegistry<SendGiftResultListener> {
    private static GiftSendManager instance;
    public final String tag = GiftSendManager.class.getSimpleName();
    /**
     * One listener object is shared by every send. It stays attached to GiftManager from the
     * moment a send starts until the first result reaches it.
     */
    public GiftManager.GiftListener sendListener = new GiftManager.GiftListener() {
        @Override
        public final void onSendGiftResult(int errCode, String msg, VGiftInfoV3 vGiftInfoV3, int count) {
            Logger.v("TAG", "");
            // Removing itself first means a later result is heard only if another send has added
            // the listener again.
            GiftManager.getInstance().removeListener(GiftSendManager.this.sendListener);
            // On 200 the dialback listener is unregistered with a null argument; if the service is
            // unbound, the exception is only printed.
            if (errCode == 200) {
                try {
                    DialbackHelper.unregisterDialbackListener(null);
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
            } else if (errCode == 502) {
                // Only code 502 forces a reload (true) of both the full gift list and the type-one
                // list. Every other non-200 code goes straight to the targets.
                GiftManager.getInstance().getAllGifts(true);
                GiftManager.getInstance().getTypeOneGifts(true);
            }
            Logger.v("TAG", "");
            // targets comes from TargetViewRegistry. The instanceof check skips any registered
            // view that does not take send results.
            for (TargetViewListener next : GiftSendManager.this.targets) {
                if (next instanceof SendGiftResultListener) {
                    ((SendGiftResultListener) next).showSendGiftResult(errCode, msg, count, vGiftInfoV3);
                }
            }
        }
    };

    private GiftSendManager() {
    }

    /**
     * The method lock and the inner block both lock the class object, so only one instance is ever
     * created.
     */
    public static synchronized GiftSendManager getInstance() {
        GiftSendManager giftSendManager;
        synchronized (GiftSendManager.class) {
            if (instance == null) {
                instance = new GiftSendManager();
            }
            giftSendManager = instance;
        }
        return giftSendManager;
    }

    public final void sendGift(VGiftInfoV3 vGiftInfoV3, List<Integer> targetUids, int i, int count, long roomId, byte b2, byte b3, String str, GiftManager.GiftSendCallback giftSendCallback) {
        String str2 = this.tag;
        Logger.i(str2, "sendGiftV5 uid=" + targetUids + ",usePackage=" + ((int) b3));
        // The listener is added before the request goes out, so an early result still finds it.
        GiftManager.getInstance().addListener(this.sendListener);
        GiftManager giftManager = GiftManager.getInstance();
        GiftOutlet.sendGiftList(targetUids, i, count, roomId, b2, b3, str,
                new GiftSendForwarder(giftManager, giftSendCallback, roomId, vGiftInfoV3, count));
    }

    public final void sendPackageGift(PackageInfo packageInfo, VGiftInfoV4 vGiftInfoV4, List<Integer> targetUids, int i, int count, long roomId, byte b2, byte b3, String str, GiftManager.GiftSendCallback giftSendCallback) {
        String str2 = this.tag;
        Logger.i(str2, "sendGiftV5 " + packageInfo + vGiftInfoV4 + "uid=" + targetUids + ",usePackage=" + ((int) b3));
        GiftManager.getInstance().addListener(this.sendListener);
        GiftManager giftManager = GiftManager.getInstance();
        GiftOutlet.sendGiftList(targetUids, i, count, roomId, b2, b3, str,
                new PackageGiftSendForwarder(giftManager, packageInfo, vGiftInfoV4, targetUids, i, count, roomId, b2, b3, str, giftSendCallback));
    }
}
