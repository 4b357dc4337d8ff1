package sg.bigo.xhalo.host;

import android.content.Context;

import com.facebook.soloader.SoLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host has no native library folder (a device's engine): SoLoader's setup, which Fresco runs at
 * start, finds nothing to scan here, so it is skipped; the Java image code runs as it is.
 */
@Implements(SoLoader.class)
public class ShadowSoLoader {
    @Implementation
    protected static void init(Context context, int flags) {
    }
}
