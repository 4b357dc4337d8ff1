/*
 * Builds a tutorial list screen from the first stored message of one chat, after parsing that
 * message into TutorialContent items. onCreate sorts items by type: "question" items go to the
 * question list and all other items go to the manual list. Each row opens WebPageActivity with the
 * item's url and title. Manual rows also mark their item read and rewrite the stored message
 * through updateReadStatus. onResume then refreshes each manual row's read label from the
 * in-memory items. If no message exists, the activity finishes right after setting up its views.
 */
package sg.bigo.talriria.iheima.settings;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;

import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;
import sg.bigo.xhalolib.iheima.content.MessageUtils;
import sg.bigo.xhalolib.iheima.datatypes.YYMessage;
import sg.bigo.xhalolib.sdk.module.tutorial.TutorialContent;
import sg.bigo.xhalolib.sdk.module.tutorial.TutorialContent.TutorialItem;
import sg.bigo.xhalolib.sdk.util.MainHandler;

public class TutorialActivity extends BaseActivity implements View.OnClickListener {
    public static final String COUNT = "TUTORIAL_COUNT";
    public static final String NEED_AUTO_START = "need_auto_start";
    public static final String READ_STATUS = "TUTORIAL_STATUS";
    public static final String ROAM_TUTORIAL = "http://tutorial.example/tutorial/roam.html";
    public static final String TITLE = "TUTORIAL_TITLE";
    public static final String TYPE = "TUTORIAL_TYPE";
    public static final String URL = "TUTORIAL_URL";
    private static final String TAG = TutorialActivity.class.getSimpleName();
    private LinearLayout mManualTutorialList;
    private LinearLayout mQuestionList;
    private DefaultRightTopBar mTopbar;
    /**
     * Items are added here just before their row is added to mManualTutorialList. The index of an
     * item therefore matches the index of its row, and onResume relies on that pairing.
     */
    private ArrayList<TutorialItem> manualTutorial = new ArrayList<TutorialItem>();
    private ArrayList<TutorialItem> questionTutorial = new ArrayList<TutorialItem>();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talriria_layout_settings_tutorial);
        this.mTopbar = (DefaultRightTopBar) findViewById(R.id.tb_topbar);
        this.mTopbar.setTitle(R.string.talriria_setting_yymeet_tutorial);
        this.mManualTutorialList = (LinearLayout) findViewById(R.id.manual_tutorial_list);
        this.mQuestionList = (LinearLayout) findViewById(R.id.question_tutorial_list);
        TutorialContent content = new TutorialContent();
        YYMessage message = MessageUtils.getFirstMessageInChat(this, 20001L);
        if (message != null) {
            content.parse(message.content);
            Iterator<TutorialItem> it = content.items.iterator();
            while (it.hasNext()) {
                // Declared final so that each click listener captures the item from its own
                // iteration.
                final TutorialItem item = it.next();
                View v;
                // Calling equals on the literal sends every other type, null included, to the
                // manual list without throwing.
                if ("question".equals(item.type)) {
                    this.questionTutorial.add(item);
                    v = View.inflate(this, R.layout.talriria_layout_tutorial, null);
                    ((TextView) v.findViewById(R.id.tutorial_title)).setText(item.title);
                    v.findViewById(R.id.rl_block).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            TutorialActivity.this.openTutorial(item);
                        }
                    });
                    this.mQuestionList.addView(v);
                } else {
                    this.manualTutorial.add(item);
                    v = View.inflate(this, R.layout.talriria_layout_require_tutorial, null);
                    ((TextView) v.findViewById(R.id.tutorial_title)).setText(item.title);
                    v.findViewById(R.id.rl_block).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            TutorialActivity.this.openTutorial(item);
                            TutorialActivity.this.updateReadStatus(item);
                        }
                    });
                    this.mManualTutorialList.addView(v);
                }
            }
            // The questions header is hidden when no question entry was parsed.
            if (this.questionTutorial.size() == 0) {
                findViewById(R.id.tv_question).setVisibility(View.GONE);
            }
            // Returning here skips finish. The activity finishes only when no message was found.
            return;
        }
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Index i addresses both the i-th row and the i-th manual item. With three manual items
        // there are three rows, and item 2's read flag drives row 2's label. onResume also runs
        // after returning from WebPageActivity. A row clicked earlier then shows as read, because
        // its click handler set item.read before leaving.
        int childSize = this.mManualTutorialList.getChildCount();
        for (int i = 0; i < childSize; i++) {
            boolean hasRead = this.manualTutorial.get(i).read;
            TextView tvReadStatus = (TextView) this.mManualTutorialList.getChildAt(i).findViewById(R.id.tv_read_state);
            if (hasRead) {
                tvReadStatus.setBackgroundResource(R.drawable.talriria_has_read_bg);
                tvReadStatus.setTextColor(getResources().getColor(R.color.talriria_white));
                tvReadStatus.setText(R.string.talriria_has_read);
            } else {
                tvReadStatus.setBackgroundResource(R.drawable.talriria_unread_bg);
                tvReadStatus.setTextColor(getResources().getColor(R.color.talriria_white));
                tvReadStatus.setText(R.string.talriria_unread);
            }
        }
    }

    /**
     * The in-memory flag is set at once so that the next onResume labels the row as read. The
     * stored message is rewritten later in a posted Runnable.
     */
    private void updateReadStatus(final TutorialItem item) {
        item.read = true;
        // Persist the read flag into the stored tutorial message off the UI thread
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public final void run() {
                // Skips the rewrite if the activity has finished by the time the task runs.
                if (!TutorialActivity.this.isFinished()) {
                    // The message is reread and reparsed so the rewrite starts from the stored
                    // content, not from the items built in onCreate.
                    YYMessage message = MessageUtils.getFirstMessageInChat(TutorialActivity.this, 20001L);
                    TutorialContent content = new TutorialContent();
                    if (message != null) {
                        content.parse(message.content);
                        for (TutorialItem serverItem : content.items) {
                            // Items are matched by url, and TextUtils.equals treats two nulls as
                            // equal. Each matching item triggers its own content rebuild and
                            // insertOrReplaceMessage call.
                            if (TextUtils.equals(serverItem.url, item.url)) {
                                message.content = content.buildItemContent(serverItem, true);
                                MessageUtils.insertOrReplaceMessage(TutorialActivity.this, message);
                            }
                        }
                    }
                }
            }
        });
    }

    private void openTutorial(TutorialItem item) {
        // WebPageActivity receives the url and title under the keys tutorial_url and
        // tutorial_title.
        Intent intent = new Intent(this, WebPageActivity.class);
        intent.putExtra("tutorial_url", item.url);
        intent.putExtra("tutorial_title", item.title);
        startActivity(intent);
    }
}
