/*
 * Shows a date picker for a birthday that allows dates from the start of 1899 to the end of today
 * and keeps the picked date in the title as year-month-day. The constructor sets the picker's
 * bounds from two calendars. onDateChanged clamps years below 1900 and dates after today. It then
 * either pushes the corrected date back with a toast or hands an unchanged date to the superclass.
 * Both paths end by refreshing the title.
 */
package sg.bigo.talriria.iheima.widget.dialog;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.Toast;

import java.util.Calendar;

import sg.bigo.common.ToastUtil;
import sg.bigo.talriria.R;

public final class BirthdayPickerDialog extends DatePickerDialog {

    private Calendar maxDate;
    private Calendar minDate;

    public BirthdayPickerDialog(Context context, OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth){
        super(context, listener, year, monthOfYear, dayOfMonth);

        // Here, as in onDateChanged, one is added to the zero-based
        // picker month.
        updateTitle(year, monthOfYear + 1, dayOfMonth);
        
		// The ceiling is today's date with hour, minute, second and millisecond at their maximums,
		// so any time of today still counts as selectable.
		maxDate = Calendar.getInstance();
		maxDate.set(Calendar.YEAR, maxDate.get(Calendar.YEAR));
		maxDate.set(Calendar.MONTH, maxDate.get(Calendar.MONTH));
		maxDate.set(Calendar.DATE, maxDate.get(Calendar.DATE));
		maxDate.set(Calendar.HOUR_OF_DAY, maxDate.getMaximum(Calendar.HOUR_OF_DAY));
		maxDate.set(Calendar.MINUTE, maxDate.getMaximum(Calendar.MINUTE));
		maxDate.set(Calendar.SECOND, maxDate.getMaximum(Calendar.SECOND));
		maxDate.set(Calendar.MILLISECOND, maxDate.getMaximum(Calendar.MILLISECOND));
		getDatePicker().setMaxDate(maxDate.getTimeInMillis());
		
		// The floor is the 1st of January 1899 at the very start of the day.
		minDate = Calendar.getInstance();
		minDate.set(Calendar.YEAR, 1899);
		minDate.set(Calendar.MONTH, Calendar.JANUARY);
		minDate.set(Calendar.DATE, 1);
		minDate.set(Calendar.HOUR_OF_DAY, minDate.getMinimum(Calendar.HOUR_OF_DAY));
		minDate.set(Calendar.MINUTE, minDate.getMinimum(Calendar.MINUTE));
		minDate.set(Calendar.SECOND, minDate.getMinimum(Calendar.SECOND));
		minDate.set(Calendar.MILLISECOND, minDate.getMinimum(Calendar.MILLISECOND));
		getDatePicker().setMinDate(minDate.getTimeInMillis());
    }
    
	@Override
	public void onDateChanged(DatePicker view, int year, int month, int day) {
		boolean needResetValue = false;
		
		// Only the year is raised, so month and day are kept: picking the 3rd of May 1899 becomes
		// the 3rd of May 1900.
		if (year < 1900) {
			needResetValue = true;
			year = 1900;
		}

		// The ceiling checks run only once maxDate has been assigned.
		if (maxDate != null) {
			if (year > maxDate.get(Calendar.YEAR)) {
				needResetValue = true;
				year = maxDate.get(Calendar.YEAR);
			}

			// The checks cascade: the month is capped only in the ceiling year, and the day only
			// in the ceiling month. If today is the 10th of March, picking the 20th of July this
			// year first moves the month to March and then the day to the 10th.
			if ((year == maxDate.get(Calendar.YEAR)) &&
					(month > maxDate.get(Calendar.MONTH))) {
				needResetValue = true;
				month = maxDate.get(Calendar.MONTH);
			}

			if ((year == maxDate.get(Calendar.YEAR)) &&
					(month == maxDate.get(Calendar.MONTH)) &&
					(day > maxDate.get(Calendar.DATE))) {
				needResetValue = true;
				day = maxDate.get(Calendar.DATE);
			}
		}

		// A corrected date is written back into the picker and explained by a toast. Only dates
		// that needed no correction reach the superclass.
		if (needResetValue) {
			updateDate(year, month, day);
			ToastUtil.showToast(R.string.contact_info_invalid_birthday, Toast.LENGTH_SHORT);
		} else {
			super.onDateChanged(view, year, month, day);
		}

		updateTitle(year, month + 1, day);
	}
	
	private void updateTitle(int year, int monthOfYear, int dayOfMonth) {
		// Fields are not zero-padded, so year 1990, month 2, day 5 gives "1990-2-5".
		String title = year + "" + "-" + monthOfYear + "-" + dayOfMonth;
        setTitle(title);
	}

	@Override
	public void show() {
		// Failures while showing the dialog are only logged
		try{
			super.show();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
   
}
