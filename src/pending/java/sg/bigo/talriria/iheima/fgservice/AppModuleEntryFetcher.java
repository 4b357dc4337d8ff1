/*
 * Holds one process-wide fetcher that asks the service which app modules are enabled for the app's
 * channel. fetchIfNeeded sends the request until a reply has arrived. AppModuleEntryCallback
 * receives that reply, writes the flags and sets entryLoaded.
 */
package sg.bigo.talriria.iheima.fgservice;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.xhalolib.iheima.outlets.RoomRequestOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.config.AppConfig;

public class AppModuleEntryFetcher {
    static final String TAG = AppModuleEntryFetcher.class.getSimpleName();

    Context context;

    /**
     * Set to true only by AppModuleEntryCallback on success. Until then, each fetchIfNeeded sends
     * a new request.
     */
    boolean entryLoaded = false;

    public AppModuleEntryFetcher(Context context) {
        this.context = context;
    }

    private static AppModuleEntryFetcher instance = null;

    /**
     * Built lazily on the first call. Later calls return that instance and ignore their context
     * argument.
     */
    public static AppModuleEntryFetcher getInstance(Context context) {
        if (instance == null) {
            instance = new AppModuleEntryFetcher(context);
        }
        return instance;
    }

    public void fetchIfNeeded() {
        if (!entryLoaded) {
            pullAppModuleEntry();
        }
    }

    public void pullAppModuleEntry() {
        LogUtil.debug(TAG, "pullAppModuleEntry");
        // These ids must match the keys AppModuleEntryCallback reads from the reply.
        List<Integer> moduleIds = new ArrayList<>();
        moduleIds.add(101);
        moduleIds.add(102);
        moduleIds.add(168);

        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("method", "check_chl");
            jsonObject.put("data", AppConfig.getChannel(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LogUtil.info(TAG, "jsonObject " + jsonObject.toString());
        try {
            RoomRequestOutlet.replyRoomAddMe(moduleIds, jsonObject.toString(), new AppModuleEntryCallback(this, jsonObject));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }

    }

}
