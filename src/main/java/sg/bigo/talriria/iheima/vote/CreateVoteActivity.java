package sg.bigo.talriria.iheima.vote;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalolib.iheima.outlets.RoomOutlets;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.util.LogUtil;

/**
 * The room owner starts a vote: a title and two to maxOptionCount options. Each option row is a
 * horizontal scroller: a remove mark on the left, the option in the middle and a delete button on
 * the right; it rests scrolled past the left part. Confirm sends the vote for the room given by
 * VoteHistoryActivity.EXTRA_ROOM_ID; CreateVoteCallback closes the screen on success.
 */
public class CreateVoteActivity extends BaseActivity {
    static final String TAG = CreateVoteActivity.class.getSimpleName();
    /** The vote dialog shows at most eight options. */
    final int maxOptionCount = 8;
    final List<EditText> optionEditTexts = new ArrayList<EditText>();
    LinearLayout optionContainer;
    View addOptionView;
    private EditText titleEdit;
    private long roomId;
    private HorizontalScrollView openedRow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talriria_activity_create_vote);
        roomId = getIntent().getLongExtra(VoteHistoryActivity.EXTRA_ROOM_ID, 0);
        titleEdit = (EditText) findViewById(R.id.et_vote_title);
        optionContainer = (LinearLayout) findViewById(R.id.ll_vote_options);
        addOptionView = findViewById(R.id.rl_add_option);
        addOptionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addOption();
            }
        });
        findViewById(R.id.btn_confirm).setOnClickListener(new CreateVoteClickListener(this));
        addOption();
        addOption();
    }

    final void addOption() {
        View itemView = LayoutInflater.from(this).inflate(R.layout.talriria_item_vote_option, optionContainer, false);
        new OptionManager(this, itemView);
        optionContainer.addView(itemView);
        ((TextView) itemView.findViewById(R.id.tv_title)).setText("选项" + optionEditTexts.size());
        if (optionEditTexts.size() >= maxOptionCount) {
            addOptionView.setVisibility(View.GONE);
        }
    }

    /** Empty options are left out; the title and at least two options are needed. */
    final void onConfirmClick() {
        String title = titleEdit.getText().toString().trim();
        List<String> options = new ArrayList<String>();
        for (EditText edit : optionEditTexts) {
            String option = edit.getText().toString().trim();
            if (!TextUtils.isEmpty(option)) {
                options.add(option);
            }
        }
        if (TextUtils.isEmpty(title)) {
            Toast.makeText(this, R.string.talriria_vote_title_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        if (options.size() < 2) {
            Toast.makeText(this, R.string.talriria_vote_options_too_few, Toast.LENGTH_SHORT).show();
            return;
        }
        showProgress(R.string.talriria_vote_creating);
        try {
            RoomOutlets.sendGroupMessage(roomId, title, options, new CreateVoteCallback(this));
        } catch (YYServiceUnboundException e) {
            LogUtil.warn(TAG, "launchNewVote failed, service unbound");
            hideProgress();
        }
    }

    /**
     * One option row. leftWidth and rightWidth are the widths of the remove mark and the delete
     * button; lastScrollView is the row last swiped open, closed again when another row is
     * touched.
     */
    static final class OptionManager {
        final CreateVoteActivity activity;
        final View itemView;
        final EditText editText;
        int leftWidth;
        int rightWidth;
        View lastScrollView;

        OptionManager(CreateVoteActivity activity, View itemView) {
            this.activity = activity;
            this.itemView = itemView;
            this.editText = (EditText) itemView.findViewById(R.id.et_option);
            final HorizontalScrollView scrollView = (HorizontalScrollView) itemView.findViewById(R.id.hsv_option);
            View left = itemView.findViewById(R.id.iv_option_remove);
            View right = itemView.findViewById(R.id.btn_option_delete);
            left.measure(0, 0);
            right.measure(0, 0);
            leftWidth = left.getMeasuredWidth();
            rightWidth = right.getMeasuredWidth();
            itemView.findViewById(R.id.ll_option_content).getLayoutParams().width =
                    activity.getResources().getDisplayMetrics().widthPixels;
            left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lastScrollView = scrollView;
                    scrollView.smoothScrollTo(leftWidth + rightWidth, 0);
                }
            });
            right.setOnClickListener(new OptionRemoveClickListener(this));
            scrollView.setOnTouchListener(new OptionScrollTouchListener(this));
            editText.setOnTouchListener(new OptionTouchListener(this, scrollView));
            scrollView.getViewTreeObserver().addOnPreDrawListener(new OptionPreDrawListener(this, scrollView));
            activity.optionEditTexts.add(editText);
        }

        final void onItemTouchDown(View view) {
            HorizontalScrollView opened = activity.openedRow;
            if (opened != null && opened != view) {
                opened.smoothScrollTo(leftWidth, 0);
            }
            activity.openedRow = (HorizontalScrollView) view;
        }
    }
}
