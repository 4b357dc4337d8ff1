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
    /** A list to choose a chat from (ChatHistoryChooseActivity). */
    public boolean isSelectType;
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
        View row = getItemView(context, position, convertView, parent);
        // A subclass gives null for a chat it leaves out; an empty row stands in its place.
        return row != null ? row : new View(context);
    }

    /** The views of one row. newFlagIv is the unread badge. */
    public static class ChatHistoryViewHolder {
        public ImageView avatar;
        public TextView name;
        public TextView content;
        public TextView time;
        public TextView newFlagIv;
        public View deleteButton;
        /** The unread count of the chat the row shows. */
        public int unreadCount;
    }

    /** The row of the chat at position, built in view when it is a row of this adapter. */
    public View getItemView(Context context, final int position, View view, ViewGroup parent) {
        ChatHistoryViewHolder holder;
        if (view == null || !(view.getTag() instanceof ChatHistoryViewHolder)) {
            view = LayoutInflater.from(context).inflate(R.layout.talriria_item_chat_history, parent, false);
            holder = new ChatHistoryViewHolder();
            holder.avatar = (ImageView) view.findViewById(R.id.iv_avatar);
            holder.name = (TextView) view.findViewById(R.id.tv_name);
            holder.content = (TextView) view.findViewById(R.id.tv_content);
            holder.time = (TextView) view.findViewById(R.id.tv_time);
            holder.newFlagIv = (TextView) view.findViewById(R.id.tv_unread);
            holder.deleteButton = view.findViewById(R.id.btn_delete);
            view.setTag(holder);
        } else {
            holder = (ChatHistoryViewHolder) view.getTag();
        }
        final View row = view;
        final ChatSession chat = items.get(position);
        holder.avatar.setImageResource(R.drawable.talriria_default_contact_icon);
        holder.name.setText(chat.title);
        YYMessage message = chat.getFirstMessage();
        holder.content.setText(message != null ? message.content : "");
        holder.time.setText(message != null ? DateUtils.getRelativeTimeSpanString(message.time) : "");
        holder.unreadCount = chat.unreadCount;
        updateUnreadBadge(holder);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(listView, row, position, position);
                }
            }
        });
        final boolean select = isSelectType;
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In a choosing list the avatar picks the row like the rest of it.
                if (select) {
                    row.performClick();
                } else if (chatItemHeaderClickListener != null) {
                    chatItemHeaderClickListener.onChatItemHeaderClick(v, chat);
                }
            }
        });
        holder.deleteButton.setVisibility(isItemEditable(position) ? View.VISIBLE : View.GONE);
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lazyListEventListener != null) {
                    lazyListEventListener.onItemSlideMenuClick(listView, v, true, position);
                }
            }
        });
        return row;
    }

    /** The badge shows the unread count, and only when there is one. */
    public void updateUnreadBadge(ChatHistoryViewHolder holder) {
        holder.newFlagIv.setVisibility(holder.unreadCount > 0 ? View.VISIBLE : View.GONE);
        holder.newFlagIv.setText(String.valueOf(holder.unreadCount));
    }

    /** Whether the row offers its delete button: not in a chooser list. */
    public boolean isItemEditable(int position) {
        return !isSelectType;
    }
}
