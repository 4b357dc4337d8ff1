/*
 * Response callback that ignores every reply; the owner reference is stored but never read.
 */
package sg.bigo.sdk.call.media;

import sg.bigo.sdk.call.channel.CallResponseCallback;

final class NoopResponseCallback implements CallResponseCallback {
    final CallSignalHandler owner;

    NoopResponseCallback(CallSignalHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(CallResponse response) {
    }
}
