/*
 * Persists the DNS caches in a SharedPreferences file kept per process. Each host key maps to a
 * string set whose entries are comma-separated: a "front" or "back" tag followed by IPv4 addresses
 * encoded as ints. loadCachesFromPrefs parses these into the manager's front and back maps.
 * addHostToFetch registers an empty set for an unseen host and raises a force-fetch flag, which
 * consumeForceFetchFlag reads once and clears. The same file holds a fetched-time value and a
 * version number that the manager uses to wipe outdated data.
 */
package sg.bigo.framework.service.http.dns;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import sg.bigo.chunk.Logger;
import sg.bigo.common.AppContext;
import sg.bigo.common.ProcessInfo;
import sg.bigo.framework.service.http.common.HttpDnsDelegate;

/**
 * dns缓存存储
 */
public final class DnsCacheStore {

    private static final Set<String> hardCodeHosts = HttpDnsDelegate.getDnsHosts();
    /**
     * Host to dotted IPv4 string, read once at class load and handed to the manager through
     * getHardCodeIps.
     */
    private static final HashMap<String, String> hardCodeIps = HttpDnsDelegate.getHardCodeIps();
    /**
     * 按进程区分的缓存文件后缀
     **/
    private static String cacheSuffix = ProcessInfo.isUiProcess(ProcessInfo.getProcessName()) ? "ui" : "service";

    /**
     * 获取dns缓存存储的SharedPrefs
     **/
    public static SharedPreferences getCachePrefs() {
        // The file name differs between the UI process and other processes, so each process keeps
        // its own cache file.
        return AppContext.getContext().getSharedPreferences("HttpDnsCache_" + cacheSuffix, Context.MODE_PRIVATE);
    }

    /**
     * 读取并清除强制拉取标记
     **/
    public static boolean consumeForceFetchFlag(SharedPreferences sp) {
        // The flag's stored value is ignored: its presence alone means a forced fetch, and
        // removing it lets only one check see it.
        if (sp.contains("force_fetch_flag")) {
            sp.edit().remove("force_fetch_flag").apply();
            return true;
        }
        return false;
    }

    /**
     * 读取sp中的全部内容, 读取异常时返回null
     */
    private static Map<String, ?> getAllEntries(SharedPreferences sp) {
        Map<String, ?> allMap = null;
        // getAll()可能抛出空指针异常
        try {
            allMap = sp.getAll();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        Logger.d2("HttpDns", "getAll allMap:" + allMap);

        // Null on failure, so loadCachesFromPrefs returns early and leaves the existing maps
        // untouched.
        return allMap;
    }

    /**
     * 清除sp配置
     *
     * @param sp dns缓存存储时的sp
     */
    public static void clearPrefs(SharedPreferences sp) {
        SharedPreferences.Editor sPEditor = sp.edit();
        sPEditor.clear();
        sPEditor.apply();
        Logger.d2("HttpDns", "clear");
    }

    /**
     * load前后端缓存至dns前后端缓存
     *
     * @param sp    hostDns dns缓存存储的sp
     * @param front 前端缓存
     * @param back  后端缓存
     */
    static void loadCachesFromPrefs(SharedPreferences sp, Map<String, List<InetAddress>> front, Map<String, List<InetAddress>> back) {
        if (sp == null || front == null) {
            return;
        }

        // In mode 1 a null back map is tolerated; entries tagged back are still parsed but then
        // dropped.
        int cacheMode = HttpDnsManager.getCacheMode();
        if (cacheMode != 1 && back == null) {  // 非模式1时需要后端缓存
            return;
        }

        // 获取并校验存储内容
        Map<String, ?> allMap = getAllEntries(sp);
        if (allMap == null) {
            return;
        }

        Set<String> keySet = allMap.keySet();
        // Results go to temporary maps first, so the caller's maps are replaced only after every
        // key has been parsed.
        Map<String, List<InetAddress>> mFrontDnsCache = new HashMap<>();
        Map<String, List<InetAddress>> mBackDnsCache = new HashMap<>();
        for (String key : keySet) {
            // Non-set values, such as the version, fetched-time and force-flag entries, are
            // skipped here.
            if (!(allMap.get(key) instanceof Set)) {
                continue;
            }

            // 分组转换为list
            // 该domain的ip列表
            List<InetAddress> addressList = new ArrayList<>();
            Set set = (Set) allMap.get(key);
            // 缓存内容的域,前后
            String ipListType;
            // 模式2默认为前端缓存
            if (cacheMode == 2) {
                ipListType = "front";
            } else {
                ipListType = "back";
            }
            for (Object value : set) {
                if (!(value instanceof String) || TextUtils.isEmpty((String) value)) {
                    Logger.w("HttpDns", String.format(Locale.ENGLISH, "ip invalid. [ip:%s]", value));
                    continue;
                }

                String ips = (String) value;
                String[] ipArray = ips.split(",");
                // A value made only of commas, such as ",", splits to an empty array and is
                // skipped.
                if (ipArray == null || ipArray.length <= 0) {
                    Logger.w("HttpDns", String.format(Locale.ENGLISH, "ips invalid. [ips:%s]", Arrays.asList(ipArray).toString()));
                    continue;
                }

                // The first field is the tag; when a host has several set entries, their addresses
                // all collect in one list and the tag of the last entry read decides which map
                // receives it.
                ipListType = ipArray[0];
                for (int i = 1; i < ipArray.length; i++) {
                    try {
                        // Each later field is a signed int whose lowest byte becomes the first
                        // octet: 16777343 is 0x0100007F, which gives 127.0.0.1.
                        int temp = Integer.valueOf(ipArray[i]);
                        byte[] src = new byte[4];
                        src[0] = (byte) (temp & 0xff);
                        src[1] = (byte) ((temp >>> 8) & 0xff);
                        src[2] = (byte) ((temp >>> 16) & 0xff);
                        src[3] = (byte) (temp >>> 24);

                        // A 4-byte array makes an IPv4 address labelled with the host key, without
                        // any lookup.
                        addressList.add(InetAddress.getByAddress(key, src));
                    } catch (UnknownHostException | NumberFormatException e) {
                        // A bad field is logged and skipped, and the other fields of the same
                        // entry still load.
                        Logger.w("HttpDns", String.format(Locale.ENGLISH, "doLoad parse fail. [ip:%s]", ipArray[i]), e);
                    }
                }
            }
            // Hosts with no valid address, including the empty sets written by addHostToFetch, go
            // into neither map.
            if (addressList.size() <= 0) {
                Logger.w("HttpDns", String.format(Locale.ENGLISH, "ipList is empty"));
                continue;
            }

            switch (ipListType) {
                case "front":
                    mFrontDnsCache.put(key, addressList);
                    break;
                case "back":
                    mBackDnsCache.put(key, addressList);
                    break;
                // An unknown tag drops that host's addresses.
                default:
                    Logger.w("HttpDns", String.format(Locale.ENGLISH, "ipListType invalid. [ipListType:%s]", ipListType));
                    break;
            }
        }

        // The maps are replaced, not merged, so hosts missing from the file disappear from memory.
        front.clear();
        front.putAll(mFrontDnsCache);
        // 后端缓存可为空
        if (back != null) {
            back.clear();
            back.putAll(mBackDnsCache);
        }
    }

    /**
     * 后台添加的拉取主机,等待下次更新dns关键
     *
     * @param sp       存储该关键字的配置
     * @param hostName 主域名
     */
    public static void addHostToFetch(SharedPreferences sp, String hostName) {
        // Only hosts absent from the file are added, so a host that is already stored does not
        // raise the flag again.
        if (!TextUtils.isEmpty(hostName)
                && !sp.contains(hostName)) {
            SharedPreferences.Editor editor = sp.edit();
            // The empty set marks the host as wanted, and loading skips it because it holds no
            // addresses.
            editor.putStringSet(hostName, new HashSet<String>() {
            });
            // Both writes go into one apply, so the host and the flag are committed together.
            editor.putBoolean("force_fetch_flag", true);
            editor.apply();
            Logger.d2("HttpDns", "addToFetch hostName:" + hostName);
        }
    }

    static long getFetchedTime(SharedPreferences sp) {
        // Returns 0 when the value is unset or sp is null, which makes shouldFetch see the cache
        // as expired.
        return sp != null ? sp.getLong("cache_fetched_time", 0) : 0;
    }

    static Map<String, String> getHardCodeIps() {
       return hardCodeIps;
    }

    //设置版本号
    static void setVersionCode(SharedPreferences sp, int code) {
        sp.edit().putInt("version_flag", code).apply();
    }

    //获取版本号
    static int getVersionCode(SharedPreferences sp) {
        // Returns 0 when the version was never written, and the manager wipes the file in that
        // case.
        return sp.getInt("version_flag", 0);
    }
}
