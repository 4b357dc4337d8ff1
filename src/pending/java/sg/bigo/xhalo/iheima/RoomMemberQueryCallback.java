/*
 * Finishes a search once the user lookup replies. Both callbacks hide the progress, put
 * fragment.rooms into the adapter under a section label, and switch between the empty view and the
 * result list. onUserInfos also turns each returned user into a contact entry. onUserInfoResult
 * receives only a result code, so it shows rooms alone.
 */
package sg.bigo.xhalo.iheima;

import android.os.RemoteException;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.sdk.module.userinfo.AppUserInfoListener;
import sg.bigo.xhalolib.sdk.module.userinfo.ContactJsonUtil;
import sg.bigo.xhalolib.sdk.protocol.userinfo.AppUserInfoMap;

class RoomMemberQueryCallback extends AppUserInfoListener.AppUserInfoListenerStub {
    final SearchActivity.SearchFragment fragment;

    RoomMemberQueryCallback(SearchActivity.SearchFragment searchFragment) {
        fragment = searchFragment;
    }

    @Override
    public void onUserInfos(final int[] uids, final AppUserInfoMap[] datas) throws RemoteException {
        BaseActivity activity = (BaseActivity) fragment.getActivity();
        if (activity != null) {
            activity.hideProgress();
        }
        // The progress is hidden first; a detached fragment then stops here before any view is
        // touched.
        if (activity == null) {
            return;
        }
        try {
            // The rooms already held in fragment.rooms go in under the given section label; users
            // are added after them.
            fragment.adapter.setSearchResult(fragment.rooms, "房间");
            List<ContactInfoStruct> contacts = new ArrayList<ContactInfoStruct>();
            if (uids == null || uids.length < 1) {
                // Contact not found
            } else {
                for (int i = 0; i < uids.length; i++) {
                    // Each uid is converted together with the data at the same index in datas.
                    contacts.add(ContactJsonUtil.toContactInfoStruct(activity, uids[i], datas[i]));
                }
            }
            fragment.adapter.setContacts(contacts);
            // For example, 0 rooms and 2 contacts shows the result list, while 0 of each shows the
            // empty view. The initial view is hidden in both cases.
            if ((fragment.rooms != null && fragment.rooms.size() > 0) || (contacts != null && contacts.size() > 0)) {
                fragment.initView.setVisibility(View.GONE);
                fragment.emptyView.setVisibility(View.GONE);
                fragment.resultList.setVisibility(View.VISIBLE);
            } else {
                fragment.initView.setVisibility(View.GONE);
                fragment.emptyView.setVisibility(View.VISIBLE);
                fragment.resultList.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onUserInfoResult(int res) throws RemoteException {
        // Unlike onUserInfos, this path keeps going when the fragment is detached, and it shows
        // only the rooms.
        BaseActivity activity = (BaseActivity) fragment.getActivity();
        if (activity != null) {
            activity.hideProgress();
        }
        try {
            fragment.adapter.setSearchResult(fragment.rooms, "房间");
            if (fragment.rooms != null && fragment.rooms.size() > 0) {
                fragment.initView.setVisibility(View.GONE);
                fragment.emptyView.setVisibility(View.GONE);
                fragment.resultList.setVisibility(View.VISIBLE);
            } else {
                fragment.initView.setVisibility(View.GONE);
                fragment.emptyView.setVisibility(View.VISIBLE);
                fragment.resultList.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
