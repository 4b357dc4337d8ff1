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

    public FollowContactInfoStruct(ContactInfoStruct contact) {
        copyFrom(contact);
    }
}
