/*
 * Shows a grid of chat tool entries, each an icon above a label, and passes taps to a listener
 * supplied by the caller. The constructor inflates the layout and attaches an empty adapter, so
 * the grid shows nothing until setmIsGroupChat fills the adapter's parallel icon and label lists
 * and notifies it. Tap positions follow the order built there, so the same position can mean a
 * different tool in private and group chats.
 */
package sg.bigo.talriria.iheima.chat.message.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.common.AppContext;
import sg.bigo.talriria.R;
import sg.bigo.xhalolib.sdk.util.DebugFlags;

/** 聊天扩展工具面板 */
public final class ChatExpandablePanel extends RelativeLayout {

    // 私聊按钮
    public static final int[] privateChatToolIds = { 0, 1, 2, 3, 5 };
    // 群聊按钮
    public static final int[] groupChatToolIds = { 1, 2, 3, 4, 6 };

    private Context context;
    private GridView gridView;

    private ToolsAdapter adapter;

    /**
     * Backs the grid with two parallel lists that must match in length and order, because getView
     * reads both at the same position while getCount uses only the icon list.
     */
    final class ToolsAdapter extends BaseAdapter {
        // 可显示的工具的图标
        List<Integer> icons;
        List<String> labels;

        private ToolsAdapter() {
            icons = new ArrayList<Integer>();
            labels = new ArrayList<String>();
        }

        @Override
        public int getCount() {
            return icons.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new item only when the grid has no recycled view to reuse.
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.talriria_chat_expand_single_item, null);
            }
            ImageView iconImageView = (ImageView) convertView.findViewById(R.id.expand_iv);
            TextView textView = (TextView) convertView.findViewById(R.id.expand_tv);
            // The icon is set only once the constructor has stored the outer context; the label is
            // set either way.
            if (context != null && iconImageView != null) {
                iconImageView.setImageDrawable(getResources().getDrawable(icons.get(position)));
            }
            textView.setText(labels.get(position));
            return convertView;
        }
    }

    /**
     * Rebuilds both lists from scratch for the chat type, replacing any earlier set. A private
     * chat gives four entries: gift, picture, camera and location. A group chat drops gift and
     * gives picture, camera, location and mention, plus bug feedback in non-release builds, so it
     * has five or six entries.
     */
    public void setmIsGroupChat(boolean isGroupChat) {
        ToolsAdapter toolsAdapter = adapter;
        toolsAdapter.icons.clear();
        if (!isGroupChat) {
            toolsAdapter.icons.add(R.drawable.talriria_chat_tools_gift);
        }
        toolsAdapter.icons.add(R.drawable.talriria_chat_tools_picture);
        toolsAdapter.icons.add(R.drawable.talriria_chat_tools_camera);
        toolsAdapter.icons.add(R.drawable.talriria_chat_tools_location);
        if (isGroupChat) {
            toolsAdapter.icons.add(R.drawable.talriria_chat_tools_at_msg);
        }
        if (!DebugFlags.isRelease && isGroupChat) {
            adapter.icons.add(R.drawable.talriria_chat_tools_bug_feedback);
        }

        toolsAdapter.labels.clear();
        if (!isGroupChat) {
            toolsAdapter.labels.add(AppContext.getContext().getString(R.string.talriria_chat_timeline_expand_panel_gift));
        }
        toolsAdapter.labels.add(AppContext.getContext().getString(R.string.talriria_chat_timeline_expand_panel_pic));
        toolsAdapter.labels.add(AppContext.getContext().getString(R.string.talriria_chat_timeline_expand_panel_camera));
        toolsAdapter.labels.add(AppContext.getContext().getString(R.string.talriria_chat_timeline_expand_panel_location));
        if (isGroupChat) {
            toolsAdapter.labels.add(AppContext.getContext().getString(R.string.talriria_chat_timeline_expand_panel_atsomeone));
        }
        if (!DebugFlags.isRelease && isGroupChat) {
            adapter.labels.add(AppContext.getContext().getString(R.string.talriria_chat_timeline_expand_panel_bug_feedback));
        }
        // Without this notification the grid keeps showing the previous entries.
        toolsAdapter.notifyDataSetChanged();
    }

    public ChatExpandablePanel(Context context) {
        this(context, null);
    }

    public ChatExpandablePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflate(getContext(), R.layout.talriria_layout_chat_expandable_panel, this);
        gridView = (GridView) findViewById(R.id.gv_chat_tools);
        adapter = new ToolsAdapter();
        gridView.setAdapter(adapter);
    }

    /**
     * Positions passed to the listener index the list that setmIsGroupChat built, so the listener
     * has to read them according to the chat type.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        gridView.setOnItemClickListener(listener);
    }

}
