/*
 * Shows a bottom-anchored dialog with two wheels, each listing the hours 0 to 23 as "H:00", for
 * picking a start and an end hour. Each wheel's value listener copies the new index into its
 * adapter's selectedIndex and redraws, so the highlight follows the centre item. Each wheel's
 * scroll listener sets a flag that onClick checks. Tapping OK passes both hours to the public
 * listener field, which callers set after construction, and then dismisses.
 */
package sg.bigo.xhalo.iheima.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.ArrayList;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.widget.wheelview.WheelView;
import sg.bigo.xhalo.iheima.widget.wheelview.WheelScrollListener;
import sg.bigo.xhalo.iheima.widget.wheelview.WheelValueListener;
import sg.bigo.xhalo.iheima.widget.wheelview.adapters.TextWheelAdapter;

/**
 * 时间选择
 */
public final class HourPickerDialog extends Dialog implements View.OnClickListener {
    private WheelView firstWheel;
    private WheelView secondWheel;
    private HourWheelAdapter firstAdapter;
    private HourWheelAdapter secondAdapter;
    /**
     * Public so the caller can assign it after construction; when it is null, OK just dismisses
     * without reporting.
     */
    public HourSelectionListener listener;
    private boolean scrolling;
    /**
     * The second wheel's counterpart to scrolling; onClick needs both flags false.
     */
    private boolean secondScrolling;
    private TextView okButton;
    private int initialFirst;
    private int initialSecond;

    /**
     * from and to are the hour values, 0 to 23, shown at the centre of the first and second wheel.
     */
    public interface HourSelectionListener {
        void onHourSelected(int from, int to);
    }

    /**
     * from and to are expected in 0–23, because indexOf gives -1 for any other value and
     * selectedIndex stays -1 until that wheel is moved.
     */
    public HourPickerDialog(Context context, int theme, int from, int to) {
        super(context, theme);
        setContentView(R.layout.talriria_dialog_hour_wheel);//设置布局
        Window window = getWindow();

        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.DialogAnimation);
        firstWheel = (WheelView) findViewById(R.id.wheel_first);
        secondWheel = (WheelView) findViewById(R.id.wheel_second);
        okButton = (TextView) findViewById(R.id.btn_ok);
        okButton.setOnClickListener(this);
        // Seven rows show the selected hour, the two neighbours styled next to it, and two rows
        // beyond them on each side.
        firstWheel.setVisibleItems(7);
        secondWheel.setVisibleItems(7);
        firstWheel.addValueListener(new WheelValueListener() {
            @Override
            public void onValueChanged(int index) {
                // The adapter styles rows from selectedIndex, so it must be updated before
                // invalidateWheel redraws, or the old row stays highlighted.
                firstAdapter.selectedIndex = index;
                firstWheel.invalidateWheel(true);
            }
        });
        // The first wheel reports scrolling here, and onClick reads this flag.
        firstWheel.addScrollListener(new WheelScrollListener() {

            @Override
            public void onScrollingStarted() {
                scrolling = true;
            }

            @Override
            public void onScrollingFinished() {
                scrolling = false;
            }
        });
        secondWheel.addValueListener(new WheelValueListener() {
            @Override
            public void onValueChanged(int index) {
                secondAdapter.selectedIndex = index;
                secondWheel.invalidateWheel(true);
            }
        });
        secondWheel.addScrollListener(new WheelScrollListener() {

            @Override
            public void onScrollingStarted() {
                secondScrolling = true;
            }

            @Override
            public void onScrollingFinished() {
                secondScrolling = false;
            }
        });


        // 设置参数
        initialFirst = from;
        initialSecond = to;
        // The adapter must exist before setCurrentItem, since a value change there runs the
        // listener that writes firstAdapter.selectedIndex.
        firstAdapter = new HourWheelAdapter(getContext(), from);
        firstWheel.setViewAdapter(firstAdapter);
        firstWheel.setCurrentItem(firstAdapter.selectedIndex);
        firstWheel.invalidateWheel(true);

        secondAdapter = new HourWheelAdapter(getContext(), to);
        secondWheel.setViewAdapter(secondAdapter);
        secondWheel.setCurrentItem(secondAdapter.selectedIndex);
        secondWheel.invalidateWheel(true);
    }
    public void onClick(View view) {
        // A tap while either wheel scrolls is dropped and the dialog stays open, so a
        // half-scrolled hour is never reported.
        if (scrolling || secondScrolling) {
            return;
        }
        if (listener != null) {
            listener.onHourSelected(firstAdapter.getSelectedHour(), secondAdapter.getSelectedHour());
        }
        dismiss();
    }
    /**
     * Serves one wheel's rows; since hours holds 0..23 in order, an index equals its hour value,
     * for example index 9 is 9:00.
     */
    final class HourWheelAdapter extends TextWheelAdapter {
        private ArrayList<Integer> hours = new ArrayList<>();
        int selectedIndex;

        protected HourWheelAdapter(Context context, int initialHour) {
            super(context, R.layout.talriria_item_country_layout, 0);
            setItemTextResource(R.id.tv_country_name);
            fillHours();
            // For example, initialHour 9 gives selectedIndex 9.
            selectedIndex = hours.indexOf(initialHour);
        }

        private void fillHours() {
            hours.clear();
            for(int i = 0; i < 24; i++) {
                hours.add(i);
            }
            return;
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            View view = super.getItem(index, cachedView, parent);
            TextView hour = (TextView) view.findViewById(R.id.tv_country_name);
            // Example with selectedIndex 9: row 9 is black at 16sp, rows 8 and 10 are light gray
            // at 14sp, and all other rows are faded at 13sp.
            int selected = selectedIndex;
            if (index == selected) {
                hour.setTextColor(Color.BLACK);
                hour.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            } else if (index == selected - 1 || index == selected + 1) {
                hour.setTextColor(Color.LTGRAY);
                hour.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            } else {
                // Keeps the light-gray RGB and replaces its alpha with 0x66, about 40% opacity.
                hour.setTextColor(Color.LTGRAY & 0xFFFFFF | 0x66000000);
                hour.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            }
            return view;
        }

        @Override
        public int getItemsCount() {
            return hours.size();
        }

        @Override
        public CharSequence getItemText(int index) {

            // No zero padding: hour 7 shows as "7:00" and hour 13 as "13:00".
            return hours.get(index).toString() + ":00";
        }

        public int getSelectedHour() {
            // Throws if selectedIndex is still -1.
            return hours.get(selectedIndex);
        }
    }
}
