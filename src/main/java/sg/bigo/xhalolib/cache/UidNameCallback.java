package sg.bigo.xhalolib.cache;

import android.text.TextUtils;

import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.module.userinfo.AppUserInfoListener;
import sg.bigo.xhalolib.sdk.protocol.userinfo.AppUserInfoMap;

/**
 * Result of FlushPendingUidsTask's remote fetch: each fetched nick name becomes the cached
 * username of its uid, then the listeners hear which uids were updated. A failure is only logged.
 */
class UidNameCallback extends AppUserInfoListener.AppUserInfoListenerStub {
	final FlushPendingUidsTask task;

	UidNameCallback(FlushPendingUidsTask task) {
		this.task = task;
	}

	@Override
	public void onFetchSucceed(int[] uids, AppUserInfoMap[] userInfos) {
		NameCacheImpl cache = task.owner;
		for (int i = 0; uids != null && userInfos != null && i < uids.length && i < userInfos.length; i++) {
			String nick = userInfos[i] == null ? null : userInfos[i].infos.get("nick_name");
			if (!TextUtils.isEmpty(nick)) {
				cache.setUserUsername(uids[i], nick);
			}
		}
		cache.notifyUidsUpdated(uids);
	}

	@Override
	public void onFetchFailed(int resCode) {
		LogUtil.w(NameCacheImpl.tag, "fetch names failed:" + resCode);
	}
}
