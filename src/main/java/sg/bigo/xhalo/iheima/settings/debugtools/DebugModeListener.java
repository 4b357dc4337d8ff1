package sg.bigo.xhalo.iheima.settings.debugtools;

/**
 * 开发者模式开启事件监听器
 */
public interface DebugModeListener {
    /**
     * 如果还需要用户进行更多操作，返回信息给到这个方法里面
     */
    void onHint(String hintMsg);

    /**
     * 开发者模式已开启时回调
     */
    void onDebugModeEnabled();
}
