package sg.bigo.xhalo.iheima.community.mediashare;

import sg.bigo.common.DensityUtil;
import sg.bigo.xhalolib.iheima.outlets.YYServiceHelper;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.talriria.iheima.chat.message.view.EmojiPanel;
import sg.bigo.talriria.iheima.chat.message.view.PasteEmojiEditText;
import sg.bigo.talriria.iheima.community.mediashare.data.MSRecomItemInfo;
import sg.bigo.xhalo.iheima.community.mediashare.player.VideoPlayingView;
import sg.bigo.xhalo.iheima.community.mediashare.ui.MSPlayerItemView;
import sg.bigo.talriria.iheima.community.mediashare.publish.MentionUtils;
import sg.bigo.xhalo.iheima.community.mediashare.util.UserInfoCache;
import sg.bigo.xhalo.iheima.hiido.StatConstants;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.common.NetworkUtil;
import sg.bigo.xhalolib.iheima.outlets.FollowOutlet;
import sg.bigo.xhalolib.iheima.outlets.UserOutlet;
import sg.bigo.xhalolib.sdk.util.Logger;
import sg.bigo.xhalolib.sdk.module.richtext.span.HighlightClickSpan;
import sg.bigo.xhalolib.sdk.module.videocommunity.data.VideoCommentItem;
import sg.bigo.xhalolib.sdk.module.videocommunity.data.VideoSimpleItem;
import sg.bigo.xhalolib.sdk.protocol.videocommunity.VideoPost;
import sg.bigo.xhalolib.sdk.util.TextFilter;
import sg.bigo.talriria.iheima.community.mediashare.ChooseFollowUserActivity;

public class MediaShareDetailActivity extends BaseActivity implements TextWatcher,
		View.OnClickListener, AbsListView.OnScrollListener, TextView.OnEditorActionListener, EmojiPanel.EmojiListener,
		CommentAdapter.ReplyListener, CommentAdapter.DeleteListener {

	static final int PAGE_SIZE = 20;

	static final int STATE_HIDDEN = 0;
	static final int STATE_LOADING = 1;
	static final int STATE_MESSAGE = 2;
	static final int STATE_LARGE_MESSAGE = 3;
	public static final String POST_ID_KEY = "key_post_id";
	public static final String VIDEO_ITEM_KEY = "key_video_item";
	public static final String SHARE_TYPE_KEY = "key_share_type";
    private static final String TAG = "MediaShareDetailActivity";
    
	private ViewGroup headerContainer;

	private long postId;
	int posterUid;

	ListView listView;
	CommentAdapter adapter;

	VideoPost videoPost;

	PasteEmojiEditText contentEditText;
	private Button emojiButton;
	private Button atPersonButton;

	private TextView sendButton;
	
	private InputMethodManager inputMethodManager;
	private EmojiPanel emojiPanel;

	LinkedList<Object> items = new LinkedList<Object>();

	private boolean canLoad = false;
	
	boolean commentLoading = false;
	boolean commentsEnded = false;
	boolean unusedFlag = false;
	long lastCommentId = 0;
	
	boolean commentLoadFailed = false;

	private int shareType = 0;
	boolean emojiShown = false;
	private int maxLength = 300;
	View loadingView;
	private View messageView; 
	private View largeMessageView;
	private TextView messageText;
	private TextView largeMessageText;
	
	MutilWidgetRightTopbar topbar;
	
	private ImageButton accountButton;

	int myUid;
	
	VideoCommentItem replyComment;
	CommentAdapter.CommentPosition replyTarget;
	
	boolean replyScrollReady = false;
	
	private long startTime = 0L;

	ViewTreeObserver.OnGlobalLayoutListener layoutListener = new LayoutListener(this);
	
	private MSPlayerItemView playerItemView;

	View rootView;
	LinearLayout bottomInputArea;
	
	@Override
	protected void onYYCreate() {
		super.onYYCreate();
		// myUid must be set before the post arrives, because showVideoPost compares it with the
		// poster's uid to decide whether a post under review may be shown.
		try {
			myUid = YYServiceHelper.getMyUid();
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
		
		canLoad = true;
		ArrayList<Long> ids = new ArrayList<Long>();
		ids.add(postId);
		try {
			// The footer shows the spinner while the single-post request runs; if the service is
			// unbound the screen closes instead.
			showFooterState(STATE_LOADING, 0);
			FollowOutlet.getVideoPosts(ids, new PostLoadCallback(this));
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
			Logger.e(TAG, "call getVideoPostById fail: "+ e);
			this.finish();
		}
		if(adapter != null) {
			adapter.setMyUid(myUid);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.talriria_activity_community_mediashare_detail);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		initViews();
		readIntent(getIntent());
		initTopbar();
		
		// check extras
		if(postId == 0l) {
			this.finish();
			Logger.e(TAG, "post id not valid");
		} else {
			if(startTime == 0l) {
				startTime = System.currentTimeMillis();
			}
		}
	}

	private void readIntent(Intent intent) {
		if(intent != null) {
			VideoSimpleItem simpleItem = (VideoSimpleItem) intent.getParcelableExtra(VIDEO_ITEM_KEY);
			if(simpleItem != null) {
				postId = simpleItem.postId;
				posterUid = simpleItem.posterUid;
				adapter.setPosterUid(posterUid);
			} else {
				postId = intent.getLongExtra(POST_ID_KEY,0l);
			}
			
			// A share type of 0 means nothing is pending. Removing the extra lets the value be
			// used once only; showVideoPost resets it after applying it.
			shareType = intent.getIntExtra(SHARE_TYPE_KEY, STATE_HIDDEN);
			intent.removeExtra(SHARE_TYPE_KEY);
		}
	}
	
	/**
	 * position indexes the shared items list that the adapter displays.
	 */
	@Override
	public void removeItem(long commentId, int position) {
		items.remove(position);
	}

	/**
	 * Both pressing OK and dismissing the alert close the activity. The isFinished check keeps a
	 * dismiss that follows the click from finishing twice.
	 */
	private class AlertListener implements DialogInterface.OnDismissListener, View.OnClickListener {
		@Override
		public void onClick(View v) {
			hideCommonAlert();
			finish();
		}

		@Override
		public void onDismiss(DialogInterface dialog) {
			if(!isFinished()) {
				finish();
			}
		}
	}
	
	AlertListener alertListener = new AlertListener();

	
	void showAlert(int msgResId) {
		if(loadingView != null) {
			loadingView.setVisibility(View.GONE);
		}
		showCommonAlert(0, msgResId, R.string.talriria_ok, 0, true, true, alertListener, alertListener);
	}
	
	/**
	 * Returns false and shows a closing alert for any status this screen will not display: 5, 3,
	 * 4, 2, and 0 unless the viewer is the poster. Any other status falls through and builds the
	 * header.
	 */
	boolean showVideoPost(VideoPost item) {
		if (item.checkStatus == 5) {
			showAlert(R.string.talriria_community_mediashare_video_deleted);
			return false;
		} else if (item.checkStatus == 3) {
			showAlert(R.string.talriria_community_mediashare_video_rejected);
			return false;
		} else if(item.checkStatus == 4) {
			showAlert(R.string.talriria_community_mediashare_video_let_down);
			return false;
		} else if(item.checkStatus == 2) {
			showAlert(R.string.talriria_community_mediashare_video_not_passed);
			return false;
		} else if(item.checkStatus == 0 && item.posterUid != myUid) {
			showAlert(R.string.talriria_community_mediashare_video_to_be_checked);
			return false;
		}
		
		Logger.i(TAG,"handleVideoItem"+item.toString());
			this.videoPost = item;
			if (item != null) {
				//把post的信息传入Adapter
				posterUid = item.posterUid;
				adapter.setPosterUid(posterUid);
				sg.bigo.talriria.iheima.util.UserInfoCache.getInstance().getUserInfoByUid(posterUid, new MediaShareUserInfoCallback(this));
				
				headerContainer.removeAllViews();
				RelativeLayout headerWrapper = (RelativeLayout) View.inflate(this, R.layout.talriria_layout_feed_detail_header_wrapper, null);
				playerItemView = new MSPlayerItemView(this);
				playerItemView.bindPost(item,1,null);
				if(VideoPlayingView.isAutoPlayEnabled()) {
					playerItemView.playVideo(); 
				}
				headerWrapper.addView(playerItemView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				headerContainer.addView(headerWrapper, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				// The pending share type goes to the player view once, then returns to 0 so a
				// later rebuild does not repeat it.
				if(shareType != STATE_HIDDEN) {
					playerItemView.onCommentsUpdated(shareType);
					shareType = 0;
				}
				return true;
			}
			return false;
	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.lv_content_list);
		headerContainer = new FrameLayout(this);
		listView.addHeaderView(headerContainer);
		adapter = new CommentAdapter(this);
		adapter.replyListener = this;
		adapter.deleteListener = this;
		adapter.setItems(items);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
		listView.setDividerHeight(0);
		listView.setCacheColorHint(Color.TRANSPARENT);
		listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		View view = View.inflate(this, R.layout.talriria_layout_community_list_footer_detail, null);
		view.setBackgroundColor(getResources().getColor(R.color.talriria_community_list_bg));
		loadingView = view.findViewById(R.id.ll_footer_loading);
		messageView = view.findViewById(R.id.ll_footer_msg);
		largeMessageView = view.findViewById(R.id.ll_footer_large_msg);
		largeMessageView.setBackgroundColor(getResources().getColor(R.color.talriria_community_list_bg));
		view.findViewById(R.id.ll_footer_large_view).setMinimumHeight(DensityUtil.dpToPx(100));
		view.findViewById(R.id.view_divider).setVisibility(View.GONE);
		messageText = (TextView) view.findViewById(R.id.tv_footer_msg_text);
		largeMessageText = (TextView) view.findViewById(R.id.tv_footer_large_msg_text);
		messageView.setOnClickListener(this);
		listView.addFooterView(view);
		
		initInput();
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		rootView = findViewById(R.id.activity_feed_detail_root);
		if(rootView != null) {
			rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
		}
		bottomInputArea = (LinearLayout) findViewById(R.id.bottom_input_eara);
	}
	
	private void initTopbar() {
		topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
		//添加去个人中心的入口
		accountButton = new ImageButton(this);
		accountButton.setImageResource(R.drawable.talriria_ic_account);
		accountButton.setBackgroundResource(R.drawable.talriria_topbar_btn);
		accountButton.setOnClickListener(new MediaShareContactClickListener(this));
		topbar.addRightView(accountButton, true);
	}
	
	private void initInput() {
		// Returns early during finishing; the receiver registered below is unregistered in
		// onDestroy, and both calls swallow errors.
		if (this.isFinishing()) {
			return;
		}

		contentEditText = (PasteEmojiEditText) this.findViewById(R.id.et_content);
		contentEditText.setOnEditorActionListener(this);	
		contentEditText.addTextChangedListener(this);
		contentEditText.setOnFocusChangeListener(new FocusChangeListener(this));
		contentEditText.setOnClickListener(new EditClickListener(this));
		MentionUtils.bindMentionEditor(this, contentEditText, mentionMap);
		
		emojiButton = (Button) this.findViewById(R.id.ib_emoji);
		emojiButton.setOnClickListener(this);

		sendButton = (TextView) this.findViewById(R.id.ib_send);
		sendButton.setEnabled(false); //按钮初始状态设置为不可点击
		sendButton.setOnClickListener(this);
		
		emojiPanel = (EmojiPanel) findViewById(R.id.chat_emoji_panel);
		emojiPanel.setEmojiListener(this);
        //监听视频是否被删除
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("sg.bigo.talriria.action.action.NOTIFY_KANKAN_VIDEO_DELETED");
		try {
			registerReceiver(deletedReceiver, intentFilter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if(TextUtils.isEmpty(s)){
			sendButton.setEnabled(false);
		}else{
			sendButton.setEnabled(true);
		}
	}

	/**
	 * Text over maxLength is cut just before the cursor, so a paste that overflows loses its own
	 * tail. For example, 305 characters with the cursor at 305 deletes positions 300 to 305.
	 * Deleting from the Editable fires the watchers again with 300 characters.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		if(s.length() > maxLength) {//超过最大字数
			int selectionEnd = contentEditText.getSelectionEnd();
			int deleteCount = s.length() - maxLength;
			//删除多余的字符
			s.delete(selectionEnd - deleteCount, selectionEnd);
			
			contentEditText.setError(getString(R.string.talriria_input_limit));
		}else{
			contentEditText.setError(null);
			
			// A field holding only a newline is cleared so that a bare Enter does not leave
			// sendable content.
			if (TextUtils.equals(s.toString(), "\n")) {
				contentEditText.setText("");
			}
		}
	}

	/**
	 * Entries are never removed here, so a mention deleted from the text is still listed, but
	 * replace only acts on text that is present.
	 */
	HashMap<String, String> mentionMap = new HashMap<String, String>();
	
	private void insertAtMention(int uid, String name) {
		String mentionText = "@" + name;
		String displayText = MentionUtils.buildMention(name, uid);
		mentionMap.put(mentionText, displayText);
		int key = contentEditText.getSelectionStart();
		SpannableString span = new SpannableString(mentionText);
		span.setSpan(new HighlightClickSpan(uid, this, null, true,
				getResources().getColor(R.color.talriria_sharemedia_text_highlight)), 0, mentionText.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		Editable edt = contentEditText.getEditableText();
		if(key < 0 || key >= edt.length()){
			edt.append(span);
		}else{
			edt.insert(key, span);
		}
		edt.append(" ");
		
		if (!contentEditText.hasFocus()) {
			contentEditText.requestFocus();
		}
	}
	
	/**
	 * Exactly one footer view is visible in each state; STATE_HIDDEN hides all three. The message
	 * states take a string resource id, and the other states ignore it.
	 */
	void showFooterState(int state, int middleTipRid) {
		if (state == STATE_HIDDEN) {
			loadingView.setVisibility(View.GONE);
			messageView.setVisibility(View.GONE);
			largeMessageView.setVisibility(View.GONE);
		} else if (state == STATE_LOADING) {
			loadingView.setVisibility(View.VISIBLE);
			messageView.setVisibility(View.GONE);
			largeMessageView.setVisibility(View.GONE);
		} else if (state == STATE_MESSAGE){
			loadingView.setVisibility(View.GONE);
			messageView.setVisibility(View.VISIBLE);
			largeMessageView.setVisibility(View.GONE);
			messageText.setText(middleTipRid);
		} else if (state == STATE_LARGE_MESSAGE) {
			loadingView.setVisibility(View.GONE);
			messageView.setVisibility(View.GONE);
			largeMessageView.setVisibility(View.VISIBLE);
			largeMessageText.setText(middleTipRid);
		}
	}
	
	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.ib_emoji) {
			if (emojiPanel.getVisibility() == View.VISIBLE) {
				hideEmojiPanel(false);
			} else {
				showEmojiPanel();
			}
			
			if (!contentEditText.hasFocus()) {
				contentEditText.requestFocus();
			}
			
		} else if (viewId == R.id.ib_at_person) {	
			
			Intent intent = new Intent(this, ChooseFollowUserActivity.class);
			startActivityForResult(intent, 100);
		} else if (viewId == R.id.ib_send) {
			// Send only goes ahead for a length from 1 to maxLength; sendComment checks the
			// trimmed content and the network again.
			if(contentEditText.length() <= 0 || contentEditText.length() > maxLength){
				return;
			}
			this.sendComment();	
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		Logger.i(TAG, "onActivityResult requestCode:" + requestCode + ",resultCode:" + resultCode);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// 100 is the request code used for ChooseFollowUserActivity in onClick. A name that is
			// still empty is fetched in the background, but the mention is inserted right away
			// with the empty name.
			case 100:
				ArrayList<MSRecomItemInfo> list = data.getParcelableArrayListExtra("key_choosed_at_users_items");
				if(list != null && list.size() != 0){
					for (MSRecomItemInfo info : list) {
						Logger.i(TAG, "info uid: " + info.getType() + "name:" + info.getUrl());
						
						int uid = info.getType();
						String name = info.getUrl();
						
						if (TextUtils.isEmpty(name)) {
							UserInfoCache.getInstance().getUserInfo(uid, new AtUserCallback(this));
						}
						insertAtMention(uid, name);
					}
				}
				break;
			// 101 reloads from the start: last id 0 and pullRefresh true.
			case 101:
				this.loadComments(0, PAGE_SIZE, true);
				break;
			default:
				break;
			}

		}
	}
	
	private void sendComment() {
		String data = TextFilter.filter(contentEditText.getText().toString());
		if(TextUtils.isEmpty(data) || TextUtils.isEmpty(data.trim())) {
			Toast.makeText(this, R.string.talriria_community_no_input, Toast.LENGTH_SHORT).show();
		}else if(contentEditText.getText().length() > maxLength) {
			Toast.makeText(this, R.string.talriria_community_text_length_limit, Toast.LENGTH_SHORT).show();
		}else if(!NetworkUtil.isNetworkAvailable()) {
			Toast.makeText(this, R.string.talriria_community_no_network, Toast.LENGTH_SHORT).show();
		} else if(videoPost == null) {
			Logger.w(TAG, "sendTextMsg: mVideoItem not ready, skip...");
		} else {
			// A single leading newline is dropped only when something follows it, so the comment
			// never becomes empty here.
			if (data.length() > 1 && data.startsWith("\n")) {
				data = data.substring(1);
			}
			// Mentions must be expanded before parseAtUids, which reads uids from the formatted
			// text rather than from the visible "@name".
			if(!TextUtils.isEmpty(data)) {
				for (Map.Entry<String, String> entry : mentionMap.entrySet()) {  
				    data = data.replace(entry.getKey(), entry.getValue());  
				}
			}
			
			ArrayList<Integer> atUids = new ArrayList<Integer>(MentionUtils.collectMentionUids(data, new HashSet<Integer>()));
			
			// Type 0 is a plain comment with parent 0; type 1 replies to replyComment and carries
			// its id.
			byte  type = 0;
			long parentCommentId = 0;
			if(replyComment != null) {
				type = 1;
				parentCommentId = replyComment.commentId;
			}
			data = MentionUtils.toCommentJson(data, replyComment);
			
			long postId = videoPost.postId;
			Logger.i(TAG, "Send comment : type:"+type+",commentId:"+parentCommentId+"data:"+data+"atUids:"+atUids+"postId:"+postId);
			showProgress(R.string.talriria_loading);
			
			try {
				HiidoSDK.instance().reportTimesEvent(StatConstants.REPORT_UID, "KankanCommentVideo", (String) null, (Property) null);
				if (atUids != null && atUids.size() > 0) {
					Property property = new Property();
					property.putString("count", String.valueOf(atUids.size()));
					HiidoSDK.instance().reportTimesEvent(StatConstants.REPORT_UID, "KankanAtFriendsInComment", null, property);
				}
				
				FollowOutlet.sendComment(type, data, postId, parentCommentId,atUids, new SendCallback(this,postId,parentCommentId,data));
			} catch (YYServiceUnboundException e) {
				Toast.makeText(this, R.string.talriria_community_op_failed, Toast.LENGTH_SHORT).show();
				hideProgress();
				e.printStackTrace();
			}
		}
	}
	
	BroadcastReceiver deletedReceiver = new MediaShareVideoDeletedReceiver(this);

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			unregisterReceiver(deletedReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Hiido Statistics
		if(startTime != 0) {
			long cost = System.currentTimeMillis() - startTime;
			startTime = 0;
			Property property = new Property();
			property.putString("cost", String.valueOf(cost));
			HiidoSDK.instance().reportTimesEvent(StatConstants.REPORT_UID, "KankanVideoDetailPageStayTime", null, property);
		}
	}

	boolean paused = false;
	@Override
	protected void onPause() {
		super.onPause();
		if (playerItemView != null) {
			playerItemView.setPaused(true);
		}
		paused = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Playback resumes only after a real pause, and only while the header player is at the top
		// of the list.
		if (paused) {
			if(playerItemView != null && listView != null && listView.getFirstVisiblePosition() == 0  && VideoPlayingView.isAutoPlayEnabled()){
				playerItemView.playVideo();
			}
			paused = false;
		}
	}

	/**
	 * If scrolling is not ready yet or pos is null, the position is kept in replyTarget for later.
	 * Otherwise the row is moved up so its bottom meets the list's bottom edge; the +1 skips the
	 * header view at list index 0.
	 */
	@Override
	public void onReply(VideoCommentItem commentItem, CommentAdapter.CommentPosition pos) {
		Logger.i(TAG, "onReply" + (pos == null ? null : pos.position));
		if (!replyScrollReady || pos == null) {
			replyTarget = pos;
		} else {
			int top = listView.getHeight() - pos.height;
			listView.setSelectionFromTop(pos.position + 1, top);
		}
		setReplyTarget(commentItem, true);
	}
	
	/**
	 * When the nickname is not cached, the hint may show a null name until ReplyCallback supplies
	 * one. Any draft text is cleared when a reply target is set.
	 */
	public void setReplyTarget(VideoCommentItem commentItem, boolean scrollTo) {
		replyComment = commentItem;
		if(commentItem != null) {
			String name = commentItem.nickName;
			if(name == null) {
				UserInfoCache.UserInfo userInfo = UserInfoCache.getInstance().getUserInfo(commentItem.uid, new ReplyCallback(this, commentItem));
				if(userInfo != null) {
					name = userInfo.nickName;
					commentItem.nickName = name;
				}
			}
			contentEditText.setText("");
			contentEditText.setHint(getString(R.string.talriria_community_reply_comment, name));
			contentEditText.requestFocus();
			if(scrollTo) {
				showKeyboard();
			}
		}
	}
	
	void hideEmojiPanel(boolean scrollToBottom) {
		emojiPanel.setVisibility(View.GONE);
		if(scrollToBottom) {
			showKeyboard();
		}
	}

	private void showEmojiPanel() {
		emojiShown = true;
		emojiPanel.setVisibility(View.VISIBLE);
		emojiPanel.loadBase();
		hideKeyboard();
	}
	
	private void showKeyboard() {
		inputMethodManager.showSoftInput(contentEditText, InputMethodManager.SHOW_FORCED); //弹出软键盘
	}
	
	final void hideKeyboard() {
		inputMethodManager.hideSoftInputFromWindow(contentEditText.getWindowToken(), 0);
		
	}
	
	/**
	 * Clears the ended and failed flags before each request; commentLoading blocks repeat triggers
	 * from onScroll until the callback returns. An unbound service marks the load as failed.
	 */
	void loadComments(long lastid, int count, boolean pullRefresh) {
		commentLoading = true;
		commentsEnded = false;
		commentLoadFailed = false;
		showFooterState(STATE_LOADING, 0);
		lastCommentId = lastid;
		Logger.i(TAG,"loadComment last:"+lastid+", count: "+ count + ", reload: " + pullRefresh +"post_id:"+videoPost.postId);
		try {
			FollowOutlet.getComments(count, videoPost.postId, lastid,new CommentLoadCallback(this, pullRefresh, count));
		} catch (YYServiceUnboundException e) {
			commentLoadFailed = true;
			commentLoading = false;
			e.printStackTrace();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
	
	private int lastFirstVisible = 0;
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// totalItemCount includes the header and footer rows, so last visible + 1 == total means
		// the footer is on screen. More comments load only while the footer spinner shows and no
		// request is running.
		int lastVisiblePosition = listView.getLastVisiblePosition();
		// The play or pause logic runs only when the first visible row changes, not on every
		// scroll event. Row 0 is the header holding the player.
		if(videoPost != null && canLoad && lastFirstVisible != firstVisibleItem) {
			lastFirstVisible = firstVisibleItem;
			if(firstVisibleItem == 0) {
				if(VideoPlayingView.isAutoPlayEnabled()){
					playerItemView.playVideo();
				}
			} else {
				if(VideoPlayingView.isAutoPlayEnabled()) {
					playerItemView.setPaused(false);
				}
			}
		}
		
		if(videoPost != null && canLoad) {
			lastVisiblePosition = lastVisiblePosition + 1;
			if (lastVisiblePosition == totalItemCount ) {
				if(loadingView.getVisibility() == View.VISIBLE && !commentLoading) {
					loadComments(lastCommentId, PAGE_SIZE, false);
				}
			}
		}
	}
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only the send action is consumed; other actions go back to the default handling.
		switch (actionId) {
		case EditorInfo.IME_ACTION_SEND:
			sendComment();
			break;
		default:
			return false;
		}
		return true;
	}

	@Override
	public void onBackspace() {
		// Sends a synthetic delete key press so the emoji panel's delete follows the same path as
		// a keyboard delete.
		contentEditText.onKeyDown(KeyEvent.KEYCODE_DEL,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));		
	}

	@Override
	public void onEmojiPicked(SpannableString span) {
		int key = contentEditText.getSelectionStart();
		Editable edt = contentEditText.getEditableText();
		// A cursor at or past the end appends; otherwise the span goes in at the cursor.
		if (key < 0 || key >= edt.length()) {
			edt.append(span);
		} else {
			edt.insert(key, span);
		}
	}
}
