/*
 * Shows the result of one vote and, for the room owner, lets the vote be launched again. onCreate
 * reads the vote id, room id and title from the intent, connects the list to resultAdapter and
 * registers a link state listener. onYYCreate then starts the first fetch, which shows the loading
 * view while the request runs. The menu dialog leads to onFirstActionSelected, which sends the
 * loaded options again under the same title, or to onSecondActionSelected, which opens
 * CreateVoteActivity and passes its RESULT_OK on before closing.
 */
package sg.bigo.talriria.iheima.vote;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.widget.dialog.CommonDialog;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;
import sg.bigo.xhalolib.iheima.outlets.RoomOutlets;
import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.protocol.vote.VoteItem;

/**
 * The result of one vote: its title and each option with its count. Opened from the room owner's
 * vote history (extra_from_room_ow) it has a menu to launch the same vote again or to start a new
 * one; either closes this screen with RESULT_OK once the vote is sent. The result is fetched again
 * when the link comes back while nothing is shown (VoteDetailNetworkListener).
 */
public class VoteDetailActivity extends BaseActivity {
    static final String TAG = VoteDetailActivity.class.getSimpleName();
    /**
     * Marks results coming from the CreateVoteActivity that onSecondActionSelected starts, so
     * onActivityResult ignores every other request code.
     */
    private static final int REQ_CODE_NEW_VOTE = 100;
    long voteId;
    private long roomId;
    private String title;
    DefaultRightTopBar topBar;
    View loadingView;
    /**
     * Holds the options that were last loaded; onFirstActionSelected reads its items to rebuild
     * the vote, so a relaunch carries exactly the options shown on screen.
     */
    final ResultAdapter resultAdapter = new ResultAdapter();
    boolean lastNetworkAvailable = true;
    CommonDialog actionDialog;
    private VoteDetailNetworkListener networkListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talriria_activity_vote_detail);
        Intent intent = getIntent();
        // A missing extra gives 0 for either id and null for the title.
        voteId = intent.getLongExtra("extra_vote_id", 0);
        roomId = intent.getLongExtra(VoteHistoryActivity.EXTRA_ROOM_ID, 0);
        title = intent.getStringExtra("extra_vote_title");
        topBar = (DefaultRightTopBar) findViewById(R.id.tb_topbar);
        topBar.setTitle(title);
        loadingView = findViewById(R.id.loading_view);
        ((ListView) findViewById(R.id.lv_vote_result)).setAdapter(resultAdapter);
        View menu = findViewById(R.id.btn_vote_menu);
        // Without this flag the menu is hidden, so neither launch action can be reached.
        if (intent.getBooleanExtra("extra_from_room_ow", false)) {
            menu.setOnClickListener(new VoteDetailClickListener(this));
        } else {
            menu.setVisibility(View.GONE);
        }
        // The receiver is global, so the listener is registered here and removed again in
        // onDestroy; otherwise the receiver would keep holding and calling it after this screen
        // closes.
        networkListener = new VoteDetailNetworkListener(this);
        YYGlobals.getLinkdReceiver().addStateListener(networkListener);
    }

    @Override
    public void onYYCreate() {
        super.onYYCreate();
        fetchVoteResult();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        YYGlobals.getLinkdReceiver().removeStateListener(networkListener);
    }

    /**
     * Shows the loading view and asks for this vote's result. If the service is unbound, no
     * request goes out, so the loading view is hidden again at once and only a log line remains.
     */
    final void fetchVoteResult() {
        loadingView.setVisibility(View.VISIBLE);
        try {
            RoomOutlets.joinRoom(roomId, voteId, new VoteResultCallback(this));
        } catch (YYServiceUnboundException e) {
            LogUtil.warn(TAG, "getVoteResult failed, service unbound");
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a new dialog on each tap with three rows in this order: launch again, launch new,
     * cancel. Item clicks go to VoteDetailDialogListener.
     */
    final void onMenuClick() {
        actionDialog = new CommonDialog(this);
        actionDialog.addItem(R.string.talriria_vote_launch_again);
        actionDialog.addItem(R.string.talriria_vote_launch_new);
        actionDialog.addItem(R.string.talriria_cancel);
        actionDialog.setOnItemClickListener(new VoteDetailDialogListener(this));
        actionDialog.show();
    }

    /** Launches a vote with this vote's title and options. */
    final void onFirstActionSelected() {
        // Only each item's name is kept, in list order; the vote counts are not sent.
        List<String> options = new ArrayList<String>();
        for (VoteItem item : resultAdapter.items) {
            options.add(item.optionName);
        }
        // The progress stays up while the request runs. If the service is unbound, no request goes
        // out, so the progress is hidden here.
        showProgress(R.string.talriria_vote_creating);
        try {
            RoomOutlets.sendGroupMessage(roomId, title, options, new VoteDetailCallback(this));
        } catch (YYServiceUnboundException e) {
            LogUtil.warn(TAG, "launchNewVote failed, service unbound");
            hideProgress();
        }
    }

    /**
     * Opens the create screen for the same room; its result comes back to onActivityResult under
     * REQ_CODE_NEW_VOTE.
     */
    final void onSecondActionSelected() {
        Intent intent = new Intent(this, CreateVoteActivity.class);
        intent.putExtra(VoteHistoryActivity.EXTRA_ROOM_ID, roomId);
        startActivityForResult(intent, REQ_CODE_NEW_VOTE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a create screen that was left without RESULT_OK, leaves this
        // screen open.
        if (requestCode == REQ_CODE_NEW_VOTE && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /** One row per option: its name and its vote count. */
    final class ResultAdapter extends BaseAdapter {
        List<VoteItem> items = new ArrayList<VoteItem>();

        /**
         * A null list becomes an empty one, so the adapter shows no rows instead of failing on
         * null.
         */
        void setData(List<VoteItem> data) {
            items = data != null ? data : new ArrayList<VoteItem>();
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id, since the rows have no stable id of their own.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a row only when the list passes no recycled one. Both texts are set every
            // time, so no values from the row's earlier use remain.
            if (convertView == null) {
                convertView = LayoutInflater.from(VoteDetailActivity.this)
                        .inflate(R.layout.talriria_item_vote_result, parent, false);
            }
            VoteItem item = items.get(position);
            ((TextView) convertView.findViewById(R.id.tv_option)).setText(item.optionName);
            ((TextView) convertView.findViewById(R.id.tv_count)).setText(String.valueOf(item.vote));
            return convertView;
        }
    }
}
