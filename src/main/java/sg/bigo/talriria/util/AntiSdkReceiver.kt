package sg.bigo.talriria.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import sg.bigo.sdk.antisdk.common.AntiEnabler

/** On a change of the signed-in user the anti-fraud status is taken over and pg is decided again. */
class AntiSdkReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        AntiSdkStatus.signedInUid = intent.getIntExtra("uid", 0)
        AntiEnabler.enablePg(0)
    }
}
