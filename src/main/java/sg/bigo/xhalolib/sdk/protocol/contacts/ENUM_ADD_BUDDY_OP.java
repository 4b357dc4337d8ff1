/*
 * Maps the byte codes of friend-request operations to enum constants and back, using a lookup
 * table built once when the class loads.
 */
package sg.bigo.xhalolib.sdk.protocol.contacts;

import android.util.SparseArray;

/**
 * 添加好友操作类型
 */
public enum ENUM_ADD_BUDDY_OP {
    /**
     * 默认类型
     */
    DEFAULT((byte) 0),
    /**
     * 同意添加为好友
     */
    ACCEPT((byte) 1),
    /**
     * 拒绝添加为好友
     */
    DENY((byte) 2),
    /**
     * 撤销添加好友请求
     */
    CANCEL((byte) 3),
    /**
     * 对方未注册
     */
    NO_REGISTER((byte) 4);

    private static final SparseArray<ENUM_ADD_BUDDY_OP> valueMap = new SparseArray<>();

    static {
        // The constants are created before this block runs, so values() lists every one; each byte
        // key is widened to an int for SparseArray.
        for (ENUM_ADD_BUDDY_OP t : ENUM_ADD_BUDDY_OP.values()) {
            valueMap.put(t.value, t);
        }
    }

    public final byte value;

    ENUM_ADD_BUDDY_OP(byte value) {
        this.value = value;
    }

    public static ENUM_ADD_BUDDY_OP fromValue(byte value) {
        // For example, 1 returns ACCEPT, while 5 or any code without a constant finds null and
        // throws IllegalArgumentException.
        ENUM_ADD_BUDDY_OP t = valueMap.get(value);
        if (t == null) {
            throw new IllegalArgumentException("unknown ENUM_ADD_BUDDY_OP with value " + String.valueOf(value));
        }
        return t;
    }
}
