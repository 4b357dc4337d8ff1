package sg.bigo.xhalolib.sdk.outlet;

import java.util.List;

/**
 * addListener and removeListener take the GroupListener type, which EmptyCallListener implements
 * with empty bodies.
 */
public interface Group {
    /**
     * The name defaults to empty rather than null, and the state starts as MEMBER_ST_NOT_IN_CALL,
     * so a fresh member prints without nulls.
     */
    public static final class GroupMember {
        public int uid;
        public String name = "";
        public MemberState state = MemberState.MEMBER_ST_NOT_IN_CALL;

        /**
         * Ends with a newline so that a joined list of members shows one member per line.
         */
        public final String toString() {
            return " GroupMember uid=" + this.uid + " Name=" + this.name + " State=" + this.state + " \n";
        }

        public enum MemberState {
            MEMBER_ST_NOT_IN_CALL,
            MEMBER_ST_CALL_CONNECTING,
            MEMBER_ST_CALL_WAIT_ACCEPT,
            MEMBER_ST_CALL_REJECT,
            MEMBER_ST_CALL_SIGNAl_ESTABLISHED,
            MEMBER_ST_CALL_TIMEOUT,
            MEMBER_ST_CALL_ACTIVE,
            MEMBER_ST_CALL_INACTIVE
        }
    }

    int addMembers(List<Integer> uids, String text);

    void addListener(GroupListener groupListener);

    void inviteMembers(List<Integer> uids);

    void inviteUser(String user);

    void joinGroup(String name, int code, long gid);

    void kickMember(String member);

    long getStartTime();

    /** The id this process gave the group when it made it (GroupController's groupMap key). */
    int getLocalId();

    /** The group's id on the server, which is also its chat id (the sid in the low 32 bits). */
    long getGid();

    List<GroupMember> getMembers();

    int getMemberCount();

    void release();

    void removeListener(GroupListener groupListener);

    void removeMember(String member);

    void reset();

    void sendTextMessage(long gid, String text);

    void setMediaQuality(short quality, short level);

    void startCall();

    void stopCall();

    void updateMemberStates(int id, short state, int[] members);

    GroupState getState();

    public enum GroupState {
        GROUP_ST_UNKNOWN(0),
        GROUP_ST_NORMAL(1),
        GROUP_ST_INCHAT(2);
        
        private int eStates = 0;

        /**
         * Each constant stores its number in eStates: unknown is 0, normal is 1, in chat is 2.
         */
        private GroupState(int state) {
            this.eStates = state;
        }
    }

    /** Renames the group: the rename goes out as the settings screen sends it (inviteUser). */
    default void updateGroupName(String name, int flag, long time) {
        inviteUser(name);
    }

    /**
     * Sets the introduction (flag 0x10, as the settings screen sends it) and who may join
     * (setMediaQuality(verify type, permission); verify type 2 is the editing screen's default).
     */
    default void updateIntro(String intro, int joinType) {
        joinGroup(intro, 0x10, 0L);
        setMediaQuality((short) 2, (short) joinType);
    }

    /** The group's chat id, which is its id on the server (getGid). */
    default long getChatId() {
        return getGid();
    }
}
