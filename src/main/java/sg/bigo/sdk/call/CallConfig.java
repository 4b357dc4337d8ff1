package sg.bigo.sdk.call;

/** Who this side of a call is: the caller's uid, app id and phone number, read when needed. */
public interface CallConfig {
    int getUid();

    int getAppId();

    long getPhoneNo();
}
