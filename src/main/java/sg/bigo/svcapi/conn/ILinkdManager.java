/*
 * Declares how a caller drives the linkd connection: connect, logout and diagnose report through a
 * ResultCallback, while the state can be polled with isConnected, isConnecting and getConnectState
 * or followed through the listeners.
 */
package sg.bigo.svcapi.conn;

import sg.bigo.svcapi.PendingTask;
import sg.bigo.svcapi.ResultCallback;
import sg.bigo.svcapi.connstat.ConnStatConfig;
import sg.bigo.svcapi.conn.ConnStatListener;
import sg.bigo.svcapi.stat.IStatReporter;

/**
 * Control side of the linkd connection: connect, sign out, state and its listeners.
 */
public interface ILinkdManager {
    interface DisconnectListener {
        /**
         * Receives the reason code when the connection drops.
         */
        void onDisconnected(int reason);
    }

    void connect(ResultCallback callback);

    void disconnect(boolean notify);

    void logout(ResultCallback callback);

    void diagnose(ResultCallback callback);

    boolean postTask(PendingTask task);

    boolean isConnected();

    boolean isConnecting();

    int getConnectState();

    void addConnStatListener(ConnStatListener listener);

    void setDisconnectListener(DisconnectListener listener);

    void setConnStatConfig(ConnStatConfig config);

    void setStatReporter(IStatReporter reporter);
}
