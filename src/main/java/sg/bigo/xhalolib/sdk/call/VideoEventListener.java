/*
 * Turns video engine events into state reports for a MediaSdkManager. Each event is posted to the
 * manager's handler, and on that thread a few events change videoState before the listener is
 * told. 5003, 5010, 5004, 9000 and 9001 set videoState to 11, 12, 13, 14 and 15 and report reason
 * 0. The other handled events keep videoState and send only a reason code.
 */
package sg.bigo.xhalolib.sdk.call;

import android.util.Log;

import com.lorlator.mobile.videosdk.YYVideo;

import sg.bigo.xhalolib.sdk.util.Logger;

public final class VideoEventListener implements YYVideo.EventListener {
    final MediaSdkManager manager;
    
    
    public VideoEventListener(final MediaSdkManager mgr) {
        // The manager's listener is read each time an event is handled and must be non-null by
        // then.
        this.manager = mgr;
    }
    
    @Override
    public void onEvent(final int event) {
        Logger.verbose("TAG", "");
        // Posting keeps videoState changes and listener calls on the same handler thread that the
        // media ready listener uses, so the two never run at once.
        this.manager.handler.post(new Runnable() {
            @Override
            public void run() {
                // Reason codes sent without a state change: 6002 gives 22, 5002 gives 21, 5005
                // gives 23, 5006 gives 26, 5007 gives 27, 10000 gives 24, 10001 gives 25, 6003
                // gives 28 and 5011 gives 1. Unknown events are dropped.
                switch (event) {
                    case 6002:
                        Logger.info("YYVideo", "OnVideoStatusListener OP_INVALID_CAMERA_INDEX");
                        manager.listener.onStateChangedDetail(false, manager.videoState, 22);
                        break;
                    case 5002:
                        Logger.info("YYVideo", "OnVideoStatusListener OP_FIRST_IFRAME_ARRIVE");
                        // Stays true until clearFirstVideoIFrameFlag or resetState clears it.
                        manager.firstIframeArrived = true;
                        manager.listener.onStateChangedDetail(false, manager.videoState, 21);
                        break;
                    case 5003:
                        Logger.info("YYVideo", "OnVideoStatusListener OP_NETWORK_CONNECTED");
                        // The new state is stored before the report, so the listener reads the
                        // same value it is given.
                        manager.videoState = 11;
                        manager.listener.onStateChangedDetail(false, manager.videoState, 0);
                        break;
                    case 5010:
                        Logger.info("YYVideo", "OnVideoStatusListener OP_NETWORK_RECONNECTING");
                        manager.videoState = 12;
                        manager.listener.onStateChangedDetail(false, manager.videoState, 0);
                        break;
                    case 5004:
                        Logger.info("YYVideo", "OnVideoStatusListener OP_NETWORK_DISCONNECTED");
                        manager.videoState = 13;
                        manager.listener.onStateChangedDetail(false, manager.videoState, 0);
                        break;
                    case 5005:
                        Logger.info("YYVideo", "Video Resolution changed");
                        manager.listener.onStateChangedDetail(false, manager.videoState, 23);
                        break;
                    case 5006:
                        Logger.info("YYVideo", "Camera resolution set.");
                        manager.listener.onStateChangedDetail(false, manager.videoState, 26);
                        break;
                    case 5007:
                        manager.listener.onStateChangedDetail(false, manager.videoState, 27);
                        break;
                    case 10000:
                        manager.listener.onStateChangedDetail(false, manager.videoState, 24);
                        break;
                    case 10001:
                        manager.listener.onStateChangedDetail(false, manager.videoState, 25);
                        break;
                    case 9000:
                        manager.videoState = 14;
                        manager.listener.onStateChangedDetail(false, manager.videoState, 0);
                        break;
                    case 9001:
                        manager.videoState = 15;
                        manager.listener.onStateChangedDetail(false, manager.videoState, 0);
                        break;
                    case 6003:
                        Logger.info("MediaSdkManager", "OnVideoStatusListener OP_FIRST_PACKET_RECEIVED");
                        manager.listener.onStateChangedDetail(false, manager.videoState, 28);
                        break;
                    case 5011:
                        Log.d("mark", "reget video VS.");
                        manager.listener.onStateChangedDetail(false, manager.videoState, 1);
                        break;
                    default:
                        break;
                }
            }
        });
    }
}
