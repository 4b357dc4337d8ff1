/*
 * Holds one contact notice with its message id, content and the flags that track whether it was
 * read, shown and handled.
 */
package sg.bigo.xhalolib.iheima.contacts;

public final class ContactNotice {
    public int     msgId;
    public int     type;
    public boolean needShow = true;
    public String  content;
    public int     readState;
    public boolean hasShown = false;
    public int     handled;

    public ContactNotice() {
        super();
    }

    @Override
    public final String toString() {
        // msgId is masked to its unsigned 32-bit value, so -1 prints as 4294967295.
        return "[" + (msgId & 0xFFFFFFFFL) + "," + content + ",handled:" + handled
                + ",type:" + type + ",mIsReaded:" + readState + ",mHasShown:" + hasShown +",needShow:"+needShow+ "]";
    }

    /** The peer the notice is about (the sender of a friend request). */
    public int uid;
}
