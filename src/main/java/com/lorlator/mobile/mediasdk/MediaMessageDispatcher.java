/*
 * Delivers media engine events to the app's listeners on a dedicated HandlerThread, so callbacks
 * never run on the sender's thread. sendMessage packs a command id and its varargs into a Message
 * (obj is the Object[]) and posts it through a Messenger to MessageHandler. MessageHandler
 * switches on message.what, unpacks typed values from fixed positions, reads the matching listener
 * field and calls it if it is set. Listener fields are volatile and each case copies one into a
 * local before checking it, so a listener can be swapped or cleared from any thread between
 * messages. Messages are handled one at a time in the order they were sent.
 */
package com.lorlator.mobile.mediasdk;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.lorlator.mobile.mediasdk.MediaApi.AudioPlayStatListener;
import com.lorlator.mobile.mediasdk.MediaApi.CallbackMarker;
import com.lorlator.mobile.mediasdk.MediaApi.ConnectionMarker;
import com.lorlator.mobile.mediasdk.MediaApi.MediaEventListener;
import com.lorlator.mobile.mediasdk.MediaApi.MediaReadyListener;
import com.lorlator.mobile.mediasdk.MediaApi.MediaStats;
import com.lorlator.mobile.mediasdk.MediaApi.RingtoneListener;
import com.lorlator.mobile.mediasdk.MediaApi.ServiceMarker;
import com.lorlator.mobile.mediasdk.MediaApi.SpeakerChangeListener;
import com.lorlator.mobile.mediasdk.MediaApi.VolumeListener;
import com.lorlator.mobile.util.Logger;

public final class MediaMessageDispatcher {
	
    Handler handler = null;
    private Messenger messenger;
    HandlerThread handlerThread;
    /**
     * Once true, sendMessage refuses every message.
     */
    volatile boolean isShutdown;
    volatile MediaReadyListener stateListener;
    volatile SpeakerChangeListener speakerChangeListener;
    public volatile VolumeListener intEventListener;
    public volatile CallbackMarker statEventListener;
    volatile RingtoneListener eventListener;
    public volatile MediaEventListener usageListener;
    volatile ServiceMarker otherListener;
    public volatile AudioPlayStatListener voiceDetectListener;
	volatile ConnectionMarker extraListener;
	
	/**
	 * Starts the handler thread at once, so sendMessage works right after construction.
	 */
	MediaMessageDispatcher() {
        isShutdown = false;
        stateListener = null;
        speakerChangeListener = null;
        intEventListener = null;
        statEventListener = null;
        eventListener = null;
        usageListener = null;
        otherListener = null;
        voiceDetectListener = null;
        extraListener = null;
        handlerThread = null;
        
        handlerThread = new HandlerThread("YYMedia Handler Thread");
		handlerThread.start();
		handler = new MessageHandler(handlerThread.getLooper());
		messenger = new Messenger(handler);
	}
	
	/**
	 * Returns false only when shut down. A RemoteException is logged and the method still returns
	 * true. A call with no extra arguments yields an empty array, which any case that reads
	 * parameters[0] cannot handle.
	 */
	public final boolean sendMessage(int cmd, Object... parameters) {
		if (isShutdown) {
	    	Logger.error("MediaMessageHandler", "already shuted down");
	    	return false;
	    }
	    Message message = Message.obtain(null, cmd, parameters);
	    try {
			messenger.send(message);
		} catch (RemoteException e) {
			Logger.error("MediaMessageHandler", String.format("send event failed, cmd=%d, args=%s", cmd, parameters));
			e.printStackTrace();
		}
	    return true;
	}

	/**
	 * These ids become message.what. MediaManager's server-list refresher sends
	 * MSG_OF_MEDIA_READY_LISTENER with state 920.
	 */
	final static int MSG_OF_MEDIA_READY_LISTENER = 1;
	final static int MSG_OF_SPEAKER_CHANGE_LISTENER = 2;
	final static int MSG_OF_INT_EVENT_LISTENER = 3;
	final static int MSG_OF_STAT_EVENT_LISTENER = 4;
	final static int MSG_OF_RINGTONE_STATE_LISTENER = 5;
	final static int MSG_OF_MEDIA_EVNET_LISTENER = 6;
	final static int MSG_OF_MEDIA_USAGE_LISTENER = 7;
	final static int MSG_OF_STATIST_DATA_LISTENER = 8;
	final static int MSG_OF_VOICE_DETECT_LISTENER = 9;
	final static int MSG_OF_CALLER_FEE_USEOUT_LISTENER = 10;

    final class MessageHandler extends Handler {

        MessageHandler(Looper looper) {
        	super(looper);
        }

        @Override
        public final void handleMessage(Message message) {
                int msgId = message.what;
                // Assumes the message came from sendMessage, whose varargs array is the obj.
                Object[] parameters = (Object[])message.obj;
                switch (msgId) {
                                case MSG_OF_MEDIA_READY_LISTENER:
                                        // Expects an Integer state at position 0; a null there
                                        // throws when unboxed.
                                        int mediaState = (Integer)parameters[0];
                                        MediaReadyListener listener1 = stateListener;
                                        if (listener1 != null) {
                                        	listener1.onMediaReady(mediaState);
                                        }
                                        break;
                                case MSG_OF_SPEAKER_CHANGE_LISTENER:
                                        // Expects an int[] of uids at 0 and an Integer count at 1.
                                        // limit is the smaller of the two, so a 3-element array
                                        // with count 5 prints 3 uids. The listener still gets the
                                        // full array and the original count.
                                        int[] users = (int[]) parameters[0];
                                        int count = (Integer) parameters[1];
                                        String str;
                                        int limit = count;
                                        if (users.length <= limit) {
                                                limit = users.length;
                                        }
                                        str = "";
                                        for (int i=0; i<limit; i++) {
                                            // The mask prints uids as unsigned, so -1 appears as
                                            // 4294967295.
                                            long value = users[i] & 0xFFFFFFFFL;
                                            str += value;
                                            str += ",";
                                        }
                                        // uid list is built but not logged
                                        new StringBuilder("MSG_OF_SPEAKER_CHANGE_LISTENER uids:").append(str);
                                        SpeakerChangeListener speakerListener = speakerChangeListener;
                                        if (speakerListener != null) {
                                        	speakerListener.onSpeakerChanged(users, count);
                                        }
                                        break;
                                case MSG_OF_INT_EVENT_LISTENER:
                                        int arg = (Integer)parameters[0];
                                        VolumeListener voiceListener = intEventListener;
                                        if (voiceListener != null) {
                                        	voiceListener.onVolumeChanged(arg);
                                        }
                                        break;
                                case MSG_OF_STAT_EVENT_LISTENER:
                                	((Integer) parameters[0]).intValue();
                                	break;
                                // Reads no parameters, so an empty argument array is fine here.
                                case MSG_OF_RINGTONE_STATE_LISTENER:
                                	RingtoneListener rState = eventListener;
                                	if (rState != null) {
                                		rState.onRingtoneDone();
                                	}
                                	break;
                                // Ids 6 and 7 both go to usageListener. Id 6 calls onMediaReady
                                // and drops the int, while id 7 passes it to onMediaEvent.
                                case MSG_OF_MEDIA_EVNET_LISTENER:
                                	int event = (Integer)parameters[0];
                                	MediaEventListener mListener = usageListener;
                                	if ( mListener != null) {
                                		mListener.onMediaReady();
                                	}
                                	break;
                                case MSG_OF_MEDIA_USAGE_LISTENER:
                                	event = (Integer)parameters[0];
                                	mListener = usageListener;
                                	if ( mListener != null) {
                                		mListener.onMediaEvent(event);
                                	}
                                	break;
                                case MSG_OF_STATIST_DATA_LISTENER:
                                	// Expects an Integer code at 0 and a Float ratio at 1; a
                                	// Double at 1 throws ClassCastException. The timestamp is
                                	// wall-clock time when the message is handled, not when it was
                                	// sent.
                                	MediaStats statData = new MediaStats();
                                	statData.timestamp = System.currentTimeMillis();
                                	statData.code = (Integer) parameters[0];
                                	statData.ratio = (Float)parameters[1];
                                	// stat summary is built but not logged
                                	new StringBuilder("MSG_OF_STAT_EVENT_LISTENER time:").append(statData.timestamp).append(" type:")
                                			.append(statData.code).append(" value:").append(statData.ratio);
                                	break;
                                case MSG_OF_VOICE_DETECT_LISTENER:
                                	   users = (int[]) parameters[0];
                                       count = (Integer) parameters[1];
                                       AudioPlayStatListener audioListener = voiceDetectListener;
                                       str = "";
                                       // Clamps the same way as the speaker case but overwrites
                                       // count itself. The listener receives only the uid array.
                                       if (users.length <= count) {
                                       	count = users.length;
                                       }
                                       for (int i=0; i<count; i++) {
                                           long value = users[i] & 0xFFFFFFFFL;
                                           str += value;
                                           str += ",";
                                       }
                                       // uid list is built but not logged
                                       new StringBuilder("MSG_OF_VOICE_DETECT_LISTENER:").append(str);
                                       if (audioListener != null) {
                                       	audioListener.onAudioPlayStat(users);
                                       }
                                	break;
                                case MSG_OF_CALLER_FEE_USEOUT_LISTENER:
                                    // Expects Integer uid and sid at positions 0 and 1. It only
                                    // logs them, and no listener is called.
                                    Logger.info("MediaMessageHandler", "MSG_OF_CALLER_FEE_USEOUT_LISTENER,uid:" + ((Integer) parameters[0]).intValue() + ",sid:" + ((Integer) parameters[1]).intValue());
                                    break;
                                default:
                                {
                                	Logger.error("MediaMessageHandler", "unrecognized cmd="+msgId);
                                }
                }
                // Runs after every case, including unknown ids; the base Handler implementation
                // does nothing.
                super.handleMessage(message);
                
        }
	}
}
