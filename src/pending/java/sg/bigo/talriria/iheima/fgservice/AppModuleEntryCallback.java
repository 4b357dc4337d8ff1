/*
 * Handles the reply to a module-entry request. It reads the flags for modules 101, 102 and 168
 * from the result map and stores each one in AppPreferences as enabled when its value is 1. It
 * then marks the owner as loaded, so fetchIfNeeded stops asking. A failure only logs and leaves
 * the owner unloaded, so a later fetchIfNeeded asks again.
 */
package sg.bigo.talriria.iheima.fgservice;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.Map;

import org.json.JSONObject;

import sg.bigo.talriria.iheima.preferences.AppPreferences;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.service.MapResultListener;

class AppModuleEntryCallback implements MapResultListener {
    final AppModuleEntryFetcher owner;
    final JSONObject requestJson;

    AppModuleEntryCallback(AppModuleEntryFetcher owner, JSONObject requestJson) {
        this.owner = owner;
        this.requestJson = requestJson;
    }

    @Override
    public void onSuccess(Map data) throws RemoteException {
        LogUtil.debug(AppModuleEntryFetcher.TAG, "pullAppModuleEntry " + requestJson.toString() + " onGetSuccess data=" + data);

        // The map value is unboxed as a Byte. A missing key gives null, which throws here, before
        // any flag is saved and before entryLoaded is set.
        byte moduleId_1 = (byte) data.get(101);
        boolean enable101 = (moduleId_1 == 1);
        AppPreferences.setModuleEnableRedPacket(owner.context, enable101);

        byte moduleId_2 = (byte) data.get(102);
        boolean enable102 = (moduleId_2 == 1);
        AppPreferences.setModuleEnableKankan(owner.context, enable102);

        byte moduleId_168 = (byte) data.get(168);
        boolean enable168 = (moduleId_168 == 1);
        AppPreferences.setModuleEnableCoinGame(owner.context, enable168);

        // Set only after all three flags are saved.
        owner.entryLoaded = true;
    }

    @Override
    public void onFailure(int i) throws RemoteException {
        LogUtil.debug(AppModuleEntryFetcher.TAG, "pullAppModuleEntry onGetFailed reason=" + i);
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
