/*
 * A dialog fragment that shows a date picker and reports the picked date to a listener only when
 * the positive button is pressed. The picker starts at today's date unless setInitDate was called
 * before the dialog is created. setInitDate takes a 1-based month and stores it 0-based for the
 * picker, and onClick adds one back, so the listener always receives a 1-based month.
 */
package sg.bigo.xhalo.iheima.settings.common;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

import sg.bigo.common.AppContext;
import sg.bigo.xhalo.R;
import sg.bigo.talriria.iheima.widget.dialog.BirthdayPickerDialog;

public class DatePickerDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {
    private static final String TAG;
    DatePicker mPicker;
    private OnDateSetListener mDatePickerListener;
    private int mDayOfMonth;
    private int mMonthOfYeay;
    private int mYear;

    public interface OnDateSetListener {
        void onDateSet(int selectedYear, int selectedMonth, int selectedDay);
    }

    static {
        TAG = DatePickerDialogFragment.class.getSimpleName();
    }

    public void setDatePickerListener(OnDateSetListener listener) {
        this.mDatePickerListener = listener;
    }

    public void setInitDate(int year, int month, int day) {
        // Years below 1900 are raised to 1900, so once this has run mYear is never 0 and
        // onCreateDialog always uses the stored date, e.g. setInitDate(0, 5, 3) opens on
        // 1900-05-03.
        this.mYear = Math.max(1900, year);
        // Converts the 1-based month to Calendar's 0-based month, e.g. 3 (March) is stored as 2.
        this.mMonthOfYeay = month - 1;
        this.mDayOfMonth = day;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getActivity();
        Calendar c = Calendar.getInstance();
        // Fields 1, 2 and 5 are Calendar.YEAR, MONTH (0-based) and DAY_OF_MONTH, so the default
        // matches the 0-based month stored by setInitDate.
        int year = c.get(1);
        int month = c.get(2);
        int day = c.get(5);
        // mYear is still 0 only when setInitDate was never called.
        if (this.mYear != 0) {
            year = this.mYear;
            month = this.mMonthOfYeay;
            day = this.mDayOfMonth;
        }
        // No date-set callback is given; the result is read from the picker in onClick instead.
        BirthdayPickerDialog datePickerDialog = new BirthdayPickerDialog(context, null, year, month, day);
        datePickerDialog.setCancelable(true);
        String strOK = AppContext.getContext().getString(R.string.talriria_ok);
        String strCancel = AppContext.getContext().getString(R.string.talriria_cancel);
        // -1 and -2 are DialogInterface.BUTTON_POSITIVE and BUTTON_NEGATIVE, and both route to
        // this fragment's onClick.
        datePickerDialog.setButton(-1, strOK, this);
        datePickerDialog.setButton(-2, strCancel, this);
        this.mPicker = datePickerDialog.getDatePicker();
        return datePickerDialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int whichButton) {
        // Only the positive button reports; cancel just closes the dialog.
        if (whichButton == -1) {
            setDate(this.mPicker.getYear(), this.mPicker.getMonth() + 1, this.mPicker.getDayOfMonth());
        }
    }

    private void setDate(int year, int monthOfYear, int dayOfMonth) {
        if (this.mDatePickerListener != null) {
            this.mDatePickerListener.onDateSet(year, monthOfYear, dayOfMonth);
        }
    }
}
