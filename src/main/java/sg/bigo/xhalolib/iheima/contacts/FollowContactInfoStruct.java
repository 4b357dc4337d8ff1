package sg.bigo.xhalolib.iheima.contacts;

import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;

/**
 * 关注列表项
 * 
 */
public final class FollowContactInfoStruct extends ContactInfoStruct {
    /**
     * Only the base contact fields are copied from the source. The follow state, time and room
     * start at their defaults.
     */
    public int      followState;
    public long      followTime;
    public RoomInfo roomInfo;
    /** As the community's follow list shows it: 0 followed, 1 both ways, else not followed. */
    public int relation;
    /** When the follow began (ms). */
    public long followTimeStamp;

    public FollowContactInfoStruct(ContactInfoStruct contact) {
        copyFrom(contact);
    }
}
