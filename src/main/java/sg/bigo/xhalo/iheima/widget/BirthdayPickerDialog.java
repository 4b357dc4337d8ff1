/*
 * Shows a bottom-anchored dialog with three scrolling lists of years, months and days. Separate
 * listener classes handle clicks on these lists: they move each list's highlight and write the
 * package-private selectedYear, selectedMonth and selectedDay fields. The day list object is
 * shared with dayAdapter and refilled in place by updateDays whenever the year or month changes,
 * so the listeners only have to notify the adapter afterwards. Cancel closes the dialog without a
 * callback. Confirm passes the three selected values to the registered listener, if there is one,
 * and then closes the dialog.
 */
package sg.bigo.xhalo.iheima.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.util.CalendarUtil;

public class BirthdayPickerDialog extends Dialog implements View.OnClickListener {

    /**
     * This is both the first year offered and the initial selection; the year list runs from here
     * up to the current year.
     */
    private static final int DEFAULT_START_YEAR = 1950;
    public interface OnBirthdaySelectedListener {
        public void onBirthdaySelected(int year, int month, int day);
    }
    
    private OnBirthdaySelectedListener listener;
    private Context context;
    private ListView yearList, monthList, dayList;
    /**
     * These are the backing lists of display strings. The click listeners parse the clicked string
     * back into an int, so each entry must be a plain decimal number.
     */
    List<String> years = new ArrayList<String>();
    List<String> months = new ArrayList<String>();
    List<String> days = new ArrayList<String>();
    /**
     * The initial selection of year 1950, month 1 and day 1 matches row 0 of each list, which is
     * also each adapter's default highlighted position.
     */
    int selectedYear = DEFAULT_START_YEAR;
    int selectedMonth = 1;
    int selectedDay = 1;
    ItemListAdapter yearAdapter = new ItemListAdapter();
    ItemListAdapter monthAdapter = new ItemListAdapter();
    ItemListAdapter dayAdapter = new ItemListAdapter();

    private Button cancelButton, confirmButton;

    /**
     * Adapts one list of strings and marks the row at selectedPosition as selected.
     * selectedPosition starts at 0 and is moved by the click listeners.
     */
    class ItemListAdapter extends BaseAdapter {
        
        private List<String> items;
        private int selectedPosition;

        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
        }

        public void setItems(List<String> items) {
            this.items = items;
        }
        
        @Override
        public int getCount() {
            return items.size();
        }
        
        @Override
        public Object getItem(int position) {
            return items.get(position);
        }
        
        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // A row is inflated only when no recycled view is given. Recycled rows have their text
            // and selected state reset below, so a stale highlight does not carry over.
            if (view == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.talriria_item_birthday_choose, null);
            }
            TextView dateText = (TextView) view.findViewById(R.id.tv_date);
            if (dateText != null && items != null) {
                dateText.setText(items.get(position));
                if (selectedPosition == position) {
                    dateText.setSelected(true);
                } else {
                    dateText.setSelected(false);
                }
            }
            
            return view;
        }
    }
    
    public BirthdayPickerDialog(Context context) {
        super(context, R.style.Theme_DataSheet);
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);

        View outerView = inflater.inflate(R.layout.talriria_popup_window_birthday, null);
        
        yearList = (ListView) outerView.findViewById(R.id.lv_year);
        yearList.setOnItemClickListener(new YearItemClickListener(this));
        monthList = (ListView) outerView.findViewById(R.id.lv_month);
        monthList.setOnItemClickListener(new MonthItemClickListener(this));
        dayList = (ListView) outerView.findViewById(R.id.lv_day);
        dayList.setOnItemClickListener(new DayItemClickListener(this));
        
        cancelButton = (Button) outerView.findViewById(R.id.btn_cancel);
        confirmButton = (Button) outerView.findViewById(R.id.btn_confirm);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        Calendar cal = Calendar.getInstance();
        int currentYear = cal.get(Calendar.YEAR);
        // The loop is inclusive: with a current year 25 years after 1950, i runs from 0 to 25 and
        // gives 26 entries.
        for (int i = 0; i <= (currentYear - DEFAULT_START_YEAR); i ++) {
            years.add(String.valueOf(i + DEFAULT_START_YEAR));
        }
        for (int i = 0; i < 12; i ++) {
            months.add(String.valueOf(i + 1));
        }
        // Fills the days for year 1950 and month 1, matching the default selection.
        updateDays(DEFAULT_START_YEAR, 1);

        yearAdapter.setItems(years);
        monthAdapter.setItems(months);
        dayAdapter.setItems(days);
        
        yearList.setAdapter(yearAdapter);
        monthList.setAdapter(monthAdapter);
        dayList.setAdapter(dayAdapter);
        setContentView(outerView);
        getWindow().setGravity(Gravity.BOTTOM);
    }
    
    /**
     * Refills days in place rather than replacing the list, because dayAdapter holds this same
     * list; callers must call dayAdapter.notifyDataSetChanged afterwards. The 1-based month is
     * passed to CalendarUtil as month - 1.
     */
    final void updateDays(int year, int month) {
        days.clear();
        final int maxDay = CalendarUtil.getDaysInMonth(year, month - 1);
        for (int i = 1; i <= maxDay; i++) {
            days.add(String.valueOf(i));
        }
    }
    
    public void setListener(OnBirthdaySelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Cancel dismisses without calling the listener; confirm reports the current selection
        // first and then dismisses.
        if (id == R.id.btn_cancel) {
            dismiss();
        } else if (id == R.id.btn_confirm) {
            if (listener != null) {
                listener.onBirthdaySelected(selectedYear, selectedMonth, selectedDay);
            }
            dismiss();
        }
    }

}
