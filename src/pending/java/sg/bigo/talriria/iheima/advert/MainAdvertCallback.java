/*
 * Rebuilds the manager's main advert list from a fetch reply, filtering the same way as the banner
 * callback but with no loading flag and no size cap. On success, adverts is cleared and refilled
 * with entries that pass four checks: platform 2 or 255, a min_ver_android no higher than the
 * app's versionCode, a non-null toAdvertData result, and acceptance by isAdvertActive. The list is
 * then saved and dispatched. On failure the existing list is dispatched unchanged.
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

class MainAdvertCallback implements AdvertCallback {
    final AdvertManager manager;

    MainAdvertCallback(AdvertManager m) {
        this.manager = m;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onFetchSuccess(AdvertInfo[] advertInfos) throws RemoteException {
        if (LogUtil.DEBUG) {
            LogUtil.debug(AdvertManager.TAG, "pullAdvert onFetchSuccess size=" + (null != advertInfos ? advertInfos.length : 0));
        }

        // Cleared even when advertInfos is null, so a null reply saves and dispatches an empty
        // list.
        manager.adverts.clear();

        if (null == advertInfos) {
            LogUtil.warn(AdvertManager.TAG, "advertInfos is null");
        } else {
            // Defaults to 0 when context is null or the lookup fails, making every advert with a
            // positive minimum version fail the check below.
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
                    // A parse failure such as "abc" drops the advert rather than ignoring the
                    // limit; "200" against versionCode 199 drops it too.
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
                        manager.adverts.add(advertData);
                    }
                }
            }
        }
        if (LogUtil.DEBUG) {
            LogUtil.debug(AdvertManager.TAG, "pullAdvert onFetchSuccess mAdverts.size=" + manager.adverts.size());
        }

        // No trimming here: every advert that passes the filters is saved and dispatched.
        manager.saveMainAdverts();
        manager.dispatchMainAdverts();
    }

    @Override
    public void onFetchFailed(int reason) throws RemoteException {
        // Does not clear adverts, so the previously held list is dispatched again.
        LogUtil.warn(AdvertManager.TAG, "onFetchFailed: " + reason);
        manager.dispatchMainAdverts();
    }
}
