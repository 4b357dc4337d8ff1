/*
 * Shows a modal vote prompt with a title, up to eight radio options and an optional countdown that
 * closes it when it runs out. The caller builds it, calls populate with the options, title and
 * seconds, and sets listener; checking a radio button records its index, and the confirm button
 * dismisses the dialog, then reports that index. The countdown is a Handler-posted Runnable that
 * re-posts itself every second until the count reaches zero.
 */
package sg.bigo.talriria.iheima.vote;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;

import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.util.ClipboardUtil;

public final class VoteNotifyDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private View rootView;
    private ScrollView optionContainer;
    private TextView countDownView;
    private TextView titleView;
    private Button confirmButton;
    private RadioGroup optionGroup;
    /**
     * Fixed slots matching the layout's eight radio buttons and dividers; options past the eighth
     * have nowhere to go.
     */
    private RadioButton[] optionButtons = new RadioButton[8];
    private View[] dividerLines = new View[8];
    /**
     * Stays 0 until a radio button is checked, so confirming without a choice reports index 0.
     */
    private int selectedIndex;
    private long countDown = 0;
    private Handler handler = new Handler();
    /**
     * Ticks once a second: with second = 3, populate shows "3", then the ticks show "2s" and "1s",
     * and the third tick brings the count to 0 and dismisses the dialog if it is still showing.
     */
    private Runnable countDownRunnable = new Runnable() {
        @Override public void run() {
            --countDown;
            if (countDown > 0) {
                handler.postDelayed(countDownRunnable, 1000);
                countDownView.setText(String.valueOf(countDown) + "s");
            } else {
                if (isShowing()) {
                    dismiss();
                }
            }
        }
    };
    public OptionSelectListener listener;

    public interface OptionSelectListener {
        void onOptionSelected(int index);
    }

    public VoteNotifyDialog(Context context) {
        super(context, R.style.AlertDialog);
        this.context = context;
        initialize();
    }

    private void initialize() {
        this.setContentView(R.layout.talriria_dialog_vote_notify);
        rootView = findViewById(R.id.root_view);
        optionContainer = (ScrollView) findViewById(R.id.sv_option_container);
        titleView = (TextView) findViewById(R.id.tv_title);
        countDownView = (TextView) findViewById(R.id.tv_count_down);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);
        optionGroup = (RadioGroup) findViewById(R.id.rg_items);
        optionGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Turns the checked radio id into a 0-based option index; ids outside
                // item_1..item_8 leave selectedIndex unchanged.
                switch (checkedId) {
                case R.id.item_1:
                    selectedIndex = 0;
                    break;
                case R.id.item_2:
                    selectedIndex = 1;
                    break;
                case R.id.item_3:
                    selectedIndex = 2;
                    break;
                case R.id.item_4:
                    selectedIndex = 3;
                    break;
                case R.id.item_5:
                    selectedIndex = 4;
                    break;
                case R.id.item_6:
                    selectedIndex = 5;
                    break;
                case R.id.item_7:
                    selectedIndex = 6;
                    break;
                case R.id.item_8:
                    selectedIndex = 7;
                    break;
                }
                // Confirm is enabled once any option is checked.
                confirmButton.setEnabled(true);
            }
        });
        optionButtons[0] = (RadioButton) findViewById(R.id.item_1);
        optionButtons[1] = (RadioButton) findViewById(R.id.item_2);
        optionButtons[2] = (RadioButton) findViewById(R.id.item_3);
        optionButtons[3] = (RadioButton) findViewById(R.id.item_4);
        optionButtons[4] = (RadioButton) findViewById(R.id.item_5);
        optionButtons[5] = (RadioButton) findViewById(R.id.item_6);
        optionButtons[6] = (RadioButton) findViewById(R.id.item_7);
        optionButtons[7] = (RadioButton) findViewById(R.id.item_8);
        // All slots start hidden; populate reveals only as many as it has options.
        for (RadioButton rb : optionButtons) {
            rb.setVisibility(View.GONE);
        }
        dividerLines[0] = findViewById(R.id.line_1);
        dividerLines[1] = findViewById(R.id.line_2);
        dividerLines[2] = findViewById(R.id.line_3);
        dividerLines[3] = findViewById(R.id.line_4);
        dividerLines[4] = findViewById(R.id.line_5);
        dividerLines[5] = findViewById(R.id.line_6);
        dividerLines[6] = findViewById(R.id.line_7);
        dividerLines[7] = findViewById(R.id.line_8);
        for (View v : dividerLines) {
            v.setVisibility(View.GONE);
        }
    }

    @Override public void onClick(View view) {
        switch (view.getId()) {
        case R.id.btn_confirm:
            // Dismisses before notifying, so the listener runs with the dialog already closing.
            this.dismiss();
            if (listener != null) {
                listener.onOptionSelected(selectedIndex);
            }
            break;
        }
    }

    /**
     * Fills the dialog and returns it for chaining. Options beyond the eighth are ignored, a zero
     * or negative second starts no countdown, and an empty title keeps the layout's title text.
     */
    public VoteNotifyDialog populate(List<String> optionList, String title, int second) {
        if (optionList != null && optionList.size() > 0) {
            for (int i = 0; i < optionButtons.length && i < optionList.size(); i++) {
                optionButtons[i].setText(optionList.get(i));
                optionButtons[i].setVisibility(View.VISIBLE);
                optionButtons[i].setChecked(false);
                dividerLines[i].setVisibility(View.VISIBLE);
            }
        }
        countDown = second;
        if (countDown > 0) {
            // The first value has no "s" suffix; later ticks add one.
            countDownView.setText(String.valueOf(countDown));
            handler.postDelayed(countDownRunnable, 1000);
        }
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        int optionNum = (optionList != null) ? optionList.size() : 0;
        Point point = new Point();
        Display dis = getWindow().getWindowManager().getDefaultDisplay();
        dis.getSize(point);
        {
            ViewGroup.LayoutParams lp = optionContainer.getLayoutParams();
            if (lp == null) {
                lp = new LinearLayout.LayoutParams(0, 0);
            }
            // with five or more options the container gets a fixed height and scrolls
            if (optionNum >= 5) {
                // 180 + 4 × 12 = 228 dp, converted to pixels; with fewer than five options the
                // container keeps its layout height.
                int height = 180 + 4 * 12;
                lp.height = ClipboardUtil.dpToPx(height);
            }
            optionContainer.setLayoutParams(lp);
        }
        return this;
    }
}
