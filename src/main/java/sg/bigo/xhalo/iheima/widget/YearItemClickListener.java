/*
 * Handles a tap on the year list: it highlights the row and stores the parsed year. It then
 * rebuilds the day list for that year and the current month, because updateDays takes the year as
 * well as the month.
 */
package sg.bigo.xhalo.iheima.widget;

import android.view.View;
import android.widget.AdapterView;

class YearItemClickListener implements AdapterView.OnItemClickListener {

    final BirthdayPickerDialog owner;

    YearItemClickListener(BirthdayPickerDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        String item = owner.years.get(position);
        owner.yearAdapter.setSelectedPosition(position);
        owner.yearAdapter.notifyDataSetChanged();
        owner.selectedYear = Integer.valueOf(item);
        owner.updateDays(owner.selectedYear, owner.selectedMonth);
        owner.dayAdapter.notifyDataSetChanged();
    }
}
