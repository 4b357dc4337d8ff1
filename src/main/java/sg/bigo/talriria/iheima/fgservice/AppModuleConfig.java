package sg.bigo.talriria.iheima.fgservice;

import android.content.Context;
import android.os.IBinder;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import sg.bigo.chunk.Logger;
import sg.bigo.chunk.SimpleLogger;
import sg.bigo.xhalolib.iheima.outlets.LinkdOutlet;
import sg.bigo.xhalolib.iheima.outlets.RoomOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.prefs.AppPreferences;
import sg.bigo.xhalolib.sdk.config.AppConfig;
import sg.bigo.xhalolib.sdk.linkd.LinkdConnStatListener;
import sg.bigo.xhalolib.sdk.service.MapResultListener;

/**
 * This is a process-wide singleton. The two flags record whether each config pull has delivered a
 * result, and reset clears them.
 */
public class AppModuleConfig {
    public static final String TAG = AppModuleConfig.class.getSimpleName();
    private static AppModuleConfig instance = null;
    public Context context;
    public boolean moduleEntryLoaded = false;
    public boolean v2Loaded = false;

    public static synchronized AppModuleConfig getInstance(Context context) {
        AppModuleConfig appModuleConfig;
        synchronized (AppModuleConfig.class) {
            if (instance == null) {
                // Only the application context is kept, so the singleton never holds on to an
                // Activity. Later calls ignore their context argument.
                instance = new AppModuleConfig(context.getApplicationContext());
            }
            appModuleConfig = instance;
        }
        return appModuleConfig;
    }

    private AppModuleConfig(Context context) {
        this.context = context;
    }

    public final void reset() {
        this.moduleEntryLoaded = false;
        this.v2Loaded = false;
    }

    /** Pulls what has not loaded yet each time the link connects (the UI process starts this once). */
    public final void pullOnConnect() {
        LinkdOutlet.addStateListener(new LinkdConnStatListener() {
            @Override
            public void onLinkdConnStat(int state) {
                if (state == 2 && !moduleEntryLoaded) {
                    pullAppModuleEntry();
                }
                if (state == 2 && !v2Loaded) {
                    pullAppModuleEntryV2();
                }
            }
        });
    }

    /** The switches of the red packets (101), the coin game (168) and the family tab (103); the answer is $1's. */
    public final void pullAppModuleEntry() {
        try {
            RoomOutlet.replyRoomAddMe(Arrays.asList(101, 168, 103), AppConfig.getChannel(context), new AppModuleEntryCallback(this));
        } catch (YYServiceUnboundException e) {
            Logger.w(TAG, "pullAppModuleEntry(): service unbound");
        }
    }

    /** The configs of the lottery (type 1) and of the pages allowed the benefit bridge (type 2); the answers are $2's. */
    public final void pullAppModuleEntryV2() {
        try {
            RoomOutlet.replyRoomAddMeWithIds(1, AppConfig.getChannel(context), Collections.<Integer>emptyList(), new AppModuleConfig$2(this));
            RoomOutlet.replyRoomAddMeWithIds(2, AppConfig.getChannel(context), Collections.<Integer>emptyList(), new AppModuleConfig$2(this));
        } catch (YYServiceUnboundException e) {
            Logger.w(TAG, "pullAppModuleEntryV2(): service unbound");
        }
    }

    public static final class AppModuleEntryCallback implements MapResultListener {
        final AppModuleConfig config;

        public AppModuleEntryCallback(AppModuleConfig this$0) {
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
}
