/*
 * Shows a date-picker dialog that starts at the date given to setDate, or at today, and whose
 * latest selectable date is either the date given to the three-argument constructor or the moment
 * the dialog is built. Both buttons call back into onClick. Only the positive button forwards the
 * picker's year, month and day to the registered DateSetListener. The DatePicker reference is
 * captured in onCreateDialog, so onClick relies on that having run first.
 */
package com.yy.iheima.settings.common;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.widget.DatePicker;

import com.yy.iheima.util.AppLog;
import com.yy.iheima.widget.dialog.DatePickerDialogCompat;

import java.lang.reflect.Field;
import java.util.Calendar;

import sg.bigo.talriria.R;

@SuppressLint("ValidFragment")
public class DatePickerDialogFragment extends DialogFragment implements
		DialogInterface.OnClickListener {
	private final static String TAG = DatePickerDialogFragment.class.getSimpleName();
	private int year;
	private int month;
	private int day;
	/**
	 * Zero means no constructor date was given, and onCreateDialog then caps the picker at the
	 * current instant, so future days can't be picked.
	 */
	private long maxDate;
	private DateSetListener dateSetListener;
	DatePicker datePicker;

	public DatePickerDialogFragment() {

	}

	/**
	 * monthOfYear is one-based: passing 3 sets Calendar.MONTH to 2. Fields not set here, such as
	 * the time of day, keep their current values.
	 */
	public DatePickerDialogFragment(final int year, final int monthOfYear,
			final int dayOfMonth) {
		final Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, monthOfYear - 1);
		calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
		maxDate = calendar.getTimeInMillis();
	}

	public void setDateSetListener(final DateSetListener _dateSetListener) {
		this.dateSetListener = _dateSetListener;
	}

	/**
	 * Used only when year is non-zero; month follows the same one-based form as the current month
	 * computed in onCreateDialog.
	 */
	public void setDate(final int year, final int month, final int day) {
		this.year = year;
		this.month = month;
		this.day = day;
	}

	@SuppressLint("NewApi")
	@Override
	public Dialog onCreateDialog(final Bundle savedInstanceState) {
		final Calendar calendar = Calendar.getInstance();
		int a1 = calendar.get(Calendar.YEAR);
		int a2 = calendar.get(Calendar.MONTH) + 1;
		int a3 = calendar.get(Calendar.DAY_OF_MONTH);
		// Only year is checked, so a zero year falls back to today even if month and day were set.
		if (this.year != 0) {
			a1 = this.year;
			a2 = this.month;
			a3 = this.day;
		}
		final DatePickerDialogCompat datePickerDialog = new DatePickerDialogCompat(
				getActivity(), null, a1, a2, a3);
		datePickerDialog.setCancelable(true);
		final String ok = getActivity().getString(R.string.ok);
		final String no = getActivity().getString(R.string.cancel);
		datePickerDialog.setButton(Dialog.BUTTON_POSITIVE, ok, this);
		datePickerDialog.setButton(Dialog.BUTTON_NEGATIVE, no, this);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			datePicker = datePickerDialog.getDatePicker();
			if (maxDate != 0) {
				datePickerDialog.getDatePicker().setMaxDate(maxDate);
			} else
				datePickerDialog.getDatePicker().setMaxDate(
						calendar.getTimeInMillis());
		} else {
			// older platforms only expose the picker through the private field
			try {
				// Reads mDatePicker from the superclass of DatePickerDialogCompat; if that fails,
				// the exception is logged and datePicker stays unset.
				final Field innerField = datePickerDialog.getClass()
						.getSuperclass().getDeclaredField("mDatePicker");
				innerField.setAccessible(true);
				datePicker = (DatePicker) innerField.get(datePickerDialog);
			} catch (final Exception ex) {
				AppLog.i(TAG, "reflectEx", ex);
			}
		}
		return datePickerDialog;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		if (which == Dialog.BUTTON_POSITIVE) {
			// DatePicker.getMonth is zero-based, so the listener gets the month in that form, not
			// the one-based form used by setDate.
			notifyDateSet(datePicker.getYear(), datePicker.getMonth(),
					datePicker.getDayOfMonth());
		}
	}

	private void notifyDateSet(final int year, final int monthOfYear,
			final int dayOfMonth) {
		// With no listener set, a confirmed date is dropped without notice.
		if (dateSetListener != null) {
			dateSetListener.onDateSet(year, monthOfYear, dayOfMonth);
		}
	}

	public interface DateSetListener {
		void onDateSet(int year, int monthOfYear, int dayOfMonth);
	}
}
