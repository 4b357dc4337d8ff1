package sg.bigo.xhalo.iheima.chat.settings;

import sg.bigo.xhalo.iheima.widget.gridview.OptimizeGridView;

class MemberGridDropValidator implements OptimizeGridView.GridItemDropValidator {
   final GroupSettingActivity activity;

   MemberGridDropValidator(GroupSettingActivity activity) {
      this.activity = activity;
   }

   @Override
   public boolean canDropAt(int source, int destination) {
      return source >= this.activity.members.size();
   }
}
