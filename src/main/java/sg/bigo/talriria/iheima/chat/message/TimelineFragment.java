/*
 * Shows one chat's messages and sends new ones from the input bar and the tools panel.
 * onActivityCreated builds the adapter over mItems, registers with both chat caches and calls
 * handleNewIntent, which keeps the previous chat's draft, fills the input with the new chat's
 * draft and reloads. Every cache callback posts a reload to the UI handler, so the list is always
 * rebuilt from the messages table rather than patched. Text and locations go to
 * MessageSendManager; pictures are first inserted through ChatMessageOutlet, announced to
 * ChatHistoryLoader and queued for upload. Tool ids chosen in the panel map to screens in
 * openTool, and their results come back through onActivityResult.
 */
package sg.bigo.talriria.iheima.chat.message;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.amap.api.services.core.LatLonPoint;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.BaseFragment;
import sg.bigo.talriria.iheima.chat.ChatHistoryLoader;
import sg.bigo.talriria.iheima.chat.ChatHistoryManager;
import sg.bigo.talriria.iheima.amap.LocationOperateActivity;
import sg.bigo.talriria.iheima.amap.SelectLocationFragment;
import sg.bigo.talriria.iheima.chat.TimelineActivity;
import sg.bigo.talriria.iheima.chat.message.view.ChatExpandablePanel;
import sg.bigo.talriria.iheima.contact.GroupMemberChooseActivity;
import sg.bigo.talriria.iheima.settings.FeedBackActivity;
import sg.bigo.xhalo.iheima.gift.TalririaGiftStoreAndSendCountActivity;
import sg.bigo.xhalo.iheima.chat.message.ChatMessageAdapter;
import sg.bigo.xhalo.iheima.chat.message.DraftPreferences;
import sg.bigo.xhalo.iheima.chat.message.MessageSendManager;
import sg.bigo.xhalolib.content.HistoryProvider;
import sg.bigo.xhalolib.iheima.content.ContactInfoUtils;
import sg.bigo.xhalolib.iheima.content.MessageUtils;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.datatypes.YYExpandMessage;
import sg.bigo.xhalolib.iheima.datatypes.YYExpandMessageEntityAlbum;
import sg.bigo.xhalolib.iheima.datatypes.YYExpandMessageEntityLocation;
import sg.bigo.xhalolib.iheima.datatypes.YYHistoryItem;
import sg.bigo.xhalolib.iheima.datatypes.YYMessage;
import sg.bigo.xhalolib.iheima.outlets.ChatMessageOutlet;
import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.util.FileUtils;
import sg.bigo.xhalolib.iheima.util.ImageUtil;
import sg.bigo.xhalolib.sdk.module.filemsg.MessageBundle;
import sg.bigo.xhalolib.sdk.module.message.MessageBatch;

/**
 * The message list and input bar of TimelineActivity, for the chat id in the activity's intent.
 * Messages come from the messages table, oldest first, and the list follows the changes of the chat
 * caches: ChatHistoryLoader's (lines sent here) and ChatHistoryManager's (the service's news: lines
 * received, send states). The unsent text of a chat is kept
 * as its draft. The "+" button opens the chat's tools (ChatExpandablePanel): gift, photos, camera and
 * location in a one-to-one chat; photos, camera, location, a mention and a bug report in a group chat.
 */
public class TimelineFragment extends BaseFragment implements View.OnClickListener,
        ChatHistoryLoader.ChatListener, ChatHistoryManager.MessageListener {
    /**
     * Status stamped on every message this fragment builds, in both sendText and newExpandMessage.
     */
    private static final int STATUS_SENDING = 1;

    /**
     * Handed to ChatMessageAdapter's constructor; reload clears and refills this same list in
     * place and never replaces the reference.
     */
    private final List<YYHistoryItem> mItems = new ArrayList<YYHistoryItem>();
    private ChatMessageAdapter mAdapter;
    private ListView mListView;
    private EditText mInput;
    private Button mSendBtn;
    private ChatExpandablePanel mToolsPanel;
    /**
     * Request codes told apart in onActivityResult; openTool uses one for each tool whose screen
     * returns a result.
     */
    static final int REQUEST_PICK_MENTION = 401;
    static final int REQUEST_PICK_PHOTO = 402;
    static final int REQUEST_TAKE_PHOTO = 403;
    static final int REQUEST_SELECT_LOCATION = 404;
    /**
     * Target of the last camera request, set in openTool before the camera starts and read back
     * when REQUEST_TAKE_PHOTO returns, because the path is not taken from the result intent.
     */
    private File mPhotoFile;
    /**
     * 0 until the first handleNewIntent, which reads 0 as "no chat shown yet" and so saves no
     * draft.
     */
    private long mChatId;
    /**
     * Set in onYYCreate; stamped as the sender on every message built here.
     */
    private int mMyUid;
    private boolean mIsGroupChat;
    /**
     * Once set it stays true until cleanGroupSructs; sendText checks it only in a group chat.
     */
    private boolean mKickedFromGroup;
    private boolean mGroupLoaded;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.talriria_fragment_timeline, container, false);
        mListView = (ListView) view.findViewById(R.id.lv_timeline_messages);
        mInput = (EditText) view.findViewById(R.id.et_timeline_input);
        mSendBtn = (Button) view.findViewById(R.id.btn_timeline_send);
        mSendBtn.setOnClickListener(this);
        view.findViewById(R.id.btn_timeline_more).setOnClickListener(this);
        mToolsPanel = (ChatExpandablePanel) view.findViewById(R.id.chat_expand_panel);
        // Maps the clicked position to a tool id through the array for the current chat kind,
        // hides the panel, then opens the tool.
        mToolsPanel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
                int[] tools = mIsGroupChat ? ChatExpandablePanel.groupChatToolIds : ChatExpandablePanel.privateChatToolIds;
                mToolsPanel.setVisibility(View.GONE);
                openTool(tools[position]);
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Built here and not in onCreateView because it needs the activity; handleNewIntent at the
        // end needs both the adapter and the input view to exist.
        mAdapter = new ChatMessageAdapter(getActivity(), mItems);
        mAdapter.bindListView(mListView);
        mAdapter.setInputView(mInput);
        ChatHistoryLoader.getInstance().addListener(this);
        ChatHistoryManager.getInstance().addMessageListener(this);
        handleNewIntent();
    }

    @Override
    protected void onYYCreate() {
        super.onYYCreate();
        // The uid is read only once the service is up, and the adapter gets it too.
        mMyUid = ConfigServiceWrapper.getStatus();
        mAdapter.setMyUid(mMyUid);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saved on every pause, so unsent text survives leaving the screen; an empty input is
        // saved as an empty string.
        DraftPreferences.saveDraft(getActivity(), mChatId, mInput.getText().toString());
    }

    @Override
    public void onDestroy() {
        ChatHistoryLoader.getInstance().removeListener(this);
        // mAdapter is still null if the fragment is destroyed before onActivityCreated ran.
        if (mAdapter != null) {
            mAdapter.releaseVoicePlayer();
        }
        super.onDestroy();
    }

    /**
     * Takes the chat id of the activity's current intent: the draft of the chat shown so far is
     * kept, the new chat's draft fills the input, and its messages are loaded.
     */
    public void handleNewIntent() {
        // A missing extra yields 0.
        long chatId = getActivity().getIntent().getLongExtra(TimelineActivity.EXTRA_CHAT_ID, 0L);
        // The old draft is saved only when a chat was already shown and the id changes; for the
        // same id nothing is saved here before the stored draft is loaded into the input.
        if (mChatId != 0 && mChatId != chatId) {
            DraftPreferences.saveDraft(getActivity(), mChatId, mInput.getText().toString());
        }
        mChatId = chatId;
        String draft = DraftPreferences.getDraft(getActivity(), chatId);
        // A chat with no draft gets an empty input, so text from the previous chat never lingers.
        mInput.setText(draft == null ? "" : draft);
        reload();
    }

    /**
     * Rebuilds the whole list from the messages table on the calling thread, then lets the adapter
     * decide whether to scroll to the newest line.
     */
    public void reload() {
        mItems.clear();
        mItems.addAll(queryMessages(mChatId));
        mAdapter.notifyDataSetChanged();
        mAdapter.scrollToBottomIfNeeded();
    }

    private List<YYMessage> queryMessages(long chatId) {
        List<YYMessage> messages = new ArrayList<YYMessage>();
        // Rows of this chat only, oldest first; a null cursor gives an empty list.
        Cursor c = getActivity().getContentResolver().query(HistoryProvider.CONTENT_URI_MESSAGES, null,
                "chat_id = ?", new String[]{String.valueOf(chatId)}, "time ASC");
        if (c != null) {
            while (c.moveToNext()) {
                YYMessage m = MessageUtils.messageFromCursor(c);
                // command messages (read receipts) are no lines of the chat
                if (YYMessage.getMessageType(m.content) != 10) {
                    messages.add(m);
                }
            }
            // Closed once every row has been read.
            c.close();
        }
        return messages;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_timeline_send) {
            sendText();
        } else if (v.getId() == R.id.btn_timeline_more) {
            // Toggles the panel; the chat kind is pushed to it only when it opens, so it lists the
            // tools of the current kind.
            boolean show = mToolsPanel.getVisibility() != View.VISIBLE;
            if (show) {
                mToolsPanel.setmIsGroupChat(mIsGroupChat);
            }
            mToolsPanel.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /** Opens the screen of a tool of the panel (its id in ChatExpandablePanel's tool lists). */
    void openTool(int tool) {
        Activity activity = getActivity();
        switch (tool) {
            case 0:
                // The chat id, narrowed to int, goes as the EXTRA_KEY_2UID extra of the gift
                // screen.
                startActivity(new Intent(activity, TalririaGiftStoreAndSendCountActivity.class)
                        .putExtra(TalririaGiftStoreAndSendCountActivity.EXTRA_KEY_2UID, (int) mChatId));
                break;
            case 1:
                // Gallery pick; the chosen image's uri returns in the result data.
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                        REQUEST_PICK_PHOTO);
                break;
            case 2:
                // the camera writes the photo into the file it is given
                mPhotoFile = new File(FileUtils.getCacheSubDirectory(activity, "pic"), FileUtils.buildTimestampedMsgName(".jpg"));
                // The file is handed over as a content uri from getUriForFile.
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                        .putExtra(MediaStore.EXTRA_OUTPUT, sg.bigo.files.FileUtils.getUriForFile(activity, mPhotoFile)),
                        REQUEST_TAKE_PHOTO);
                break;
            case 3:
                startActivityForResult(new Intent(activity, LocationOperateActivity.class), REQUEST_SELECT_LOCATION);
                break;
            case 4:
                // The group is identified by the chat id under "group_sid", and only one member
                // can be picked.
                startActivityForResult(new Intent(activity, GroupMemberChooseActivity.class)
                        .putExtra("group_sid", mChatId)
                        .putExtra(GroupMemberChooseActivity.EXTRA_ACTION_TYPE, GroupMemberChooseActivity.ACTION_TYPE_PICK_ONE_MEMBER),
                        REQUEST_PICK_MENTION);
                break;
            // Any other tool id opens the feedback screen, which returns no result.
            default:
                startActivity(new Intent(activity, FeedBackActivity.class));
                break;
        }
    }

    /**
     * A member picked for a mention goes into the input as "@name "; a picked or taken picture is
     * sent as a picture message, a chosen place as a location message.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every branch needs RESULT_OK, so a cancelled screen does nothing.
        if (requestCode == REQUEST_PICK_PHOTO && resultCode == Activity.RESULT_OK && data != null) {
            sendPicture(ImageUtil.getPathFromUri(getActivity(), data.getData()));
        } else if (requestCode == REQUEST_TAKE_PHOTO && resultCode == Activity.RESULT_OK && mPhotoFile != null) {
            sendPicture(mPhotoFile.getPath());
        } else if (requestCode == REQUEST_SELECT_LOCATION && resultCode == Activity.RESULT_OK && data != null
                && data.getIntExtra(SelectLocationFragment.EXTRA_CODE, -1) == SelectLocationFragment.RESULT_CODE_SUCCESS) {
            sendLocation((LatLonPoint) data.getParcelableExtra(SelectLocationFragment.EXTRA_LOCATION),
                    (SelectLocationFragment.Address) data.getParcelableExtra(SelectLocationFragment.EXTRA_REGEOCODE_ADDRESS),
                    data.getStringExtra(SelectLocationFragment.EXTRA_THUMBNAIL_PATH));
        } else if (requestCode == REQUEST_PICK_MENTION && resultCode == Activity.RESULT_OK && data != null) {
            int uid = data.getIntExtra(GroupMemberChooseActivity.PICK_UID, 0);
            ContactInfoStruct info = ContactInfoUtils.getContactInfo(getActivity(), uid);
            // With no stored name the uid is shown unsigned, e.g. uid -2 gives "4294967294".
            String name = info != null && !TextUtils.isEmpty(info.name) ? info.name : String.valueOf(uid & 0xFFFFFFFFL);
            // Inserted at the cursor, or at the start when there is no selection (-1).
            mInput.getText().insert(mInput.getSelectionStart() < 0 ? 0 : mInput.getSelectionStart(),
                    "@" + name + " ");
        }
    }

    /**
     * Sends the input as a text message of this chat. Empty input sends nothing; a member kicked
     * out of the group chat cannot send.
     */
    private void sendText() {
        String text = mInput.getText().toString();
        // Whitespace-only input is not sent, but other text is sent untrimmed.
        if (TextUtils.isEmpty(text.trim())) {
            return;
        }
        // The kicked check is made only for group chats.
        if (mIsGroupChat && mKickedFromGroup) {
            Toast.makeText(getActivity(), R.string.talriria_chat_kicked_cannot_send, Toast.LENGTH_SHORT).show();
            return;
        }
        YYMessage msg = new YYMessage();
        msg.chatId = mChatId;
        msg.uid = mMyUid;
        msg.direction = 0;
        msg.status = STATUS_SENDING;
        msg.time = System.currentTimeMillis();
        msg.content = text;
        // The input is cleared and the draft removed only after the send call returns.
        MessageSendManager.getInstance().send(msg);
        mInput.setText("");
        DraftPreferences.clearDraft(getActivity(), mChatId);
    }

    /** A message of this chat from me, being sent. */
    private YYExpandMessage newExpandMessage(int type, String text, YYExpandMessage.YYExpandMessageEntity entity) {
        // buildContent runs last because it needs type, text and entity set.
        YYExpandMessage msg = new YYExpandMessage();
        msg.setType(type);
        msg.setText(text);
        msg.setEntity(entity);
        msg.chatId = mChatId;
        msg.uid = mMyUid;
        msg.direction = 0;
        msg.status = STATUS_SENDING;
        msg.time = System.currentTimeMillis();
        msg.buildContent();
        return msg;
    }

    /** The picture is stored as a picture message, which AlbumUploadManager uploads and then sends. */
    private void sendPicture(String path) {
        // An empty path, e.g. from a uri that could not be resolved, sends nothing.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        YYExpandMessageEntityAlbum album = new YYExpandMessageEntityAlbum();
        YYExpandMessageEntityAlbum.EntityItem item = new YYExpandMessageEntityAlbum.EntityItem();
        item.path = path;
        album.items.add(item);
        // The message text is the picture string formatted with a count of 1, matching the single
        // item added above.
        YYExpandMessage msg = newExpandMessage(7, getString(R.string.talriria_chat_send_pic_msg, 1), album);
        msg.path = path;
        try {
            // The id from the insert is kept on the message; if the service is unbound, nothing is
            // shown or uploaded.
            msg.id = ChatMessageOutlet.insertExpandMessage(msg);
        } catch (YYServiceUnboundException e) {
            return;
        }
        // Announced before the upload is queued, so the message appears while uploading.
        ChatHistoryLoader.getInstance().onMessageSent(msg);
        AlbumUploadManager.getInstance(getActivity().getApplicationContext()).enqueue(msg);
    }

    /** The chosen place goes out as a location message (its point, address and map picture). */
    private void sendLocation(LatLonPoint point, SelectLocationFragment.Address address, String thumbnailPath) {
        YYExpandMessageEntityLocation location = new YYExpandMessageEntityLocation();
        // The point and address from the result are read without null checks.
        location.latitude = point.getLatitude();
        location.longitude = point.getLongitude();
        location.poi = address.title;
        location.formattedAddress = address.formatAddress;
        location.province = address.province;
        location.city = address.city;
        location.thumbnailPath = thumbnailPath;
        MessageSendManager.getInstance().send(newExpandMessage(8, getString(R.string.talriria_location_default_msg), location));
    }

    public void setIsGroupChat(boolean isGroupChat) {
        mIsGroupChat = isGroupChat;
    }

    public void setPeerUidForSingleChat(int uid) {
        mAdapter.setPeerPhone(uid);
    }

    public void setIsKickedByGroupChat() {
        // Nothing in this class resets it except cleanGroupSructs.
        mKickedFromGroup = true;
    }

    public void setGroupLoaded(boolean loaded) {
        mGroupLoaded = loaded;
    }

    /** Forgets the group state when the group chat ends (dissolved or left). */
    public void cleanGroupSructs() {
        mGroupLoaded = false;
        mKickedFromGroup = false;
    }

    /** This input bar records no voice, so it is never in the middle of a recording. */
    public boolean isFragmentInVoiceRecord() {
        // Always false here.
        return false;
    }

    public boolean isPlaying() {
        // False before the adapter exists.
        return mAdapter != null && mAdapter.isPlayingVoice();
    }

    /** Plays the current voice message again on the given audio stream (earpiece or speaker). */
    public void switchPlayType(int streamType) {
        // Needs the adapter, so it must not be called before onActivityCreated.
        mAdapter.playNextVoice(streamType);
    }

    /**
     * Every cache callback, loader or manager, ends in the same full reload.
     */
    @Override
    public void onDataLoaded(MessageBundle bundle) {
        refreshOnUi();
    }

    @Override
    public void onDataPosted(MessageBundle bundle) {
        refreshOnUi();
    }

    @Override
    public void onDataRemoved(MessageBundle bundle) {
        refreshOnUi();
    }

    @Override
    public void onDataUpdated(MessageBundle bundle) {
        refreshOnUi();
    }

    @Override
    public void onMsgSendStateChanged(MessageBatch mb) {
        refreshOnUi();
    }

    @Override
    public void onMsgForceStateChaenged(MessageBatch mb) {
        refreshOnUi();
    }

    @Override
    public void onMsgReceviced(MessageBatch mb) {
        refreshOnUi();
    }

    @Override
    public void onMsgSavedChanged(MessageBatch mb) {
        refreshOnUi();
    }

    /**
     * Posted to mUIHandler so the reload runs on that handler's thread whatever thread the cache
     * calls back on; the guard skips it once the fragment has no activity or before the adapter
     * exists.
     */
    private void refreshOnUi() {
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null && mAdapter != null) {
                    reload();
                }
            }
        });
    }
}
