/*
 * Rebuilds the manager's banner advert list from a fetch reply. On success it clears
 * bannerAdverts. It keeps only adverts that pass four checks: platform 2 or 255, an optional
 * min_ver_android no higher than the installed versionCode, a non-null toAdvertData result, and
 * acceptance by isAdvertActive. It then trims the list to five and saves and dispatches it. On
 * failure the held list is dispatched unchanged, and both paths reset bannerLoading first.
 */
package sg.bigo.talriria.iheima.advert;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.module.advert.AdvertCallback;
import sg.bigo.xhalolib.sdk.protocol.advert.AdvertInfo;

class BannerAdvertCallback implements AdvertCallback {
    final AdvertManager manager;

    BannerAdvertCallback(AdvertManager m) {
        this.manager = m;
    }

    @Override
    public void onFetchSuccess(AdvertInfo[] advertInfos) throws RemoteException {
        if (LogUtil.DEBUG) {
            LogUtil.debug(AdvertManager.TAG, "pullBannerAdvert onFetchSuccess size=" + (null != advertInfos ? advertInfos.length : 0));
        }
        manager.bannerLoading = false;
        // 清空banner广告缓存
        manager.bannerAdverts.clear();

        if (null == advertInfos) {
            LogUtil.warn(AdvertManager.TAG, "pullBannerAdvert advertInfos is null");
        } else {
            // Stays 0 when context is null or the package lookup throws, so any advert with a
            // positive min_ver_android is then skipped.
            int curVersionCode = 0;
            if (manager.context != null) {
                try {
                    PackageInfo info = manager.context.getPackageManager().getPackageInfo(manager.context.getPackageName(), 0);
                    curVersionCode = info.versionCode;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }

            for (AdvertInfo txInfo : advertInfos) {
                LogUtil.info(AdvertManager.TAG, txInfo.toString());
                if (txInfo.platform != 2 && txInfo.platform != 255) {
                    continue;
                }
                if (null != txInfo.extras) {
                    String minVersion = txInfo.extras.get("min_ver_android");
                    // Example: "120" against versionCode 115 skips the advert, and an unparsable
                    // value such as "1.2" skips it through the catch. An empty or missing value
                    // keeps it.
                    if (!TextUtils.isEmpty(minVersion)) {
                        try {
                            int versionCode = Integer.parseInt(minVersion);
                            if (curVersionCode < versionCode) {
                                continue;
                            }
                        } catch (Exception e) {
                            continue;
                        }
                    }
                }
                AdvertManager.AdvertData advertData = manager.toAdvertData(txInfo);
                if (null != advertData) {
                    // 如果广告在显示时间范围内才保存显示
                    if (manager.isAdvertActive(advertData)) {
                        manager.bannerAdverts.add(advertData);
                    }
                }
            }
        }
        if (LogUtil.DEBUG) {
            LogUtil.debug(AdvertManager.TAG, "pullBannerAdvert onFetchSuccess mBannerAdverts.size=" + manager.bannerAdverts.size());
        }
        // 移除过多的页面
        if (manager.bannerAdverts.size() > 5) {
            manager.bannerAdverts.subList(5, manager.bannerAdverts.size()).clear();
        }
        manager.saveBannerAdverts();
        manager.dispatchBannerAdverts();
    }

    @Override
    public void onFetchFailed(int reason) throws RemoteException {
        // Unlike success, the banner list is not cleared, so whatever was held before the failure
        // is dispatched again.
        manager.bannerLoading = false;
        LogUtil.warn(AdvertManager.TAG, "pullBannerAdvert onFetchFailed: " + reason);
        manager.dispatchBannerAdverts();
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
