/*
 * Handles taps on a sub-group row's action label, reading the group from the view's tag and its
 * join state from the adapter's map. States 0 and 1 ask the action handler to join, passing true
 * for 0 and false for 1, in line with the verify and plain join labels. State 3 opens the group's
 * chat timeline, and other states do nothing.
 */
package sg.bigo.talriria.iheima.family;

import android.content.Intent;
import android.view.View;

import sg.bigo.talriria.iheima.chat.TimelineActivity;
import sg.bigo.xhalolib.sdk.module.group.SubGroupStruct;

class SubGroupClickListener implements View.OnClickListener {
    final SubGroupAdapter adapter;

    SubGroupClickListener(SubGroupAdapter subGroupAdapter) {
        this.adapter = subGroupAdapter;
    }

    @Override
    public void onClick(View v) {
        SubGroupStruct group = (SubGroupStruct) v.getTag();
        Integer states = (Integer) this.adapter.joinStates.get(Integer.valueOf(group.getLocalGroupIndex()));
        if (states != null && group != null) {
            Intent intent;
            switch (states.intValue()) {
                case 0:
                    this.adapter.actionHandler.joinGroup(group.groupId, true, group.memberCount);
                    break;
                case 1:
                    this.adapter.actionHandler.joinGroup(group.groupId, false, group.memberCount);
                    break;
                case 3:
                    intent = new Intent(this.adapter.context, TimelineActivity.class);
                    // The timeline gets the group id under the "extra_chat_id" extra.
                    intent.putExtra("extra_chat_id", group.getGroupId());
                    this.adapter.context.startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    }
}
