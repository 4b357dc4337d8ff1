package sg.bigo.xhalolib.sdk.linkd;

import android.os.IInterface;
import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.connection.ConnectionCallback;

import sg.bigo.xhalolib.sdk.service.LoginResultListener;

/**
 * The linkd (server) connection as ConnectionOutlet uses it: its state (2 connected), the
 * network state, (re)connecting, sending packets and the per-type push callbacks.
 */
public interface ILinkd extends IInterface {
    int getConnectState() throws RemoteException;

    int getNetState() throws RemoteException;

    void resetLink() throws RemoteException;

    void connect(LoginResultListener listener) throws RemoteException;

    boolean isReady() throws RemoteException;

    boolean sendData(byte[] data) throws RemoteException;

    void sendPacket(byte[] data, int type) throws RemoteException;

    boolean sendPacketChecked(byte[] data, int type) throws RemoteException;

    void sendPacketRange(byte[] data, int start, int len) throws RemoteException;

    void registerCallback(int uri, ConnectionCallback callback) throws RemoteException;

    void unregisterCallback(int uri, ConnectionCallback callback) throws RemoteException;
}
