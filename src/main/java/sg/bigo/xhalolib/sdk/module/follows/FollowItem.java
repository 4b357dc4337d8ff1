package sg.bigo.xhalolib.sdk.module.follows;

/**
 * One entry of a follow list; the list screens key their entries by uid.
 */
public class FollowItem {
    public int uid;
}
