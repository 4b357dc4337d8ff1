package sg.bigo.sdk.call.media;

import java.util.ArrayList;
import java.util.Vector;

import sg.bigo.sdk.call.data.CallUidUser;
import sg.bigo.sdk.call.proto.PYYMediaServerInfo;
import sg.bigo.svcapi.proto.IpInfo;

/**
 * Everything one call session knows of its call: who (uid, the peer and the paged members), the
 * channel (sid and its media servers), both sides' call ids (ssrcId ours, dSrcId the peer's), the
 * call's type and mode, what the peer told of itself (sdk and protocol versions, network,
 * decoder and media configs, platform, rtt, features) and the extras each side sent.
 */
public final class CallInfo {
    public final int uid;
    public int selfUid;
    public int peerUid;
    public int sid;
    public int ssrcId;
    public int dSrcId;
    public int callType;
    public int initCallType;
    public int callMode;
    public int callFlags;
    public int srcTypeFlag;
    public int feedType;
    public int p2pCallDest;
    public int acceptType;
    public int sdkVersion;
    public int protoVersion;
    public int networkType;
    public int remoteNetType;
    public int decoderCfg;
    public int mediaCfg;
    public int platform;
    public int remoteRtt;
    public int mediaFeatureMask;
    public int mediaFlags;
    public int extraFlags;
    public int sameApp;
    public String localStream;
    public String remoteStream;
    public byte[] extra;
    public byte[] debug;
    public byte[] cookie;
    public byte[] userInfo;
    public byte[] extraInfo;
    public byte[] callerExtras;
    public byte[] calleeExtras;
    public ArrayList<CallUidUser> uidUsers = new ArrayList<>();
    public ArrayList<CallUidUser> participants = new ArrayList<>();
    public ArrayList<CallUidUser> invitedUsers = new ArrayList<>();
    public ArrayList<PYYMediaServerInfo> msInfos = new ArrayList<>();
    public Vector<IpInfo> msIps = new Vector<>();
    public Vector<IpInfo> vsIps = new Vector<>();

    public CallInfo(int uid) {
        this.uid = uid;
        this.selfUid = uid;
    }
}
