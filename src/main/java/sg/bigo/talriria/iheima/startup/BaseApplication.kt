/*
 * Application base class that sets up the shared AppContext and MultiDex when the base context
 * attaches. Receiver registration, unregistration and broadcasts made on the application context
 * go through ReceiverRegistrar instead of the framework's own handling.
 */
package sg.bigo.talriria.iheima.startup

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import androidx.multidex.MultiDex
import sg.bigo.common.AppContext
import sg.bigo.common.ReceiverRegistrar

abstract class BaseApplication : Application() {
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        AppContext.init(base)
        // MultiDex.install works through this Application, so it must come after
        // super.attachBaseContext has attached the base context.
        MultiDex.install(this)
    }

    override fun registerReceiver(
        receiver: BroadcastReceiver?,
        filter: IntentFilter
    ): Intent? {
        return ReceiverRegistrar.registerReceiver(receiver, filter)
    }

    override fun registerReceiver(
        receiver: BroadcastReceiver?,
        filter: IntentFilter,
        s: String?,
        handler: Handler?
    ): Intent? {
        return ReceiverRegistrar.registerReceiver(receiver, filter, s, handler)
    }

    override fun unregisterReceiver(receiver: BroadcastReceiver) {
        ReceiverRegistrar.unregisterReceiver(receiver)
    }

    override fun sendBroadcast(intent: Intent) {
        ReceiverRegistrar.sendBroadcast(intent);
    }

    override fun sendBroadcast(intent: Intent, s: String?) {
        ReceiverRegistrar.sendBroadcast(intent, s)
    }
}
