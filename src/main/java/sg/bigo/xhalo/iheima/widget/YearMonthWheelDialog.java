/*
 * Shows a bottom-anchored dialog with two year wheels, both counting down from the end year. The
 * first wheel lists endYear down to startYear. The second wheel starts with an "until now" row,
 * then lists endYear down to the first wheel's current year, so its lowest choice never falls
 * below the first. The listener classes write wheel changes into each adapter's index and call
 * updateMonthRange to keep that bound. OK reports both years, with UNSET_YEAR for "until now",
 * unless the first wheel is still scrolling.
 */
package sg.bigo.xhalo.iheima.widget;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.Calendar;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.widget.wheelview.WheelView;
import sg.bigo.xhalo.iheima.widget.wheelview.adapters.WheelAdapterBase;

public class YearMonthWheelDialog extends Dialog implements View.OnClickListener {
    private static final int DEFAULT_END_YEAR = 2100;
    private TextView mOkButton;
    /**
     * These are package-private so the wheel listener classes can update and redraw them.
     */
    WheelView mFirstWheel;
    WheelView mSecondWheel;
    YearWheelAdapter mYearAdapter;
    YearWheelAdapter mMonthAdapter;
    
    private int mStartYear;
    private int mEndYear;
    private int mSelectedYear;
    private int mSelectedMonth;
    /**
     * Set only while the first wheel scrolls; onClick ignores taps while it is true.
     */
    boolean mScrolling;
    private OnDateSelectedListener mListener;

    private static final int DEFAULT_START_YEAR = 1910;
    /**
     * Returned by getYear for the second wheel's "until now" row at index 0.
     */
    public static final int UNSET_YEAR = -1;
    public interface OnDateSelectedListener {
        /**
         * the selected year or month
         * @param year the year of the first wheel
         * @param month if the month equals -1, it means the until now is selected.
         */
        public void onDateSelected(int year, int month);
    }
    
    public void setListener(OnDateSelectedListener listener) {
        mListener = listener;
    }
    
    /**
     * Sets up a full-width window at the bottom of the screen, wires the listeners, then builds
     * both adapters. startYear or endYear may be -1 to use the defaults. An endYear below
     * startYear makes the adapter throw IllegalArgumentException.
     */
    public YearMonthWheelDialog(Context context, int theme, int startYear, int endYear, int selectedYear, int selectedMonth) {
        super(context, theme);
        setContentView(R.layout.talriria_dialog_year_wheel);
        final Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.DialogAnimation);
        
        mFirstWheel = (WheelView) findViewById(R.id.wheel_first);
        mSecondWheel = (WheelView) findViewById(R.id.wheel_second);
        mOkButton = (TextView) findViewById(R.id.btn_ok);
        mOkButton.setOnClickListener(this);
        
        mFirstWheel.setVisibleItems(7);
        mSecondWheel.setVisibleItems(7);
        
        mFirstWheel.addChangingListener(new YearWheelChangeListener(this));
        mFirstWheel.addScrollingListener(new WheelScrollStateListener(this));
        mSecondWheel.addChangingListener(new MonthWheelChangeListener(this));
        storeValues(startYear, endYear, selectedYear, selectedMonth);
    }

    private void storeValues(int startYear, int endYear, int selectedYear, int selectedMonth) {
        mStartYear = startYear;
        mEndYear = endYear;
        mSelectedYear = selectedYear;
        mSelectedMonth = selectedMonth;
        setupWheels(startYear, endYear);
    }

    /**
     * The second adapter starts at the first adapter's resolved year, not at startYear, so its
     * list ends at the year the first wheel shows. selectedMonth is a year value, matched against
     * that narrower range.
     */
    private void setupWheels(int startYear, int endYear) {
        mYearAdapter = new YearWheelAdapter(getContext(), startYear, endYear, mSelectedYear, false);
        mFirstWheel.setViewAdapter(mYearAdapter);
        mFirstWheel.setCurrentItem(mYearAdapter.getIndex());
        mFirstWheel.invalidateWheel(true);
        
        mMonthAdapter = new YearWheelAdapter(getContext(), mYearAdapter.getYear(), endYear, mSelectedMonth, true);
        mSecondWheel.setViewAdapter(mMonthAdapter);
        mSecondWheel.setCurrentItem(mMonthAdapter.getIndex());
        mSecondWheel.invalidateWheel(true);
    }
    
    /**
     * Raises the second wheel's lower bound to the first wheel's year. Rows are numbered from
     * endYear downward, so an index keeps the same year when the bound moves. If that year now
     * lies below the bound, the wheel falls back to index 0, which is "until now".
     */
    final void updateMonthRange() {
        if (mYearAdapter != null && mMonthAdapter != null) {
            int startYear = mYearAdapter.getYear();
            mMonthAdapter.setStartYear(startYear);
            int selectedMonthYear = mMonthAdapter.getYear();
            if (selectedMonthYear != UNSET_YEAR && selectedMonthYear < startYear) {
                mSecondWheel.setCurrentItem(0);
                mMonthAdapter.setIndex(0);
            }
        }
    }
    
    @Override
    public void onClick(View v) {
        // Taps during a first-wheel scroll are dropped, since its index may still change.
        if (!mScrolling) {
            if (mListener != null) {
                mListener.onDateSelected(mYearAdapter.getYear(), mMonthAdapter.getYear());
            }
            dismiss();
        }
    }
    
    /**
     * Replaces both adapters with new ones built from the new range and selection.
     */
    public void setDate(int startYear, int endYear, int selectedYear, int selectedMonth) {
        storeValues(startYear, endYear, selectedYear, selectedMonth);
    }
    
    /**
     * A wheel adapter over years listed from endYear downward, optionally preceded by an "until
     * now" row. index is the highlighted position; the listeners keep it in step with the wheel,
     * and getYear reads it.
     */
    class YearWheelAdapter extends WheelAdapterBase {
        
        private int startYear;
        private int endYear;
        private boolean untilNowEnabled;
        /**
         * index of the selected item
         */
        private int index;
        
        protected YearWheelAdapter(Context context, int startYear,
                int endYear, int selectedYear, boolean untilNowEnabled) {
            super(context, R.layout.talriria_item_country_layout, 0);
            setItemTextResource(R.id.tv_country_name);
            this.startYear = startYear;
            this.endYear = endYear;
            this.untilNowEnabled = untilNowEnabled;
            computeIndex(selectedYear);
        }
        
        public void setStartYear(int startYear) {
            this.startYear = startYear;
            notifyDataChanged();
        }
        
        /**
         * Turns -1 bounds into the defaults, then maps selectedYear to its row. On a plain wheel
         * the index is endYear - year, so 1990 within 1910 to 2100 is row 110; with "until now" it
         * is row 111. An out-of-range selection falls back to the current year's row on a plain
         * wheel when that year is in range. Otherwise it falls back to 0, which is the top year or
         * "until now".
         */
        private void computeIndex(int selectedYear) {
            if (startYear == -1) {
                startYear = DEFAULT_START_YEAR;
            }
            if (endYear == -1) {
                endYear = DEFAULT_END_YEAR;
            }
            if (endYear < startYear) {
                throw new IllegalArgumentException("startYear must large then endYear, but startYear " 
                        + startYear + ", endYear " + endYear);
            }
            Calendar calendar = Calendar.getInstance();
            int currentYear = calendar.get(Calendar.YEAR);
            int index = 0;
            if (selectedYear >= startYear && selectedYear <= endYear) {
                index = endYear - selectedYear;
                if (untilNowEnabled) 
                    index++;
            } else if (!untilNowEnabled && currentYear >= startYear && currentYear <= endYear) {
                index = endYear - currentYear;
            }
            setIndex(index);
        }
        
        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            View view = super.getItemView(position, convertView, parent);
            TextView tv = (TextView) view.findViewById(R.id.tv_country_name);
            // The selected row is drawn largest and darkest, its two neighbours smaller and
            // lighter, and every other row smallest and faintest.
            if (position == index) {
                tv.setTextColor(0xff000000);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            } else if (position == index - 1 || position == index + 1) {
                tv.setTextColor(0xffcccccc);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            } else {
                tv.setTextColor(0x66cccccc);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            }
            return view;
        }

        @Override
        public int getItemCount() {
            // The range is inclusive, plus one row for "until now": 1910 to 2100 gives 191 rows,
            // or 192 with "until now".
            int n = endYear - startYear + 1;
            if (untilNowEnabled) n++;
            return n;
        }

        @Override
        protected CharSequence getItemText(int position) {
            if (untilNowEnabled) {
                if (position == 0) {
                    return YearMonthWheelDialog.this.getContext().getString(R.string.talriria_relation_until_now);
                } else {
                    // Labels are shifted by one for the "until now" row at position 0, so position
                    // 1 shows endYear.
                    return String.valueOf(endYear - position + 1);
                }
            } else {
                return String.valueOf(endYear - position);
            }
        }

        public void setIndex(int index) {
            this.index = index;
        }
        
        public int getIndex() {
            return index;
        }

        /**
         * get year according to index
         */
        public int getYear() {
            // Uses the same offsets as getItemText, so the reported year always matches the label
            // at index.
            if (untilNowEnabled) {
                if (index == 0) {
                    return UNSET_YEAR;
                } else {
                    return endYear - index + 1;
                }
            }
            return endYear - index;
        }
    }

}
