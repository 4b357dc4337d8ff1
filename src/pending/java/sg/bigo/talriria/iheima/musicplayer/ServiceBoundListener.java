package sg.bigo.talriria.iheima.musicplayer;

import sg.bigo.talriria.iheima.chat.call.CallManager2;
import sg.bigo.xhalolib.iheima.outlets.YYGlobals;

class ServiceBoundListener implements YYGlobals.OnBoundListener {

    final MediaPlaybackService service;

    ServiceBoundListener(MediaPlaybackService musicService) {
        service = musicService;
    }

    @Override
    public void onYYServiceBound(boolean isBound) {
        // Acts only once: the listener removes itself on the first callback, whatever isBound is.
        YYGlobals.removeListener(service.boundListener);
        service.callManager = CallManager2.getInstance(service.getApplicationContext());
        service.mediaEstablished = CallManager2.getInstance(service.getApplicationContext()).isMediaEstablished();
        if (service.callListener != null) {
            CallManager2.getInstance(service.getApplicationContext()).addCallEventListener(service.callListener);
        }
        // A player created earlier receives the call manager here, so it does not keep a null one.
        if (service.player != null) {
            service.player.callManager = service.callManager;
        }
    }
}
