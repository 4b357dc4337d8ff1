package sg.bigo.xhalolib.sdk.module.message.group;

/**
 * Told when a group notice (a member invited, left or kicked) was stored in group gid, with the
 * notice's time.
 */
public interface GroupMessageListener {
    void onGroupNoticeAdded(long gid, long time);
}
