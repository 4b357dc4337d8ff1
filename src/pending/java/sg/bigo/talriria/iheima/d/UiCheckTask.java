/*
 * Posted by stopTracking after CHECK_DELAY_MS. If BaseActivity.isApplicationUIRunning returns
 * false by then, it ends the session through UsageTimer.resetSession.
 */
package sg.bigo.talriria.iheima.d;

import sg.bigo.xhalo.iheima.BaseActivity;

/**
 * 检测UI是否在前台中的任务
 **/
final class UiCheckTask implements Runnable {
    @Override
    public void run() {
        // 如果前台没有UI在运行，上报时长并重置
        if (!BaseActivity.isApplicationUIRunning()) {
            UsageTimer.resetSession();
        }
    }

}
