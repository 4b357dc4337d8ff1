package sg.bigo.sdk.call.media;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import sg.bigo.sdk.call.data.CallAcceptInfo;
import sg.bigo.sdk.call.data.CallAlertingInfo;
import sg.bigo.sdk.call.data.CallEndInfo;
import sg.bigo.sdk.call.data.CallExChangeInfo;
import sg.bigo.sdk.call.data.CallRejectInfo;
import sg.bigo.sdk.call.data.CallStartAVInfo;
import sg.bigo.sdk.call.data.CallStartUIInfo;
import sg.bigo.sdk.call.data.MssdkCallConfigsInfo;
import sg.bigo.sdk.call.proto.PYYMediaServerInfo;

/**
 * What the call service tells the app's call screen about the current call. The service hands
 * these on one at a time; the app acks each with ackCallMsg. asInterface answers the listener
 * object of this process and null for a binder that does not carry one.
 */
public interface CallListener extends IInterface {
    void onCallIncoming(CallStartUIInfo info) throws RemoteException;

    void onMissCall(CallStartUIInfo info) throws RemoteException;

    void onCallAlerting(CallAlertingInfo info) throws RemoteException;

    void onCallAccept(CallAcceptInfo info) throws RemoteException;

    void onCallReject(CallRejectInfo info) throws RemoteException;

    void onStartAV(CallStartAVInfo info, PYYMediaServerInfo server) throws RemoteException;

    void onCallEnd(CallEndInfo info) throws RemoteException;

    void onCallIdle(int ssrcId, boolean recordReport) throws RemoteException;

    void onExChangeInfo(CallExChangeInfo info) throws RemoteException;

    void onMsListRes(int sid, PYYMediaServerInfo server) throws RemoteException;

    void onAlertingCmd(int ssrcId, int cmd, long time) throws RemoteException;

    void onMssdkCallConfigs(MssdkCallConfigsInfo info) throws RemoteException;

    void onCallPingRes(int ssrcId) throws RemoteException;

    abstract class Stub extends Binder implements CallListener {
        public static final String DESCRIPTOR = "sg.bigo.sdk.call.media.CallListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static CallListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof CallListener ? (CallListener) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
