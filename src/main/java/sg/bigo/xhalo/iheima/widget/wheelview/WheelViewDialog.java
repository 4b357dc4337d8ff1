package sg.bigo.xhalo.iheima.widget.wheelview;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.widget.wheelview.adapters.TextWheelAdapter;
import sg.bigo.xhalolib.iheima.util.RegionRepository;

/**
 * A dialog at the bottom of the screen with a title header and three wheels: province, city and
 * district, read from the regions resource through RegionRepository. Turning a wheel refills the
 * wheels after it. The ok button goes to onConfirm, which hands it to the dialog itself when it is
 * a click listener.
 */
public class WheelViewDialog extends Dialog {
    /** RegionRepository's name for "none" at the head of each city and district list. */
    private static final String NONE = "---";

    private final RegionRepository regions;
    private final WheelView[] wheels = new WheelView[3];
    private final List<List<String>> items = new ArrayList<>();

    public WheelViewDialog(Context context, int theme, String title) {
        super(context, theme);
        setContentView(R.layout.talriria_dialog_district_wheel);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        ((TextView) findViewById(R.id.tv_wheel_title)).setText(title);
        regions = RegionRepository.getInstance(context.getApplicationContext());
        regions.loadRegions(R.raw.talriria_regions);
        int[] ids = {R.id.wheel_first, R.id.wheel_second, R.id.wheel_third};
        for (int i = 0; i < wheels.length; i++) {
            final int level = i;
            items.add(new ArrayList<String>());
            wheels[i] = (WheelView) findViewById(ids[i]);
            wheels[i].setVisibleItems(5);
            wheels[i].setViewAdapter(new ListAdapter(context, items.get(i)));
            wheels[i].addChangingListener(new WheelChangeListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    fill(level + 1);
                }
            });
        }
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirm(v);
            }
        });
        fill(0);
    }

    protected void onConfirm(View v) {
        if (this instanceof View.OnClickListener) {
            ((View.OnClickListener) this).onClick(v);
        }
    }

    /** Refills the wheel of the given level (0 province, 1 city, 2 district) and those after it. */
    private void fill(int level) {
        if (level >= wheels.length) {
            return;
        }
        List<String> list = items.get(level);
        list.clear();
        if (level == 0) {
            list.addAll(regions.regions.keySet());
        } else {
            LinkedHashMap<String, ArrayList<RegionRepository.GeoEntry>> cities = regions.regions.get(selected(0));
            if (level == 1 && cities != null) {
                list.addAll(cities.keySet());
            } else if (level == 2 && cities != null && cities.get(selected(1)) != null) {
                for (RegionRepository.GeoEntry entry : cities.get(selected(1))) {
                    list.add(entry.name);
                }
            }
        }
        wheels[level].setCurrentItem(0);
        wheels[level].invalidateWheel(true);
        fill(level + 1);
    }

    private String selected(int level) {
        List<String> list = items.get(level);
        int index = wheels[level].getCurrentItem();
        return index >= 0 && index < list.size() ? list.get(index) : null;
    }

    /** Turns the wheels to the given names, level by level, as far as each name is found. */
    protected void select(String... names) {
        for (int level = 0; level < names.length && level < wheels.length; level++) {
            int index = items.get(level).indexOf(names[level]);
            if (index < 0) {
                return;
            }
            wheels[level].setCurrentItem(index);
            fill(level + 1);
        }
    }

    /** The chosen names joined by separator, leaving out levels with nothing (or "none") chosen. */
    public String getSelectedValue(String separator) {
        StringBuilder sb = new StringBuilder();
        for (int level = 0; level < wheels.length; level++) {
            String name = selected(level);
            if (TextUtils.isEmpty(name) || NONE.equals(name)) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(separator);
            }
            sb.append(name);
        }
        return sb.toString();
    }

    private static final class ListAdapter extends TextWheelAdapter {
        private final List<String> list;

        ListAdapter(Context context, List<String> list) {
            super(context, 0, 0);
            this.list = list;
        }

        @Override
        public int getItemsCount() {
            return list.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            return list.get(index);
        }
    }
}
