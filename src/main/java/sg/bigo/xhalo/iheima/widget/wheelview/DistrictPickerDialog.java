package sg.bigo.xhalo.iheima.widget.wheelview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

/**
 * The province, city and district wheels, opened at the current choice ("province-city-district",
 * as getSelectedText("-") gives it). The ok button goes to onConfirmListener.
 */
public class DistrictPickerDialog extends WheelViewDialog {
    public View.OnClickListener onConfirmListener;

    public DistrictPickerDialog(Context context, int theme, String current) {
        super(context, theme, "");
        if (!TextUtils.isEmpty(current)) {
            select(current.split("-"));
        }
    }

    @Override
    protected void onConfirm(View v) {
        if (onConfirmListener != null) {
            onConfirmListener.onClick(v);
        }
    }

    public String getSelectedText(String separator) {
        return getSelectedValue(separator);
    }

    public String getSelectedDistrict(String separator) {
        return getSelectedValue(separator);
    }
}
