/*
 * Config update stub that passes each updated map to the call manager's updateConfig as both of
 * its arguments.
 */
package sg.bigo.xhalo.iheima.chat.call;

import java.util.Map;

import sg.bigo.xhalolib.sdk.config.listener.AidlStubs;

class ConfigUpdateListener extends AidlStubs {
    final CallManager manager;

    ConfigUpdateListener( CallManager manager ) {
        this.manager = manager;
    }

    public void onConfigUpdated( Map map ) {
        manager.updateConfig( map, map );
    }
}
