/*
 * Callback for a single request: one result or one timeout.
 */
package sg.bigo.talriria.iheima.request;

import sg.bigo.xhalolib.sdk.protocol.base.BaseRequest;

public abstract class ResponseCallback<E extends BaseRequest> {
    public abstract void onResult(E protocol);
    public void onTimeout() {}
}
