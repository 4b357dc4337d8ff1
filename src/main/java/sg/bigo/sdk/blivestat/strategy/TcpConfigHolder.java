package sg.bigo.sdk.blivestat.strategy;

import android.util.SparseArray;

import java.util.Set;

public final class TcpConfigHolder {

    /**
     * tcp rollout state, -1 while no config is known
     */
    private volatile int rolloutState = -1;

    /**
     * 不同ChannelTag存放在不同的key下在SparseArray中
     * Tags allowed on the tcp channel, keyed by channel
     */
    private SparseArray<Set<String>> channelTags = null;

    /**
     * 延迟加载，静态内部类
     * Singleton pattern
     * Lazy load
     */
    static class RolloutStrategyHolder {
        /**
         * Created when getInstance first touches the holder class, once per class loader.
         */
        static TcpConfigHolder instance = new TcpConfigHolder();
    }

    public static TcpConfigHolder getInstance() {
        return RolloutStrategyHolder.instance;
    }

    private TcpConfigHolder() {
    }

    private boolean isRolloutEnabled() {
        // Only states 0 to 3 are recognised; any other value, including -1, means no tcp.
        return this.rolloutState >= 0 && this.rolloutState <= 3;
    }

    /**
     * No tcp config has been set yet
     *
     */
    final boolean isUnconfigured() {
        return rolloutState == -1;
    }

    /**
     * Check if enable tcp channel, include:
     * 1. check rolloutState
     * 2. check channel
     * 3. check subTag
     *
     */
    final boolean shouldUseTcp(int channel, String tag) {
        if (isRolloutEnabled()) {
            // State 0 turns tcp off, 1 and 2 allow only listed channels and tags, and 3 allows
            // every channel.
            if (rolloutState == 0) { // 关闭
                // 不走tcp通道，直接返回
                return false;
            } else if (rolloutState == 1 || rolloutState == 2) {

                if (channelTags != null && channelTags.size() > 0
                        && channelTags.get(channel) != null) {
                    // A null tag matches any listed channel. An empty array or an unlisted channel
                    // gives false.
                    return tag == null ? true : channelTags.get(channel).contains(tag);
                } else {
                    return false;
                }
            } else if (rolloutState == 3) {
                return true;
            }
        }
        return false;
    }
}
