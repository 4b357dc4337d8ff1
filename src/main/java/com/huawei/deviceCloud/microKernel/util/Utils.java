/*
 * Static helpers for the plugin kernel. They read device, locale and network facts from Android
 * system services and Build. getDeviceId builds a 16-character device id, falling back to getUUID,
 * and caches it under "deviceId" in the DEVICE_INFO preferences. The two getManifest overloads
 * read the main attributes of the assets/MANIFEST.MF entry from a zip package, given either as a
 * file path or as a stream, and wrap any failure in a PluginException with code 3.
 */
package com.huawei.deviceCloud.microKernel.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.huawei.deviceCloud.microKernel.PluginException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.jar.Attributes;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class Utils
{
    /**
     * Name of the preferences store that caches the generated device id under the key "deviceId".
     */
    public static final String DEVICE_INFO = "device_info";
    private static final EXLogger logger = EXLogger.getInstance();
    /**
     * Both getManifest overloads match this entry name exactly, so a different case or a leading
     * slash in the package would not be found.
     */
    private static String manifestPath = "assets/MANIFEST.MF";
    
    /**
     * Returns the ConnectivityManager type constant of the first network in CONNECTED state, in
     * the order getAllNetworkInfo lists them. Returns -1 when the service is missing, the list is
     * null or nothing is connected.
     */
    public static int getAvailableNetwork(final Context context)
    {
        // get current available network
        final ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        
        if (null == cm)
        {
            return -1;
        }
        
        NetworkInfo[] netinfos = cm.getAllNetworkInfo();
        
        if (null == netinfos)
        {
            return -1;
        }
        
        for (int i = 0; i < netinfos.length; i++)
        {
            if (netinfos[i].getState() == NetworkInfo.State.CONNECTED)
            {
                return netinfos[i].getType();
            }
        }
        
        return -1;
    }
    
    /**
     * Returns the subscriber id straight from TelephonyManager.
     */
    public static String getDeviceIMSI(final Context context)
    {
        TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getSubscriberId();
    }
    
    /**
     * A stored id is reused only when it is exactly 16 characters long. Otherwise pclient_info.xml
     * is deleted from the app's shared_prefs directory and a new id is derived from the telephony
     * device id, or from getUUID when no usable one exists. The new id is then saved.
     */
    public static String getDeviceId(final Context context)
    {
        String deviceId = "";
        
        PreferencesUtil preferencesUtil = new PreferencesUtil(context, Utils.DEVICE_INFO, Context.MODE_PRIVATE);
        if (preferencesUtil.containsKey("deviceId"))
        {
            deviceId = preferencesUtil.getString("deviceId");
            // if has deviceID and length is equal 16, no need to get deviceID, use it!
            if (false == TextUtils.isEmpty(deviceId) && 16 == deviceId.length())
            {
                return deviceId;
            }
        }
        else
        {
            logger.d("no deviceId in ", Utils.DEVICE_INFO, ", will new it");
        }
        
        // if has not deviceId, need to delete the pclient_info.xml
        final String fp = context.getFilesDir().getParent();
        File sharedPreference = new File(fp, "shared_prefs");
        if(sharedPreference.exists() && sharedPreference.isDirectory())
        {
            File file = new File(sharedPreference, "pclient_info.xml");
            if(file.exists() && file.delete())
            {
                logger.d("have no device id, so delete the pclient_info.xml,success!");
            }
            else
            {
                logger.d("the file maybe not exists or delete failed.");
            }
        }
        
        preferencesUtil = new PreferencesUtil(context, Utils.DEVICE_INFO, Context.MODE_PRIVATE);
        
        TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        if (null != tm)
        {
            deviceId = tm.getDeviceId();
            
            // A device id of "0" is treated the same as having no id.
            if (false == TextUtils.isEmpty(deviceId) && false == "0".equals(deviceId))
            {
                // Long ids keep their last 16 characters, e.g. "12345678901234567890" (20 chars)
                // becomes "5678901234567890".
                if (deviceId.length() > 16)
                {
                    deviceId = deviceId.substring(deviceId.length() - 16);
                }
                else
                {
                    StringBuffer deviceIdBuffer = new StringBuffer();
                    
                    int imeiCharLen = deviceId.length();
                    // pad on the right up to 15 characters
                    for (int i = 0; i <= 14 - imeiCharLen; i++)
                    {
                        deviceIdBuffer.append("0");
                    }
                    
                    if (0 < deviceIdBuffer.length())
                    {
                        deviceId += deviceIdBuffer.toString();
                        deviceIdBuffer.delete(0, deviceIdBuffer.length());
                    }
                    
                    imeiCharLen = deviceId.length();
                    // pad on the left up to 16 characters
                    for (int i = 0; i < 16 - imeiCharLen; i++)
                    {
                        deviceIdBuffer.append("0");
                    }
                    
                    if (0 < deviceIdBuffer.length())
                    {
                        deviceId = deviceIdBuffer.toString() + deviceId;
                        deviceIdBuffer.delete(0, deviceIdBuffer.length());
                    }
                }
            }
        }
        
        // Reached with an empty or "0" id when TelephonyManager is missing or returns nothing
        // usable; the random id then replaces it.
        if (TextUtils.isEmpty(deviceId) || "0".equals(deviceId))
        {
            deviceId = getUUID();
        }
        
        // 保存到文件
        if (!preferencesUtil.putString("deviceId", deviceId))
        {
            logger.d("save deviceId failed ");
        }
        
        logger.d("get the device Id:" + deviceId);
        
        return deviceId;
    }
    
    public static String getDeviceMode()
    {
        return Build.MODEL;
    }
    
    public static int getDeviceSDKVersion()
    {
        return Build.VERSION.SDK_INT;
    }
    
    public static String getFirmWare()
    {
        return Build.DISPLAY;
    }
    
    /**
     * Reads entries in order until one named manifestPath is found. If the stream has no such
     * entry, an empty map is returned rather than an exception. Closing the ZipInputStream in
     * finally also closes the caller's stream.
     */
    public static Map getManifest(InputStream is)
        throws PluginException
    {
        logger.d("getManifest from input stream");
        
        Map m = new HashMap();
        Attributes attributes;
        ZipInputStream zf = null;
        try
        {
            zf = new ZipInputStream(is);
            ZipEntry ze = null;
            while ((ze = zf.getNextEntry()) != null)
            {
                if (!ze.isDirectory())
                {
                    logger.d("ZipEntry name = ", ze.getName());
                    
                    if (ze.getName().equals(manifestPath))
                    {
                        // The ZipInputStream is positioned at the current entry's data, so
                        // Manifest parses only that entry.
                        Manifest mf = new Manifest(zf);
                        attributes = mf.getMainAttributes();
                        if (null == attributes)
                        {
                            throw new Exception("Can't get manifest");
                        }
                        
                        logger.d("manifest in file:", mf);
                        
                        // Attribute keys are Attributes.Name objects and are stored by their
                        // string form; values are put in unchanged.
                        for (Map.Entry<Object, Object> key : attributes.entrySet())
                        {
                            m.put(key.getKey().toString(), key.getValue());
                        }
                        // Stops at the first matching entry, so later entries are never read.
                        break;
                    }
                }
            }
        }
        catch (Exception e)
        {
            // Every exception in the block, including I/O errors and the missing-attributes case,
            // becomes a PluginException with code 3 that keeps the cause.
            throw new PluginException("No " + manifestPath + " or bad " + manifestPath
                + " from input stream, may be it is a bad package, please rePackage!",
                3,
                e);
        }
        finally
        {
            if (zf != null)
            {
                try
                {
                    zf.close();
                }
                catch (IOException e)
                {
                    logger.e("Fail to close input stream", e);
                }
            }
        }
        
        return m;
    }
    
    /**
     * Looks the entry up directly with ZipFile.getEntry instead of scanning. A missing entry
     * yields an empty map, while an unreadable or absent file raises a PluginException with code
     * 3.
     */
    public static Map getManifest(String xapFilePath)
        throws PluginException
    {
        logger.d("getManifest ", xapFilePath);
        
        Map m = new HashMap();
        Attributes attributes;
        ZipFile zf = null;
        ZipEntry entry = null;
        InputStream myInputStream = null;
        
        try
        {
            zf = new ZipFile(xapFilePath);
            entry = zf.getEntry(manifestPath);
            
            if (null != entry)
            {
                myInputStream = zf.getInputStream(entry);
                if (null != myInputStream)
                {
                    Manifest mf = new Manifest(myInputStream);
                    attributes = mf.getMainAttributes();
                    if (null == attributes)
                    {
                        throw new Exception("Can't get manifest");
                    }
                    
                    for (Map.Entry<Object, Object> keyInfo : attributes.entrySet())
                    {
                        m.put(keyInfo.getKey().toString(), keyInfo.getValue());
                    }
                }
            }
        }
        catch (Exception e)
        {
            throw new PluginException("No " + manifestPath + " or bad " + manifestPath + " in " + xapFilePath
                + ", may be it is a bad package, please rePackage!",
                3,
                e);
        }
        finally
        {
            // The entry stream is closed before the ZipFile, and each close failure is only logged
            // so the other close still runs.
            if (myInputStream != null)
            {
                try
                {
                    myInputStream.close();
                }
                catch (IOException e)
                {
                    logger.e("Fail to close input stream", e);
                }
            }
            
            if (zf != null)
            {
                try
                {
                    zf.close();
                }
                catch (IOException e)
                {
                    logger.e("Fail to close zf", e);
                }
            }
        }
        
        return m;
    }
    
    /**
     * Returns null when the package is not installed. Flags of 0 request no optional fields such
     * as activities or signatures.
     */
    public static PackageInfo getPkgInfo(final Context context, final String pkgName)
    {
        logger.d("getPkgVersion(pkgName:", pkgName, " context:", context);
        
        try
        {
            PackageInfo pi = context.getPackageManager().getPackageInfo(pkgName, 0);
            
            return pi;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            return null;
        }
    }
    
    /**
     * Only the zh language with country CN maps to "cn"; every other locale, e.g. zh_TW or fr_FR,
     * yields "en".
     */
    public static String getTelephoneLanguage()
    {
        String language = Locale.getDefault().getLanguage();
        String country = Locale.getDefault().getCountry();
        if (language.equals("zh") && country.equals("CN"))
        {
            return "cn";
        }
        else if (language.equals("en"))
        {
            return "en";
        }
        
        return "en";
    }
    
    /**
     * Builds "_" followed by the first 15 hex characters of a random UUID with its dashes removed,
     * giving 16 characters in all, the same length getDeviceId accepts from its cache.
     */
    public static String getUUID()
    {
        StringBuilder uuidName = new StringBuilder();
        final String orgUUID = UUID.randomUUID().toString().replace("-", "");
        if (orgUUID.length() > 15)
        {
            String uuid = orgUUID.substring(0, 15);
            uuidName.append("_").append(uuid);
        }
        else
        {
            String space = "000000000000000".substring(15 - orgUUID.length());
            uuidName.append("_").append(space).append(orgUUID);
        }
        
        return uuidName.toString();
    }
    
    /**
     * Returns true only when there is an active network and it reports itself available; with no
     * active network the result is false.
     */
    public static final boolean isNetworkAvailable(final Context context)
    {
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return (ni != null) ? ni.isAvailable() : false;
    }
    
}
