package com.lorlator.mobile.login;

/** What the audio engine's prepare call needs from the call's media-server answer. */
public final class LoginInfo {
    public int uid;
    public int sid;
    public byte[] cookie;
    public int timestamp;
    public int appId;
    public int version;
    public int clientType;
}
