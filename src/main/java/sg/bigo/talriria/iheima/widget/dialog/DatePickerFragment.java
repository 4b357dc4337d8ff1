/*
 * Shows a date-picker dialog and reports the picked date to a registered listener when the
 * positive button is clicked. The start date comes from the fragment arguments, or from today's
 * date when there are none. onCreateDialog must run before onClick, because it stores the
 * DatePicker that onClick reads. On newer platforms, dates after the moment the dialog is built
 * can't be picked. The listener gets the picker's zero-based month plus one.
 */
package sg.bigo.talriria.iheima.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.widget.DatePicker;

import java.lang.reflect.Field;
import java.util.Calendar;

import sg.bigo.talriria.R;

public class DatePickerFragment extends DialogFragment implements DialogInterface.OnClickListener {

    public static final String ARG_YEAR = "year";
    public static final String ARG_MONTH = "month";
    public static final String ARG_DAY_OF_MONTH = "day";

    private OnDateSetListener dateSetListener;

    public static DatePickerFragment newEmptyInstance() {
        return new DatePickerFragment();
    }

    /**
     * Stores all three values under the ARG_ keys. onCreateDialog reads all three whenever any
     * arguments exist, so an absent key there reads as 0.
     */
    public static DatePickerFragment newInstance(int year, int monthOfYear, int dayOfMonth) {
        DatePickerFragment fragment = new DatePickerFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_YEAR, year);
        args.putInt(ARG_MONTH, monthOfYear);
        args.putInt(ARG_DAY_OF_MONTH, dayOfMonth);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The fragment framework needs a public no-argument constructor to recreate the fragment.
     */
    public DatePickerFragment() {
    }

    public void setOnDateSetListener(OnDateSetListener listener) {
        dateSetListener = listener;
    }

    @Override
    @SuppressLint("NewApi")
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar calendar = Calendar.getInstance();

        // take year, month and day of month from calendar, it is always the time to present
        int year = calendar.get(Calendar.YEAR);
        // Calendar months are zero-based, so the default is 1-based: March gives 3. Argument
        // values are used unconverted, so newInstance callers should pass the month in the same
        // 1-based form.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // if there are arguments, use them.
        Bundle args = getArguments();
        if (args != null) {
            year = args.getInt(ARG_YEAR);
            month = args.getInt(ARG_MONTH);
            day = args.getInt(ARG_DAY_OF_MONTH);
        }

        // No date callback is given here. The picked date reaches the listener only through
        // onClick, which both buttons below route to this fragment.
        DatePickerDialogEx dialog = new DatePickerDialogEx(getActivity(), null, year, month, day);
        dialog.setCancelable(true);
        String ok = getActivity().getString(R.string.talriria_ok);
        String cancel = getActivity().getString(R.string.talriria_cancel);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, ok, this);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, cancel, this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // if API >= 11, get DatePicker directly from dialog
            datePicker = dialog.getDatePicker();
            // The cap uses the calendar time read when the dialog was built, so later dates stay
            // disabled.
            dialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
        } else {
            // if API < 11, get DatePicker from its parent class via reflect.
            try {
                // Reads the private mDatePicker field of the dialog's runtime superclass. Any
                // failure is swallowed and leaves datePicker unchanged.
                Field f = dialog.getClass().getSuperclass().getDeclaredField("mDatePicker");
                f.setAccessible(true);
                datePicker = (DatePicker) f.get(dialog);
            } catch (Exception e) {
            }
        }

        return dialog;
    }

    /**
     * Set by onCreateDialog and read by onClick on the positive button.
     */
    DatePicker datePicker;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the positive button reports. Negative just closes. A picker month of 11 reaches the
        // listener as 12.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            int year = datePicker.getYear(), monthOfYear = datePicker.getMonth(), dayOfMonth = datePicker
                    .getDayOfMonth();
            if (dateSetListener != null) {
                // DatePicker months are zero-based
                dateSetListener.onDateSet(year, monthOfYear + 1, dayOfMonth);
            }
        }
    }

    /**
     * Receives a 1-based month, 1 to 12.
     */
    public interface OnDateSetListener {

        public void onDateSet(int year, int month, int dayOfMonth);

    }
}
