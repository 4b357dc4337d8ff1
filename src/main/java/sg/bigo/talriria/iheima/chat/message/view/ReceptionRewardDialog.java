/*
 * A one-peer message dialog. The constructor reads the peer's remaining count from the config
 * service and uses it, with rewardCount, in the hint and the send button label. Sending stays
 * disabled until a TextWatcher sees non-empty text, and that watcher also trims input that runs
 * past the length limit. Pressing send passes the text and the remaining count to the
 * SendListener, clears the field and dismisses the dialog. showAvatar and showFormattedText are
 * separate helpers: one fills an avatar from a cached or fetched contact, the other turns message
 * text into emoji and link spans.
 */
package sg.bigo.talriria.iheima.chat.message.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import sg.bigo.common.AppContext;
import sg.bigo.common.StringFormatter;
import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.emoji.EmojiManager;
import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalo.iheima.util.EmailLinkifier;
import sg.bigo.xhalo.iheima.util.IntentSpanUtil;
import sg.bigo.xhalo.iheima.util.NumberSpanUtil;
import sg.bigo.talriria.iheima.util.UrlLinkifier;
import sg.bigo.talriria.iheima.util.UserInfoLoader;
import sg.bigo.talriria.iheima.widget.textview.VariableFontTextView;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.datatypes.YYExpandMessageEntityTextSpansIntent;
import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;

public final class ReceptionRewardDialog extends Dialog implements View.OnClickListener {

    /**
     * The constructor always replaces this default; afterTextChanged trims the input back to this
     * many characters.
     */
    private int mMaxInputLength = 1024;

    public Context context;
    public SendListener listener;

    public int messageType = 0;
    public long peerUid = 0L;
    public int remainingCount = 0;
    public int rewardCount    = 0;

    public YYAvatar avatarView;
    public VariableFontTextView textMsgView;
    public VariableFontTextView emojiMsgView;

    private PasteEmojiEditText inputEdit;
    public Button sendButton;

    public ReceptionRewardDialog(Context context, long peerUid, int rewardCount, int maxInputLength) {
        super(context, R.style.AlertDialog);
        setContentView(R.layout.talriria_dialog_reception_reward_chat);

        this.context = context;
        this.peerUid = peerUid;
        this.rewardCount = rewardCount;
        this.mMaxInputLength = maxInputLength;
        try {
            // If the service is unbound, the exception is only printed and remainingCount stays 0.
            // That 0 then shows in the button label and is passed to onSend.
            remainingCount = ConfigServiceWrapper.getIntG((int) peerUid);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }

        avatarView = (YYAvatar) findViewById(R.id.iv_avatar_inbox);
        textMsgView = (VariableFontTextView) findViewById(R.id.tv_text_msg_inbox);
        emojiMsgView = (VariableFontTextView) findViewById(R.id.tv_emoji_msg_inbox);
        inputEdit = (PasteEmojiEditText) findViewById(R.id.et_input_msg);
        inputEdit.setHint(StringFormatter.format(R.string.talriria_reception_reward_hint, rewardCount));

        sendButton = (Button) findViewById(R.id.btn_send_msg);
        sendButton.setOnClickListener(this);
        sendButton.setText(StringFormatter.format(R.string.talriria_reception_reward_btn_title,
              remainingCount, 
              rewardCount));
        // Starts disabled because the field starts empty; only the watcher below turns it on.
        sendButton.setEnabled(false);

        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > mMaxInputLength) {
                    int end = inputEdit.getSelectionEnd();
                    int delFromLength = s.length() - mMaxInputLength;
                    // Removes the overflow from just before the cursor, so the newest characters
                    // go. With a limit of 1024, text grown to 1030 with the cursor at 1030 gives
                    // delFromLength 6 and deletes 1024..1030. The delete re-enters this watcher,
                    // which sees a legal length and clears the error; the outer call then sets the
                    // error again.
                    s.delete(end - delFromLength, end);
                    inputEdit.setError(AppContext.getContext()
                          .getString(R.string.talriria_input_limit));
                } else {
                    inputEdit.setError(null);
                }
                boolean emptyText;
                {
                    Editable editable = inputEdit.getText();
                    emptyText = TextUtils.isEmpty(editable);
                }
                // The field is re-read after any trim. TextUtils.isEmpty checks only null or zero
                // length, so whitespace-only text still enables the button.
                if (!emptyText) {
                    sendButton.setEnabled(true);
                } else {
                    sendButton.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send_msg: {
                String message = inputEdit.getText().toString();
                // Empty text does nothing here, and the dialog stays open.
                if (!TextUtils.isEmpty(message)) {
                    if (listener != null) {
                        listener.onSend(message, remainingCount);
                    }
                    // Clearing the field runs the watcher, which disables the button before the
                    // dialog is dismissed.
                    inputEdit.setText("");
                    dismiss();
                }
            }
            break;
        }
    }

    public final void showAvatar(final YYAvatar avaterView, int uid) {
        avaterView.setVisibility(View.VISIBLE);
        // The view's tag caches the ContactInfoStruct from an earlier load, so a tagged view is
        // drawn with no new request; the tag must be of that type for the cast.
        Object Tag = avaterView.getTag();
        if (Tag != null) {
            ContactInfoStruct cis = (ContactInfoStruct) Tag;
            avaterView.setAvatarImage(cis.avatarUrl, cis.gender);
        } else {
            // Shows a placeholder while the request runs. The tag is set only when a non-null
            // response arrives, so a failed lookup is requested again on the next call.
            avaterView.setImageResource(R.drawable.talriria_default_contact_icon);
            UserInfoLoader.getInstance().requestUserInfo(uid, new UserInfoLoader.UserInfoCallback() {
                @Override
                public void onGetUserInfo(ContactInfoStruct response) {
                    if (response != null) {
                        avaterView.setAvatarImage(response.avatarUrl, response.gender);
                        avaterView.setTag(response);
                    }
                }
            });
        }
    }

    public final void showFormattedText(TextView textView, String text, YYExpandMessageEntityTextSpansIntent textStatus) {
        // Null or empty text just clears the view.
        if (TextUtils.isEmpty(text)) {
            if (textView != null) {
                textView.setText("");
            }
            return;
        }
        // Each stage takes the current spannable and its plain text and returns a new one. Spans
        // are layered in order: emoji, URLs, emails, numbers, and then intent spans, only when
        // textStatus is given.
        SpannableString ss = EmojiManager.getInstance(context).getExpressionString(text, false);
        ss = UrlLinkifier.linkify(context, ss, ss.toString());
        ss = EmailLinkifier.linkifyEmails(context, ss, ss.toString());
        ss = NumberSpanUtil.addSpans(context, ss, ss.toString());
        if (null != textStatus) {
            String cs = ss.toString();
            ss = IntentSpanUtil.addSpans(context, ss, cs, textStatus);
        }
        textView.setText(ss);
    }

    public interface SendListener {
        /**
         * Receives the typed text together with the remainingCount read when the dialog was built.
         */
        void onSend(String message, int remainingCount);
    }
}
