/*
 * Splits a flat list of emotions into ViewPager pages of ten, and each page is a grid with its own
 * EmotionGridAdapter. While sending is enabled, a tap on a slot-machine item goes to the
 * slot-machine listener and a tap on any other item goes to the emotion listener. While sending is
 * disabled, taps are ignored and the grid greys out its items. updateEmotions and setEnableSend
 * both call notifyDataSetChanged, and getItemPosition marks every page as changed, so the pager
 * rebuilds all pages with the new list or flag.
 */
package sg.bigo.xhalo.iheima.chatroom.emotion;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.talriria.iheima.emotion.EmotionInfo;
import sg.bigo.xhalo.iheima.widget.gridview.OptimizeGridView;

public class ChatRoomEmotionsAdapter extends PagerAdapter {
    /**
     * Page size. getCount and getEmotionsByPosition write the same size as the literal 10, so all
     * three must agree.
     */
    private static final int PER_PAGE_COUNT = 10;
    private Context context;
    /**
     * Copied into each grid adapter when its page is built, so a change only shows once the pages
     * are rebuilt.
     */
    private boolean enableSend = true;
    private List<EmotionInfo> emotionInfoList;
    private EmotionSelectListener onEmotionSelectListener;
    private SlotMachineSelectListener onSlotMachineSelectListener;

    public interface EmotionSelectListener {
        void onEmotionSelected(EmotionInfo emotionInfo);
    }

    public interface SlotMachineSelectListener {
        void onSlotMachineSelected();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public ChatRoomEmotionsAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // Ceiling division. For 23 items the remainder is 3, giving (23-3)/10 = 2 full pages plus
        // 1 partial page, so 3 pages. For 20 items it gives exactly 2 pages, and a null or empty
        // list gives 0.
        if (this.emotionInfoList != null && !this.emotionInfoList.isEmpty()) {
            int size = this.emotionInfoList.size() % 10;
            return ((this.emotionInfoList.size() - size) / 10) + (size > 0 ? 1 : 0);
        } else {
            return 0;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int position) {
        View inflate = View.inflate(viewGroup.getContext(), R.layout.chat_room_emotions_panel, null);
        OptimizeGridView optimizeGridView = (OptimizeGridView) inflate.findViewById(R.id.emotions_grid);
        final EmotionGridAdapter emotionGridAdapter = new EmotionGridAdapter(this.context, getEmotionsByPosition(position));
        // Set before setAdapter so that the first getView already draws the cells as enabled or
        // greyed.
        emotionGridAdapter.enableSend = this.enableSend;
        optimizeGridView.setAdapter(emotionGridAdapter);
        if (this.enableSend) {
            optimizeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public final void onItemClick(AdapterView<?> adapterView, View view, int position, long j) {
                    // The position is local to this page's grid, so it indexes the page adapter
                    // and not the full emotion list.
                    EmotionInfo emotionInfo = (EmotionInfo) emotionGridAdapter.getItem(position);
                    if (emotionInfo.type != EmotionInfo.TYPE.SLOT_MACHINE.ordinal()) {
                        if (ChatRoomEmotionsAdapter.this.onEmotionSelectListener != null) {
                            ChatRoomEmotionsAdapter.this.onEmotionSelectListener.onEmotionSelected(emotionInfo);
                        }
                    } else if (ChatRoomEmotionsAdapter.this.onSlotMachineSelectListener != null) {
                        ChatRoomEmotionsAdapter.this.onSlotMachineSelectListener.onSlotMachineSelected();
                    }
                }
            });
        } else {
            // With no handler, taps on this page do nothing while sending is disabled.
            optimizeGridView.setOnItemClickListener(null);
        }
        // The pager expects instantiateItem to add the view itself. The returned view is the key
        // that isViewFromObject compares and that destroyItem later removes.
        viewGroup.addView(inflate);
        return inflate;
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int position, Object object) {
        viewGroup.removeView((View) object);
    }

    public void updateEmotions(List<EmotionInfo> list) {
        this.emotionInfoList = list;
        notifyDataSetChanged();
    }

    public void setEnableSend(boolean enabled) {
        this.enableSend = enabled;
        notifyDataSetChanged();
    }

    /**
     * Null when there is no list; otherwise items from position*10 up to min((position+1)*10, size), e.g. page 2
     * of 23 items gives indexes 20 to 22.
     */
    public List<EmotionInfo> getEmotionsByPosition(int position) {
        if (this.emotionInfoList == null || this.emotionInfoList.isEmpty()) {
            return null;
        }
        int start = position * 10;
        int end = (position + 1) * 10;
        if (end > this.emotionInfoList.size()) {
            end = this.emotionInfoList.size();
        }
        List<EmotionInfo> arrayList = new ArrayList<>();
        while (start < end) {
            arrayList.add(this.emotionInfoList.get(start));
            start++;
        }
        return arrayList;
    }

    public void setOnEmotionSelectListener(EmotionSelectListener emotionSelectListener) {
        this.onEmotionSelectListener = emotionSelectListener;
    }

    public void setOnSlotMachineSelectListener(SlotMachineSelectListener slotMachineSelectListener) {
        this.onSlotMachineSelectListener = slotMachineSelectListener;
    }

    @Override
    public int getItemPosition(Object object) {
        // -2 equals PagerAdapter.POSITION_NONE. After notifyDataSetChanged, every page is
        // therefore destroyed and instantiated again instead of being kept.
        return -2;
    }
}
