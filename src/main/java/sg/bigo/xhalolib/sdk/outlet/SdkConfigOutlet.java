/*
 * Reads the SDK config map from the config manager in YYGlobals and passes the manager a config
 * listener, logging each call. A missing manager or a RemoteException is logged as an error and
 * otherwise absorbed, and the getters then return null.
 */
package sg.bigo.xhalolib.sdk.outlet;

import android.os.RemoteException;

import java.util.Map;

import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.sdk.config.SdkConfigListener;
import sg.bigo.xhalolib.sdk.config.SdkConfigManager;
import sg.bigo.xhalolib.sdk.util.LogUtil;

public final class SdkConfigOutlet {
    /**
     * A null result means either no manager or a failed remote call, and only the log tells them
     * apart.
     */
    public static Map<Integer, Integer> getSdkConfig() throws YYServiceUnboundException {
        LogUtil.v("TAG", "");
        SdkConfigManager mgr = YYGlobals.getSdkConfigManager();
        if (mgr == null) {
            LogUtil.e("SdkConfigLet", "getSdkConfig manager is null");
            return null;
        }
        try {
            return mgr.getSdkConfig();
        } catch (RemoteException e) {
            LogUtil.error("SdkConfigLet", "getSdkConfig failed", e);
            return null;
        }
    }

    /**
     * The listener goes to the manager as is, with no main-thread wrapping.
     */
    public static void setConfigListener(SdkConfigListener listener) throws YYServiceUnboundException {
        LogUtil.v("TAG", "");
        SdkConfigManager mgr = YYGlobals.getSdkConfigManager();
        if (mgr == null) {
            LogUtil.e("SdkConfigLet", "setListener manager is null");
            return;
        }
        try {
            mgr.setConfigListener(listener);
        } catch (RemoteException e) {
            LogUtil.error("SdkConfigLet", "setListener failed", e);
        }
    }

    /** The server's media configs (key to value) that the video engine takes: the SDK config. */
    public static Map<Integer, Integer> getVideoConfigs() throws YYServiceUnboundException {
        // A null from getSdkConfig passes straight through.
        return getSdkConfig();
    }
}
