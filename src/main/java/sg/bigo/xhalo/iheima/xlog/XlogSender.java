/*
 * Collects and uploads the app's logs on request. It flushes the logger, triggers a contact sync
 * and, when they are not given, fills in the uid and cookie from the config service. It then
 * builds the device id that goes into the zip name. If the service's log sender can be reached, a
 * listener is registered and the upload waits for the service to report completion; otherwise the
 * upload starts at once. Every upload uses report app id 35 and the app's version name.
 */
package sg.bigo.xhalo.iheima.xlog;

import android.content.Context;
import android.os.RemoteException;

import sg.bigo.chunk.Logger;
import sg.bigo.common.AppInfo;
import sg.bigo.xhalo.iheima.ipcoutlets.ContactSyncOutlet;
import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper;
import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.module.xlogsender.XLogSenderListener;
import sg.bigo.xhalolib.sdk.module.xlogsender.XLogSenderManager;

public final class XlogSender {
    public static void sendXlog2(final Context context, final int appId, long uid, byte[] cookie) {
        Logger.i("XlogSender", "sendXlog() called");

        /**
         * 先把xlog缓存下来
         */
        Logger.flush();

        ContactSyncOutlet.sync();

        long uidLong;

        if (0 == uid) {
            // The status is masked to its low 32 bits as an unsigned value, so for example -1
            // becomes 4294967295.
            uidLong = ConfigServiceWrapper.getStatus() & 0x00000000FFFFFFFFL;
        } else {
            uidLong = uid;
        }

        byte[] cookieFinal;

        if (null == cookie) {
            try {
                // If the service is unbound the cookie stays null, which LogUploader sends as the
                // text "null".
                cookieFinal = ConfigServiceWrapper.getToken();
            } catch (YYServiceUnboundException e1) {
                e1.printStackTrace();
                cookieFinal = null;
            }
        } else {
            cookieFinal = cookie;
        }

        // Example: uid 123 and device id "abc" give "123_devabc"; a uid of 0 leaves the device id
        // alone.
        final String deviceId = 0 != uidLong
                ? String.valueOf(uidLong) + "_dev" + ConfigServiceWrapper.getDeviceId() : ConfigServiceWrapper.getDeviceId();
        final byte[] uploadCookie = cookieFinal;
        // the service writes out its process's log first; the upload follows once it is done
        XLogSenderManager serviceLog = null;
        try {
            serviceLog = YYGlobals.getXLogSenderManager();
        } catch (YYServiceUnboundException e) {
            Logger.w("XlogSender", "service not bound, its log stays unwritten");
        }
        // Extending Stub makes the listener a Binder object, so the service in another process can
        // call it back.
        XLogSenderListener upload = new XLogSenderListener.Stub() {
            @Override
            public void onComplete() {
                LogUploader.uploadXlogSimple(context, appId, deviceId, uploadCookie, 35, AppInfo.getVersionName());
            }
        };
        try {
            if (serviceLog != null) {
                serviceLog.registerListener(upload);
                // Returning here leaves the upload to the service's callback, so it does not also
                // run immediately below.
                return;
            }
        } catch (RemoteException e) {
            Logger.w("XlogSender", "service log not written", e);
        }
        // Reached when the service is unbound or registration threw, so the upload goes ahead
        // without the service's log.
        upload.onComplete();
    }
}
