package sg.bigo.xhalo.iheima.xlog;

import android.content.Context;

import sg.bigo.chunk.Logger;
import sg.bigo.common.AppInfo;
import sg.bigo.xhalo.iheima.ipcoutlets.ContactSyncOutlet;
import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;

public final class XlogSender {
    public static void sendXlog2(Context context, int appId, long uid, byte[] cookie) {
        Logger.i("XlogSender", "sendXlog() called");

        /**
         * 先把xlog缓存下来
         */
        Logger.flush();

        ContactSyncOutlet.sync();

        long uidLong;

        if (0 == uid) {
            uidLong = ConfigServiceWrapper.getStatus() & 0x00000000FFFFFFFFL;
        } else {
            uidLong = uid;
        }

        byte[] cookieFinal;

        if (null == cookie) {
            try {
                cookieFinal = ConfigServiceWrapper.getToken();
            } catch (YYServiceUnboundException e1) {
                e1.printStackTrace();
                cookieFinal = null;
            }
        } else {
            cookieFinal = cookie;
        }

        if (0 != uidLong) {
            LogUploader.uploadXlogSimple(context, appId,
                    String.valueOf(uidLong) + "_dev" + ConfigServiceWrapper.getDeviceId(), cookieFinal, 35,
                    AppInfo.getVersionName());
        } else {
            LogUploader.uploadXlogSimple(context, appId,
                    ConfigServiceWrapper.getDeviceId(), cookieFinal, 35,
                    AppInfo.getVersionName());
        }
    }
}
