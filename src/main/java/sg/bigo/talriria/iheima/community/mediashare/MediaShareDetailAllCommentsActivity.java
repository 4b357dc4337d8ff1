/*
 * Lists a post's comments page by page in a pull-to-refresh list, and sends new comments or
 * replies to a tapped comment. Every load goes through loadComments, which asks FollowOutlet for
 * PAGE_SIZE comments starting from lastCommentId (0 on a reload) and hands the answer to
 * CommentLoadCallback. The loadPending flag keeps a footer tap or a pull from starting a second
 * request while one is out, and setListState puts the load's outcome in the footer. Sending swaps
 * each shown mention for its stored form, collects the mentioned uids and wraps the text with
 * replyTarget through MentionUtils. The first load is posted from onYYCreate, after myUid has been
 * read from the bound service.
 */
package sg.bigo.talriria.iheima.community.mediashare;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.chat.message.view.EmojiPanel;
import sg.bigo.talriria.iheima.chat.message.view.PasteEmojiEditText;
import sg.bigo.talriria.iheima.community.mediashare.publish.MentionUtils;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.community.mediashare.CommentAdapter;
import sg.bigo.xhalo.iheima.community.mediashare.util.UserInfoCache;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.xhalolib.iheima.outlets.FollowOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYServiceHelper;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.module.videocommunity.data.VideoCommentItem;
import sg.bigo.xhalolib.sdk.protocol.videocommunity.VideoComment;

/**
 * All the comments of a post (extras key_post_id, key_poster_id), oldest first and paged, with the
 * input to comment or, after a tap on a comment, to reply to it.
 */
public class MediaShareDetailAllCommentsActivity extends BaseActivity implements CommentAdapter.ReplyListener,
        CommentAdapter.DeleteListener, EmojiPanel.EmojiListener, PullToRefreshBase.OnRefreshListener<ListView> {
    /**
     * Number of comments asked for per request; the load callback is given the same number.
     */
    static final int PAGE_SIZE = 20;

    private long postId;
    int myUid;
    PullToRefreshListView refresher;
    ListView listView;
    View rootLayout;
    PasteEmojiEditText commentInput;
    private EmojiPanel emojiPanel;
    private TextView footerText;
    CommentAdapter commentAdapter;
    final List<VideoComment> commentList = new ArrayList<>();
    /**
     * Where the next page starts; a reload sends 0 here instead.
     */
    long lastCommentId;
    boolean isLastPage;
    /**
     * True from loadComments until the request is answered or fails to go out; footer taps and
     * pulls check it first.
     */
    boolean loadPending;
    boolean loadFailed;
    boolean pendingRefresh;
    boolean focusOnLoad = true;
    boolean skipNextFocusHide;
    boolean keyboardShown;
    boolean scrollToEnd;
    boolean commentsLoaded;
    VideoCommentItem replyTarget;
    CommentAdapter.CommentPosition clickedAnchor;
    /**
     * Maps each mention as shown in the input to the form that is sent; sendComment swaps every
     * key in the text for its value.
     */
    private final HashMap<String, String> mentions = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talriria_activity_community_mediashare_comments);
        // Without the extra, postId is 0.
        postId = getIntent().getLongExtra("key_post_id", 0);
        MutilWidgetRightTopbar topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        topbar.setTitle(R.string.talriria_community_mediashare_all_comments);
        topbar.setLeftClickListener(new MediaShareAllCommentsBackClickListener(this));
        rootLayout = findViewById(R.id.ll_comments_root);
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new MediaShareKeyboardLayoutListener(this));
        refresher = (PullToRefreshListView) findViewById(R.id.lv_comments);
        refresher.setOnRefreshListener(this);
        listView = refresher.getRefreshableView();
        footerText = new TextView(this);
        // A footer tap loads the next page only when more remain and no request is out; otherwise
        // it does nothing.
        footerText.setOnClickListener(v -> {
            if (!isLastPage && !loadPending) {
                loadComments(false);
            }
        });
        // The footer is added as not selectable, so it does not act as a comment row.
        listView.addFooterView(footerText, null, false);
        commentAdapter = new CommentAdapter(this);
        commentAdapter.setPosterUid(getIntent().getIntExtra("key_poster_id", 0));
        commentAdapter.replyListener = this;
        commentAdapter.deleteListener = this;
        commentAdapter.setItems(commentList);
        listView.setAdapter(commentAdapter);
        // Any touch on the list closes the emoji panel; returning false leaves scrolling and taps
        // to the list.
        listView.setOnTouchListener((v, event) -> {
            showEmojiPanel(false);
            return false;
        });
        commentInput = (PasteEmojiEditText) findViewById(R.id.et_content);
        commentInput.setOnClickListener(new CommentClickListener(this));
        commentInput.setOnFocusChangeListener(new CommentFocusListener(this));
        MentionUtils.bindMentionEditor(this, commentInput, mentions);
        emojiPanel = (EmojiPanel) findViewById(R.id.chat_emoji_panel);
        emojiPanel.setEmojiListener(this);
        findViewById(R.id.ib_emoji).setOnClickListener(v -> {
            skipNextFocusHide = true;
            showEmojiPanel(emojiPanel.getVisibility() != View.VISIBLE);
        });
        findViewById(R.id.ib_send).setOnClickListener(v -> sendComment());
        // Starts with the loading footer; with no rows yet this leaves commentsLoaded false.
        setListState(1);
    }

    @Override
    protected void onYYCreate() {
        super.onYYCreate();
        // If the service is not bound, myUid stays 0 and the adapter is given 0.
        try {
            myUid = YYServiceHelper.getMyUid();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        commentAdapter.setMyUid(myUid);
        // The first load is posted to the UI handler rather than run inline.
        mUIHandler.post(new MediaShareAllCommentsRefreshTask(this));
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> view) {
        // While a load is out, a pull posts MediaShareDetailRefreshRunnable and returns instead of
        // sending a second request.
        if (loadPending) {
            mUIHandler.post(new MediaShareDetailRefreshRunnable(this));
            return;
        }
        // Marks that the coming load was started by a pull.
        pendingRefresh = true;
        loadComments(true);
    }

    private void loadComments(boolean reload) {
        // If the request cannot be sent because the service is unbound, the flag is cleared at
        // once and the footer shows the failure text (state 4).
        loadPending = true;
        loadFailed = false;
        try {
            // A reload asks from 0; otherwise the page continues from lastCommentId.
            FollowOutlet.getComments(PAGE_SIZE, postId, reload ? 0 : lastCommentId,
                    new CommentLoadCallback(this, reload, PAGE_SIZE));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            loadPending = false;
            setListState(4);
        }
    }

    /** The footer: 0 all shown, 1 more to load, 3 no comments yet, 4 loading failed. */
    final void setListState(int state) {
        // False only while the loading footer shows over an empty list: state 1 with 5 rows gives
        // true, state 1 with none gives false, and state 3 gives true.
        commentsLoaded = state != 1 || !commentList.isEmpty();
        if (state == 1) {
            footerText.setText(R.string.talriria_community_loading);
        } else if (state == 3) {
            footerText.setText(R.string.talriria_community_no_comment);
        } else if (state == 4) {
            footerText.setText(R.string.talriria_community_mediashare_video_load_failure);
        } else {
            // State 0, and any value not listed, clears the footer text.
            footerText.setText(null);
        }
    }

    private void sendComment() {
        // The text is trimmed, so input of only spaces gets the toast and nothing is sent.
        String text = commentInput.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            Toast.makeText(this, R.string.talriria_community_no_input, Toast.LENGTH_SHORT).show();
            return;
        }
        // Shown mentions are replaced with their stored forms before the uids are collected, so
        // the uids are read from those forms.
        for (Map.Entry<String, String> mention : mentions.entrySet()) {
            text = text.replace(mention.getKey(), mention.getValue());
        }
        ArrayList<Integer> atUids = new ArrayList<>(MentionUtils.collectMentionUids(text, new HashSet<Integer>()));
        String content = MentionUtils.toCommentJson(text, replyTarget);
        showProgress(R.string.talriria_loading);
        try {
            // Type 1 with replyTarget's comment id sends a reply; type 0 with id 0 sends a
            // top-level comment. The replied-to uid is widened as unsigned, so uid -1 becomes
            // 4294967295.
            FollowOutlet.sendComment(replyTarget != null ? (byte) 1 : (byte) 0, content, postId,
                    replyTarget != null ? replyTarget.commentId : 0, atUids,
                    new CommentPublishCallback(this, replyTarget != null ? replyTarget.uid & 0xffffffffL : 0, postId, content));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            // With the service unbound, only the progress dialog is closed.
            hideProgress();
        }
    }

    @Override
    public void onReply(VideoCommentItem comment, CommentAdapter.CommentPosition position) {
        // The tapped comment stays the reply target until another comment is tapped.
        replyTarget = comment;
        clickedAnchor = position;
        String name = comment.nickName;
        // With no nickname on the comment, a cached name is used right away, or an empty string
        // when the cache has none; CommentUserInfoCallback is handed to the cache lookup.
        if (name == null) {
            UserInfoCache.UserInfo info = UserInfoCache.getInstance().getUserInfo(comment.uid, new CommentUserInfoCallback(this, comment));
            name = info != null ? info.nickName : "";
        }
        // The input is cleared, and its hint names the person being replied to.
        commentInput.setText("");
        commentInput.setHint(getString(R.string.talriria_community_reply_comment, name));
        commentInput.requestFocus();
        showCommentKeyboard();
    }

    @Override
    public void removeItem(long commentId, int position) {
        // Positions outside the list are ignored.
        if (position >= 0 && position < commentList.size()) {
            commentList.remove(position);
        }
    }

    /** A commenter's name arrived: the rows show it. */
    final void updateUserName(int uid, String name) {
        commentAdapter.notifyDataSetChanged();
    }

    final void showEmojiPanel(boolean show) {
        emojiPanel.setVisibility(show ? View.VISIBLE : View.GONE);
        // Showing the panel loads its base set and hides the keyboard; hiding the panel leaves the
        // keyboard as it is.
        if (show) {
            emojiPanel.loadBase();
            hideCommentKeyboard();
        }
    }

    final void showCommentKeyboard() {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(commentInput, 0);
    }

    final void hideCommentKeyboard() {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
    }

    final void hideKeyboard() {
        hideCommentKeyboard();
    }

    @Override
    public void onEmojiPicked(SpannableString emoji) {
        // Inserts at the cursor; a selection start of -1, meaning no cursor, inserts at 0.
        commentInput.getEditableText().insert(Math.max(0, commentInput.getSelectionStart()), emoji);
    }

    @Override
    public void onBackspace() {
        // The panel's backspace is replayed as a delete key press on the input.
        commentInput.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
    }
}
