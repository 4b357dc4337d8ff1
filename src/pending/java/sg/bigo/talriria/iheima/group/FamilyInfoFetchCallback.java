/*
 * Fills the group setting fragment from a fetched group-info map. It looks up the entry for the
 * fragment's group id, parses its extension JSON, then shows the big logo, name and introduction,
 * and shows avatar options when the attributes report an owner. A null map or an onError call
 * leaves the fragment unchanged.
 */
package sg.bigo.talriria.iheima.group;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.Map;

import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.module.group.GetAbstractGroupInfoListener;
import sg.bigo.xhalolib.sdk.module.group.GroupExtension;
import sg.bigo.xhalolib.sdk.protocol.groupchat.GroupChatConstants;
import sg.bigo.xhalolib.sdk.protocol.groupchat.SimpleGroupInfo;
import sg.bigo.xhalolib.sdk.util.DebugFlags;

class FamilyInfoFetchCallback implements GetAbstractGroupInfoListener {
    
    final GroupSettingFragment fragment;
    
    FamilyInfoFetchCallback(GroupSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGroupInfoLoaded(Map map) throws RemoteException {
        LogUtil.verbose(GroupSettingFragment.TAG3, "fetchFamilyInfo# onSuccess");
        if (map != null) {
            try {
                // The map has Long keys, so the id is boxed with Long.valueOf. A missing entry
                // gives null, and reading its extension on the next line throws into the catch
                // below, which prints the error and stops filling.
                fragment.groupInfo = (SimpleGroupInfo) map.get(Long.valueOf(fragment.groupId));
                fragment.extension = GroupExtension.fromJson(fragment.groupInfo.extension);
                fragment.showAvatar(fragment.extension.bigLogo);
                fragment.nameEdit.setText(fragment.groupInfo.groupName);
                // && binds tighter than ||, so the name field is disabled for every non-owner
                // role, and also for owners in mode 1 when DebugFlags.DEBUG is set.
                if (DebugFlags.DEBUG && fragment.mode == 1 || fragment.role != GroupSettingFragment.ROLE_OWNER)
                    fragment.nameEdit.setEnabled(false);
                fragment.noticeEdit.setText(fragment.groupInfo.introduce);
                if (GroupChatConstants.PermissionFlags.hasOwner(fragment.groupInfo.attr)) {
                    fragment.showAvatarOptions();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(int resCode) throws RemoteException {
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
