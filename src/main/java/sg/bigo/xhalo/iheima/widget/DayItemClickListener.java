/*
 * Handles a tap on the day list: it moves the highlight to the tapped row, redraws the list and
 * parses that row's text into the dialog's selectedDay.
 */
package sg.bigo.xhalo.iheima.widget;

import android.view.View;
import android.widget.AdapterView;

class DayItemClickListener implements AdapterView.OnItemClickListener {
    
    final BirthdayPickerDialog owner;
    
    DayItemClickListener(BirthdayPickerDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        owner.dayAdapter.setSelectedPosition(position);
        owner.dayAdapter.notifyDataSetChanged();
        String dateStr = owner.days.get(position);
        owner.selectedDay = Integer.valueOf(dateStr);
    }
}
