package sg.bigo.xhalo.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import sg.bigo.xhalolib.sdk.util.DebugFlags

object ActivityResolver {

    // Unwraps ContextWrappers to reach the hosting Activity; falls back to the given context.
    @JvmStatic
    fun findActivity(context: Context?): Context? {

        var activity = context
        // Activity is itself a ContextWrapper, so the walk stops at the first Activity.
        while (activity is ContextWrapper && activity !is Activity) {
            activity = activity.baseContext
        }

        if (activity is Activity)
            return activity
        // A null context throws in debug builds and is returned as null otherwise.
        if (DebugFlags.DEBUG)
            requireNotNull(context)
        return context
    }
}
