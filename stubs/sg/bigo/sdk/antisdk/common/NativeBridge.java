// Stand-in for the anti-fraud SDK's native bridge (its library "dsaturn" is a device engine that
// is not here): starts nothing, detects nothing, reports the engine as not initialised.
package sg.bigo.sdk.antisdk.common;

import android.content.Context;

final class NativeBridge {
    private NativeBridge() {
    }

    static boolean in(Context context, int version, String date, String extra) {
        return false;
    }

    static boolean cr() {
        return false;
    }

    static boolean ce() {
        return false;
    }

    static void ps() {
    }

    static void pg() {
    }

    static void gg() {
    }
}
