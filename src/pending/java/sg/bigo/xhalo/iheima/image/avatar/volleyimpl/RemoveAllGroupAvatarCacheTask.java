/*
 * Background task that removes each known group's avatar from the image disk cache, keyed by the
 * group's sid as a string. It expects at least one argument and uses only the first Context. A
 * null context or a null group map ends the task without removing anything.
 */
package sg.bigo.xhalo.iheima.image.avatar.volleyimpl;

import android.content.Context;

import java.util.Collection;
import java.util.HashMap;

import sg.bigo.xhalolib.iheima.content.GroupInfoUtil;
import sg.bigo.xhalolib.iheima.image.ImageManager;
import sg.bigo.xhalolib.sdk.module.group.GroupInfo;
import sg.bigo.xhalolib.sdk.util.AsyncTask;

public class RemoveAllGroupAvatarCacheTask extends AsyncTask<Context, Void, Void> {

	@Override
	protected String getTaskName() {
		return  "RemoveAllGroupAvatarCacheTask##RemoveAllGroupAvatarCacheTask";
	}

	@Override
	protected Void doInBackground(Context... params) {
		Context context = params[0];
		if (context != null) {
			HashMap<Integer, GroupInfo> map = GroupInfoUtil
					.getGroupInfoMap(context);
			if (map != null) {
				Collection<GroupInfo> values = map.values();
				for (GroupInfo groupInfo : values) {
					ImageManager
					.getInstance()
					.getDiskCache()
					.remove(String.valueOf(groupInfo.sid));
				}
			}
		}
		return null;
	}
}
