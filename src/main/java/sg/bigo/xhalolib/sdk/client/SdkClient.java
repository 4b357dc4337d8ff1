package sg.bigo.xhalolib.sdk.client;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.module.follows.IFollowsManager;
import sg.bigo.xhalolib.sdk.service.YYService;

/**
 * What the screens ask of the service outside the bound outlets: the kick flag, which the service
 * writes when the account is kicked off and the screens read (in another process) to show why,
 * and one-shot commands started on the service.
 */
public final class SdkClient {
    private static final String PREFS = "sdk_client";
    private static final String KEY_KICK_FLAG = "kick_flag";
    /** The extra of a command intent that holds the command's number. */
    public static final String EXTRA_COMMAND = "command";

    private SdkClient() {
    }

    @SuppressWarnings("deprecation")
    private static SharedPreferences prefs(Context context) {
        // Multi-process mode: the flag is written in the service process and read in the UI one.
        return context.getSharedPreferences(PREFS, Context.MODE_MULTI_PROCESS);
    }

    public static boolean hasKickFlag(Context context) {
        return prefs(context).contains(KEY_KICK_FLAG);
    }

    /** The kick reason written last, or 0 when none is set. */
    public static int readKickFlag(Context context) {
        return prefs(context).getInt(KEY_KICK_FLAG, 0);
    }

    public static void writeKickFlag(Context context, int flag) {
        prefs(context).edit().putInt(KEY_KICK_FLAG, flag).commit();
    }

    public static void clearKickFlag(Context context) {
        prefs(context).edit().remove(KEY_KICK_FLAG).commit();
    }

    /** Starts the service with the command number in EXTRA_COMMAND. */
    public static void sendCommand(Context context, int command) {
        Intent intent = new Intent(context, YYService.class);
        intent.putExtra(EXTRA_COMMAND, command);
        context.startService(intent);
    }

    /** The service's follows manager, or null while the service is not bound. */
    public static IFollowsManager getFollowsManager() {
        try {
            return YYGlobals.getFollowsManager();
        } catch (YYServiceUnboundException e) {
            return null;
        }
    }
}
