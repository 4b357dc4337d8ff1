package com.huawei.deviceCloud.microKernel.manager.update;

import com.huawei.deviceCloud.microKernel.manager.update.info.DownloadProgress;
import com.huawei.deviceCloud.microKernel.util.HttpUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

final class DownloadTask
  implements Runnable
{
  final PluginDownloader owner;
  final String savePath;
  final String url;
  final DownloadListener listener;

  DownloadTask(PluginDownloader paramPluginDownloader, String paramString1, String paramString2, DownloadListener paramDownloadListener2)
  {
    this.owner = paramPluginDownloader;
    this.url = paramString1;
    this.savePath = paramString2;
    this.listener = paramDownloadListener2;
  }

  @Override
  public final void run()
  {
    DefaultHttpClient localDefaultHttpClient = null;
    HttpGet localHttpGet = null;
    HttpResponse localHttpResponse = null;
    DownloadProgress localDownloadProgress = null;
    BufferedInputStream localBufferedInputStream = null;
    BufferedOutputStream localBufferedOutputStream = null;
    boolean completed = false;
    boolean cancelled = false;
    try
    {
      localDefaultHttpClient = new DefaultHttpClient();
      localHttpGet = new HttpGet(this.url);
      localHttpResponse = HttpUtil.exec(this.owner.context, localDefaultHttpClient, localHttpGet, null, null);
      if (localHttpResponse == null)
      {
        this.listener.onDownloadFailed(-2);
        return;
      }
      int i = Integer.parseInt(localHttpResponse.getFirstHeader("Content-Length").getValue());
      if (i == 0)
      {
        this.listener.onDownloadFailed(-1);
        return;
      }
      File localFile = new File(this.savePath);
      if ((!localFile.exists()) && (localFile.createNewFile()))
        PluginDownloader.logger.d("apkFile create success!");
      localDownloadProgress = new DownloadProgress(i);
      localBufferedInputStream = new BufferedInputStream(localHttpResponse.getEntity().getContent());
      localBufferedOutputStream = new BufferedOutputStream(new FileOutputStream(localFile));
      byte[] arrayOfByte = new byte[32768];
      while (!this.owner.cancelled)
      {
        int j = localBufferedInputStream.read(arrayOfByte);
        if (j <= 0)
          break;
        localDownloadProgress.current += j;
        localBufferedOutputStream.write(arrayOfByte, 0, j);
        this.listener.onDownloading(localDownloadProgress);
      }
      // A cancelled transfer is not reported as complete
      cancelled = this.owner.cancelled;
      completed = !cancelled;
    }
    catch (RuntimeException localRuntimeException)
    {
      PluginDownloader.logger.e("Fail to download plugin into ", this.savePath, localRuntimeException);
      this.listener.onDownloadFailed(-1);
    }
    catch (IOException localIOException)
    {
      PluginDownloader.logger.e("Fail to download plugin into ", this.savePath, localIOException);
      this.listener.onDownloadFailed(-1);
    }
    finally
    {
      HttpUtil.clearResponse(localHttpResponse);
      HttpUtil.closeRequest(localHttpGet);
      HttpUtil.closeClient(localDefaultHttpClient);
      if (localBufferedOutputStream != null)
      {
        try
        {
          localBufferedOutputStream.close();
        }
        catch (IOException localIOException1)
        {
          PluginDownloader.logger.e("Fail to close bos", localIOException1);
        }
      }
      if (localBufferedInputStream != null)
      {
        try
        {
          localBufferedInputStream.close();
        }
        catch (IOException localIOException2)
        {
          PluginDownloader.logger.e("Fail to close bis", localIOException2);
        }
      }
      if (completed)
      {
        PluginDownloader.logger.d("Success to download plugin from ", this.url, " into ", this.savePath);
        this.listener.onDownloadSuccess();
      }
      else if (cancelled)
      {
        // A cancelled transfer is reported as failed
        PluginDownloader.logger.d("Fail to download plugin from ", this.url, " into ", this.savePath);
        this.listener.onDownloadFailed(-1);
      }
    }
  }
}
