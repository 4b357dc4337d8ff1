package sg.bigo.xhalolib.sdk.protocol.base;

import android.os.RemoteException;

import sg.bigo.xhalolib.iheima.outlets.BaseLetCallback;

/**
 * The service side that sends packets and pushes the uris a callback registered.
 */
public interface ProtocolService {
    void registerCallback(BaseLetCallback callback) throws RemoteException;

    void registerUris(int[] uris) throws RemoteException;

    int getSeqId() throws RemoteException;

    void send(byte[] data, int resUri) throws RemoteException;

    void sendAck(int uri, int seq) throws RemoteException;
}
