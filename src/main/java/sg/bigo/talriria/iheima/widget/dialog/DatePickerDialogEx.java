package sg.bigo.talriria.iheima.widget.dialog;

import android.app.DatePickerDialog;
import android.content.Context;

/**
 * DatePickerDialog that takes its initial month 1-based, as DatePickerFragment passes it.
 */
public class DatePickerDialogEx extends DatePickerDialog {

    public DatePickerDialogEx(Context context, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
        super(context, callBack, year, monthOfYear - 1, dayOfMonth);
    }
}
