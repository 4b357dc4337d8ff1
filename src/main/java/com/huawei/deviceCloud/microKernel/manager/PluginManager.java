/*
 * A process-wide singleton that installs plugins shipped in the app's assets into private storage
 * and records them through PluginUpdateManager. It checks for updates at most once per configured
 * interval and loads plugins into the MicroKernelFramework with a PluginClassLoader. loadPlugin
 * and checkPluginUpdate look plugins up by id through the same store that refreshPlugins updates.
 * The package-private basePath, pluginStore and downloader are shared with DownloadStarter and
 * DownloadCallback, which carry out a download once the notifier starts it.
 */
package com.huawei.deviceCloud.microKernel.manager;

import android.content.Context;
import android.content.res.AssetManager;

import com.huawei.deviceCloud.microKernel.PluginException;
import com.huawei.deviceCloud.microKernel.config.Configuration;
import com.huawei.deviceCloud.microKernel.core.MicroKernelFramework;
import com.huawei.deviceCloud.microKernel.core.PluginBundle;
import com.huawei.deviceCloud.microKernel.core.loader.PluginClassLoader;
import com.huawei.deviceCloud.microKernel.manager.update.IUpdateNotifier;
import com.huawei.deviceCloud.microKernel.manager.update.PluginDownloader;
import com.huawei.deviceCloud.microKernel.manager.update.PluginUpdateManager;
import com.huawei.deviceCloud.microKernel.manager.update.info.ComponentInfo;
import com.huawei.deviceCloud.microKernel.util.EXLogger;
import com.huawei.deviceCloud.microKernel.util.FileUtil;
import com.huawei.deviceCloud.microKernel.util.JsonUtil;
import com.huawei.deviceCloud.microKernel.util.PreferencesUtil;
import com.huawei.deviceCloud.microKernel.util.Utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The manager class of multiple plugins.
 */
public final class PluginManager
{
    /**
     * Shared with DownloadCallback, which logs through PluginManager.logger.
     */
    static final EXLogger logger = EXLogger.getInstance();
    
    /** The singleton instance */
    private static PluginManager instance = null;
    /**
     * Guards the lazy creation of the instance.
     */
    private static Object lock = new Object();
    
    private Context context;

    /** The framework that manages all of the plugins in it. */
    private MicroKernelFramework framework;
    
    /**
     * Package-private so DownloadCallback can record a downloaded version and read the plugin
     * directory.
     */
    PluginUpdateManager pluginStore = null;
    
    PluginDownloader downloader = null;
    
    /**
     * The app's files directory as returned by getAbsolutePath. Component file paths are appended
     * to it directly, so they need their own leading separator.
     */
    protected String basePath;
    
    /**
     * Plugin manager.
     * @param context
     * @param engine
     */
    private PluginManager(Context context, MicroKernelFramework engine) {
        this.context = context;
        this.framework = engine;
        basePath = context.getFilesDir().getAbsolutePath();
        
        pluginStore = PluginUpdateManager.getInstance(context);
        downloader = PluginDownloader.getInstance(context);
    }
    
    /**
     * Get an instance of manager instance.
     * @param context contains the application information
     * @param engine contains the engineering information
     * @return the manager instance, singleton
     */
    public static PluginManager getInstance(Context context, MicroKernelFramework engine) {
        // Only the first call's context and engine are used; later calls return the same instance
        // and ignore their arguments.
        synchronized (lock) {
            if (instance == null) {
                instance = new PluginManager(context, engine);
            } 
            
            return instance;
        }
    }
    
    /**
     * Copies new or newer plugins from the assets folder of the application
     * to the running path, records them in pluginList.json and checks for
     * plugin updates once the check interval has passed.
     * @throws PluginException
     */
    public final void refreshPlugins() throws PluginException {
        AssetManager am = context.getAssets();
        
        Map<String, ComponentInfo> localPlugins;
        
        try {
            String[] files = am.list("");
            
            Map<String, ComponentInfo> assetPlugins = null;
            
            // The asset pluginList.json is the starting point, with an empty map if it is missing
            // or fails to parse. The keys of this map are later opened as asset names to copy
            // from.
            try {
                assetPlugins = PluginUpdateManager.parsePluginList(context.getAssets().open("pluginList.json"));
            } catch (Exception e) {
                logger.e("There are no ", "pluginList.json", " in assets");
                assetPlugins = new HashMap<String, ComponentInfo>();
            }

            for (String file : files) {
                int index = file.lastIndexOf(".plugin");
                // Only names ending exactly in ".plugin" pass. "a.plugin" gives index 1, which
                // equals 8 - 7. "a.plugin.bak" also gives index 1, but 12 - 7 is 5, so it is
                // skipped.
                if ((index < 0) || (index != file.length() - 7)) {
                    logger.w("File ", file, " is not a plugin file");
                    continue;
                }
                
                logger.d("Parse information from plugin:  ", file);
                
                // Plugin info comes from the archive's manifest. A valid manifest replaces any
                // pluginList.json entry stored under the same asset name.
                Map<String, String> mf = Utils.getManifest(am.open(file));
                ComponentInfo plugin = ComponentInfo.fromManifest(mf);
                
                if (plugin != null) {
                    logger.d(mf);
                    assetPlugins.put(file, plugin);
                } else {
                    logger.w("Invalid MANIFEST.MF file in plugin ", file);
                }
            }
            
            final String filePath = pluginStore.getPluginDir() + "pluginList.json";

            logger.i("Load plugin list from ", filePath);
            
            // The directory is created only when the list file is missing. mkdir creates a single
            // level, and failure ends the refresh before the update check.
            if (! new File(filePath).exists()) {
                String folder = pluginStore.getPluginDir();
                File dir = new File(folder);
                logger.d("Make directory ", folder);
                if (!dir.exists()) {
                    if (dir.mkdir() == false) {
                        logger.e("Fail to make directory ", folder);
                        return;
                    }
                }
            }
            
            // Local records are keyed by package name, unlike assetPlugins, which is keyed by
            // asset name.
            localPlugins = pluginStore.loadPluginList();
            
            boolean isChanged = false;
            
            for (Map.Entry<String, ComponentInfo> entry : assetPlugins.entrySet()) {
                ComponentInfo assetInfo = entry.getValue();
                //copy the asset plugin jar to disk path.
                
                //step1: make sure the directories of the plugin exist.
                String pluginParent = basePath + File.separator + assetInfo.getPackageName() + "_microkernel";
                // Each plugin lives in basePath/<package>_microkernel/current/. For example,
                // package "a.b" becomes "/files/a.b_microkernel/current/a.b.plugin".
                String currentPath = pluginParent+ "/current/";
                logger.d("Init one plugin, name=", assetInfo.getPackageName(),
                        ",versionCode=",assetInfo.getVersionCode());
                File currentFile = new File(currentPath);
                File pluginParentFile = null;
                if(!currentFile.exists()) {//current目录不存在的话，需要先将几个上级目录创建好，否则会失败。
                    pluginParentFile = new File(pluginParent);
                    if(!pluginParentFile.exists())
                       if(pluginParentFile.mkdir()==false) {
                           logger.e("Fail to make dir ", pluginParentFile.getAbsolutePath());
                           // A directory failure skips only this plugin; the others are still
                           // processed.
                           continue;
                       }
                       else {
                           logger.d("pluginParent mkdir success!");
                       }
                   if(currentFile.mkdir()==false) {
                       logger.e("Fail to make dir ", currentFile.getAbsolutePath());
                       continue;
                   }
                   else {
                       logger.d("currentFile mkdir success!");
                   }
                }  
                
                String targetFile = currentPath + assetInfo.getPackageName()
                        + ".plugin";
                ComponentInfo localPlugin = localPlugins.get(assetInfo.getPackageName());
                String assetFile = entry.getKey();
                // The asset is copied when there is no local record or the asset is newer. With
                // local version 3 and asset version 4 it copies and records version 4. With equal
                // versions it only restores a missing file.
                if ((localPlugin == null)
                        || (localPlugin.getVersionCode() < assetInfo.getVersionCode())) {
                    logger.i("Copy plugin file ", assetFile, ", new version = ",
                            assetInfo.getVersionCode(), ",old version=",localPlugin == null? "null":localPlugin.getVersionCode());
                    if (copyAsset(am, targetFile, assetFile)) {
                        isChanged = true;
                        // The record changes only after a successful copy, so a failed copy is
                        // attempted again on the next refresh.
                        localPlugins.put(assetInfo.getPackageName(), assetInfo);
                    }
                } else {
                    logger.i("Check whether ", targetFile, " exists or not");
                    
                    boolean isExists = new File(targetFile).exists(); 
                    if (!isExists) {
                        logger.i(targetFile, " not exists");
                        // Restoring a missing file leaves the record as it was, so isChanged stays
                        // false.
                        copyAsset(am, targetFile, assetFile);
                    }
                }
            }
            
            // The list is written only when at least one record changed.
            if (isChanged) {
                pluginStore.savePluginList(localPlugins);
            }
        } catch (IOException e) {
            logger.e("Fail to compare ", pluginStore.getPluginDir(), "pluginList.json", " and assets", e);
            return;
        }
        
        // The "checkSdkTime" preference holds the time in milliseconds of the last update check
        // that returned 0.
        PreferencesUtil preferencesUtil = new PreferencesUtil(context, "checkSdkTime", 0);
        
        // Check update rule
        long now = new Date().getTime();
        long lastTime = preferencesUtil.getLong("checkSdkTime");
        long interval = now - lastTime;
        
        long checkInterval = Configuration.getCheckInterval();
        
        logger.d("Manager.init:Check update, Interval = ", interval,
                ", check interval=", checkInterval);
        // For example, with an interval of 86400000 ms and a last check 3600000 ms ago, no check
        // is made.
        if (interval < checkInterval) {
            logger.i("Interval ", interval, " < ", checkInterval, ",needn't check");
            return;
        }
        
        // Returning here leaves the stored time unchanged, so the next refresh tries again.
        if (!Utils.isNetworkAvailable(context)) {
            logger.e("Network is not abailable");
            return;
        }
        
        try {
            // Only a result of 0 stores the new time; any other result lets the next refresh check
            // again. Exceptions are rethrown as PluginException.
            int res = pluginStore.checkNewVersion(localPlugins);
            logger.d("checkUpdate returns ", res);
            if (res == 0) {
                preferencesUtil.putLong("checkSdkTime", now);
            }
        } catch (Exception e) {
            logger.e("Fail to check plugin update info", e);
            throw new PluginException("Fail to check plugin update info");
        }
    }
    
    /**
     * Load and start the plugin.
     * @param pluginId
     */
    public final void loadPlugin(String pluginId) {
        ComponentInfo info = pluginStore.getPlugin(pluginId);
        if (info == null) {
            logger.e("Fail to load plugin information,", pluginId);
            return;
        }
        
        // Each call to loadPlugin registers another FrameworkStopListener.
        framework.getPluginContext().addFrameworkListener(new FrameworkStopListener(this));
        
        // The loader gets the component path with its extension changed to jar, plus that plugin's
        // current directory.
        String filePath = FileUtil.changeExtensionName(basePath + info.getFilePath(), "jar");
        logger.d(filePath);
        
        String  extPath = basePath +  File.separator + info.getPackageName() + "_microkernel/current/";
        PluginClassLoader loader = 
                new PluginClassLoader(filePath, extPath);
        
        // Install must come before start. A failure in either is only logged, so the caller gets
        // no signal.
        try {
            PluginBundle plugin = new PluginBundle(framework, loader);
            framework.installPlugin(plugin);
            framework.startPlugin(plugin);
        } catch (Exception e) {
            logger.e("Fail to load plugin ", pluginId, e);
        }
    }
    
    /**
     * Check a single plugin's update information.
     * @param pluginId
     */
    public final void checkPluginUpdate(String pluginId, Context context, IUpdateNotifier notifier) {
        // A pending update for the plugin is described by <plugin dir><pluginId>.json, which
        // DownloadCallback deletes after a successful download.
        final String jsonFilePath = pluginStore.getPluginDir() + pluginId + ".json";
        final ComponentInfo localInfo = pluginStore.getPlugin(pluginId);
        logger.i("Check plugin json file ", jsonFilePath, ", local plugin info ", localInfo);
        File file = new File(jsonFilePath);
        // There are three cases. With both a descriptor and a local record, the versions are
        // compared. Without a descriptor, execution falls through to the local-file check. Without
        // a local record, the method returns and leaves any descriptor in place.
        if (file.exists() && localInfo != null) {
            JSONObject jsonObj = JsonUtil.getJsonFromFile(file);
            ComponentInfo info = ComponentInfo.fromJsonObject(jsonObj);
            logger.i("checkSinglePlugin, json content=",
                    jsonObj,",local versonCode=",localInfo.getVersionCode());
            if (info == null) {
                logger.e("Wrong plugin information, remove it");
            } else if (info.getVersionCode() > localInfo.getVersionCode()) {
                boolean isDownloaded = FileUtil.checkFileExist(basePath + info.getFilePath());
                notifier.thereAreNewVersion(info, new DownloadStarter(this, context, info, file, notifier), isDownloaded);
                
                // When the operation is done, the file will be removed
                return;
            } else {
                logger.i("Remove json file ", file.getAbsoluteFile());
            }
            
            // Descriptors that are invalid or not newer are deleted, so they are not read again.
            file.delete();
        } else if (localInfo == null) {
            logger.e("Fail to get plugin info for ", pluginId);
            return;
        }
        
        // localIsRecent is sent only when the local component file exists; otherwise the notifier
        // hears nothing.
        boolean isDownloaded = FileUtil.checkFileExist(basePath + localInfo.getFilePath());
        if (isDownloaded) {
            notifier.localIsRecent(localInfo);
        }else{
            logger.e(basePath + localInfo.getFilePath() + " not exists");
        }
            
    }
        
    /**
     * Stop the downloading.
     */
    public final void cancelDownloads() {
        // Cancelling is delegated to the shared downloader that DownloadStarter uses.
        downloader.cancel();
    }
    
    /**
     * Copy the asset to the runnning path.
     * @param am asset manager
     * @param des destination file name
     * @param src source file name
     * @return successful or not, returns true when success.
     */
    private static boolean copyAsset(AssetManager am, String des, String src) {
        // Returns false when opening the asset throws or copyFile reports failure. The finally
        // block closes the stream on every path, and a failed close is only logged, so it does not
        // change the result.
        InputStream is = null;
        try {
            logger.d("copyPlugin, from ", src, " to ", des);
            
            is = am.open(src);
            if (!FileUtil.copyFile(is, des)) {
                return false;
            }
        } catch (IOException e) {
            logger.e("Fail to copy ", src, " to ", des, e);
            return false;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    logger.e("Fail to close input stream of assets", e);
                }
            }
        }
        
        return true;
    }

    public static void onFrameworkStopped()
    {
    }
    
}
