/*
 * Describes one plugin component (package name, version, ID, MD5, local path, download URL and a
 * flag word) and converts it to and from two formats. fromJsonObject reads the camel-case keys
 * that toJsonObject writes, so the two round-trip. fromManifest reads the capitalised keys named
 * by the public constants from a configuration map. Each factory returns null when its required
 * keys are missing, and fills in a default local path "/<pkg>_microkernel/current/<pkg>.plugin"
 * when none is given. The flag field holds a downloading bit at 0x1000, which isDownloading,
 * setDownloading and setDownloaded share.
 */
package com.huawei.deviceCloud.microKernel.manager.update.info;

import com.huawei.deviceCloud.microKernel.util.EXLogger;
import com.huawei.deviceCloud.microKernel.util.JsonUtil;

import java.io.Serializable;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模块信息
 * @see ComponentInfo#toJsonObject()
 * @see ComponentInfo#fromJsonObject(JSONObject)
 */
public class ComponentInfo implements Serializable
{
    /**
     * 配置文件的组件坐标字符串
     */
    public static final String COMPONENT_ID = "ComponentID";

    /**
     * 配置文件的包名字符串
     */
    public static final String PACKAGE_NAME = "PackageName";

    /**
     * 配置文件版本号字符串
     */
    public static final String VERSION_CODE = "VersionCode";

    /**
     * 配置文件版本名称字符串
     */
    public static final String VERSION_NAME = "VersionName";

    /**
     * 配置文件MD5字符串
     */
    public static final String MD5 = "MD5";

    /**
     * 配置文件文件路径字符串
     */
    public static final String FILE_PATH = "FilePath";

    /**
     * 配置文件下载路径字符串
     */
    public static final String DOWNLOAD_URL = "DownloadURL";

    /**
     * 配置文件描述字符串
     */
    public static final String DESCRIPTION = "Discription";

    /**
     * 配置文件类型字符串
     */
    public static final String TYPE = "Type";

    /**
     * 配置文激活器字符串
     */
    public static final String ACTIVATOR = "Activator";

    /**
     * 其它组件名字串
     */
    public static final String NAME = "Name";

    /**
     * 配置文件旧版本号字符串，VersionCode不存在时使用
     */
    public static final String VERSION = "Version";

    /**
     * Shared logger that the factories and toJsonObject use to report invalid input or
     * serialization failures.
     */
    private static final EXLogger logger = EXLogger.getInstance();

    /**
     * The unseeded generator gives a different sequence of generated component IDs on each
     * process start.
     */
    private static final Random random = new Random();

    /**
     * 从json对象中返回一个ComponentInfo对象
     * @see ComponentInfo#toJsonObject()
     * @param jo
     * @return ComponentInfo
     */
    public static final ComponentInfo fromJsonObject(final JSONObject jo)
    {
        // Only the presence of both keys is checked here, not their values.
        if (!jo.has("packageName") || !jo.has("versionCode"))
        {
            logger.e("Invalid plugin config, there are no ", "packageName", ",", "versionCode");
            return null;
        }
        ComponentInfo a = new ComponentInfo();
        // optInt yields 0 when componentID is absent or not numeric. setComponentID then replaces
        // any value ≤ 0 with a random positive ID, so a missing ID gets a fresh one on every
        // parse.
        a.setComponentID(jo.optInt("componentID"));
        a.setPackageName(jo.optString("packageName"));
        a.setVersionCode(jo.optInt("versionCode"));
        a.setVersionName(jo.optString("versionName"));
        if (a.getVersionName().equals(""))
        {
            a.setVersionName(a.getPackageName() + " " + a.getVersionCode());
        }
        a.setMd5(jo.optString("md5"));
        a.setFilePath(jo.optString("filePath"));
        /*
         * 当文件路径为空的时候，给它一个默认的文件路径
         */
        if (a.getFilePath().equals(""))
        {
            // Example: packageName "PushPlugin" gives
            // "/PushPlugin_microkernel/current/PushPlugin.plugin".
            a.setFilePath("/" + a.getPackageName() + "_microkernel/current/" + a.getPackageName() + ".plugin");
        }
        a.setDownloadURL(jo.optString("downloadURL"));
        // The flag word, including the downloading bit, is restored as stored, so an entry
        // serialized mid-download still reports isDownloading() after parsing.
        a.setFlag(jo.optInt("flag"));
        return a;
    }

    /**
     * 从配置文件的manifest格式中返回一个ComponentInfo对象
     * @see ComponentInfo#toJsonObject()
     * @param jo
     * @return ComponentInfo
     */
    public static final ComponentInfo fromManifest(final Map jo)
    {
        // PackageName is read first with a null default, so an absent key can be told apart from a
        // present one; only then is the Name key, defaulting to "", used as a fallback.
        String name = JsonUtil.getAsString(jo, PACKAGE_NAME, null);
        if (name == null)
        {
            name = JsonUtil.getAsString(jo, NAME, "");
        }
        // 配置文件中版本号字符串为VersionCode，VERSION也可能存在
        int versionCode = JsonUtil.getAsInt(jo, VERSION_CODE, -1);
        // Any negative result, including the -1 default for an absent key, falls back to the older
        // Version key with default 0. Example: a map holding only Version 3 yields 3, and a map
        // with neither key yields 0.
        if (versionCode < 0)
        {
            versionCode = JsonUtil.getAsInt(jo, VERSION, 0);
        }

        // An empty name means neither PackageName nor Name supplied a value. versionCode can only
        // be negative here when the Version key itself holds a negative number, because its
        // default is 0.
        if (name.equals("") || versionCode < 0)
        {
            logger.e("Invalid config file, there are no ", PACKAGE_NAME, " or no ", VERSION_CODE);
            return null;
        }
        ComponentInfo a = new ComponentInfo();
        a.setPackageName(name);
        a.setVersionCode(versionCode);
        a.setVersionName(JsonUtil.getAsString(jo, VERSION_NAME));
        if (a.getVersionName().equals(""))
        {
            a.setVersionName(a.getPackageName() + " " + a.getVersionCode());
        }
        // The random default may be negative or zero; setComponentID keeps drawing until it gets a
        // positive value, so a manifest without ComponentID always ends up with some positive ID.
        a.setComponentID(JsonUtil.getAsInt(jo, COMPONENT_ID, random.nextInt()));
        a.setMd5(JsonUtil.getAsString(jo, MD5));
        a.setFilePath(JsonUtil.getAsString(jo, FILE_PATH));
        /*
         * 当文件路径为空的时候，给它一个默认的文件路径
         */
        if (a.getFilePath().equals(""))
        {
            a.setFilePath("/" + a.getPackageName() + "_microkernel/current/" + a.getPackageName() + ".plugin");
        }
        a.setDownloadURL(JsonUtil.getAsString(jo, DOWNLOAD_URL));
        // Manifest entries start with no flags set, so isDownloading() is false for them.
        a.setFlag(0);
        return a;
    }

    /** 插件ID */
    public int componentID;

    /** 包名 */
    private String packageName;

    /** 版本号 */
    private int versionCode;

    /** 版本名称 */
    private String versionName;

    /** 插件的MD5值 */
    private String md5;

    /** 本地文件路径 */
    private String filePath;

    /** 下载地址,URI */
    private String downloadURL;

    /**
     * 标记,包括是否正在下载等
     */
    private int flag;

    /**
     * Every string starts as "" rather than null, so getters such as getVersionName can call
     * equals on them without a null check; componentID stays 0 until setComponentID is called.
     */
    public ComponentInfo()
    {
        componentID = 0;
        packageName = "";
        versionCode = 0;
        versionName = "";
        md5 = "";
        filePath = "";
        downloadURL = "";
        flag = 0;
    }

    /**
     * 拷贝一个新的实例
     * @return
     */
    public ComponentInfo copy()
    {
        // Fields are assigned directly instead of through setters, so the copy keeps the same
        // componentID, with no new random draw, and the same raw versionName.
        ComponentInfo m = new ComponentInfo();
        m.componentID = this.componentID;
        m.downloadURL = this.downloadURL;
        m.filePath = this.filePath;
        m.flag = this.flag;
        m.md5 = this.md5;
        m.packageName = this.packageName;
        m.versionCode = this.versionCode;
        m.versionName = this.versionName;
        return m;
    }

    /**
     * @return 插件ID
     */
    public int getComponentID()
    {
        return componentID;
    }

    /**
     * @return 下载地址
     */
    public String getDownloadURL()
    {
        return downloadURL;
    }

    /**
     * 一般使用packageName.plugin
     * @return 本地保存的文件路径
     */
    public String getFilePath()
    {
        return filePath;
    }

    /**
     * @return 标记
     */
    public int getFlag()
    {
        return flag;
    }

    /**
     * @return 插件的MD5值
     */
    public String getMd5()
    {
        return md5;
    }

    /**
     * @return 模块全名，即包名
     */
    public String getPackageName()
    {
        return packageName;
    }

    /**
     * @return 版本号
     */
    public int getVersionCode()
    {
        return versionCode;
    }

    /**
     * @return 版本名称,如果未指定将为packageName versionCode
     */
    public String getVersionName()
    {
        // Falls back to a composed name when none is stored. Example: packageName "PushPlugin",
        // versionCode 12 and an empty versionName give "PushPlugin 12".
        return versionName.equals("") ? packageName + " " + versionCode : versionName;
    }

    /**
     * 当前是否正在下载
     * @return true/false
     */
    public boolean isDownloading()
    {
        // Tests only bit 0x1000 (4096); the other bits of flag do not affect the result.
        return (this.flag & 0x1000) == 0x1000;
    }

    /**
     * id为负数将被忽略，小于或等于0将由系统自动填写
     * @param id 插件坐标
     */
    public void setComponentID(final int id)
    {
        // Any id ≤ 0 is replaced by draws from the shared Random until one is positive; about half
        // of nextInt() values are ≤ 0, so the loop usually ends after one or two draws. A positive
        // id is stored unchanged.
        int componentID = id;
        while (componentID <= 0)
        {
            componentID = random.nextInt();
        }
        this.componentID = componentID;
    }

    /**
     * 设置下载地址
     * @param downloadURL
     */
    public void setDownloadURL(final String downloadURL)
    {
        this.downloadURL = downloadURL;
    }

    /**
     * 清除正在下载标志
     */
    public void setDownloaded()
    {
        // Clears only bit 0x1000 and keeps all other bits. Example: flag 0x1003 becomes 0x0003.
        this.flag &= ~0x1000;
    }

    /**
     * 设置正在下载标志
     */
    public void setDownloading()
    {
        this.flag |= 0x1000;
    }

    /**
     * 设置文件路径
     * @param filePath
     */
    public void setFilePath(final String filePath)
    {
        this.filePath = filePath;
    }

    /**
     * 设置标志
     * @param flag
     */
    public void setFlag(final int flag)
    {
        this.flag = flag;
    }

    /**
     * 设置插件的MD5值
     * @param md5
     */
    public void setMd5(final String md5)
    {
        this.md5 = md5;
    }

    /**
     * 设置模块全名，即包名
     * @param packageName
     */
    public void setPackageName(final String packageName)
    {
        this.packageName = packageName;
    }

    /**
     * 设置版本号
     * @param versionCode
     */
    public void setVersionCode(final int versionCode)
    {
        this.versionCode = versionCode;
    }

    /**
     * 如果为null,将被组装为packageName versionCode
     * @param versionName 版本名称
     */
    public void setVersionName(final String versionName)
    {
        // Null is stored as "", so getVersionName later substitutes "packageName versionCode".
        this.versionName = versionName == null ? "" : versionName;
    }

    /**
     * @return JsonObject
     */
    public JSONObject toJsonObject()
    {
        // Writes the same camel-case keys that fromJsonObject reads. versionName goes through
        // getVersionName, so an unset name is written in its composed form.
        JSONObject jo = new JSONObject();
        try
        {
            jo.put("componentID", getComponentID());
            jo.put("packageName", getPackageName());
            jo.put("versionCode", getVersionCode());
            jo.put("versionName", getVersionName());
            jo.put("md5", getMd5());
            jo.put("filePath", getFilePath());
            jo.put("downloadURL", getDownloadURL());
            jo.put("flag", getFlag());
        }
        catch (JSONException e)
        {
            // On failure the object is still returned, holding whatever keys were put before the
            // exception, not null.
            logger.e("Fail to set ComponentInfo", e);
        }
        return jo;
    }

    /**
     * @return Json字串
     */
    public String toJsonString()
    {
        return this.toJsonObject().toString();
    }

    /*
     * （非 Javadoc）
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString()
    {
        // Only packageName, versionCode, componentID and downloadURL appear; md5, filePath,
        // versionName and flag are left out of this text.
        return "{" + "packageName:" + packageName + ",versionCode:" + versionCode + ",componentID:" + componentID
                + ",downloadURL:" + downloadURL + "}";
    }

}
