/*
 * Builds one statistics record per group call and keeps it on disk, so a record whose call never
 * finished can still be sent later. initStat replaces the record and clears the timers.
 * reportPendingStat runs once after that: it sends any record an earlier call left in the file,
 * deletes the file, and writes the current record in its place. The three static file helpers
 * share one file under the app's files directory and are synchronized on the class, so loads,
 * saves and deletes from any instance never overlap.
 */
package sg.bigo.xhalolib.sdk.module.group.call;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.RemoteException;
import android.os.SystemClock;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import sg.bigo.chunk.Logger;
import sg.bigo.svcapi.util.FileUtils;
import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.sdk.client.IYYClient;
import sg.bigo.xhalolib.sdk.config.AppConfig;
import sg.bigo.xhalolib.sdk.stat.GroupCallStat;
import sg.bigo.xhalolib.sdk.stat.PExtraStats;
import sg.bigo.xhalolib.sdk.util.DebugFlags;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;

public final class GroupCallStatReporter
{
  /**
   * Replaced by initStat. reportPendingStat serializes this object at that moment, so fields set
   * afterwards are not in the copy on disk.
   */
  public GroupCallStat stat = new GroupCallStat();
  /**
   * Times come from SystemClock.elapsedRealtime, which keeps counting through sleep and ignores
   * wall-clock changes, so differences between them stay valid.
   */
  public long startTime = 0;
  public long connectTime = 0;
  public long lastReportTime = 0;
  public long recoveryTime = 0;
  public boolean reconnected = false;
  /**
   * Set by reportPendingStat and cleared by initStat, so the saved record is handled at most once
   * per call.
   */
  private boolean logged = false;
  public Context context;

  public GroupCallStatReporter(Context ctx)
  {
    this.context = ctx;
  }

  /**
   * RemoteException comes from the service's config and stat module. The record is replaced first,
   * so a throw leaves a partly filled record and keeps the timers and logged flag from the
   * previous call.
   */
  public final void initStat(long gid)
    throws RemoteException
  {
    Logger.i("GroupStatSdkManager", "initStat gid:" + gid);
    IYYClient yyClient = YYGlobals.getService();
    this.stat = new GroupCallStat();
    // With no service bound, uid, appType and mSequence fall back to 0.
    this.stat.uid = yyClient != null ? yyClient.getConfig().getUid() : 0;
    this.stat.gid = gid;
    this.stat.appType = yyClient != null ? yyClient.getConfig().getAppType() : 0;
    this.stat.appVersion = AppConfig.getAppVersion(this.context);
    this.stat.netType = ((short)NetworkUtil.getNetworkType(this.context));
    // Starts at endReason2 (28416, the value ResultCodes gives JOIN_GROUP_REQUEST_FAILED), so a
    // record sent before anything overwrites it carries that code.
    this.stat.endReason = GroupCallDetails.ErrorCodes.endReason2;
    this.stat.mSequence = yyClient != null ? yyClient.getStatModule().getCommonInfo() : 0;
    this.stat.infoMap.put((short) 200, Build.MODEL.getBytes());
    this.stat.isDebug = DebugFlags.isDebug;
    // Wall-clock seconds cut to int; the save and load logs print it to tell records apart.
    this.stat.loginStartTs = ((int)(System.currentTimeMillis() / 1000L));
    this.stat.extras.put((short) 206, PExtraStats.version);
    try
    {
      // Key 201 gets versionName, an underscore and versionCode, e.g. "2.5" and 31 give "2.5_31".
      // If the package lookup fails, the key is left out and setup goes on.
      PackageInfo packageInfo = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0);
      StringBuilder stringBuilder = new StringBuilder();
      stringBuilder.append(packageInfo.versionName);
      stringBuilder.append("_");
      stringBuilder.append(packageInfo.versionCode);
      String str = stringBuilder.toString();
      this.stat.infoMap.put((short) 201, str.getBytes());
    }
    catch (PackageManager.NameNotFoundException nameNotFoundException)
    {
      nameNotFoundException.printStackTrace();
    }
    // Key 202 holds the group id as decimal text, e.g. 1234 becomes the bytes of "1234".
    this.stat.infoMap.put((short) 202, String.valueOf(gid).getBytes());
    this.startTime = SystemClock.elapsedRealtime();
    this.connectTime = 0;
    this.lastReportTime = 0;
    this.reconnected = false;
    this.logged = false;
  }

  public final void reportPendingStat()
  {
    // Does nothing without a record, or when it has already run for this call.
    if ((this.stat == null) || (this.logged))
    {
      return;
    }
    Logger.i("GroupStatSdkManager", "logCallStart");
    this.logged = true;
    Context loadContext = this.context;
    // a stat still on disk was left by an earlier call that never sent it
    GroupCallStat savedStat = loadSavedStat(loadContext);
    if (savedStat != null)
    {
      Context storeContext = this.context;
      // The file is deleted before reporting, so a report that throws is only logged and that
      // record is not tried again.
      deleteSavedStat(storeContext);
      Logger.i("GroupStatSdkManager", "sendStat crash stat:" + savedStat.toString());

      IYYClient yyClient = YYGlobals.getService();
      if (yyClient != null)
        try
        {
          yyClient.getStatModule().reportGroupCall(1, savedStat);
        }
        catch (Exception exception)
        {
          exception.printStackTrace();
        }
    }
    GroupCallStat currentStat = this.stat;
    Context storeContext = this.context;
    // The current record now takes the file and stays there until deleteSavedStat runs or the next
    // call's reportPendingStat picks it up.
    saveStat(storeContext, currentStat);
  }

  /**
   * Serializes the whole record into memory with Java serialization, then writes the bytes in one
   * call. Any failure, including a field that cannot be serialized, is only logged, and a failure
   * before the write leaves the previous file in place.
   */
  private static synchronized void saveStat(Context context, GroupCallStat stat)
  {
    ObjectOutputStream stream = null;
    try
    {
      ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
      stream = new ObjectOutputStream(byteArrayOutputStream);
      stream.writeObject(stat);
      stream.flush();
      byte[] data = byteArrayOutputStream.toByteArray();
      FileUtils.writeFile(new File(context.getFilesDir(), "last_unsent_group_stat_file_name"), data);
      Logger.i("GroupStatSdkManager", "##GroupCallStat saved, timestamp=" + stat.loginStartTs);
    }
    catch (Exception exception)
    {
      Logger.w("GroupStatSdkManager", "GroupCallStat save failed", exception);
    }
    finally
    {
      if (stream != null)
        try
        {
          stream.close();
        }
        catch (IOException ioException)
        {
          Logger.w("GroupStatSdkManager", "close GroupCallStat output stream failed", ioException);
        }
    }
  }

  /**
   * Shares the class lock with save and load, so it cannot remove the file halfway through either
   * of them.
   */
  public static synchronized void deleteSavedStat(Context context)
  {
    FileUtils.deleteFile(new File(context.getFilesDir(), "last_unsent_group_stat_file_name"));
  }

  /**
   * Returns null when readFile gives no bytes. Any error while reading or casting, such as an
   * unreadable or foreign file, is logged and the file is deleted, so later loads do not fail on
   * it again.
   */
  private static synchronized GroupCallStat loadSavedStat(Context mContext)
  {
    File file = new File(mContext.getFilesDir(), "last_unsent_group_stat_file_name");
    ObjectInputStream objectInputStream = null;
    try
    {
      byte[] arrayOfByte = FileUtils.readFile(file);
      if (arrayOfByte == null) {
        return null;
      }
      ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(arrayOfByte);
      objectInputStream = new ObjectInputStream(byteArrayInputStream);
      GroupCallStat groupCallStat = (GroupCallStat)objectInputStream.readObject();
      Logger.i("GroupStatSdkManager", "##GroupCallStat loaded, timestamp=" + groupCallStat.loginStartTs);
      return groupCallStat;
    }
    catch (Exception exception)
    {
      Logger.e2("GroupStatSdkManager", "GroupCallStat load failed", exception);
      // drop a file that cannot be read back
      if (file.exists())
        file.delete();
      return null;
    }
    finally
    {
      if (objectInputStream != null)
      {
        try
        {
          objectInputStream.close();
        }
        catch (IOException ioException)
        {
          Logger.w("GroupStatSdkManager", "close GroupCallStat input stream failed", ioException);
        }
      }
    }
  }
}
