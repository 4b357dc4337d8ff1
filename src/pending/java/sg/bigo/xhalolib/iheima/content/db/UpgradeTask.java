/*
 * Runs the message database upgrade steps in a fixed order when the version range calls for it,
 * recording timer marks between steps. It then schedules the helper's completion task.
 */
package sg.bigo.xhalolib.iheima.content.db;

import sg.bigo.xhalolib.iheima.content.db.MessageDb.ContactInfosUpgrader;
import sg.bigo.xhalolib.iheima.content.db.MessageDb.GroupMembersUpgrader;
import sg.bigo.xhalolib.iheima.content.db.MessageDb.MessageDbHelper;
import sg.bigo.xhalolib.iheima.content.db.MessageDb.MessageUpgrader;
import sg.bigo.xhalolib.iheima.content.db.MessageDb.SubPhonebookUpgrader;

class UpgradeTask implements Runnable {

    final SQLiteUpgradeHelper helper;
    
    UpgradeTask(SQLiteUpgradeHelper helper) {
        this.helper = helper;
    }
    
    @Override
    public void run() {
        // Runs for any old version below 34 or a new version of exactly 35; for example, 34 to 36
        // skips every step.
        if ((helper.oldVersion < 34) || helper.newVersion == 35) {
            helper.timer.reset();
            MessageUpgrader.upgrade(helper.context);
            helper.timer.mark("group members update");

            GroupMembersUpgrader.upgrade(helper.context);
            helper.timer.mark("subphonebook update");

            SubPhonebookUpgrader.upgrade(helper.context);
            helper.timer.mark("contact_infos update");

            ContactInfosUpgrader.upgrade(helper.context);
            helper.timer.mark("chats update");

            MessageDbHelper.upgrade(helper.context);
            helper.timer.mark("search_messages update");
            helper.timer.report();
            helper.timer.reset();
        }
        

        // notify all listeners after 1 second
        helper.handler.removeCallbacks(helper.completeTask);
        helper.handler.postDelayed(helper.completeTask, 1000);    
    }
    
    @Override
    public String toString() {
        return "SQLiteUpgradeHelper#mUpgradeTask";
    }

}
