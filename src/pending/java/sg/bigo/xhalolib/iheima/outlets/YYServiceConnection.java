/*
 * Android callbacks for the YYService binding: a connect stores the IYYClient proxy in
 * ServiceLocator, initializes its modules and notifies listeners, and a disconnect clears the
 * proxy and releases the modules.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import sg.bigo.xhalolib.sdk.client.IYYClient;
import sg.bigo.xhalolib.sdk.module.localsocket.LocalSocketClient;

final class YYServiceConnection implements ServiceConnection {
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        Log.d("mark", "YYGlobals.onServiceConnected");
        ServiceLocator.remoteService = IYYClient.Stub.asInterface(service);
        // The proxy is stored before initModules, and the modules are ready before listeners and
        // LocalSocketClient are told.
        ServiceLocator.initModules();
        ServiceLocator.notifyBound(true);
        LocalSocketClient.getInstance().onBound();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        Log.d("mark", "YYGlobals.onServiceDisconnected");
        ServiceLocator.remoteService = null;
        ServiceLocator.release();
    }

}
