package sg.bigo.xhalo.iheima.chat;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import sg.bigo.talriria.iheima.contactinfo.ContactInfoHelper;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.chat.message.DraftPreferences;
import sg.bigo.xhalo.iheima.widget.listview.SwipeDeleteListAdapter;
import sg.bigo.xhalolib.iheima.content.ChatItem;
import sg.bigo.xhalolib.iheima.content.ChatUtils;
import sg.bigo.xhalolib.iheima.content.MessageUtils;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.datatypes.YYHistoryItem;
import sg.bigo.xhalolib.iheima.datatypes.YYMessage;
import sg.bigo.xhalolib.sdk.service.NotifyUtil;

/**
 * Rows of the main chat list: avatar, name, newest message (or the draft), its time, the unread
 * count and a delete button. A row click and long click go to the list's item listeners, an avatar
 * click to chatClickListener, the delete button to the swipe delete listener as a checked row.
 * Unread counts come from updateUnread, keyed by chat id.
 */
public class ChatListAdapter extends BaseAdapter {

    public interface OnChatItemClickListener {
        void onChatItemClick(ChatItem chatItem);
    }

    public interface EmptyStateListener {
        void onEmptyStateChanged(boolean empty);
    }

    private final Context context;
    private List<ChatItem> items = new ArrayList<ChatItem>();
    private Map<Long, Integer> unread;
    private AdapterView.OnItemClickListener itemClickListener;
    private AdapterView.OnItemLongClickListener itemLongClickListener;
    private SwipeDeleteListAdapter.OnItemCheckedListener swipeDeleteListener;
    private int scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
    public ListView listView;
    /** The list shows a footer row after the chats. */
    public boolean hasFooter;
    public EmptyStateListener emptyStateListener;
    public OnChatItemClickListener chatClickListener;

    public ChatListAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<ChatItem> data) {
        this.items = data;
        notifyDataSetChanged();
        if (emptyStateListener != null) {
            emptyStateListener.onEmptyStateChanged(items.isEmpty());
        }
    }

    public void updateUnread(Map<Long, Integer> unreadByChat) {
        this.unread = unreadByChat;
        notifyDataSetChanged();
    }

    /** A draft is read from DraftPreferences, so a changed draft only needs a redraw. */
    public void updateDraft(long chatId) {
        notifyDataSetChanged();
    }

    public void clearAllDrafts() {
        for (ChatItem item : items) {
            item.session.draft = null;
        }
        notifyDataSetChanged();
    }

    public void refreshGroupCall() {
        notifyDataSetChanged();
    }

    public void setScrollState(int state) {
        this.scrollState = state;
    }

    /** Rows are redrawn (with their avatars) only while the list is not scrolling. */
    public void loadAvatars(int first, int last) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && first <= last) {
            notifyDataSetChanged();
        }
    }

    public void loadVisibleAvatars() {
        if (listView != null) {
            loadAvatars(listView.getFirstVisiblePosition(), listView.getLastVisiblePosition());
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        this.itemLongClickListener = listener;
    }

    public void setSwipeDeleteListener(SwipeDeleteListAdapter.OnItemCheckedListener listener) {
        this.swipeDeleteListener = listener;
    }

    /** Rows keep no checked (swiped) state between clicks, so there is nothing to clear. */
    public void clearChecked() {
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A one-to-one chat's row names its peer (its chat keeps no name): the cached contact's name, else the contact is
     * queried, from the store or pulled from the server, and the row redrawn once known (the fragment redraws on a pull's end).
     */
    private String peerName(int uid) {
        String name = ContactInfoHelper.getInstance().getDisplayName(0, uid, 0);
        if (TextUtils.isEmpty(name)) {
            ContactInfoHelper.getInstance().queryContactInfo(uid, new ContactInfoHelper.ResultCallback<ContactInfoStruct>() {
                @Override
                public void onResult(ContactInfoStruct info, String tag) {
                    if (info != null) {
                        notifyDataSetChanged();
                    }
                }
            }, "chat_list");
        }
        return name;
    }

    /** A system chat's row is named as the page its tap opens is titled (ChatMessageFragment.onItemClick). */
    private String systemChatTitle(long chatId) {
        if (chatId == 20001) {
            return context.getString(R.string.talriria_setting_yymeet_tutorial);
        } else if (chatId == 20002) {
            return context.getString(R.string.talriria_task_invite_common_contact_title);
        } else if (chatId == 20003) {
            return context.getString(R.string.talriria_group_notify_title);
        } else if (chatId == 20006) {
            return context.getString(R.string.talriria_call_log_item_title);
        } else if (chatId == 20007) {
            return "打招呼";
        } else if (chatId == 20008) {
            return context.getString(R.string.talriria_chat_room_invitation_title);
        } else if (chatId == 20009) {
            return "新人接待";
        }
        return null;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.talriria_item_chat_history, parent, false);
        }
        final View row = convertView;
        final ChatItem item = items.get(position);
        ImageView avatar = (ImageView) row.findViewById(R.id.iv_avatar);
        avatar.setImageResource(R.drawable.talriria_default_contact_icon);
        String title = item.session.title;
        if (TextUtils.isEmpty(title) && !ChatUtils.isGroupId(item.session.chatId) && !MessageUtils.isSpecialChatId(item.session.chatId)) {
            title = peerName((int) item.session.chatId);
        }
        if (TextUtils.isEmpty(title)) {
            title = systemChatTitle(item.session.chatId);
        }
        ((TextView) row.findViewById(R.id.tv_name)).setText(title);
        YYHistoryItem history = item.getHistoryItem();
        String content = history instanceof YYMessage ? NotifyUtil.getMessageSummary(context, (YYMessage) history) : "";
        // the typed draft is kept in DraftPreferences: the session's draft field holds its sender's name
        String draft = DraftPreferences.getDraft(context, item.session.chatId);
        if (!TextUtils.isEmpty(draft)) {
            content = draft;
        }
        ((TextView) row.findViewById(R.id.tv_content)).setText(content);
        ((TextView) row.findViewById(R.id.tv_time)).setText(
                history != null ? DateUtils.getRelativeTimeSpanString(history.time) : "");
        Integer count = unread != null ? unread.get(item.key) : null;
        int unreadCount = count != null ? count : item.session.unreadCount;
        TextView unreadView = (TextView) row.findViewById(R.id.tv_unread);
        unreadView.setVisibility(unreadCount > 0 ? View.VISIBLE : View.GONE);
        unreadView.setText(String.valueOf(unreadCount));
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(listView, row, position, position);
                }
            }
        });
        row.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return itemLongClickListener != null
                        && itemLongClickListener.onItemLongClick(listView, row, position, position);
            }
        });
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chatClickListener != null) {
                    chatClickListener.onChatItemClick(item);
                }
            }
        });
        row.findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (swipeDeleteListener != null) {
                    swipeDeleteListener.onItemChecked(listView, true, position);
                }
            }
        });
        return row;
    }
}
