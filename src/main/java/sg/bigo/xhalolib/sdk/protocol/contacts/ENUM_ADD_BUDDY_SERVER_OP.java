/*
 * Server result codes for adding a friend, with a byte-to-constant lookup that the static block
 * fills once at class load.
 */
package sg.bigo.xhalolib.sdk.protocol.contacts;

import android.util.SparseArray;

/**
 * 服务器返回的添加好友操作结果类型
 */
public enum ENUM_ADD_BUDDY_SERVER_OP {
    /**
     * 服务器操作成功
     */
    ACK_SUCCESS((byte) 0),
    /**
     * 对方未注册
     */
    ACK_NO_REGISTER((byte) 1),
    /**
     * 其他失败
     */
    ACK_UNKNOWN_FAIL((byte) 2);

    private static final SparseArray<ENUM_ADD_BUDDY_SERVER_OP> valueMap = new SparseArray<>();

    static {
        for (ENUM_ADD_BUDDY_SERVER_OP t : ENUM_ADD_BUDDY_SERVER_OP.values()) {
            valueMap.put(t.value, t);
        }
    }

    /**
     * Holds the constructor argument, 0 to 2 in declaration order, and serves as the lookup key.
     */
    public final byte value;

    ENUM_ADD_BUDDY_SERVER_OP(byte value) {
        this.value = value;
    }

    public static ENUM_ADD_BUDDY_SERVER_OP fromValue(byte value) {
        // For example, 1 gives ACK_NO_REGISTER, while 3 has no entry, so get returns null and
        // IllegalArgumentException is thrown.
        ENUM_ADD_BUDDY_SERVER_OP t = valueMap.get(value);
        if (t == null) {
            throw new IllegalArgumentException("unknown ENUM_ADD_BUDDY_SERVER_OP with value " + String.valueOf(value));
        }
        return t;
    }
}
