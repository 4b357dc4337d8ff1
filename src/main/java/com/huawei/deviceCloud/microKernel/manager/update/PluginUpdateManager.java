/*
 * Keeps the local plugin registry, a map from package name to ComponentInfo read from
 * pluginList.json in the app's SDKPlugin files directory, and asks a server for newer versions.
 * checkNewVersion replaces the registry contents and starts a CheckUpdateTask thread, which calls
 * requestUpdateList to POST device details and each plugin's version as JSON. parseUpdateResponse
 * then writes a <name>.json descriptor for every component the server reports at a higher version,
 * leaving the registry itself unchanged. The checking flag is set here and cleared by the task, so
 * overlapping calls return -3. savePluginList rewrites pluginList.json while keeping its other
 * top-level keys, and the in-memory map is always refilled in place rather than replaced.
 */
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
  /**
   * Set by checkNewVersion and cleared by CheckUpdateTask once its request returns; while true,
   * checkNewVersion returns -3.
   */
  public boolean checking = false;
  String checkUrl = null;
  /**
   * One Runnable is reused for every check, and it reads checkUrl when it runs, not when it is
   * created.
   */
  private Runnable checkTask = new CheckUpdateTask(this);
  public Context context = null;
  /**
   * Raw map from package name to ComponentInfo; the object is kept and only cleared and refilled.
   */
  public Map pluginList = null;
  /**
   * Absolute path ending in a separator, so file names are appended to it directly.
   */
  private final String pluginDir;

  static
  {
    logger = EXLogger.getInstance();
  }

  private PluginUpdateManager(Context ctx)
  {
    this.checkUrl = Configuration.getCheckUrl();
    this.context = ctx;
    this.pluginDir = (ctx.getFilesDir().getAbsolutePath() + File.separator + "SDKPlugin" + File.separator);
    // A missing or unreadable file already yields an empty map from loadPluginList; the catch only
    // covers a PluginException.
    try
    {
      this.pluginList = loadPluginList();
      return;
    }
    catch (PluginException pluginException)
    {
      logger.e("Fail to init plugin list from config file");
      this.pluginList = new HashMap();
    }
  }

  /**
   * Only the first call's context sets the plugin directory and registry; later contexts are
   * ignored.
   */
  public static PluginUpdateManager getInstance(Context ctx)
  {
    synchronized (lock)
    {
      if (instance == null)
        instance = new PluginUpdateManager(ctx);
      return instance;
    }
  }

  /**
   * A missing file gives an empty map instead of an error.
   */
  private static Map loadPluginMapFromFile(File file)
  {
    try
    {
      return parsePluginList(new FileInputStream(file));
    }
    catch (FileNotFoundException fileNotFoundException)
    {
      logger.e("Fail to parse plugin list file ", file.getAbsolutePath(), fileNotFoundException);
      return new HashMap();
    }
  }

  /**
   * Only objects in the top-level "plugins" array are read; elements for which fromJsonObject
   * returns null are skipped, a later entry with the same package name replaces an earlier one,
   * and a JSON error partway through returns the entries parsed so far.
   */
  public static final Map parsePluginList(InputStream inputStream)
  {
    HashMap pluginMap = new HashMap();
    try
    {
      JSONObject jsonObject = JsonUtil.inputStream2Json(inputStream);
      if ((jsonObject != null) && (jsonObject.has("plugins")))
      {
        JSONArray jsonArray = jsonObject.optJSONArray("plugins");
        for (int i = 0; i < jsonArray.length(); i++)
        {
          ComponentInfo componentInfo = ComponentInfo.fromJsonObject(jsonArray.getJSONObject(i));
          if (componentInfo != null)
            pluginMap.put(componentInfo.getPackageName(), componentInfo);
        }
      }
    }
    catch (JSONException jsonException)
    {
      logger.e("Fail to parse plugin list file stream", jsonException);
    }
    return pluginMap;
  }

  /**
   * Status 0 means updates are listed under "components"; status 1 is logged as needing no update,
   * and any other status is only logged.
   */
  private void parseUpdateResponse(String response)
  {
    logger.d("getAppNewVersionLst, responseStr=", response);
    try
    {
      JSONObject responseJson = new JSONObject(response);
      if (!responseJson.has("status"))
      {
        logger.i("responseStr is not a valid json, or there are no status");
        return;
      }
      int i = responseJson.getInt("status");
      logger.d("getAppNewVersionLst, status=", Integer.valueOf(i));
      if (i != 0)
      {
        logger.i("Status is ", Integer.valueOf(i), i == 1 ? ", Need not update" : "");
        return;
      }
      if (!responseJson.has("components"))
      {
        logger.i("There are no components in response");
        return;
      }
      JSONArray components = responseJson.optJSONArray("components");
      int j = components.length();
      for (int k = 0; k < j; ++k)
      {
        JSONObject componentJson = components.getJSONObject(k);
        int m = componentJson.optInt("version");
        String str = componentJson.optString("name");
        // The server's "name" is used both as the registry key and as the descriptor file name.
        ComponentInfo componentInfo = (ComponentInfo)this.pluginList.get(str);
        if (componentInfo == null)
        {
          logger.w("Plugin ", str, " not in local list");
          continue;
        }
        logger.d("local pluginObj : ", componentInfo);
        // Only a strictly higher server version proceeds: with local version 3, a server version
        // of 3 is skipped and 4 is written.
        if (m <= componentInfo.getVersionCode())
        {
          logger.i("Plugin ", str, " not updated, local version=", Integer.valueOf(componentInfo.getVersionCode()), ", server version=", Integer.valueOf(m));
          continue;
        }
        // The copy carries the new URL and version, so the registry entry keeps the old version
        // until something saves it.
        ComponentInfo updatedInfo = componentInfo.copy();
        // optString gives an empty string for a missing "url", which leaves just "full/".
        updatedInfo.setDownloadURL(componentJson.optString("url") + "full/");
        updatedInfo.setVersionCode(m);
        // Without a versionName the name is built from the plugin name and version, for example
        // "foo 4".
        updatedInfo.setVersionName(componentJson.has("versionName") ? componentJson.optString("versionName") : str + " " + Integer.toString(m));
        FileUtil.writeFile(this.pluginDir, str + ".json", updatedInfo.toJsonString());
      }
    }
    catch (JSONException jsonException)
    {
      logger.e("Fail to getAppNewVersionLst", jsonException);
    }
  }

  private JSONObject readPluginListJson()
    throws JSONException
  {
    File file = new File(this.pluginDir + "pluginList.json");
    try
    {
      return JsonUtil.inputStream2Json(new FileInputStream(file));
    }
    catch (FileNotFoundException fileNotFoundException)
    {
      logger.e("Fail to read file ", file.getAbsolutePath(), fileNotFoundException);
      // A missing file yields an empty object, so savePluginList can still add "plugins" and the
      // SDK version reads as 0.
      return new JSONObject("{}");
    }
  }

  /**
   * Returns 0 when the file, the key or valid JSON is missing.
   */
  private int getSdkVersionCode()
  {
    int i = 0;
    try
    {
      JSONObject jsonObject = readPluginListJson();
      if ((jsonObject != null) && (jsonObject.has("SDKVersionCode")))
        i = jsonObject.optInt("SDKVersionCode");
    }
    catch (JSONException jsonException)
    {
      logger.e("Fail to read json config file", jsonException);
    }
    return i;
  }

  /**
   * Returns 0 when a check thread starts, -2 with no network, -3 while a check is running and -4
   * for a null or empty map; synchronized makes the test and set of checking atomic between
   * callers.
   */
  public final synchronized int checkNewVersion(Map plugins)
  {
    int i;
    if ((plugins != null) && (plugins.size() > 0))
    {
      // The registry is replaced before the network test, so it changes even when -2 or -3 is
      // returned.
      this.pluginList.clear();
      this.pluginList.putAll(plugins);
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

  public final void addPlugin(ComponentInfo componentInfo)
  {
    // A separate map is built because savePluginList clears the registry before refilling it from
    // the argument; an entry with the same package name is replaced.
    HashMap plugins = new HashMap();
    plugins.putAll(this.pluginList);
    plugins.put(componentInfo.getPackageName(), componentInfo);
    savePluginList(plugins);
  }

  public final void requestUpdateList(String url)
  {
    // Runs on the check thread; an empty registry sends nothing.
    Map plugins = this.pluginList;
    if ((plugins != null) && (plugins.size() > 0))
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
        // A null IMSI leaves "00000".
        if (str5 != null)
        {
          int j = str5.length();
          // Longer values keep their first five characters; shorter ones are left-padded, so "12"
          // gives "000" + "12" = "00012", and exactly five characters are kept unchanged.
          str6 = j > 5 ? str5.substring(0, 5) : "00000".substring(j) + str5;
        }
        JSONObject request = new JSONObject();
        JSONObject rules = new JSONObject();
        JSONArray components = new JSONArray();
        rules.put("DeviceName", str1);
        rules.put("IMEI", str2);
        rules.put("FirmWare", str3);
        rules.put("OS", Integer.toString(i));
        rules.put("Language", str4);
        rules.put("PLMN", str6);
        // Read from pluginList.json on every request, so it is 0 when the file or key is absent.
        rules.put("SDKVersionCode", Integer.toString(getSdkVersionCode()));
        // Each registered plugin adds one component whose ID and version code are sent as strings.
        for (Map.Entry entry : (Set<Map.Entry>)this.pluginList.entrySet())
        {
          ComponentInfo componentInfo = (ComponentInfo)entry.getValue();
          JSONObject component = new JSONObject();
          component.put("componentID", Integer.toString(componentInfo.componentID));
          component.put("PackageName", componentInfo.getPackageName());
          component.put("PackageVersionCode", Integer.toString(componentInfo.getVersionCode()));
          component.put("PackageVersionName", componentInfo.getVersionName());
          components.put(component);
        }
        request.put("rules", rules);
        request.put("components", components);
        logger.i("Get plugin update list, request:\n", request.toString());
        HashMap headers = new HashMap();
        headers.put("content-type", "text/json;charset=utf-8");
        String str7 = HttpUtil.post(this.context, url, request.toString(), headers);
        logger.d("getNewVersion,request url: ", url);
        logger.d("getNewVersion,http post complete. check result: ", str7);
        // A null response is logged and nothing is parsed or written.
        if (str7 != null)
        {
          parseUpdateResponse(str7);
          return;
        }
        logger.e("Fail to post update request to server, there are no response");
        return;
      }
      catch (Exception exception)
      {
        logger.d("check new Version error:", exception);
        return;
      }
    }
    logger.w("There are no mPackageNameLst");
  }

  public final ComponentInfo getPlugin(String packageName)
  {
    logger.d("Get ", packageName, " from mPluginList ", this.pluginList);
    // Returns null for an unknown package name.
    return (ComponentInfo)this.pluginList.get(packageName);
  }

  public final Map loadPluginList() throws PluginException
  {
    // A missing file gives an empty map.
    return loadPluginMapFromFile(new File(this.pluginDir + "pluginList.json"));
  }

  /**
   * Replaces "plugins" in pluginList.json while keeping its other keys; returns false only on a
   * JSONException.
   */
  public final boolean savePluginList(Map plugins)
  {
    try
    {
      JSONObject jsonObject = readPluginListJson();
      JSONArray jsonArray = new JSONArray();
      for (Map.Entry entry : (Set<Map.Entry>)plugins.entrySet())
        jsonArray.put(((ComponentInfo)entry.getValue()).toJsonObject());
      jsonObject.put("plugins", jsonArray);
      String str = jsonObject.toString();
      logger.d("Save plugin list:", str);
      FileUtil.writeFile(this.pluginDir, "pluginList.json", str);
    }
    catch (JSONException jsonException)
    {
      logger.e("Fail to save plugin list", jsonException);
      return false;
    }
    finally
    {
      this.pluginList.clear();
      this.pluginList.putAll(plugins);
    }
    return true;
  }
}
