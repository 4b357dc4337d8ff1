package sg.bigo.talriria.iheima.chat;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.widget.listview.LazyListEventHandler;
import sg.bigo.xhalolib.iheima.content.ChatSession;
import sg.bigo.xhalolib.iheima.datatypes.YYMessage;

/**
 * Rows of a chat history list (stranger and receptionist chats): avatar, title, newest message,
 * its time and the unread count, and a delete button. A row click goes to the item click
 * listener, an avatar click to chatItemHeaderClickListener, the delete button to the lazy list
 * listener as a confirmed slide menu click.
 */
public class ChatHistoryAdapter extends BaseAdapter {
    public interface ChatItemHeaderClickListener {
        void onChatItemHeaderClick(View item, ChatSession chat);
    }

    public List<ChatSession> items = new ArrayList<ChatSession>();
    public ListView listView;
    public ChatItemHeaderClickListener chatItemHeaderClickListener;
    private AdapterView.OnItemClickListener itemClickListener;
    private LazyListEventHandler.LazyListEventListener lazyListEventListener;
    private final Context context;

    public ChatHistoryAdapter(Context context) {
        this.context = context;
    }

    public void setItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setLazyListEventListener(LazyListEventHandler.LazyListEventListener listener) {
        this.lazyListEventListener = listener;
    }

    /** A null list (the load had no context) empties the list. */
    public void setItems(List<ChatSession> chats) {
        this.items = chats == null ? new ArrayList<ChatSession>() : chats;
        notifyDataSetChanged();
    }

    public void refreshItems() {
        notifyDataSetChanged();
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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.talriria_item_chat_history, parent,
                    false);
        }
        final View row = convertView;
        final ChatSession chat = items.get(position);
        ImageView avatar = (ImageView) row.findViewById(R.id.iv_avatar);
        avatar.setImageResource(R.drawable.talriria_default_contact_icon);
        ((TextView) row.findViewById(R.id.tv_name)).setText(chat.title);
        YYMessage message = chat.getFirstMessage();
        ((TextView) row.findViewById(R.id.tv_content)).setText(
                message != null ? message.content : "");
        ((TextView) row.findViewById(R.id.tv_time)).setText(
                message != null ? DateUtils.getRelativeTimeSpanString(message.time) : "");
        TextView unread = (TextView) row.findViewById(R.id.tv_unread);
        unread.setVisibility(chat.unreadCount > 0 ? View.VISIBLE : View.GONE);
        unread.setText(String.valueOf(chat.unreadCount));
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(listView, row, position, position);
                }
            }
        });
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chatItemHeaderClickListener != null) {
                    chatItemHeaderClickListener.onChatItemHeaderClick(v, chat);
                }
            }
        });
        row.findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lazyListEventListener != null) {
                    lazyListEventListener.onItemSlideMenuClick(listView, v, true, position);
                }
            }
        });
        return row;
    }

    /** The row views a list that picks chats rewrites: the unread count view. */
    public static class ChatHistoryViewHolder {
        public View newFlagIv;
    }

    /** A chooser list: rows pick a chat and are not deleted from here. */
    public boolean isSelectType;

    /** The row of the position as getView builds it, its badge and delete button then set by
     * updateUnreadBadge and isItemEditable; a subclass returns null for a row it hides. */
    public View getItemView(Context context, int position, View view, ViewGroup parent) {
        View row = getView(position, view, parent);
        ChatHistoryViewHolder holder = new ChatHistoryViewHolder();
        holder.newFlagIv = row.findViewById(R.id.tv_unread);
        updateUnreadBadge(holder);
        row.findViewById(R.id.btn_delete).setVisibility(isItemEditable(position) ? View.VISIBLE : View.GONE);
        return row;
    }

    /** getView already shows the count (hidden at zero); a chooser hides it. */
    public void updateUnreadBadge(ChatHistoryViewHolder holder) {
    }

    public boolean isItemEditable(int position) {
        return !isSelectType;
    }
}
