package sg.bigo.sdk.call.session;

/** Session ids of the current call (signalling, media and video servers), kept for its statistics. */
public class CallStatInfo {
    int sid;
    int msSid;
    int vsSid;

    public int getSid() {
        return sid;
    }

    public int getMsSid() {
        return msSid;
    }

    public int getVsSid() {
        return vsSid;
    }
}
