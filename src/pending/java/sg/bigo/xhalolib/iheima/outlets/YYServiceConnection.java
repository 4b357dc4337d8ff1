package sg.bigo.xhalolib.iheima.outlets;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import sg.bigo.xhalolib.sdk.aidl.IYYService;
import sg.bigo.xhalolib.sdk.module.connection.ServiceBoundHandler;

final class YYServiceConnection implements ServiceConnection {
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        Log.d("mark", "YYGlobals.onServiceConnected");
        ServiceLocator.remoteService = IYYService.Stub.asInterface(service);
        ServiceLocator.initModules();
        ServiceLocator.notifyBound(true);
        ServiceBoundHandler.getInstance().onBound();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        Log.d("mark", "YYGlobals.onServiceDisconnected");
        ServiceLocator.remoteService = null;
        ServiceLocator.release();
    }

}
