/*
 * Contract for a single call: accessors for identity, type, state, direction, flags and
 * parameters, handles to the data and video controllers, setters for type and call info, extras
 * storage, and hangUp and accept to drive the call.
 */
package sg.bigo.sdk.call.ip;

import java.util.Map;

import sg.bigo.sdk.call.data.CallDirection;
import sg.bigo.sdk.call.data.CallParams;
import sg.bigo.sdk.call.data.CallState;
import sg.bigo.sdk.call.data.CallType;

public interface CallSession {
    /**
     * Keys for putExtra and putExtras; both take String values, so whatever these keys carry is
     * stored as text.
     */
    public static final String MANUAL_SWITCH_KEY = "extra_key_boolean_manual_switch";
    public static final String BUSY_FOR_INCOMING_KEY = "extra_key_boolean_busy_for_incoming_call";

    int getCallId();
    String getPeerId();
    int getStopReason();
    CallType getCallType();
    CallType getExpectedType();
    CallState getState();
    CallDirection getDirection();
    boolean isInitiated();
    int getCallFlag();
    CallParams getParams();

    CallControl getDataSession();
    VideoControl getVideoController();

    void setCallType(CallType callType);
    void setCallInfo(CallInfo info);
    void setSession(CallInfo mSession);
    void putExtra(String key, String value);
    void putExtras(Map<String, String> extras);
    void hangUp();
    void accept();
}
