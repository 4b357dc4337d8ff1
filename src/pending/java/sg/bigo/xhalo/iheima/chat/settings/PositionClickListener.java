package sg.bigo.xhalo.iheima.chat.settings;

import android.view.View;

/**
 * Reports a row's remove click to the adapter's item listener, using the position captured when
 * this listener was built.
 */
class PositionClickListener implements View.OnClickListener {
   final AdminListAdapter owner;
   final int position;

   PositionClickListener(AdminListAdapter owner, int position) {
      this.owner = owner;
      this.position = position;
   }

   @Override
   public void onClick(View view) {
      // Clicks do nothing while no item listener is set.
      if(this.owner.itemListener != null) {
         this.owner.itemListener.onRemove(this.position);
      }

   }
}
