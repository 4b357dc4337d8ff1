/*
 * Updates the page's top-bar title when a nickname-change broadcast arrives, taking the new name
 * from the "key_kankan_nick_name" extra; broadcasts with any other action are ignored.
 */
package sg.bigo.talriria.iheima.community.mediashare.personalpage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
* (广播) 昵称修改
*/
class NickNameChangeReceiver extends BroadcastReceiver{
        
    final VideoCommunityPersonalPageActivity activity;

    NickNameChangeReceiver(VideoCommunityPersonalPageActivity a) {
        activity = a;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The extra is read before the action check, and getStringExtra returns null when the
        // extra is absent, so the title would then be set from a null name.
        String name = intent.getStringExtra("key_kankan_nick_name");
        if ("sg.bigo.talriria.action.action.NOTIFY_KANKAN_NICK_NAME_CHANGE".equals(action)) {
            activity.topBar.setTitle(name);
        }
    }
    
    
    
}
