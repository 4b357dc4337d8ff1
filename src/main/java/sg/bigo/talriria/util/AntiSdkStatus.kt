package sg.bigo.talriria.util

import sg.bigo.sdk.antisdk.api.AntiStatus

/**
 * The checks are active while a user is signed in: AntiSdkReceiver sets the flag when the
 * signed-in user changes (the broadcast's "uid" extra, 0 when signed out).
 */
class AntiSdkStatus : AntiStatus {
    override fun isActive(): Boolean = signedInUid != 0

    companion object {
        @Volatile
        @JvmStatic
        var signedInUid: Int = 0
    }
}
