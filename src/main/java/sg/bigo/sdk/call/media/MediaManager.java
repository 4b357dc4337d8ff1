/*
 * Declares the binder interface for managing one-to-one calls, where any method may throw
 * RemoteException. The nested Stub is the base that a service-side implementation extends. Stub
 * registers itself under DESCRIPTOR when it is constructed, which lets asInterface recover that
 * same object when caller and service share a process.
 */
package sg.bigo.sdk.call.media;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import sg.bigo.sdk.call.data.CallParams;
import sg.bigo.sdk.call.data.CallStartUIInfo;
import sg.bigo.sdk.call.data.LinkInfo;
import sg.bigo.sdk.call.data.MssdkCallConfigsInfo;
import sg.bigo.sdk.call.stat.IPCallDotStat;
import sg.bigo.sdk.call.stat.IPCallStat;

/**
 * The service side of one-to-one calls as the call service hands it out (ICallProcessor
 * getCallManager): starts, answers and stops calls, and passes the current call's messages to the
 * app's CallListener one at a time. asInterface answers the object of this process and null for a
 * binder that does not carry one.
 */
public interface MediaManager extends IInterface {
    int startCall(int sid, String localStream, String remoteStream, int callType, int initCallType,
            byte[] extra, byte[] debug, CallParams callParams) throws RemoteException;

    int answerCall(boolean accept, int sid, int callType) throws RemoteException;

    boolean stopCall(int reason, int sid, boolean keepChan) throws RemoteException;

    boolean onUIStarted(int sid) throws RemoteException;

    boolean onUIPing(int sid) throws RemoteException;

    boolean ackCallMsg(int messageId) throws RemoteException;

    boolean exChangeInfo(int dst, String key, String val, int sessionId) throws RemoteException;

    boolean regetMsList(int sid, int ssrcid) throws RemoteException;

    boolean getIncomingCall(CallStartUIInfo info, int sessionId) throws RemoteException;

    void hangupExistedCall() throws RemoteException;

    boolean setBgIncomingCallBoardCast(String intentAction) throws RemoteException;

    int getCallState() throws RemoteException;

    void setNetworkType(int networkType) throws RemoteException;

    int getNetworkType() throws RemoteException;

    void setResolution(int width, int height) throws RemoteException;

    void fillLinkInfo(LinkInfo info) throws RemoteException;

    void setCallListener(CallListener listener) throws RemoteException;

    void sendStat(int type, IPCallStat ipCallStat, IPCallDotStat dotStat) throws RemoteException;

    void requestMSSDKCallConfigs(MssdkCallConfigsInfo info) throws RemoteException;

    abstract class Stub extends Binder implements MediaManager {
        /**
         * Interface token shared by attachInterface and queryLocalInterface, so both must use the
         * same string.
         */
        public static final String DESCRIPTOR = "sg.bigo.sdk.call.media.MediaManager";

        public Stub() {
            // Without this call, queryLocalInterface would find nothing, and asInterface would
            // return null even within the same process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder and for any binder whose local interface is missing or is
         * not a MediaManager, such as a proxy to another process.
         */
        public static MediaManager asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof MediaManager ? (MediaManager) local : null;
        }

        /**
         * The Stub is itself the Binder, so it returns itself.
         */
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
