/*
 * Holds one chat message as public fields: ids, chat and group, content and extra data, several
 * timestamps, media links, read, delete and send state, and sender and receiver. The class has no
 * behaviour beyond one static lookup. That lookup is pure and reads none of these fields. It maps
 * only the flags and sub type the caller passes to an integer code, with one branch for outgoing
 * messages and one for incoming ones.
 */
package sg.bigo.xhalolib.iheima.datatypes;

public final class MessageRecord {
    public long seqId;
    public int chatId;
    public int chatType;
    public long groupId;

    public int subType;
    public int msgType;
    public String content;
    public String extraText;
    public int extraType;

    public int duration;
    public long time;
    public long serverTime;
    public long localTime;
    public String summary;
    public String title;
    public String thumbUrl;
    public String url;
    public String path;
    public String md5;

    public int status;

    public boolean isDeleted;
    public boolean isRead;
    public boolean isOutgoing;
    public int sendState;
    public int retryCount;

    public String sender;
    public String receiver;

    public boolean isEncrypted;

    // Maps direction, chat kind, encryption and sub type to a display type code.
    public static int resolveMessageType(boolean isOutgoing, boolean isGroup, boolean encrypted,
            int subType, boolean hasExtra) {
        // Outgoing path. The four sub type checks below win over the encryption and group flags.
        // 6144 gives 13 only in a group. In a one-to-one chat, 6144 falls through and gives 3 if
        // encrypted, else 10.
        if (isOutgoing) {
            if (subType == 4352) {
                return 8;
            } else if (subType == 9472) {
                return 9;
            } else if (subType == 768) {
                return 12;
            } else if (subType == 6144 && isGroup) {
                return 13;
            }
            // Encrypted outgoing messages never reach the group split. The four listed sub types
            // give 1 and every other sub type gives 3, the same codes the incoming encrypted
            // branch returns.
            if (encrypted) {
                if (subType == 5632
                        || subType == 256
                        || subType == 3328
                        || subType == 1792) {
                    return 1;
                }
                return 3;
            }
            if (isGroup) {
                if (subType == 3072
                        || subType == 8704
                        || subType == 6400
                        || subType == 6656
                        || subType == 6912
                        || subType == 7168
                        || subType == 5888
                        || subType == 17920) {
                    return 4;
                }
                // In a group, 256 and 1792 give 5, any sub type not listed gives 2, and hasExtra
                // plays no part.
                if (subType != 256 && subType != 1792) {
                    return 2;
                }
                return 5;
            } else {
                if (subType == 6144
                        || subType == 6400
                        || subType == 6656
                        || subType == 6912
                        || subType == 7168
                        || subType == 5888) {
                    return 10;
                }
                // This is the only place hasExtra matters. For example, (outgoing, not group, not
                // encrypted, 256, no extra) gives 5, but the same call with hasExtra true gives 2.
                // 1792 gives 5 either way.
                if (subType != 1792
                        && (subType != 256 || hasExtra)) {
                    return 2;
                }
                return 5;
            }
        }
        // Incoming path. isGroup and hasExtra are never consulted here, so 6144 gives 13 in any
        // chat, unlike the outgoing path.
        if (subType == 4352) {
            return 8;
        } else if (subType == 9472) {
            return 9;
        } else if (subType == 768) {
            return 12;
        } else if (subType == 6144) {
            return 13;
        } else if (!encrypted) {
            if (subType == 256
                    || subType == 3584
                    || subType == 1792
                    || subType == 3328) {
                return 7;
            }
            return 6;
        } else {
            if (subType == 5632
                    || subType == 256
                    || subType == 3328
                    || subType == 1792) {
                return 1;
            }
            return 3;
        }
    }
}
