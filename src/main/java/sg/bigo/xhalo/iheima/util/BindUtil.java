package sg.bigo.xhalo.iheima.util;

import android.content.Context;
import android.content.Intent;

import sg.bigo.talriria.iheima.bindSys.BindStateReceive;
import sg.bigo.talriria.iheima.bindSys.BindSysUtils;
import sg.bigo.xhalolib.sdk.util.AsyncTask;

/** The bind to the system dialer and contacts that the user chose in the call settings. */
public final class BindUtil {
    private BindUtil() {
    }

    /**
     * Run by the splash: when the user bound the app to the system, renews the bind as the call
     * settings screen does on each refresh (the bind broadcast with the reload flag).
     */
    public static class BindTask extends AsyncTask<Void, Void, Void> {
        private final Context context;

        public BindTask(Context context) {
            this.context = context.getApplicationContext();
        }

        @Override
        protected String getTaskName() {
            return "BindUtil#BindTask";
        }

        @Override
        protected Void doInBackground(Void... params) {
            if (BindSysUtils.isBindEnabled(context)) {
                Intent intent = new Intent(context, BindStateReceive.class);
                intent.setAction(BindStateReceive.ACTION_BIND_SYSTEM_ICON);
                intent.putExtra("extra_is_reload", true);
                context.sendBroadcast(intent);
            }
            return null;
        }
    }
}
