/*
 * Runs one plugin download on the calling thread. It sends an HTTP GET through HttpUtil and copies
 * the body in 32 KB chunks into savePath while the owning PluginDownloader's cancelled flag stays
 * false, reporting progress after each chunk. It reports -2 when no response comes back, and -1
 * for an empty body, a read or write error, or a cancelled transfer. Success is reported only when
 * the stream ends without cancellation, after the finally block has closed the file.
 */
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

  DownloadTask(PluginDownloader downloader, String downloadUrl, String path, DownloadListener downloadListener)
  {
    this.owner = downloader;
    this.url = downloadUrl;
    this.savePath = path;
    this.listener = downloadListener;
  }

  @Override
  public final void run()
  {
    DefaultHttpClient httpClient = null;
    HttpGet httpGet = null;
    HttpResponse response = null;
    DownloadProgress progress = null;
    BufferedInputStream bis = null;
    BufferedOutputStream bos = null;
    boolean completed = false;
    boolean cancelled = false;
    try
    {
      httpClient = new DefaultHttpClient();
      httpGet = new HttpGet(this.url);
      response = HttpUtil.exec(this.owner.context, httpClient, httpGet, null, null);
      if (response == null)
      {
        this.listener.onDownloadFailed(-2);
        return;
      }
      // A missing Content-Length header or a non-numeric value throws a RuntimeException, which
      // the catch below reports as -1.
      int i = Integer.parseInt(response.getFirstHeader("Content-Length").getValue());
      if (i == 0)
      {
        this.listener.onDownloadFailed(-1);
        return;
      }
      File apkFile = new File(this.savePath);
      // An existing file is reused, and FileOutputStream truncates it, so an earlier partial
      // download is overwritten, not resumed.
      if ((!apkFile.exists()) && (apkFile.createNewFile()))
        PluginDownloader.logger.d("apkFile create success!");
      progress = new DownloadProgress(i);
      bis = new BufferedInputStream(response.getEntity().getContent());
      bos = new BufferedOutputStream(new FileOutputStream(apkFile));
      byte[] arrayOfByte = new byte[32768];
      // The flag is read once per chunk, so a cancel stops the copy after the current read; a read
      // returning 0 or less ends it.
      while (!this.owner.cancelled)
      {
        int j = bis.read(arrayOfByte);
        if (j <= 0)
          break;
        // For example, a 40000-byte body read as 32768 and then 7232 bytes moves current to 32768
        // and then to 40000, the total.
        progress.current += j;
        bos.write(arrayOfByte, 0, j);
        this.listener.onDownloading(progress);
      }
      // A cancelled transfer is not reported as complete
      cancelled = this.owner.cancelled;
      completed = !cancelled;
    }
    catch (RuntimeException runtimeException)
    {
      PluginDownloader.logger.e("Fail to download plugin into ", this.savePath, runtimeException);
      this.listener.onDownloadFailed(-1);
    }
    catch (IOException ioException)
    {
      PluginDownloader.logger.e("Fail to download plugin into ", this.savePath, ioException);
      this.listener.onDownloadFailed(-1);
    }
    finally
    {
      HttpUtil.clearResponse(response);
      HttpUtil.closeRequest(httpGet);
      HttpUtil.closeClient(httpClient);
      if (bos != null)
      {
        try
        {
          bos.close();
        }
        catch (IOException ioException1)
        {
          PluginDownloader.logger.e("Fail to close bos", ioException1);
        }
      }
      if (bis != null)
      {
        try
        {
          bis.close();
        }
        catch (IOException ioException2)
        {
          PluginDownloader.logger.e("Fail to close bis", ioException2);
        }
      }
      // Early returns and caught exceptions leave both flags false, so each of them is reported
      // only once, by its own branch.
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
