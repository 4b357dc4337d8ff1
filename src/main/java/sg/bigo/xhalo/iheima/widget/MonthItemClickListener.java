/*
 * Handles a tap on the month list: it highlights the row and stores the parsed month. It then
 * rebuilds the day list for the chosen year and month and notifies the day adapter, so the number
 * of day rows follows the new month.
 */
package sg.bigo.xhalo.iheima.widget;

import android.view.View;
import android.widget.AdapterView;

class MonthItemClickListener implements AdapterView.OnItemClickListener {

    final BirthdayPickerDialog owner;

    MonthItemClickListener(BirthdayPickerDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        owner.monthAdapter.setSelectedPosition(position);
        owner.monthAdapter.notifyDataSetChanged();
        String monthStr = owner.months.get(position);
        owner.selectedMonth = Integer.valueOf(monthStr);
        owner.updateDays(owner.selectedYear, owner.selectedMonth);
        owner.dayAdapter.notifyDataSetChanged();
    }
}
