/*
 * Lazily created process-wide singleton that starts plugin downloads, each valid request getting
 * its own new thread that runs a DownloadTask given this instance, the URL, save path and
 * listener.
 */
package com.huawei.deviceCloud.microKernel.manager.update;

import android.content.Context;

import com.huawei.deviceCloud.microKernel.util.EXLogger;

public final class PluginDownloader
{
  static final EXLogger logger;
  private static PluginDownloader instance = null;
  private static Object lock = new Object();
  boolean cancelled = false;
  public Context context = null;

  static
  {
    logger = EXLogger.getInstance();
  }

  private PluginDownloader(Context appContext)
  {
    this.context = appContext;
  }

  /**
   * Only the context passed on the first call is kept; contexts given to later calls are ignored.
   */
  public static PluginDownloader getInstance(Context appContext)
  {
    synchronized (lock)
    {
      if (instance == null)
        instance = new PluginDownloader(appContext);
      return instance;
    }
  }

  public final void cancel()
  {
    this.cancelled = true;
  }

  public final void downloadPlugin(String url, String savePath, DownloadListener listener)
  {
    logger.i("Download from ", url, ", save to ", savePath);
    // Invalid arguments are only logged, so the listener is never called and no thread starts.
    if ((url == null) || (savePath == null) || (listener == null))
      logger.w("downloadPlugin, Invalid parameters");
    else
      new Thread(new DownloadTask(this, url, savePath, listener)).start();
  }
}
