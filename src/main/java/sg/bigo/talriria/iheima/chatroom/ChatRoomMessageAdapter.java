/*
 * Feeds chat messages to a ListView using three row layouts. Type 0 messages are user chat with a
 * tappable nickname and an optional noble badge. Type 5 messages are lottery announcements built
 * from the JSON in the message's extra field. Every other type is a notice line. getView picks the
 * layout and reuses the holder stored in the row's tag. It resets the holder, then binds it,
 * either directly or after an asynchronous nickname lookup that is dropped if the row has since
 * been rebound. The scrolling flag, set through setScrolling, decides whether the text views'
 * animation runs on visible rows and on each newly bound row.
 */
package sg.bigo.talriria.iheima.chatroom;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.common.AppContext;
import sg.bigo.sdk.blivestat.BLiveStatisSDK;
import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.BaseFragment;
import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.talriria.iheima.util.UserInfoLoader;
import sg.bigo.talriria.iheima.util.UserLevelUtil;
import sg.bigo.talriria.iheima.widget.VerticalCenterImageSpan;
import sg.bigo.xhalo.iheima.widget.dialog.MicSeatMenuDialog;
import sg.bigo.talriria.iheima.widget.textview.VariableFontTextView;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.util.DeepLinkUtils;
import sg.bigo.xhalolib.sdk.protocol.userinfo.UserLevelInfo;
import sg.bigo.xhalo.iheima.chatroom.ChatRoomActivity;

public final class ChatRoomMessageAdapter extends BaseAdapter implements View.OnClickListener {
    public BaseFragment fragment;

    /**
     * Starts true, so rows bound before any setScrolling call have their text animation resumed.
     */
    private boolean scrolling = true;
    /**
     * Adapter-owned copy of the rows; setMessages refills it. Code that changes it directly must
     * call notifyDataSetChanged itself.
     */
    public final List<ChatMessage> messages = new ArrayList();
    /**
     * Read only by setScrolling; while null, scrolling changes reach newly bound rows only.
     */
    public ListView listView = null;
    int lastPosition;
    Context context = null;
    /**
     * One span instance is shared by every user row. This works because it reads the uid from the
     * clicked view's tag instead of storing it.
     */
    private UidClickSpan uidClickSpan = new UidClickSpan((byte) 0);

    /**
     * Applied to all four sides of every text row's container in applyItemStyle.
     */
    private int msgPadding;

    /**
     * Makes a nickname tappable; the target uid comes from the text view's tag, which
     * bindTextMessage sets.
     */
    final class UidClickSpan extends ClickableSpan {
        private UidClickSpan() {
        }

        UidClickSpan(byte ignored) {
            this();
        }

        @Override // android.text.style.CharacterStyle
        public final void updateDrawState(TextPaint textPaint) {
            textPaint.setColor(textPaint.linkColor);
            textPaint.setUnderlineText(false);
            textPaint.setColor(MyApplication.getAppContext().getResources().getColor(R.color.color80ffffff));
        }

        @Override // android.text.style.ClickableSpan
        public final void onClick(View view) {
            // Only user rows carry an Integer uid tag, so a tap on an untagged view does nothing.
            // A tap on a tagged view first reports a stats event with action "10".
            if (view.getTag() != null) {
                HashMap hashMap = new HashMap();
                hashMap.put("action", "10");
                BLiveStatisSDK.getInstance().reportGeneralEvent("01010006", hashMap);
                // Needs the fragment field to have been assigned by the owner before any tap.
                new MicSeatMenuDialog(ChatRoomMessageAdapter.this.fragment).onMemberClick(((Integer) view.getTag()).intValue());
            }
        }
    }

    public ChatRoomMessageAdapter(Context context) {
        this.context = context;
        // Read once; the float dimension is truncated to whole pixels by the cast.
        this.msgPadding = (int) this.context.getResources().getDimension(R.dimen.talriria_chat_room_msg_padding);
    }

    /**
     * Per-row state for user and notice rows, kept in the row view's tag so a recycled view can be
     * rebound without new lookups.
     */
    static final class TextMessageViewHolder {
        VariableFontTextView contentText;
        LinearLayout nameAndMsgContainer;
        SimpleDraweeView nobleImage;

        int status;

        /**
         * The message this row was last bound to; async callbacks compare against it to detect
         * that the row has been recycled.
         */
        ChatMessage boundMessage;

        private TextMessageViewHolder() {
        }

        TextMessageViewHolder(byte ignored) {
            this();
        }

        /**
         * Tagging the badge with the uid lets a late result for a previous occupant of a recycled
         * row be ignored at the check below.
         */
        public final void loadUserLevel(final int i) {
            this.nobleImage.setTag(Integer.valueOf(i));
            UserLevelUtil.loadUserLevel(i, new UserLevelUtil.UserLevelCallback() {
                @Override // sg.bigo.talriria.iheima.util.UserLevelUtil.UserLevelCallback
                public final void onLevelLoaded(UserLevelInfo userLevelInfo) {
                    if (!Integer.valueOf(i).equals(TextMessageViewHolder.this.nobleImage.getTag())) {
                        return;
                    }
                    // The badge shows only when flag is 1, the user type is a noble title and a
                    // URL is present; every other result, including null, hides it.
                    if (userLevelInfo == null || userLevelInfo.flag != 1 || !UserLevelUtil.isNobleTitle(userLevelInfo.userType) || TextUtils.isEmpty(userLevelInfo.url)) {
                        TextMessageViewHolder.this.nobleImage.setVisibility(View.GONE);
                        return;
                    }
                    TextMessageViewHolder.this.nobleImage.setVisibility(View.VISIBLE);
                    TextMessageViewHolder.this.nobleImage.setImageURI(Uri.parse(userLevelInfo.url));
                }
            });
        }
    }

    /**
     * Notification is skipped only when the list was empty and is still empty. For example, going
     * from 0 to 0 rows is silent, while 3 to 0 or 0 to 2 notifies.
     */
    public final void setMessages(List<ChatMessage> list) {
        boolean isEmpty = this.messages.isEmpty();
        this.messages.clear();
        this.messages.addAll(list);
        if (!isEmpty || !this.messages.isEmpty()) {
            notifyDataSetChanged();
        }
    }

    @Override // android.widget.BaseAdapter, android.widget.Adapter
    public final int getViewTypeCount() {
        // Must match the three values getItemViewType can return, or ListView recycling breaks.
        return 3;
    }

    @Override // android.widget.Adapter
    public final int getItemViewType(int i) {
        if (i < this.messages.size() && this.messages.get(i).type == 0) {
            return 0;
        }
        if (i < this.messages.size() && this.messages.get(i).type == 5) {
            return 2;
        }
        return 1;
    }

    @Override // android.widget.BaseAdapter, android.widget.ListAdapter
    public final boolean isEnabled(int i) {
        return false;
    }

    @Override // android.widget.Adapter
    public final int getCount() {
        return this.messages.size();
    }

    @Override // android.widget.Adapter
    public final Object getItem(int i) {
        if (this.messages.isEmpty()) {
            return null;
        }
        return this.messages.get(i);
    }

    @Override // android.widget.Adapter
    public final long getItemId(int i) {
        // Uses the position as the id, so ids are not stable when messages are inserted or
        // removed.
        return i;
    }

    @Override // android.widget.Adapter
    public final View getView(int i, View view, ViewGroup viewGroup) {
        final int itemViewType = getItemViewType(i);
        if (itemViewType == 2) {
            LotteryViewHolder lotteryViewHolder;
            if (view == null) {
                view = View.inflate(this.context, R.layout.item_chatroom_lottery_msg, null);
                lotteryViewHolder = new LotteryViewHolder((byte) 0);
                lotteryViewHolder.lotteryText = (TextView) view.findViewById(R.id.tv_chatroom_lottery_message);
                view.setTag(lotteryViewHolder);
            } else {
                lotteryViewHolder = (LotteryViewHolder) view.getTag();
            }
            if (lotteryViewHolder != null) {
                // Blanks a reused row first, so it stays empty instead of showing the previous
                // winner if parsing below fails.
                lotteryViewHolder.clear();
            }
            if (this.messages != null && this.messages.size() > i) {
                ChatMessage chatMessage = this.messages.get(i);
                if (chatMessage != null) {
                    try {
                        // Expects the keys userid, username, awardname and awardvalue. optString
                        // gives "" for a missing key, so a missing userid makes parseInt throw and
                        // the row stays blank.
                        JSONObject jsonObject = new JSONObject(chatMessage.extra);
                        final int winnerUid = Integer.parseInt(jsonObject.optString("userid"));
                        String userName = jsonObject.optString("username");
                        String awardName = jsonObject.optString("awardname");
                        String awardValue = jsonObject.optString("awardvalue");
                        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                        // Span offsets below follow the fixed-length prefix: icon placeholder, label and greeting.
                        spannableStringBuilder.append("  ");
                        // Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE; the icon replaces only the first of
                        // the two spaces, index 0 to 1.
                        spannableStringBuilder.setSpan(new VerticalCenterImageSpan(this.context, R.drawable.official_icon, 2), 0, 1, 33);
                        spannableStringBuilder.append("园园Live：");
                        // The seven-character label fills indices 2 to 9. The three-character
                        // greeting then fills 9 to 12, which is why the name starts at 12.
                        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFD04A")), 2, 9, 33);
                        spannableStringBuilder.append("恭喜 ");
                        spannableStringBuilder.append(userName);
                        // For example, a name of "Amy" spans 12 to 15.
                        int nameEnd = userName.length() + 12;
                        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FFD949AE")), 12, nameEnd, 33);
                        spannableStringBuilder.setSpan(new ClickableSpan() {
                            @Override // android.text.style.CharacterStyle
                            public final void updateDrawState(TextPaint textPaint) {
                                super.updateDrawState(textPaint);
                                textPaint.setColor(Color.parseColor("#FFD949AE"));
                                textPaint.setUnderlineText(false);
                            }

                            @Override // android.text.style.ClickableSpan
                            public final void onClick(View widget) {
                                // Tapping the winner's name opens their profile through a deep
                                // link carrying the uid.
                                DeepLinkUtils.openDeepLink(ChatRoomMessageAdapter.this.context, "talriria://userinfo?extra_uid=" + winnerUid);
                            }
                        }, 12, nameEnd, 33);
                        String awardText = " 锦鲤附身抽中" + awardName + "#" + awardValue + "#，太幸运了！";
                        spannableStringBuilder.append(awardText);
                        spannableStringBuilder.append("点击此处参与 >");
                        // The join prompt is 8 characters and follows the award text. Example:
                        // with nameEnd 15, award "X" and value "1", the award text is 7+1+1+1+1+6
                        // = 17 characters, so the prompt spans 32 to 40.
                        int joinStart = nameEnd + awardText.length();
                        int joinEnd = joinStart + 8;
                        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FFD949AE")), joinStart, joinEnd, 33);
                        spannableStringBuilder.setSpan(new ClickableSpan() {
                            @Override // android.text.style.CharacterStyle
                            public final void updateDrawState(TextPaint textPaint) {
                                super.updateDrawState(textPaint);
                                textPaint.setColor(Color.parseColor("#FFD949AE"));
                                textPaint.setUnderlineText(false);
                            }

                            @Override // android.text.style.ClickableSpan
                            public final void onClick(View widget) {
                                Activity activity = AppContext.getCurrentActivity();
                                // The lottery dialog opens only when the foreground activity is
                                // the chat room; from any other screen the tap does nothing.
                                if (activity instanceof ChatRoomActivity) {
                                    ((ChatRoomActivity) activity).showLotteryDialog();
                                }
                            }
                        }, joinStart, joinEnd, 33);
                        lotteryViewHolder.lotteryText.setText(spannableStringBuilder);
                        // Without a link movement method, the clickable spans would never receive
                        // taps.
                        lotteryViewHolder.lotteryText.setMovementMethod(LinkMovementMethod.getInstance());
                    } catch (JSONException | NumberFormatException e) {
                        e.printStackTrace();
                        lotteryViewHolder.clear();
                    }
                }
            }
            return view;
        }
        final TextMessageViewHolder textMessageViewHolder;
        if (view == null) {
            view = View.inflate(this.context, R.layout.talriria_item_chatroom_txtmsg, null);
            textMessageViewHolder = new TextMessageViewHolder((byte) 0);
            textMessageViewHolder.contentText = (VariableFontTextView) view.findViewById(R.id.tv_nickname_and_text);
            textMessageViewHolder.nameAndMsgContainer = (LinearLayout) view.findViewById(R.id.ll_name_and_msg);
            textMessageViewHolder.nobleImage = (SimpleDraweeView) view.findViewById(R.id.noble_img);
            // Set once at inflation because it stays on the view across rebinds.
            textMessageViewHolder.contentText.setMovementMethod(LinkMovementMethod.getInstance());
            // Wrap-content size with a 10-pixel raw bottom margin between messages.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
            layoutParams.bottomMargin = 10;
            textMessageViewHolder.nameAndMsgContainer.setLayoutParams(layoutParams);
            view.setTag(textMessageViewHolder);
        } else {
            textMessageViewHolder = (TextMessageViewHolder) view.getTag();
        }
        if (textMessageViewHolder != null) {
            // Resets recycled state before binding. Clearing the badge tag also makes any pending
            // level callback for the old uid ignore its result.
            textMessageViewHolder.status = 0;
            textMessageViewHolder.contentText.setText("");
            textMessageViewHolder.nobleImage.setVisibility(View.GONE);
            textMessageViewHolder.nobleImage.setTag(null);
            if (this.messages.size() > i) {
                final ChatMessage chatMessage = this.messages.get(i);
                textMessageViewHolder.boundMessage = chatMessage;
                // Only user rows (view type 0) with no nickname trigger a lookup. A successful
                // lookup stores the name in the message, so later binds skip the fetch.
                if (TextUtils.isEmpty(chatMessage.nickname) && itemViewType != 1) {
                    UserInfoLoader.getInstance().fetchUserInfo(chatMessage.uid, new UserInfoLoader.UserInfoCallback() {
                        @Override // sg.bigo.talriria.iheima.util.UserInfoLoader.UserInfoCallback
                        public final void onGetUserInfo(ContactInfoStruct contactInfoStruct) {
                            // The row has been rebound to another message since the request, so
                            // this result no longer applies.
                            if (textMessageViewHolder.boundMessage != chatMessage) {
                                return;
                            }
                            // The name is taken only when the returned uid matches. Otherwise the
                            // row is still bound, and a null nickname becomes a single space.
                            if (contactInfoStruct != null && contactInfoStruct.uid == chatMessage.uid) {
                                chatMessage.nickname = contactInfoStruct.name;
                            }
                            bindTextMessage(textMessageViewHolder, chatMessage, itemViewType);
                        }
                    });
                } else {
                    bindTextMessage(textMessageViewHolder, chatMessage, itemViewType);
                }
            }
        }
        return view;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Expects the message and its view type under two resource-keyed tags on the clicked view;
        // only view type 0 opens the member menu.
        ChatMessage chatMessage = (ChatMessage) view.getTag(R.string.talriria_chat_room_chat_item);
        if (((Integer) view.getTag(R.string.talriria_chat_room_chat_type)).intValue() == 0) {
            new MicSeatMenuDialog(this.fragment).onMemberClick(chatMessage.uid);
        }
    }

    /**
     * Only rows currently attached to the list change here; rows bound later pick up the flag in
     * applyItemStyle. Lottery rows are skipped because their tag is a different holder type.
     */
    public final void setScrolling(boolean scrolling) {
        this.scrolling = scrolling;
        if (this.listView != null) {
            int childCount = this.listView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = this.listView.getChildAt(i);
                if (!(childAt == null || childAt.getTag() == null || !(childAt.getTag() instanceof TextMessageViewHolder))) {
                    TextMessageViewHolder textMessageViewHolder = (TextMessageViewHolder) childAt.getTag();
                    if (this.scrolling) {
                        textMessageViewHolder.contentText.resume();
                    } else {
                        textMessageViewHolder.contentText.pause();
                    }
                }
            }
        }
    }

    static final class LotteryViewHolder {
        TextView lotteryText;

        private LotteryViewHolder() {
        }

        LotteryViewHolder(byte ignored) {
            this();
        }

        public final void clear() {
            this.lotteryText.setText("");
        }
    }

    /**
     * i is the view type, 0 or 1; it decides the prefix, the colouring and the text size.
     */
    final void bindTextMessage(TextMessageViewHolder textMessageViewHolder, ChatMessage chatMessage, int i) {
        SpannableStringBuilder spannableStringBuilder = null;
        applyItemStyle(textMessageViewHolder);
        switch (i) {
            case 0:
                if (chatMessage.nickname == null) {
                    // A null nickname becomes a single space so the span range below stays valid.
                    chatMessage.nickname = " ";
                }
                SpannableStringBuilder spannableStringBuilder2 = new SpannableStringBuilder(chatMessage.nickname);
                spannableStringBuilder2.append((CharSequence) ": ");
                spannableStringBuilder2.append((CharSequence) chatMessage.content);
                // UidClickSpan.onClick reads this tag to know whom was tapped.
                textMessageViewHolder.contentText.setTag(Integer.valueOf(chatMessage.uid));
                // Covers the nickname plus the colon; for "Tom" the range 0 to 4 makes "Tom:"
                // tappable.
                spannableStringBuilder2.setSpan(this.uidClickSpan, 0, chatMessage.nickname.length() + 1, 33);
                textMessageViewHolder.loadUserLevel(chatMessage.uid);
                textMessageViewHolder.contentText.setTextSize(14.0f);
                spannableStringBuilder = spannableStringBuilder2;
                break;
            case 1:
                // Type 3 notices are coloured in full. Other notices colour only the first three
                // characters, the prefix and its colon, and leave the content in the default
                // colour.
                if (chatMessage.type == 3) {
                    spannableStringBuilder = new SpannableStringBuilder("公告: ").append((CharSequence) chatMessage.content);
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(this.context.getResources().getColor(R.color.color_ffdc7b)), 0, spannableStringBuilder.length(), 33);
                    textMessageViewHolder.contentText.setTextSize(12.0f);
                    break;
                } else {
                    spannableStringBuilder = new SpannableStringBuilder("消息: ").append((CharSequence) chatMessage.content);
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(this.context.getResources().getColor(R.color.color_feb62a)), 0, 3, 33);
                    textMessageViewHolder.contentText.setTextSize(12.0f);
                    break;
                }
        }
        textMessageViewHolder.contentText.setText(spannableStringBuilder);
    }

    /**
     * Runs on every bind because recycled rows keep their old animation state, background and
     * padding.
     */
    private void applyItemStyle(TextMessageViewHolder textMessageViewHolder) {
        if (this.scrolling) {
            textMessageViewHolder.contentText.resume();
        } else {
            textMessageViewHolder.contentText.pause();
        }
        textMessageViewHolder.nameAndMsgContainer.setBackgroundResource(R.drawable.talriria_chat_room_chat_msg_bg);
        LinearLayout linearLayout = textMessageViewHolder.nameAndMsgContainer;
        int i = this.msgPadding;
        linearLayout.setPadding(i, i, i, i);
    }

    /** The signed-in user's uid, set by the screen that shows the messages. */
    public int myUid;
}
