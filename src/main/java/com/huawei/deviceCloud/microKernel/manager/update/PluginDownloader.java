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

  private PluginDownloader(Context paramContext)
  {
    this.context = paramContext;
  }

  public static PluginDownloader getInstance(Context paramContext)
  {
    synchronized (lock)
    {
      if (instance == null)
        instance = new PluginDownloader(paramContext);
      PluginDownloader localPluginDownloader = instance;
      return localPluginDownloader;
    }
  }

  public final void cancel()
  {
    this.cancelled = true;
  }

  public final void downloadPlugin(String paramString1, String paramString2, DownloadListener paramDownloadListener2)
  {
    logger.i("Download from ", paramString1, ", save to ", paramString2);
    if ((paramString1 == null) || (paramString2 == null) || (paramDownloadListener2 == null))
      logger.w("downloadPlugin, Invalid parameters");
    else
      new Thread(new DownloadTask(this, paramString1, paramString2, paramDownloadListener2)).start();
  }
}
