/*
 * Provides the chat room's bottom input bar, which sends either a plain chat message or a danmu
 * depending on a toggle. Every text change is weighed: characters matching ASCII_CHAR_PATTERN
 * count 1 and all others 2. Once the weight passes MAX_WEIGHTED_LENGTH, splitInputIndex becomes
 * positive, which shows an error, greys out the send button and blocks both send checks. A plain
 * message goes through checkCanSendMessage and then starts a SEND_INTERVAL_SECONDS cooldown driven
 * by cooldownTask on the main-thread handler. A danmu has its own lighter check with no cooldown
 * or duplicate test.
 */
package sg.bigo.talriria.iheima.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.chat.message.view.PasteEmojiEditText;
import sg.bigo.xhalo.iheima.chatroom.member.ChatRoomManager;
import sg.bigo.talriria.iheima.emoji.EmojiManager;
import sg.bigo.xhalolib.iheima.outlets.LinkdOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYServiceHelper;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.outlet.DanmuOutlet;

/**
 * A view for permitting user to enter words to be send to the chat room.
 */
public class ChatRoomLiveBottomChatView extends LinearLayout implements TextWatcher, View.OnClickListener {

    static final String TAG = ChatRoomLiveBottomChatView.class.getSimpleName();
    /**
     * Matches a single character. Inside the class, '=-`' is a range from '=' to '`', which also
     * takes in '?', '@', the capital letters, '[', '\\', ']', '^' and '_'. The space and every
     * non-ASCII character do not match, so each of them weighs 2.
     */
    private static final Pattern ASCII_CHAR_PATTERN = Pattern.compile("[a-z0-9A-Z~!@#$%^&*()_+=-`{}|\":?><';/.,]");
    /**
     * Cooldown length after each plain message; sendCooldownSeconds starts from it, and the send
     * button shows it as text.
     */
    private static final int SEND_INTERVAL_SECONDS = 5;
    private static final int MAX_WEIGHTED_LENGTH = 30;

    private String myNickname;
    private int myUid = 0;
    PasteEmojiEditText inputEditText;
    Button sendButton;
    private InputMethodManager inputMethodManager;
    private boolean clearInputAfterSend = true;
    /**
     * 0 while the weighted text fits. Otherwise it is a positive character position, at most the
     * text length, set in onTextChanged to mark where the text overflowed.
     */
    int splitInputIndex = 0;
    int sendCooldownSeconds = 0;
    /**
     * Weight of the text after the previous change. findCutIndex measures the remaining room from
     * it, so it must still hold the old weight while a new change is examined.
     */
    private int lastWeightedLength = 0;
    /**
     * Last text accepted by checkCanSendMessage. Only plain messages update it, so a danmu never
     * counts as a duplicate.
     */
    private String lastSentMessage = "";

    Handler handler = new Handler(Looper.getMainLooper());
    Runnable cooldownTask = new LiveChatCountdownRunnable(this);
    private Toast toast;
    private boolean danmuMode;
    private TextView danmuModeText;
    /** The extra control beside the input (the danmu mode toggle); screens without danmu hide it. */
    public View extraButton;
    public boolean extraButtonShown = true;

    public ChatRoomLiveBottomChatView(Context context) {
        super(context);
        initViews(context);
    }

    public ChatRoomLiveBottomChatView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initViews(context);
    }

    @TargetApi(11)
    public ChatRoomLiveBottomChatView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.talriria_layout_chat_room_live_bottom_chat_view, this);
        inputEditText = (PasteEmojiEditText) findViewById(R.id.et_live_content);
        inputEditText.addTextChangedListener(this);
        inputEditText.setOnIMEHideListener(new ImeHideListener(this));
        danmuModeText = (TextView) findViewById(R.id.tv_danmu_mode);
        danmuModeText.setOnClickListener(this);
        extraButton = danmuModeText;
        sendButton = (Button) findViewById(R.id.ib_live_send);
        sendButton.setOnClickListener(this);
        inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        danmuMode = false;
        // Initialize myUid and myNickname
        try {
            // Either lookup can throw when the service is not bound. The exception is only
            // printed, so myUid stays 0 and myNickname stays null.
            myUid = YYServiceHelper.getMyUid();
            myNickname = YYServiceHelper.getMyNickname();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    private void applyDanmuMode(boolean mode) {
        this.danmuMode = mode;
        if (danmuMode) {
            inputEditText.setHint("发送弹幕，10钻石/条");
            danmuModeText.setBackgroundResource(R.drawable.live_danmu_pressed);
        } else {
            inputEditText.setHint("编辑文字");
            danmuModeText.setBackgroundResource(R.drawable.live_danmu_normal);
        }
    }

    /**
     * Method from {@link TextWatcher} interface
     */
    @Override
    public void afterTextChanged(Editable s) {
        // Runs after onTextChanged for the same edit, so splitInputIndex already reflects the new
        // text.
        if (splitInputIndex > 0) {
            inputEditText.setError(getContext().getString(R.string.talriria_input_limit));
        } else {
            inputEditText.setError(null);
        }
        // Update the send button according to the text length
        if (s.length() > 0 && sendCooldownSeconds <= 0 && splitInputIndex <= 0) {
            setSendBtnStyle(true);
        } else {
            setSendBtnStyle(false);
        }
    }

    public void setClearInputAfterSend(boolean enabled) {
        clearInputAfterSend = enabled;
    }

    /**
     * Method from {@link TextWatcher} interface
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Method from {@link TextWatcher} interface
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() > 0) {
            // s is the whole text after the edit and start is where the edit begins, so cutString
            // holds the edited part plus everything after it.
            int currentLength = computeWeight(s.toString(), 0);
            String cutString = s.toString().substring(start);
            if (currentLength > MAX_WEIGHTED_LENGTH) {
                // Defaults to the full length, which marks the whole text as over the limit when
                // the previous weight had already reached the maximum.
                splitInputIndex = s.length();
                if (lastWeightedLength < MAX_WEIGHTED_LENGTH) {
                    // On the edit that crosses the limit, the cut point is searched inside the new
                    // part. Example: previous weight 28 from 14 CJK characters, then 'abc' typed
                    // at start 14. findCutIndex has 2 units of room; 'a' and 'b' use them up and
                    // 'c' drives it to -1 at index 2, so splitInputIndex becomes 16.
                    splitInputIndex = start;
                    splitInputIndex = splitInputIndex + findCutIndex(cutString);
                    // 0 here means start was 0 and findCutIndex returned 0, so the full length is
                    // used to keep the index positive.
                    if (splitInputIndex == 0) {
                        splitInputIndex = s.length();
                    }
                }
            } else {
                splitInputIndex = 0;
            }
            lastWeightedLength = currentLength;
        } else {
            lastWeightedLength = 0;
            splitInputIndex = 0;
        }
        LogUtil.debug("devuser", "text:" + s + ", mSpliteInputIndex:" + splitInputIndex);
    }

    public int findCutIndex(String cutString) {
        // Room left under the limit. Each matching character takes 1 and any other takes 2, and
        // the first character that drives the room below 0 gives the returned index. If no
        // character does, 0 is returned, the same value as when the very first character
        // overflows.
        int length = MAX_WEIGHTED_LENGTH - lastWeightedLength;
        int index = 0;
        for (int i = 0; i < cutString.length(); i++) {
            String subString = cutString.substring(i, i + 1);
            boolean isAscii = ASCII_CHAR_PATTERN.matcher(subString).matches();
            if (isAscii) {
                length--;
            } else {
                length -= 2;
            }
            if (length < 0) {
                index = i;
                break;
            }
        }
        return index;
    }

    private String stripAsciiChars(String text) {
        Matcher matcher = ASCII_CHAR_PATTERN.matcher(text);
        // replace removes every copy of the matched character at once. The matcher still scans the
        // original text, so later matches of an already removed character change nothing.
        while (matcher.find()) {
            String group = matcher.group();
            text = text.replace(group, "");
        }
        return text;
    }

    /**
     * Weight = matching characters + 4 per cheatNum + 2 per other character, counted on the text
     * after trimExpressionTextString. Example: 'ab中' with cheatNum 0, assuming the trim leaves it
     * unchanged, weighs 2 + 0 + 2 = 4.
     */
    public int computeWeight(String chatContent, int cheatNum) {
        String trimmedContent = EmojiManager.trimExpressionTextString(chatContent);

        // Remove all ascii chars in the String
        String strIgnoreAscii = stripAsciiChars(trimmedContent);

        // Number of ascii chars
        int asciiCharLength = trimmedContent.length() - strIgnoreAscii.length();
        int length = asciiCharLength + cheatNum * 4;
        // Other special (CJK) chars
        length += 2 * strIgnoreAscii.length();

        return length;
    }

    private boolean isBlank(String s) {
        if (s == null || s.length() == 0) {
            return true;
        }
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isWhitespace(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    private boolean checkCanSendMessage(String text) {
        // Can't send if it needs to split the message
        if (splitInputIndex > 0) {
            return false;
        }

        // The over-limit return above comes before this, so it shows no toast and leaves an
        // earlier toast on screen. Every later failure replaces the previous toast with its own.
        if (toast != null) {
            toast.cancel();
        }
        // no network not allowed
        if (!LinkdOutlet.isLinkdConnected()) {
            toast = Toast.makeText(getContext(), getContext().getString(R.string.talriria_chat_room_no_network_tips),
                    Toast.LENGTH_SHORT);
            toast.show();
            return false;

        } else if (sendCooldownSeconds > 0) {// The user clicks the send button
            // too often, ignore his action.
            toast = Toast.makeText(getContext(), getContext().getString(R.string.talriria_chat_room_send_msg_too_often),
                    Toast.LENGTH_SHORT);
            toast.show();
            return false;

        } else if (isBlank(text)) { // The user sends blank or all whitespaces
                                    // chat content, ignore him.
            toast = Toast.makeText(getContext(), getContext().getString(R.string.talriria_chat_room_do_not_send_invalide_msg),
                    Toast.LENGTH_SHORT);
            toast.show();
            // Blank and duplicate text are also cleared from the field, while the connection and
            // cooldown failures keep the text for a later try.
            inputEditText.setText(null);
            return false;

        } else if (text.equals(lastSentMessage)) { // The user sends the same
                                                   // content again, ignore his
                                                   // action
            toast = Toast.makeText(getContext(), getContext().getString(R.string.talriria_chat_room_send_msg_duplicate),
                    Toast.LENGTH_SHORT);
            toast.show();
            inputEditText.setText(null);
            return false;
        } else if (!TextUtils.isEmpty(text)) {
            // New & non-empty message, valid to be sent
            return true;
        }
        return false;
    }

    private boolean checkCanSendDanmu(String text) {
        // Same order as checkCanSendMessage minus the cooldown and duplicate tests, so danmus can
        // be sent back to back and may repeat.
        if (splitInputIndex > 0) {
            return false;
        }
        if (toast != null) {
            toast.cancel();
        }
        if (!LinkdOutlet.isLinkdConnected()) {
            toast = Toast.makeText(getContext(), getContext().getString(R.string.talriria_chat_room_no_network_tips),
                    Toast.LENGTH_SHORT);
            toast.show();
            return false;
        } else if (isBlank(text)) { // The user sends blank or all whitespaces
                                    // chat content, ignore him.
            toast = Toast.makeText(getContext(), getContext().getString(R.string.talriria_chat_room_do_not_send_invalide_msg),
                    Toast.LENGTH_SHORT);
            toast.show();
            inputEditText.setText(null);
            return false;
        } else if (!TextUtils.isEmpty(text)) {
            // New & non-empty message, valid to be sent
            return true;
        }
        return false;
    }

    private void sendMessage(String text) {
        if (checkCanSendMessage(text)) {
            // keep the last content in lastSentMessage
            lastSentMessage = text;
            ChatRoomManager.getInstance().getMessageCtrl().sendMessage(text);

            // Starts the countdown.
            sendCooldownSeconds = SEND_INTERVAL_SECONDS;
            // The button shows the seconds left, starting at SEND_INTERVAL_SECONDS, and
            // cooldownTask is first run one second later on the main-thread handler.
            sendButton.setText(String.valueOf(sendCooldownSeconds));
            setSendBtnStyle(false);
            handler.postDelayed(cooldownTask, 1000);
            // Finally clear the input field
            inputEditText.setText(null);
        }
    }

    final void setSendBtnStyle(boolean canSend) {
        if (canSend) {
            sendButton.setTextColor(Color.WHITE);
            sendButton.setBackgroundResource(R.drawable.talriria_btn_live_send);
        } else {
            sendButton.setTextColor(Color.WHITE);
            sendButton.setBackgroundResource(R.drawable.talriria_btn_live_send_disable);
        }
    }

    public void focusInput() {
        inputEditText.requestFocus();
        inputMethodManager.showSoftInput(inputEditText, InputMethodManager.SHOW_FORCED);
    }

    public void hideKeyboard() {
        inputMethodManager.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
    }

    /**
     * Method from {@link View.OnClickListener} interface
     */
    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.ib_live_send) {
            // In danmu mode a failed check returns at once, skipping the keyboard hide and the
            // onUserAction call below. A plain message reaches those calls whether or not it was
            // sent.
            if (danmuMode) {
                try {
                    if (checkCanSendDanmu(inputEditText.getText().toString())) {
                        DanmuOutlet.sendDanmu(myUid, getRoomId(), inputEditText.getText().toString());
                        inputEditText.setText(null);
                    } else {
                        return;
                    }
                } catch (YYServiceUnboundException e) {
                    // An unbound-service exception thrown inside the try is printed and swallowed.
                    // The keyboard hide and onUserAction still run after it.
                    e.printStackTrace();
                }
            } else {
                sendMessage(inputEditText.getText().toString());
            }
            // The flag only gates hiding the keyboard; sendMessage and the danmu path clear the
            // field either way.
            if (clearInputAfterSend) {
                hideKeyboard();
            }
            ChatRoomManager.getInstance().getRoomStateController().onUserAction(true);
        } else if (vId == R.id.tv_danmu_mode) {
            applyDanmuMode(!danmuMode);
        }
    }

    private long getRoomId() {
        return ChatRoomManager.getInstance().getSessionCtrl().getRoomInfo().roomId;
    }

    /** For screens without danmu: the danmu toggle is hidden and plain chat mode is set. */
    public void hideDanmuMode() {
        danmuModeText.setVisibility(View.GONE);
        applyDanmuMode(false);
    }
}
