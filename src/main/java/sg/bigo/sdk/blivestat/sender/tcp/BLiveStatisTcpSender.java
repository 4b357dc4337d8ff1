package sg.bigo.sdk.blivestat.sender.tcp;

import android.util.Pair;

import java.util.List;

import sg.bigo.sdk.blivestat.IStatisSenderCallback;
import sg.bigo.sdk.blivestat.ITcpSenderConfig;
import sg.bigo.sdk.blivestat.sender.IInfoSender;
import sg.bigo.sdk.blivestat.sender.ISenderResultCallback;

/**
 * Every sender method is empty, so data handed to this sender is dropped and no result callback is
 * ever invoked.
 */
public class BLiveStatisTcpSender implements ITcpSenderConfig, IInfoSender {

    /**
     * 空方法
     * The empty method
     */
    @Override
    public final void start() {
    }

    /**
     * 空方法
     * The empty method
     */
    @Override
    public final void sendData(int channel, byte[] payload, int priority, List<Pair<String, Long>> passParams) {
    }

    /**
     * 空方法
     * The empty method
     */
    @Override
    public final void setCallback(IStatisSenderCallback callback) {
    }

    /**
     * 空方法
     * The empty method
     */
    @Override
    public final void setResultCallback(ISenderResultCallback callback) {
    }

    /**
     * 空方法
     * The empty method
     */
    @Override
    public final void stop() {
    }

    /**
     * 空方法
     * The empty method
     */
    @Override
    public final void triggerSend(boolean bypassLimit) {
    }

    /**
     * 空方法
     * The empty method
     */
    @Override
    public final void reportInfo() {
    }

    /**
     * 空方法
     * The empty method
     */
    @Override
    public final void reportEvent() {
    }

    /**
     * 延迟加载
     * Lazy load
     */
    static class StatSdkSendStrategyHolder {
        /**
         * Built on the first getInstance call, when the holder class is initialised; class
         * initialisation runs once, so there is a single instance without explicit locking.
         */
        static BLiveStatisTcpSender instance = new BLiveStatisTcpSender();
    }

    private BLiveStatisTcpSender() { }
    public static BLiveStatisTcpSender getInstance() {
        return StatSdkSendStrategyHolder.instance;
    }

}
