package sg.bigo.xhalo.iheima.chat.settings;

import sg.bigo.xhalo.iheima.widget.gridview.OptimizeGridView;

class GridItemLongPressHandler implements OptimizeGridView.GridItemLongPressListener {
   final GroupSettingActivity activity;

   GridItemLongPressHandler(GroupSettingActivity activity) {
      this.activity = activity;
   }

   @Override
   public boolean onItemLongPress(int position) {
      return false;
   }
}
