package sg.bigo.xhalo.host;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

import org.robolectric.internal.ClassTracker;
import org.robolectric.internal.ShadowProvider;

/**
 * Robolectric resets each ShadowProvider (META-INF/services) when a test ends: this one closes the local
 * socket connections the test opened (ShadowLocalSocket), so that no reader of a finished test stays
 * blocked on one. It adds no shadows; robolectric.properties names them.
 */
public class HostReset implements ShadowProvider {
    @Override
    public void reset(ClassTracker classTracker) {
        ShadowLocalSocket.closeAll();
    }

    @Override
    public String[] getProvidedPackageNames() {
        return new String[0];
    }

    @Override
    public Collection<Map.Entry<String, String>> getShadows() {
        return Collections.emptyList();
    }
}
