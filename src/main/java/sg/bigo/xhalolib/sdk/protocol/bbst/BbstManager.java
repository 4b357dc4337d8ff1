package sg.bigo.xhalolib.sdk.protocol.bbst;

import android.os.IInterface;

import sg.bigo.xhalolib.sdk.protocol.base.ProtocolService;

/**
 * The service's protocol module as the UI process holds it across the binder.
 */
public interface BbstManager extends ProtocolService, IInterface {
}
