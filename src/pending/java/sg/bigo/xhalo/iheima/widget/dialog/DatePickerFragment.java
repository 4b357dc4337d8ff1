/*
 * A dialog fragment that opens a CompatDatePickerDialog on the date given in its arguments, or
 * today, with OK and Cancel buttons both routed back to this fragment's onClick. It keeps a
 * reference to the dialog's DatePicker so the click handler can read the chosen date.
 */
package sg.bigo.xhalo.iheima.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.widget.DatePicker;

import java.lang.reflect.Field;
import java.util.Calendar;

import sg.bigo.xhalo.R;

public class DatePickerFragment extends DialogFragment implements OnClickListener {

    DatePicker datePicker;

    @SuppressLint("NewApi")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Calendar calendar = Calendar.getInstance();
        int nYear = calendar.get(Calendar.YEAR);
        // For example, June gives Calendar.MONTH 5, so nMonth is 6.
        int nMonth = calendar.get(Calendar.MONTH) + 1; // +1 means start from
                                                       // 1
        int nDay = calendar.get(Calendar.DAY_OF_MONTH);

        Bundle bundle = getArguments();
        // Any arguments bundle replaces all three values; getInt returns 0 for a missing key.
        if (bundle != null) {
            nYear = bundle.getInt("year");
            nMonth = bundle.getInt("month");
            nDay = bundle.getInt("day");
        }

        CompatDatePickerDialog dp = new CompatDatePickerDialog(getActivity(), nYear, nMonth, nDay);
        dp.setCancelable(true);
        String positiveBtnMsg = getActivity().getString(R.string.talriria_ok);
        String negativeBtnMsg = getActivity().getString(R.string.talriria_cancel);
        dp.setButton(Dialog.BUTTON_POSITIVE, positiveBtnMsg, this);
        dp.setButton(Dialog.BUTTON_NEGATIVE, negativeBtnMsg, this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
            datePicker = dp.getDatePicker();
            // calendar still holds the moment of creation, so dates after today cannot be picked,
            // even when the arguments set another start date.
            dp.getDatePicker().setMaxDate(calendar.getTimeInMillis());
        } else {
            // older platforms have no getDatePicker(), read the superclass field instead
            try {
                // A failed lookup is swallowed and leaves datePicker null.
                Field pickerField = dp.getClass().getSuperclass().getDeclaredField("mDatePicker");
                pickerField.setAccessible(true);
                datePicker = (DatePicker)pickerField.get(dp);
            } catch ( Exception e) {

            }
        }
        return dp;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the positive button is handled here.
        if (which == Dialog.BUTTON_POSITIVE) {
            datePicker.getYear();
            datePicker.getMonth();
            datePicker.getDayOfMonth();

        }
    }

}
