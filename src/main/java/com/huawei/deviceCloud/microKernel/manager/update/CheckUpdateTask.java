/*
 * Runnable that performs one update check on a background thread: it posts to the owner's check
 * URL, then clears the owner's checking flag.
 */
package com.huawei.deviceCloud.microKernel.manager.update;

final class CheckUpdateTask
  implements Runnable
{
  final PluginUpdateManager owner;

  CheckUpdateTask(PluginUpdateManager pluginUpdateManager)
  {
    this.owner = pluginUpdateManager;
  }

  @Override
  public final void run()
  {
    PluginUpdateManager.logger.d("mcheckNewVersionRunnable,update url:" + this.owner.checkUrl);
    this.owner.requestUpdateList(this.owner.checkUrl);
    this.owner.checking = false;
  }
}
