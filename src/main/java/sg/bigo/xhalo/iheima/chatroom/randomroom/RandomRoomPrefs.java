/*
 * Reads and writes boolean flags in a private preferences file. Each key is the given name
 * followed by the value of ConfigServiceWrapper.getStatus(), so one name keeps a separate value
 * for each status. A flag that has never been set reads as false.
 */
package sg.bigo.xhalo.iheima.chatroom.randomroom;

import android.content.Context;

import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper;

public final class RandomRoomPrefs {
    public static boolean getFlag(String str) {
        return MyApplication.getAppContext().getSharedPreferences("shared_pref_random_room", Context.MODE_PRIVATE).getBoolean(str + ConfigServiceWrapper.getStatus(), false);
    }

    public static void setFlag(String str, boolean z) {
        MyApplication.getAppContext().getSharedPreferences("shared_pref_random_room", Context.MODE_PRIVATE).edit().putBoolean(str + ConfigServiceWrapper.getStatus(), z).apply();
    }
}
