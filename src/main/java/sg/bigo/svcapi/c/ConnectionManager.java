/*
 * Declares control of a connection: connecting with or without a retry count, auto-reconnect, and
 * encryption and compression switches. It also takes config and foreground state, and registers
 * data, session, result, event and value listeners.
 */
package sg.bigo.svcapi.c;

import sg.bigo.svcapi.BaseService;
import sg.bigo.svcapi.ConnectOption;
import sg.bigo.svcapi.ConnectionConfig;
import sg.bigo.svcapi.RequestCallback;
import sg.bigo.svcapi.a.SessionCallback;
import sg.bigo.svcapi.f.EventListener;

public interface ConnectionManager extends BaseService {

  /**
   * The state constants are 1 for connected and 0 for disconnected. The network type constants are
   * 0 for none, 1 for wifi and 2 for mobile.
   */
  int STATE_CONNECTED = 1;
  int STATE_DISCONNECTED = 0;
  int NET_TYPE_NONE = 0;
  int NET_TYPE_WIFI = 1;
  int NET_TYPE_MOBILE = 2;

  String RESULT_DATA = "result_data";

  int getState();

  boolean connect(ConnectOption info);

  boolean connectWithRetry(ConnectOption info, short retryCount);

  void setAutoReconnect(boolean autoReconnect);

  void queryStatus(RequestCallback callback);

  boolean isConnected();

  boolean isReady();

  void setForeground(boolean status);

  void addDataListener(DataListener listener);

  void setDataListener(DataListener listener);

  void setEncrypt(boolean encrypt);

  void setCompress(boolean compress);

  int getRetryCount();

  void setConfig(ConnectionConfig config);

  void setSessionCallback(SessionCallback callback);

  void setResultCallback(RequestCallback callback);

  void removeResultCallback(RequestCallback callback);

  void setEventListener(EventListener listener);

  void setValueCallback(ValueCallback callback);

  /**
   * Receives a single int key; it is registered through setValueCallback.
   */
  interface ValueCallback {
    void onValue(int key);
  }
}
