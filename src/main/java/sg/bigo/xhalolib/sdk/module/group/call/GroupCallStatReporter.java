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

/**
 * Builds one GroupCallStat per call. The stat is kept on disk until it is sent, so a crash does
 * not lose it.
 */
public final class GroupCallStatReporter
{
  public GroupCallStat stat = new GroupCallStat();
  public long startTime = 0;
  public long connectTime = 0;
  public long lastReportTime = 0;
  public long recoveryTime = 0;
  public boolean reconnected = false;
  private boolean logged = false;
  public Context context;

  public GroupCallStatReporter(Context paramContext)
  {
    this.context = paramContext;
  }

  /**
   * Call this once per call, before reportPendingStat. Without a bound service, uid, appType and
   * mSequence fall back to 0.
   */
  public final void initStat(long gid)
    throws RemoteException
  {
    Logger.i("GroupStatSdkManager", "initStat gid:" + gid);
    IYYClient localYYClient = YYGlobals.getService();
    this.stat = new GroupCallStat();
    this.stat.uid = localYYClient != null ? localYYClient.getConfig().getUid() : 0;
    this.stat.gid = gid;
    this.stat.appType = localYYClient != null ? localYYClient.getConfig().getAppType() : 0;
    this.stat.appVersion = AppConfig.getAppVersion(this.context);
    this.stat.netType = ((short)NetworkUtil.getNetworkType(this.context));
    // Default end reason. It is kept unless something overwrites it later.
    this.stat.endReason = GroupCallDetails.ErrorCodes.endReason2;
    this.stat.mSequence = localYYClient != null ? localYYClient.getStatModule().getCommonInfo() : 0;
    this.stat.infoMap.put((short) 200, Build.MODEL.getBytes());
    this.stat.isDebug = DebugFlags.isDebug;
    // Wall-clock seconds, for example 1234567 ms gives 1234.
    this.stat.loginStartTs = ((int)(System.currentTimeMillis() / 1000L));
    this.stat.extras.put((short) 206, PExtraStats.version);
    try
    {
      PackageInfo localPackageInfo = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0);
      StringBuilder localStringBuilder = new StringBuilder();
      localStringBuilder.append(localPackageInfo.versionName);
      localStringBuilder.append("_");
      localStringBuilder.append(localPackageInfo.versionCode);
      String str = localStringBuilder.toString();
      // Key 201 is "versionName_versionCode", for example "2.1_45". If the package lookup fails,
      // the key is simply left out.
      this.stat.infoMap.put((short) 201, str.getBytes());
    }
    catch (PackageManager.NameNotFoundException localNameNotFoundException)
    {
      localNameNotFoundException.printStackTrace();
    }
    // Key 202 holds gid as decimal text.
    this.stat.infoMap.put((short) 202, String.valueOf(gid).getBytes());
    // Uses elapsedRealtime, so wall-clock changes do not skew call durations.
    this.startTime = SystemClock.elapsedRealtime();
    this.connectTime = 0;
    this.lastReportTime = 0;
    this.reconnected = false;
    // Re-arms reportPendingStat for the new call.
    this.logged = false;
  }

  public final void reportPendingStat()
  {
    // Runs at most once per initStat.
    if ((this.stat == null) || (this.logged))
    {
      return;
    }
    Logger.i("GroupStatSdkManager", "logCallStart");
    this.logged = true;
    Context localContext = this.context;
    // a stat still on disk was left by an earlier call that never sent it
    GroupCallStat localGroupCallStat1 = loadSavedStat(localContext);
    if (localGroupCallStat1 != null)
    {
      Context localObject = this.context;
      // Deleted before sending. If sendStat fails or the service is absent, that old stat is
      // dropped and not retried.
      deleteSavedStat(localObject);
      Logger.i("GroupStatSdkManager", "sendStat crash stat:" + localGroupCallStat1.toString());

      IYYClient localIYYClient = YYGlobals.getService();
      if (localIYYClient != null)
        try
        {
          localIYYClient.getStatModule().reportGroupCall(1, localGroupCallStat1);
        }
        catch (Exception localException)
        {
          localException.printStackTrace();
        }
    }
    GroupCallStat localGroupCallStat2 = this.stat;
    Context localObject = this.context;
    // Overwrites the single file with this call's stat. It stays there until deleteSavedStat is
    // called.
    saveStat(localObject, localGroupCallStat2);
  }

  /**
   * Save, load and delete are all static synchronized, so they take turns on the one shared file
   * across all reporters. GroupCallStat must be Serializable.
   */
  private static synchronized void saveStat(Context context, GroupCallStat stat)
  {
    ObjectOutputStream stream = null;
    try
    {
      ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
      stream = new ObjectOutputStream(localByteArrayOutputStream);
      stream.writeObject(stat);
      stream.flush();
      byte[] data = localByteArrayOutputStream.toByteArray();
      FileUtils.writeFile(new File(context.getFilesDir(), "last_unsent_group_stat_file_name"), data);
      Logger.i("GroupStatSdkManager", "##GroupCallStat saved, timestamp=" + stat.loginStartTs);
    }
    catch (Exception localObject)
    {
      // A failed save is only logged. The call goes on without a crash backup.
      Logger.w("GroupStatSdkManager", "GroupCallStat save failed", localObject);
    }
    finally
    {
      if (stream != null)
        try
        {
          stream.close();
        }
        catch (IOException localIOException)
        {
          Logger.w("GroupStatSdkManager", "close GroupCallStat output stream failed", localIOException);
        }
    }
  }

  public static synchronized void deleteSavedStat(Context context)
  {
    FileUtils.deleteFile(new File(context.getFilesDir(), "last_unsent_group_stat_file_name"));
  }

  private static synchronized GroupCallStat loadSavedStat(Context mContext)
  {
    File file = new File(mContext.getFilesDir(), "last_unsent_group_stat_file_name");
    ObjectInputStream localObjectInputStream = null;
    try
    {
      byte[] arrayOfByte = FileUtils.readFile(file);
      if (arrayOfByte == null) {
        // A null read is treated as no saved stat.
        return null;
      }
      ByteArrayInputStream localByteArrayInputStream = new ByteArrayInputStream(arrayOfByte);
      localObjectInputStream = new ObjectInputStream(localByteArrayInputStream);
      GroupCallStat groupCallStat = (GroupCallStat)localObjectInputStream.readObject();
      Logger.i("GroupStatSdkManager", "##GroupCallStat loaded, timestamp=" + groupCallStat.loginStartTs);
      return groupCallStat;
    }
    catch (Exception localException)
    {
      // Also catches class-cast and deserialization errors from an incompatible file.
      Logger.e2("GroupStatSdkManager", "GroupCallStat load failed", localException);
      // drop a file that cannot be read back
      if (file.exists())
        file.delete();
      return null;
    }
    finally
    {
      if (localObjectInputStream != null)
      {
        try
        {
          localObjectInputStream.close();
        }
        catch (IOException localIOException1)
        {
          Logger.w("GroupStatSdkManager", "close GroupCallStat input stream failed", localIOException1);
        }
      }
    }
  }
}
