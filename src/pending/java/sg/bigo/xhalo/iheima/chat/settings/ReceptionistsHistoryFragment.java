/*
 * Displays receptionist history figures from a SelfReceptionistInfo in three text views: a date, a
 * total and a today count. The views exist only after onCreateView, so showInfo does nothing if it
 * is called earlier or with null info.
 */
package sg.bigo.xhalo.iheima.chat.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import sg.bigo.xhalo.R;
import sg.bigo.talriria.iheima.BaseFragment;
import sg.bigo.xhalolib.sdk.module.genera.SelfReceptionistInfo;

public class ReceptionistsHistoryFragment extends BaseFragment {
    private TextView totalView;
    private TextView timeView;
    private TextView todayView;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parent = inflater.inflate(R.layout.talriria_activity_receptionist_history, null);
        this.timeView = (TextView) parent.findViewById(R.id.tv_time);
        this.totalView = (TextView) parent.findViewById(R.id.tv_total);
        this.todayView = (TextView) parent.findViewById(R.id.tv_today);
        return parent;
    }

    public void showInfo(SelfReceptionistInfo info) {
        if (info != null && this.timeView != null && this.totalView != null && this.todayView != null) {
            Date date = new Date();
            // rewardCount is read as seconds and multiplied by 1000 into milliseconds; the cast to
            // long comes first, so a value such as 1,600,000,000 does not overflow int.
            date.setTime(((long) info.rewardCount) * 1000);
            // The date text follows the device's default time zone and locale.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            this.timeView.setText(format.format(date));
            this.totalView.setText(info.bonus + "人");
            this.todayView.setText(info.totalCount + "人");
        }
    }
}
