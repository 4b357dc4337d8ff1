/*
 * Runnable that, while the controller's session id is nonzero, fetches that session's live status
 * and reposts itself 30000 ms later on the controller's handler; the first run that sees id 0
 * neither fetches nor reposts, ending the chain.
 */
package sg.bigo.xhalolib.sdk.outlet.live;

class LiveStatusPoller implements Runnable {
	final LiveSession controller;

    LiveStatusPoller(LiveSession controller) {
        this.controller = controller;
    }
    @Override
    public void run() {
        long sessionId = controller.sessionState.getSessionId();
        if (sessionId != 0) {
            LiveSessionApi.fetchVideoLiveStatus(sessionId, new FetchLiveStatusCallback(this, sessionId));
            controller.handler.postDelayed(this, 30000);
        }
    }
}
