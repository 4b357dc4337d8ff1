/*
 * Shows the community's labels in a plain list. The list starts empty; once the service is bound,
 * onYYCreate asks FollowOutlet for the labels and hands LabelLoadCallback this activity to receive
 * them. If the service is not bound, the list stays empty.
 */
package sg.bigo.talriria.iheima.community.mediashare;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.community.mediashare.data.MediaPair;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalolib.iheima.outlets.FollowOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;

/** The video community's labels (each a code and its name), as the service lists them. */
public class MediaShareLabelActivity extends BaseActivity {
    /**
     * The adapter's backing list; the adapter holds this same list object, so rows added here show
     * once it is notified.
     */
    final List<MediaPair> labels = new ArrayList<MediaPair>();
    ArrayAdapter<MediaPair> labelAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talriria_activity_mediashare_label);
        labelAdapter = new ArrayAdapter<MediaPair>(this, android.R.layout.simple_list_item_1, labels) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The stock row view is reused, but its text is set to the label rather than the
                // item's string form.
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setText(getItem(position).label);
                return view;
            }
        };
        ((ListView) findViewById(R.id.lv_labels)).setAdapter(labelAdapter);
    }

    @Override
    protected void onYYCreate() {
        super.onYYCreate();
        try {
            FollowOutlet.getLabels(new LabelLoadCallback(this));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }
}
