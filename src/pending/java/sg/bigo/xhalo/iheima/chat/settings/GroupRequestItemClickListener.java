package sg.bigo.xhalo.iheima.chat.settings;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import sg.bigo.xhalolib.iheima.group.GroupRequestData;
import sg.bigo.talriria.iheima.chat.settings.GroupRequestDetailActivity;

class GroupRequestItemClickListener implements AdapterView.OnItemClickListener {
   final GroupRequestNotifyActivity activity;

   GroupRequestItemClickListener(GroupRequestNotifyActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
      // A null item, such as a position with no data, opens nothing.
      GroupRequestData data = (GroupRequestData)adapterView.getItemAtPosition(position);
      if(data != null) {
         Intent intent = new Intent(this.activity, GroupRequestDetailActivity.class);
         intent.putExtra("group_request_data", data);
         this.activity.startActivity(intent);
         // An unread request is marked read locally (readState 1) after its detail opens. The list
         // is refreshed so the row loses its unread highlight.
         if(data.isRead == 0) {
            data.isRead = 1;
            this.activity.adapter.notifyDataSetChanged();
         }
      }

   }
}
