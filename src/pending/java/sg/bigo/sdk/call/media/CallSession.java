/*
 * Describes one call to its users: state, direction, type, duration and quality queries, hang-up
 * and accept actions, access to media controls and extras, and string key-value info, with events
 * going to a listener set through setListener.
 */
package sg.bigo.sdk.call.media;

import java.util.Map;

import sg.bigo.sdk.call.data.CallDirection;
import sg.bigo.sdk.call.data.CallParams;
import sg.bigo.sdk.call.data.CallState;
import sg.bigo.sdk.call.data.CallType;

public interface CallSession {
    void setListener(CallSessionListener listener);

    int getState();

    CallState getCallState();

    CallDirection getDirection();

    boolean isConnected();

    int getDuration();

    int getQuality();

    CallType getType();

    void setType(CallType type);

    CallParams getParams();

    void hangUp();

    void accept();

    ActivationCodeCallback getMediaController();

    ChargeInfoCallback getExtras();

    void setInfo(Map<String, String> map);

    void putInfo(String key, String value);
}
