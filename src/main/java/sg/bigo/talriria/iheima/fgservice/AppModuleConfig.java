/*
 * Fetches two groups of remote switches and configs into a process-wide singleton and stores the
 * answers in AppPreferences; the V2 group also adds pages to the web bridge whitelist.
 * pullOnConnect registers a link-state listener, and each time it reports state 2, every pull
 * whose flag is still false is sent. The matching callback sets that flag when a result arrives.
 * The two flags are the only shared state: onFailure never sets them, so a failed pull is resent
 * on the next state-2 report, and reset clears both so the next report sends both pulls again.
 */
package sg.bigo.talriria.iheima.fgservice;

import android.content.Context;
import android.os.IBinder;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.chunk.Logger;
import sg.bigo.chunk.SimpleLogger;
import sg.bigo.web.jsbridge.WhitelistManager;
import sg.bigo.xhalolib.iheima.outlets.LinkdOutlet;
import sg.bigo.xhalolib.iheima.outlets.RoomOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.prefs.AppPreferences;
import sg.bigo.xhalolib.sdk.config.AppConfig;
import sg.bigo.xhalolib.sdk.linkd.LinkdConnStatListener;
import sg.bigo.xhalolib.sdk.service.MapResultListener;
import sg.bigo.xhalolib.sdk.service.MapResultListenerV2;

public class AppModuleConfig {
    public static final String TAG = AppModuleConfig.class.getSimpleName();
    private static AppModuleConfig instance = null;
    public Context context;
    public boolean moduleEntryLoaded = false;
    /**
     * Set by either V2 callback as soon as any result arrives, before parsing, so a malformed
     * answer still counts as loaded.
     */
    public boolean v2Loaded = false;

    /**
     * The synchronized method and the inner block take the same class monitor, so concurrent first
     * calls still create one instance. It keeps the application context of the first caller and
     * ignores later context arguments.
     */
    public static synchronized AppModuleConfig getInstance(Context context) {
        AppModuleConfig appModuleConfig;
        synchronized (AppModuleConfig.class) {
            if (instance == null) {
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
                // Flags are read at notification time, so a pull still awaiting its answer when
                // state 2 is reported again is sent a second time.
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
            // Both requests share one try, so if the first throws, the second is never sent.
            // Because either callback sets v2Loaded, a result for only one of them stops later
            // retries of both.
            RoomOutlet.replyRoomAddMeWithIds(1, AppConfig.getChannel(context), Collections.<Integer>emptyList(), new AppModuleEntryV2Callback(this));
            RoomOutlet.replyRoomAddMeWithIds(2, AppConfig.getChannel(context), Collections.<Integer>emptyList(), new AppModuleEntryV2Callback(this));
        } catch (YYServiceUnboundException e) {
            Logger.w(TAG, "pullAppModuleEntryV2(): service unbound");
        }
    }

    public static final class AppModuleEntryCallback implements MapResultListener {
        final AppModuleConfig config;

        public AppModuleEntryCallback(AppModuleConfig config) {
            this.config = config;
        }

        @Override
        public final void onResult(Map data) {
            SimpleLogger.i(AppModuleConfig.TAG, "pullAppModuleEntry(): onGetSuccess data=" + data);
            // Each value is cast to Byte and only 1 enables its switch, so 0 or any other byte
            // stores false; moduleEntryLoaded is set only after all three writes succeed.
            AppPreferences.setModuleEnableRedPacket(this.config.context, ((Byte) data.get(101)).byteValue() == (byte) 1);
            AppPreferences.setModuleEnableCoinGame(this.config.context, ((Byte) data.get(168)).byteValue() == (byte) 1);
            AppPreferences.setModuleDefaultFamilyTab(this.config.context, ((Byte) data.get(103)).byteValue() == (byte) 1);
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

    public static final class AppModuleEntryV2Callback implements MapResultListenerV2 {
        final AppModuleConfig config;

        public AppModuleEntryV2Callback(AppModuleConfig config) {
            this.config = config;
        }

        @Override
        public final void onResult(int rescode, Map configs) {
            Logger.i(AppModuleConfig.TAG, "pullAppModuleEntryV2() resCode = " + rescode + " configs = " + configs);
            this.config.v2Loaded = true;
            // Only the first string of the type-1 list is read, and the JSONObject constructor is
            // the only call here that throws, so all four preferences are written or none. For
            // example {"status":1,"high":120} stores enabled, height 120, and empty icon and url.
            List<?> lotteryStatus = (List) configs.get(Integer.valueOf(1));
            if (!(lotteryStatus == null || lotteryStatus.isEmpty())) {
                try {
                    JSONObject obj = new JSONObject((String) lotteryStatus.get(0));
                    int status = obj.optInt("status", 0);
                    String icon = obj.optString("icon", "");
                    long height = obj.optLong("high", 0);
                    String url = obj.optString("url", "");
                    boolean z = status == 1;
                    AppPreferences.setConfigLotteryEnable(this.config.context, z);
                    AppPreferences.setConfigLotteryIcon(this.config.context, icon);
                    AppPreferences.setConfigLotteryHeight(this.config.context, height);
                    AppPreferences.setConfigLotteryUrl(this.config.context, url);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Each element of the type-2 list is parsed as a JSON array and its entries are added
            // one by one. An element that fails to parse is skipped without affecting the others,
            // and nothing here removes earlier entries.
            List<?> benefitWhiteList = (List) configs.get(Integer.valueOf(2));
            if (benefitWhiteList != null) {
                for (int i = 0; i < benefitWhiteList.size(); i++) {
                    try {
                        JSONArray jsonArray = new JSONArray((String) benefitWhiteList.get(i));
                        for (int j = 0; j < jsonArray.length(); j++) {
                            String url2 = jsonArray.optString(j);
                            WhitelistManager.InstanceHolder.getInstance().addWhitelist(new String[]{url2});
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        public final void onFailure(int resCode) {
            Logger.i(AppModuleConfig.TAG, "pullAppModuleEntryV2() onGetFailed reason=" + resCode);
        }

        @Override
        public final IBinder asBinder() {
            return null;
        }
    }
}
