package sg.bigo.talriria.iheima.bindSys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import sg.bigo.chunk.Logger;

/**
 * Told to reload the launcher icon that marks the bind to the system dialer. This build has one
 * launcher entry, so the receiver only notes the bind state the icon stands for.
 */
public class BindStateReceive extends BroadcastReceiver {
    public static final String ACTION_BIND_SYSTEM_ICON = "sg.bigo.talriria.ACTION_BIND_SYSTEM_ICON";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_BIND_SYSTEM_ICON.equals(intent.getAction()) && intent.getBooleanExtra("extra_is_reload", false)) {
            Logger.i("BindStateReceive", "bind icon reload, bound=" + BindSysUtils.isBindEnabled(context));
        }
    }
}
