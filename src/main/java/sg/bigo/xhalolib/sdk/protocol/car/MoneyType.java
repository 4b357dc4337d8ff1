package sg.bigo.xhalolib.sdk.protocol.car;

/**
 * 货币类型
 */
public enum MoneyType {
    /**
     * INVALID has ordinal 0. Appending new constants keeps the existing ordinals.
     */
    INVALID,
    GOLD,      // 金币
    DIAMOND;   // 钻石
}
