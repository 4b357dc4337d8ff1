package sg.bigo.xhalolib.sdk.util;

import android.content.Context;

/** Remembers which of the app's processes ("ui", "service") this one is, as its startup tags it. */
public final class ProcessTagger {
    private static volatile String processTag;

    private ProcessTagger() {
    }

    public static void tag(Context context, String tag) {
        processTag = tag;
    }
}
