/*
 * Carries one phone call's data between the app and the call service: device and network state,
 * caller and callee identities, media servers, members, the list of call modes to try, and the
 * server's answer. writeToParcel and createFromParcel handle the parceled fields in one fixed
 * order. CREATOR fills a default-constructed instance, so fields outside the Parcel keep their
 * initial values. getMediaServer looks a server up by type, getNextCallMode steps from curCallMode
 * to the next entry of callModes, and toString builds one log line with uids shown unsigned.
 */
package sg.bigo.sdk.call.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Map;

import sg.bigo.sdk.call.proto.PYYMediaServerInfo;

public class CallParams implements Parcelable {
    /**
     * These seven flags travel as ints 1 or 0 and are read back as true only when the int equals
     * 1; the defaults here apply whenever a flag is never set.
     */
    public boolean wifiVoiceSet = false;
    public boolean hasSimCard = true;
    public boolean spLine = false;
    public boolean micPermission = true;
    public boolean airplane = false;
    public boolean isVip = false;
    public boolean autoSwitch = false;

    public int callMode;
    public int channel;
    public int longitude;
    public int latitude;
    public int countryType;
    public String mccmnc;
    public String cityCode;
    public int wifiSignal;
    public int rtt;
    public int caller;
    public int callee;
    public String callerAccount;
    public String calleeAccount;
    public int sid;
    public byte callerUidType;
    public byte callerPriority;
    public int callerFlags;
    public int waitTs;
    public int reason;
    public String blockMsg;
    /**
     * The lists start empty rather than null, so toString, getMediaServer and getNextCallMode can
     * call size() on them, and createFromParcel appends into them instead of replacing them.
     */
    public ArrayList<PYYMediaServerInfo> mediaServers = new ArrayList<>();
    public int spType;

    public ArrayList<CallUidUser> uidUsers = new ArrayList<>();

    public ArrayList<Integer> callModes = new ArrayList<>();
    /**
     * curCallMode is the mode in use; 0 is also what getNextCallMode returns when there is no next
     * mode.
     */
    public int curCallMode = 0;

    /**
     * extra, extraBytes and extraMap are not written by writeToParcel, so a copy made by CREATOR
     * holds 0 or null for them.
     */
    public int extra;
    public ArrayList<String> yymeetLines = new ArrayList<>();

    public byte[] extraBytes;
    public Map<String, Object> extraMap;

    /**
     * extraKey is a short but crosses the Parcel as an int and is cast back to short when read.
     */
    public short extraKey;
    public int extraValue;
    public int extraFlags;
    public int allocRes;

    public int resultCode;
    public int callerNetwork;
    public int calleeNetwork;
    public int calleeFlags;
    public String billId;
    public long reqTs;
    public long resTs;

    /**
     * Linear scan that returns the first server whose type matches, or null when none does,
     * including on an empty list, so callers must handle null.
     */
    public final PYYMediaServerInfo getMediaServer(int type) {
        for (int i = 0; i < mediaServers.size(); i++) {
            if (mediaServers.get(i).type == type) {
                return mediaServers.get(i);
            }
        }
        return null;
    }

    /**
     * Finds curCallMode in callModes and returns the entry after it. With callModes [3, 4, 5],
     * curCallMode 4 gives index 1, bumped to 2, result 5. curCallMode 5 gives index 3, equal to
     * the size, so the result stays 0. A curCallMode not in the list leaves index at -1 and also
     * returns 0.
     */
    public final int getNextCallMode() {
        int cmode = 0;
        int index = -1;
        for (int i = 0; i < callModes.size(); i++) {
            // Only the first matching position counts, so with a duplicated mode the next mode is
            // taken after its first occurrence.
            if (curCallMode == callModes.get(i)) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            index++;
            // 如果找到，而且不是最后一个
            if (index != callModes.size()) {
                cmode = callModes.get(index);
            }
        }
        return cmode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the wire format: createFromParcel reads the same fields in exactly
        // this sequence, so a field added, removed or moved must change in both places at once.
        dest.writeInt(wifiVoiceSet ? 1 : 0);
        dest.writeInt(hasSimCard ? 1 : 0);
        dest.writeInt(spLine ? 1 : 0);
        dest.writeInt(micPermission ? 1 : 0);
        dest.writeInt(airplane ? 1 : 0);
        dest.writeInt(isVip ? 1 : 0);
        dest.writeInt(autoSwitch ? 1 : 0);
        dest.writeInt(callMode);
        dest.writeInt(channel);

        dest.writeByte(callerUidType);
        dest.writeByte(callerPriority);
        dest.writeInt(longitude);
        dest.writeInt(latitude);
        dest.writeInt(countryType);

        dest.writeString(mccmnc);
        dest.writeString(cityCode);
        dest.writeInt(rtt);
        dest.writeInt(wifiSignal);
        dest.writeInt(caller);
        dest.writeInt(callee);
        dest.writeString(callerAccount);
        dest.writeString(calleeAccount);
        dest.writeInt(sid);
        dest.writeInt(callerFlags);
        dest.writeInt(waitTs);
        dest.writeInt(spType);
        dest.writeInt(extraKey);
        dest.writeInt(extraValue);
        dest.writeInt(extraFlags);
        dest.writeInt(allocRes);
        dest.writeInt(resultCode);
        dest.writeInt(reason);
        dest.writeInt(calleeFlags);
        dest.writeInt(callerNetwork);
        dest.writeInt(calleeNetwork);
        dest.writeString(blockMsg);
        // The typed lists rely on each element's own writeToParcel; CallUidUser.CREATOR reads back
        // only uid, uidType and callPriority, so the other member fields do not survive a Parcel.
        dest.writeTypedList(mediaServers);
        dest.writeTypedList(uidUsers);
        // callModes and yymeetLines go through the generic writeList and are read with a null
        // class loader, which works for Integer and String elements.
        dest.writeList(callModes);
        dest.writeList(yymeetLines);
        dest.writeString(billId);
        dest.writeLong(reqTs);
        dest.writeLong(resTs);
        dest.writeInt(curCallMode);
    }

    public static final Parcelable.Creator<CallParams> CREATOR = new Creator() {

        @Override
        public Object[] newArray(int size) {

            return new CallParams[size];

        }

        @Override
        public Object createFromParcel(Parcel source) {
            // Starts from a fresh instance, so fields outside the Parcel keep their declared
            // defaults and the lists are already empty for readTypedList and readList to fill.
            CallParams callParams = new CallParams();
            callParams.wifiVoiceSet = source.readInt() == 1;
            callParams.hasSimCard = source.readInt() == 1;
            callParams.spLine = source.readInt() == 1;
            callParams.micPermission = source.readInt() == 1;
            callParams.airplane = source.readInt() == 1;
            callParams.isVip = source.readInt() == 1;
            callParams.autoSwitch = source.readInt() == 1;
            callParams.callMode = source.readInt();
            callParams.channel = source.readInt();

            callParams.callerUidType = source.readByte();
            callParams.callerPriority = source.readByte();
            callParams.longitude = source.readInt();
            callParams.latitude = source.readInt();
            callParams.countryType = source.readInt();

            callParams.mccmnc = source.readString();
            callParams.cityCode = source.readString();
            callParams.rtt = source.readInt();
            callParams.wifiSignal = source.readInt();
            callParams.caller = source.readInt();
            callParams.callee = source.readInt();
            callParams.callerAccount = source.readString();
            callParams.calleeAccount = source.readString();
            callParams.sid = source.readInt();
            callParams.callerFlags = source.readInt();
            callParams.waitTs = source.readInt();
            callParams.spType = source.readInt();
            // Narrowed back to the short that writeToParcel widened to an int.
            callParams.extraKey = (short) source.readInt();
            callParams.extraValue = source.readInt();
            callParams.extraFlags = source.readInt();
            callParams.allocRes = source.readInt();
            callParams.resultCode = source.readInt();
            callParams.reason = source.readInt();
            callParams.calleeFlags = source.readInt();
            callParams.callerNetwork = source.readInt();
            callParams.calleeNetwork = source.readInt();
            callParams.blockMsg = source.readString();
            source.readTypedList(callParams.mediaServers, PYYMediaServerInfo.CREATOR);
            source.readTypedList(callParams.uidUsers, CallUidUser.CREATOR);
            source.readList(callParams.callModes, null);
            source.readList(callParams.yymeetLines, null);
            callParams.billId = source.readString();
            callParams.reqTs = source.readLong();
            callParams.resTs = source.readLong();
            callParams.curCallMode = source.readInt();
            return callParams;
        }
    };

    @Override
    public String toString() {
        StringBuilder pstnLog = new StringBuilder();

        pstnLog.append("caller stat info:");
        pstnLog.append("# uid:");
        // Masking with 0xFFFFFFFFL prints uids and sid as unsigned, so a caller of -1 appears as
        // 4294967295.
        pstnLog.append(0xFFFFFFFFL & caller);

        pstnLog.append("# rtt:");
        pstnLog.append(rtt);
        pstnLog.append("# waitTs:");
        pstnLog.append(waitTs);
        pstnLog.append("# channel:");
        pstnLog.append(channel);
        pstnLog.append("# wifiVoiceSet:");
        pstnLog.append(wifiVoiceSet);
        pstnLog.append("# hasSimCard:");
        pstnLog.append(hasSimCard);
        pstnLog.append("# spLine:");
        pstnLog.append(spLine);
        pstnLog.append("# micpermission:");
        pstnLog.append(micPermission);
        pstnLog.append("# airplane:");
        pstnLog.append(airplane);
        pstnLog.append("# mccmnc:");
        pstnLog.append(mccmnc);
        pstnLog.append("# cityCode:");
        pstnLog.append(cityCode);
        pstnLog.append("# longtitude:");
        pstnLog.append(longitude);
        pstnLog.append("# latitude:");
        pstnLog.append(latitude);
        pstnLog.append("# country type:");
        pstnLog.append(countryType);
        pstnLog.append("# callerAccount:");
        pstnLog.append(callerAccount);
        pstnLog.append("# wifisignal:");
        pstnLog.append(wifiSignal);
        pstnLog.append("# isvip:");
        pstnLog.append(isVip);
        pstnLog.append("# autoswitch:");
        pstnLog.append(autoSwitch);

        // Section labels are appended with no separator, so each runs straight on from the
        // previous value.
        pstnLog.append("callee stat info:");
        pstnLog.append("# calleeAccount:");
        pstnLog.append(calleeAccount);
        pstnLog.append("# calleeUid:");
        pstnLog.append(0xFFFFFFFFL & callee);

        pstnLog.append("call info:");
        pstnLog.append("# sid:");
        pstnLog.append(0xFFFFFFFFL & sid);
        pstnLog.append("# cur callmode:");
        pstnLog.append(curCallMode);
        pstnLog.append("# reason:");
        pstnLog.append(reason);
        pstnLog.append("# blockMsg:");
        pstnLog.append(blockMsg);
        pstnLog.append("# billId:");
        pstnLog.append(billId);
        pstnLog.append("# reqTs:");
        pstnLog.append(reqTs);
        pstnLog.append(" resTs:");
        pstnLog.append(resTs);
        pstnLog.append(" spType:");
        pstnLog.append(spType);
        pstnLog.append(" allocRes:");
        pstnLog.append(allocRes);
        pstnLog.append("# msinfo size:");
        // Only the number of media servers is logged, while members, call modes and yymeet lines
        // are listed one by one, each after "@ ".
        pstnLog.append(mediaServers.size());

        pstnLog.append("# uid users size:");
        pstnLog.append(uidUsers.size());
        for (CallUidUser callUidUser : uidUsers) {
            pstnLog.append("@ ");
            // Each member prints as unsigned uid, uid type and call priority, separated by commas.
            pstnLog.append((0xFFFFFFFFL & callUidUser.uid) + ", "
                    + callUidUser.uidType + ", " + callUidUser.callPriority);
        }

        pstnLog.append("# call mode size:");
        pstnLog.append(callModes.size());
        for (Integer tmp : callModes) {
            pstnLog.append("@ ");
            pstnLog.append(tmp + " ");
        }

        pstnLog.append("# call yymeet line size:");
        pstnLog.append(yymeetLines.size());
        for (String tmp : yymeetLines) {
            pstnLog.append("@ ");
            pstnLog.append(tmp + " ");
        }

        return pstnLog.toString();
    }
    // What a channel request reads besides the fields above (not parceled).
    public String callToken;
    public int callSource;
    public String countryCode;
    public int clientVersion;
    public int appFlags;
    public String selfPhone;
    public String peerPhone;
    public String appVersion;
    public String osVersion;
    public int sdkVersion;
    public int screenWidth;
    public int screenHeight;
    public int cpuCount;
    public String cpuInfo;
    public boolean encryptEnabled;
    public boolean scanPortEnabled;
    public boolean peerRateEnabled;
    public boolean majorLossEnabled;
    public boolean videoHardenEnabled;
    // What a started call reads (not parceled): the members of a phone call, the streams and uids.
    public ArrayList<CallUidUser> participants = new ArrayList<>();
    public String localStream;
    public String remoteStream;
    public int selfUid;
    public int peerUid;
}
