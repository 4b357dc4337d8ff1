package sg.bigo.xhalolib.sdk.outlet;

import java.util.List;

import sg.bigo.xhalolib.sdk.protocol.groupchat.groupnewfeature.ApplyJoinGroupRecordV2;

/**
 * The group events GroupController hands to the screens that registered with addGroupListener.
 * Every method does nothing by default, so a listener overrides only the events it shows.
 */
public interface GroupControllerListener {
    default void onCallStatusChanged(int callStatus) {
    }

    default void onSearchGroupByPublicIdResult(boolean isPushed, int seqId, long gid, int resCode, String name, String extension, int count) {
    }

    default void onGroupOptionResult(boolean isPushed, int seqId, int resCode, int option, int value) {
    }

    default void onApplyJoinGroupRecords(boolean isPushed, int resCode, List<ApplyJoinGroupRecordV2> records) {
    }

    default void onGroupNotice(int seqId, long gid, long timestamp) {
    }

    default void onGroupMessageNotice(long gid, int seqId, long timestamp, String content) {
    }

    default void onGroupStateNotice(byte type, byte state, long gid, int seqId, long timestamp) {
    }
}
