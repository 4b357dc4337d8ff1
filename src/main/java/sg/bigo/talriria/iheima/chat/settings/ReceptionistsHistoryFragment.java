/*
 * Shows read-only receptionist history: a date and two counts taken from a SelfReceptionistInfo
 * that the hosting activity passes to update.
 */
package sg.bigo.talriria.iheima.chat.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.BaseFragment;
import sg.bigo.xhalolib.sdk.module.genera.SelfReceptionistInfo;

public class ReceptionistsHistoryFragment extends BaseFragment {

    private TextView time;
    private TextView total;
    private TextView today;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.talriria_activity_receptionist_history, null);
        time = (TextView) root.findViewById(R.id.tv_time);
        total = (TextView) root.findViewById(R.id.tv_total);
        today = (TextView) root.findViewById(R.id.tv_today);

        return root;
    }

    /**
     * Calls made before onCreateView has found the three views, or with null info, change nothing.
     * getTime is taken as seconds and multiplied by 1000L into epoch milliseconds, so a value such
     * as 1,700,000,000 is computed in long and does not overflow an int. The date is formatted
     * without a time of day.
     */
    public void update(SelfReceptionistInfo info) {
        if (info != null && time != null && total != null && today != null) {
            Date date = new Date();
            date.setTime(info.getTime() * 1000L);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            time.setText(sdf.format(date));
            total.setText(info.totalCount + "人");
            today.setText(info.todayCount + "人");
        }
    }
}
