package sg.bigo.xhalolib.sdk.protocol.car;

/**
 * 座驾状态
 */
public enum GciStatus {
    /**
     * INVALID has ordinal 0. Appending new constants keeps the existing ordinals.
     */
    INVALID,
    BUY,            // 可以购买
    SOLD_OUT,       // 已经售罄
    NOT_AVAILABLE,  // 不可购买
    PREHEAT;        // 预售中
}
