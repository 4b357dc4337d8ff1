/*
 * Sends float-window requests and mic-test reports to the FloatWindowManager from YYGlobals.
 * fetchFloatWindow wraps its callback in a FloatWindowCallbackAdapter. If the manager is missing
 * or the remote call throws, it reports code 9 through MainThreadDispatcher instead.
 * reportMicTestResult has no callback: it flattens a map into two parallel arrays and sends them.
 * It silently drops the report on a null manager, a null map or a RemoteException.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import sg.bigo.chunk.Logger;
import sg.bigo.xhalolib.sdk.module.floatwindow.FloatWindowCallback;
import sg.bigo.xhalolib.sdk.module.floatwindow.FloatWindowCallbackAdapter;
import sg.bigo.xhalolib.sdk.module.floatwindow.FloatWindowManager;

public class FloatWindowOutlet {

    private static final String TAG = FloatWindowOutlet.class.getSimpleName();

    public static void fetchFloatWindow(String windowType, int windowPosition, FloatWindowCallback cb) throws YYServiceUnboundException {
        FloatWindowManager mgr = YYGlobals.getFloatWindowManager();
        if (mgr == null) {
            Logger.w(TAG, "mgr is null in fetchFloatWindow");
            MainThreadDispatcher.notifyAdvertResult(cb, 9);
            return;
        }
        try {
            mgr.fetchFloatWindow(windowType, windowPosition, new FloatWindowCallbackAdapter(cb));
        } catch (RemoteException e) {
            e.printStackTrace();
            MainThreadDispatcher.notifyAdvertResult(cb, 9);
        }
    }

    public static void reportMicTestResult(HashMap<Integer, Integer> testResult) throws YYServiceUnboundException {
        FloatWindowManager mgr = YYGlobals.getFloatWindowManager();
        if (mgr == null || testResult == null) {
            Logger.w(TAG, "mgr is null in fetchFloatWindow");
            return;
        }
        try {
            Logger.w(TAG, "reportMicTestResult map size = "+testResult.size());
            Set<Integer> sets = testResult.keySet();
            Iterator<Integer> setItor = sets.iterator();
            // netType[i] and times[i] always form one pair, key and value of the same map entry,
            // in the HashMap's iteration order. For example, {2=5, 7=1} may become netType [2,7]
            // and times [5,1], or [7,2] and [1,5]; pairing is kept either way. An empty map sends
            // two empty arrays.
            int[] netType = new int[testResult.size()];
            int[] times = new int[testResult.size()];
            int i=0;
            while (setItor.hasNext()){
                netType[i] = setItor.next();
                times[i] = testResult.get(netType[i]);
                i++;
            }
            mgr.reportMicTest(netType, times);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
