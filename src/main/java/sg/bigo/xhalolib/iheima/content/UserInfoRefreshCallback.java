/*
 * Callback that UserInfoPuller gets from GroupRequestManager.saveJoinRecords; it holds the pending
 * join records and the context, and when user info arrives it saves the records with names through
 * saveJoinRecordsWithNames.
 */
package sg.bigo.xhalolib.iheima.content;

import android.content.Context;

import java.util.HashMap;
import java.util.List;

import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.outlets.UserInfoPuller;

public final class UserInfoRefreshCallback implements UserInfoPuller.UserInfoListener {

    final List mRecords;

    final Context mContext;

    public UserInfoRefreshCallback(List records, Context context) {
        mRecords = records;
        mContext = context;
    }

    @Override
	public void onUserInfo(HashMap<Integer, ContactInfoStruct> uidInfoMap) {
        GroupRequestManager.saveJoinRecordsWithNames(mRecords, mContext);
    }

    @Override
    public void onFailed() {
    }

}
