package com.huawei.deviceCloud.microKernel.manager.update;

import android.content.Context;

import com.huawei.deviceCloud.microKernel.PluginException;
import com.huawei.deviceCloud.microKernel.config.Configuration;
import com.huawei.deviceCloud.microKernel.manager.update.info.ComponentInfo;
import com.huawei.deviceCloud.microKernel.util.EXLogger;
import com.huawei.deviceCloud.microKernel.util.FileUtil;
import com.huawei.deviceCloud.microKernel.util.HttpUtil;
import com.huawei.deviceCloud.microKernel.util.JsonUtil;
import com.huawei.deviceCloud.microKernel.util.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PluginUpdateManager
{
  static final EXLogger logger;
  private static PluginUpdateManager instance = null;
  private static Object lock = new Object();
  public boolean checking = false;
  String checkUrl = null;
  private Runnable checkTask = new CheckUpdateTask(this);
  public Context context = null;
  public Map pluginList = null;
  private final String pluginDir;

  static
  {
    logger = EXLogger.getInstance();
  }

  private PluginUpdateManager(Context paramContext)
  {
    this.checkUrl = Configuration.getCheckUrl();
    this.context = paramContext;
    this.pluginDir = (paramContext.getFilesDir().getAbsolutePath() + File.separator + "SDKPlugin" + File.separator);
    try
    {
      this.pluginList = loadPluginList();
      return;
    }
    catch (PluginException localPluginException)
    {
      logger.e("Fail to init plugin list from config file");
      this.pluginList = new HashMap();
    }
  }

  public static PluginUpdateManager getInstance(Context paramContext)
  {
    synchronized (lock)
    {
      if (instance == null)
        instance = new PluginUpdateManager(paramContext);
      PluginUpdateManager localPluginUpdateManager = instance;
      return localPluginUpdateManager;
    }
  }

  private static Map loadPluginMapFromFile(File paramFile)
  {
    try
    {
      Map localMap = parsePluginList(new FileInputStream(paramFile));
      return localMap;
    }
    catch (FileNotFoundException localFileNotFoundException)
    {
      logger.e("Fail to parse plugin list file ", paramFile.getAbsolutePath(), localFileNotFoundException);
      return new HashMap();
    }
  }

  public static final Map parsePluginList(InputStream paramInputStream)
  {
    HashMap localHashMap = new HashMap();
    try
    {
      JSONObject localJSONObject = JsonUtil.inputStream2Json(paramInputStream);
      if ((localJSONObject != null) && (localJSONObject.has("plugins")))
      {
        JSONArray localJSONArray = localJSONObject.optJSONArray("plugins");
        for (int i = 0; i < localJSONArray.length(); i++)
        {
          ComponentInfo localComponentInfo = ComponentInfo.fromJsonObject(localJSONArray.getJSONObject(i));
          if (localComponentInfo != null)
            localHashMap.put(localComponentInfo.getPackageName(), localComponentInfo);
        }
      }
    }
    catch (JSONException localJSONException)
    {
      logger.e("Fail to parse plugin list file stream", localJSONException);
    }
    return localHashMap;
  }

  private void parseUpdateResponse(String paramString)
  {
    logger.d("getAppNewVersionLst, responseStr=", paramString);
    try
    {
      JSONObject localJSONObject1 = new JSONObject(paramString);
      if (!localJSONObject1.has("status"))
      {
        logger.i("responseStr is not a valid json, or there are no status");
        return;
      }
      int i = localJSONObject1.getInt("status");
      logger.d("getAppNewVersionLst, status=", Integer.valueOf(i));
      if (i != 0)
      {
        logger.i("Status is ", Integer.valueOf(i), i == 1 ? ", Need not update" : "");
        return;
      }
      if (!localJSONObject1.has("components"))
      {
        logger.i("There are no components in response");
        return;
      }
      JSONArray localJSONArray = localJSONObject1.optJSONArray("components");
      int j = localJSONArray.length();
      for (int k = 0; k < j; ++k)
      {
        JSONObject localJSONObject2 = localJSONArray.getJSONObject(k);
        int m = localJSONObject2.optInt("version");
        String str = localJSONObject2.optString("name");
        ComponentInfo localComponentInfo = (ComponentInfo)this.pluginList.get(str);
        if (localComponentInfo == null)
        {
          logger.w("Plugin ", str, " not in local list");
          continue;
        }
        logger.d("local pluginObj : ", localComponentInfo);
        if (m <= localComponentInfo.getVersionCode())
        {
          logger.i("Plugin ", str, " not updated, local version=", Integer.valueOf(localComponentInfo.getVersionCode()), ", server version=", Integer.valueOf(m));
          continue;
        }
        ComponentInfo localComponentInfo2 = localComponentInfo.copy();
        localComponentInfo2.setDownloadURL(localJSONObject2.optString("url") + "full/");
        localComponentInfo2.setVersionCode(m);
        localComponentInfo2.setVersionName(localJSONObject2.has("versionName") ? localJSONObject2.optString("versionName") : str + " " + Integer.toString(m));
        FileUtil.writeFile(this.pluginDir, str + ".json", localComponentInfo2.toJsonString());
      }
    }
    catch (JSONException localJSONException)
    {
      logger.e("Fail to getAppNewVersionLst", localJSONException);
    }
  }

  private JSONObject readPluginListJson()
    throws JSONException
  {
    File localFile = new File(this.pluginDir + "pluginList.json");
    try
    {
      JSONObject localJSONObject = JsonUtil.inputStream2Json(new FileInputStream(localFile));
      return localJSONObject;
    }
    catch (FileNotFoundException localFileNotFoundException)
    {
      logger.e("Fail to read file ", localFile.getAbsolutePath(), localFileNotFoundException);
      return new JSONObject("{}");
    }
  }

  private int getSdkVersionCode()
  {
    int i = 0;
    try
    {
      JSONObject localJSONObject = readPluginListJson();
      if ((localJSONObject != null) && (localJSONObject.has("SDKVersionCode")))
        i = localJSONObject.optInt("SDKVersionCode");
    }
    catch (JSONException localJSONException)
    {
      logger.e("Fail to read json config file", localJSONException);
    }
    return i;
  }

  public final synchronized int checkNewVersion(Map paramMap)
  {
    int i;
    if ((paramMap != null) && (paramMap.size() > 0))
    {
      this.pluginList.clear();
      this.pluginList.putAll(paramMap);
      logger.d("mPluginList is ", this.pluginList);
      if (-1 == Utils.getAvailableNetwork(this.context))
      {
        logger.d("no network,can not check new version.");
        i = -2;
      }
      else
      {
        if (!this.checking)
        {
          this.checking = true;
          logger.d("checkNewVersion,begin.");
          new Thread(this.checkTask).start();
          return 0;
        }
        logger.d(" wait checkNewVersion");
        i = -3;
      }
    }
    else
    {
      logger.e("Invalid parameter in checkNewVersion");
      i = -4;
    }
    return i;
  }

  public final String getPluginDir()
  {
    return this.pluginDir;
  }

  public final void addPlugin(ComponentInfo paramComponentInfo)
  {
    HashMap localHashMap = new HashMap();
    localHashMap.putAll(this.pluginList);
    localHashMap.put(paramComponentInfo.getPackageName(), paramComponentInfo);
    savePluginList(localHashMap);
  }

  public final void requestUpdateList(String paramString)
  {
    Map localMap = this.pluginList;
    if ((localMap != null) && (localMap.size() > 0))
    {
      try
      {
        String str1 = Utils.getDeviceMode();
        String str2 = Utils.getDeviceId(this.context);
        String str3 = Utils.getFirmWare();
        String str4 = Utils.getTelephoneLanguage();
        int i = Utils.getDeviceSDKVersion();
        String str5 = Utils.getDeviceIMSI(this.context);
        // PLMN: first five IMSI characters, left-padded with zeros
        String str6 = "00000";
        if (str5 != null)
        {
          int j = str5.length();
          str6 = j > 5 ? str5.substring(0, 5) : "00000".substring(j) + str5;
        }
        JSONObject localJSONObject1 = new JSONObject();
        JSONObject localJSONObject2 = new JSONObject();
        JSONArray localJSONArray = new JSONArray();
        localJSONObject2.put("DeviceName", str1);
        localJSONObject2.put("IMEI", str2);
        localJSONObject2.put("FirmWare", str3);
        localJSONObject2.put("OS", Integer.toString(i));
        localJSONObject2.put("Language", str4);
        localJSONObject2.put("PLMN", str6);
        localJSONObject2.put("SDKVersionCode", Integer.toString(getSdkVersionCode()));
        for (Map.Entry localEntry : (Set<Map.Entry>)this.pluginList.entrySet())
        {
          ComponentInfo localComponentInfo = (ComponentInfo)localEntry.getValue();
          JSONObject localJSONObject3 = new JSONObject();
          localJSONObject3.put("componentID", Integer.toString(localComponentInfo.componentID));
          localJSONObject3.put("PackageName", localComponentInfo.getPackageName());
          localJSONObject3.put("PackageVersionCode", Integer.toString(localComponentInfo.getVersionCode()));
          localJSONObject3.put("PackageVersionName", localComponentInfo.getVersionName());
          localJSONArray.put(localJSONObject3);
        }
        localJSONObject1.put("rules", localJSONObject2);
        localJSONObject1.put("components", localJSONArray);
        logger.i("Get plugin update list, request:\n", localJSONObject1.toString());
        HashMap localHashMap = new HashMap();
        localHashMap.put("content-type", "text/json;charset=utf-8");
        String str7 = HttpUtil.post(this.context, paramString, localJSONObject1.toString(), localHashMap);
        logger.d("getNewVersion,request url: ", paramString);
        logger.d("getNewVersion,http post complete. check result: ", str7);
        if (str7 != null)
        {
          parseUpdateResponse(str7);
          return;
        }
        logger.e("Fail to post update request to server, there are no response");
        return;
      }
      catch (Exception localException)
      {
        logger.d("check new Version error:", localException);
        return;
      }
    }
    logger.w("There are no mPackageNameLst");
  }

  public final ComponentInfo getPlugin(String paramString)
  {
    logger.d("Get ", paramString, " from mPluginList ", this.pluginList);
    return (ComponentInfo)this.pluginList.get(paramString);
  }

  public final Map loadPluginList() throws PluginException
  {
    return loadPluginMapFromFile(new File(this.pluginDir + "pluginList.json"));
  }

  public final boolean savePluginList(Map paramMap)
  {
    try
    {
      JSONObject localJSONObject = readPluginListJson();
      JSONArray localJSONArray = new JSONArray();
      for (Map.Entry localEntry : (Set<Map.Entry>)paramMap.entrySet())
        localJSONArray.put(((ComponentInfo)localEntry.getValue()).toJsonObject());
      localJSONObject.put("plugins", localJSONArray);
      String str = localJSONObject.toString();
      logger.d("Save plugin list:", str);
      FileUtil.writeFile(this.pluginDir, "pluginList.json", str);
    }
    catch (JSONException localJSONException)
    {
      logger.e("Fail to save plugin list", localJSONException);
      return false;
    }
    finally
    {
      this.pluginList.clear();
      this.pluginList.putAll(paramMap);
    }
    return true;
  }
}
