package sg.bigo.talriria.iheima.fgservice;

import android.os.IBinder;

import java.util.Map;

import sg.bigo.chunk.SimpleLogger;
import sg.bigo.xhalolib.iheima.prefs.AppPreferences;
import sg.bigo.xhalolib.sdk.service.MapResultListener;

public final class AppModuleConfig$1 implements MapResultListener {
    final AppModuleConfig config;

    public AppModuleConfig$1(AppModuleConfig this$0) {
        this.config = this$0;
    }

    @Override
    public final void onResult(Map data) {
        SimpleLogger.i(AppModuleConfig.TAG, "pullAppModuleEntry(): onGetSuccess data=" + data);
        // Keys 101, 168 and 103 are read as Byte values. Only the value 1 enables a module; any
        // other value disables it.
        AppPreferences.setModuleEnableRedPacket(this.config.context, ((Byte) data.get(101)).byteValue() == (byte) 1);
        AppPreferences.setModuleEnableCoinGame(this.config.context, ((Byte) data.get(168)).byteValue() == (byte) 1);
        AppPreferences.setModuleDefaultFamilyTab(this.config.context, ((Byte) data.get(103)).byteValue() == (byte) 1);
        // This is set only after all three settings are saved. onFailure leaves it unchanged.
        this.config.moduleEntryLoaded = true;
    }

    @Override
    public final void onFailure(int resCode) {
        SimpleLogger.i(AppModuleConfig.TAG, "pullAppModuleEntry() onGetFailed reason=" + resCode);
    }

    @Override
    public final IBinder asBinder() {
        return null;
    }
}
