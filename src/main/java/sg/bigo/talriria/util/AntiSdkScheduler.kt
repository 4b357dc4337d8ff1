package sg.bigo.talriria.util

import android.os.Handler
import android.os.HandlerThread
import sg.bigo.sdk.antisdk.api.TaskScheduler

/** Runs the anti-fraud SDK's tasks, after their delay, on one background thread of its own. */
object AntiSdkScheduler : TaskScheduler {
    private val handler: Handler by lazy {
        val thread = HandlerThread("anti-sdk")
        thread.start()
        Handler(thread.looper)
    }

    override fun post(runnable: Runnable, delay: Long) {
        handler.postDelayed(runnable, delay)
    }
}
