/*
 * Marker interface that extends IInterface and adds no methods of its own.
 */
package sg.bigo.xhalolib.sdk.module.buddy;

import android.os.IInterface;

public interface ListenerBase extends IInterface {
}
