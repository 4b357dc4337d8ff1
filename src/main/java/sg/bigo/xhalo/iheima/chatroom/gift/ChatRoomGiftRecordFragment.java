/*
 * Lists chat-room gift events in reverse of the shared gift presenter's order, either all of them
 * or only those whose receiver uid equals the uid given to create(). The list is filled from the
 * presenter's gifts when the view is created, and again when the user taps the new-gift tip.
 * Between those refreshes, gifts pushed through onNewGiftUpdate are only collected in msgCache and
 * counted in the tip. The fragment adds itself to the presenter's giftViews in onCreateView and
 * removes itself in onDestroyView. Sender and receiver names load asynchronously, and the view id
 * is used to drop stale results on recycled rows.
 */
package sg.bigo.xhalo.iheima.chatroom.gift;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import sg.bigo.common.StringFormatter;
import sg.bigo.xhalo.R;
import sg.bigo.talriria.iheima.BaseFragment;
import sg.bigo.xhalo.iheima.chatroom.avatarframe.GiftPresenter;
import sg.bigo.xhalo.iheima.chatroom.avatarframe.RoomManager;
import sg.bigo.xhalo.iheima.chatroom.avatarframe.RoomMemberPresenter;
import sg.bigo.xhalo.iheima.chatroom.view.GiftUpdateListener;
import sg.bigo.xhalo.iheima.util.TimeFormatUtil;
import sg.bigo.xhalolib.iheima.chatroom.ChatRoomGiftEvent;

public class ChatRoomGiftRecordFragment extends BaseFragment implements View.OnClickListener, GiftUpdateListener {

    private static final String EXTRA_RECORD_TYPE = "extra_record_type";
    private static final String EXTRA_MY_UID = "extra_my_uid";

    private GiftRecordType giftRecordType;
    private int myUid;
    /**
     * Gifts that arrived since the last refresh, already filtered by record type. Its size is the
     * count shown in the tip, and it is emptied only when the tip is tapped.
     */
    private List<ChatRoomGiftEvent> msgCache;

    private TextView newGiftTipsView;
    private ListView giftListView;
    private GiftListAdapter giftListAdapter;

    /**
     * Arguments go in a Bundle so the type and uid survive the system recreating the fragment;
     * onCreate reads them back.
     */
    public static ChatRoomGiftRecordFragment create(GiftRecordType giftRecordType, int myUid) {
        ChatRoomGiftRecordFragment chatRoomGiftRecordFragment = new ChatRoomGiftRecordFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_RECORD_TYPE, giftRecordType);
        bundle.putInt(EXTRA_MY_UID, myUid);
        chatRoomGiftRecordFragment.setArguments(bundle);
        return chatRoomGiftRecordFragment;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle bundle = getArguments();
        giftRecordType = (GiftRecordType) bundle.getSerializable(EXTRA_RECORD_TYPE);
        myUid = bundle.getInt(EXTRA_MY_UID);

        // Created once per fragment instance, so a cached count survives view recreation and is
        // shown again by the tip check in onCreateView.
        msgCache = new LinkedList<>();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View contentView = inflater.inflate(R.layout.talriria_fragment_chat_room_gift_record, container, false);
        initView(contentView);
        // Order matters: initView must create the adapter and tip view before the list refresh and
        // the tip check use them.
        refreshChatRoomGiftList();
        checkIfNeedShowNewGiftTips();

        final GiftPresenter giftPresenter = RoomManager.getInstance().giftPresenter;
        // The contains check prevents a duplicate entry for this fragment in giftViews.
        if (!giftPresenter.giftViews.contains(this)) {
            giftPresenter.giftViews.add(this);
        }
        return contentView;
    }

    private void initView(final View contentView) {
        newGiftTipsView = (TextView) contentView.findViewById(R.id.tv_new_gift_tips);
        newGiftTipsView.setOnClickListener(this);

        giftListView = (ListView) contentView.findViewById(R.id.list_gift);
        giftListAdapter = new GiftListAdapter();
        giftListView.setAdapter(giftListAdapter);

        View emptyView = contentView.findViewById(R.id.empty_layout);
        TextView emptyTipsView = (TextView) contentView.findViewById(R.id.tv_empty_tips);
        // Only the TO_ME tab overrides the empty text; TO_ALL keeps the layout's default.
        if (GiftRecordType.TO_ME.equals(giftRecordType)) {
            emptyTipsView.setText("还没有收到礼物哦~");
        }

        // The ListView shows emptyView instead of rows whenever the adapter count is zero.
        giftListView.setEmptyView(emptyView);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        final GiftPresenter giftPresenter = RoomManager.getInstance().giftPresenter;
        if (giftPresenter.giftViews.contains(this)) {
            giftPresenter.giftViews.remove(this);
        }
    }

    /**
     * TO_ALL passes the presenter's list itself, while TO_ME builds a filtered copy. Either way
     * updateData copies into its own list, so its reversal leaves the presenter's list untouched.
     * For example, presenter gifts [a to me, b to other, c to me] give rows c, a on TO_ME.
     */
    private void refreshChatRoomGiftList() {
        List<ChatRoomGiftEvent> gifts = null;
        if (GiftRecordType.TO_ALL.equals(giftRecordType)) {
            gifts = RoomManager.getInstance().giftPresenter.gifts;
        } else if (GiftRecordType.TO_ME.equals(giftRecordType)) {
            gifts = new LinkedList<>();
            for (final ChatRoomGiftEvent chatRoomGiftEvent : RoomManager.getInstance().giftPresenter.gifts) {
                if (chatRoomGiftEvent.getReceiverUid() == myUid) {
                    gifts.add(chatRoomGiftEvent);
                }
            }
        }
        // gifts stays null only when giftRecordType matched neither value; the list is then left
        // as it was.
        if (gifts != null) {
            giftListAdapter.updateData(gifts);
        }

        // Row 0 holds the last event of the presenter's list after updateData's reversal.
        if (giftListAdapter.getCount() > 0) {
            giftListView.smoothScrollToPosition(0);
        }
    }

    private void clearNewGiftCacheMsg() {
        msgCache.clear();
        newGiftTipsView.setVisibility(View.GONE);
    }

    private void checkIfNeedShowNewGiftTips() {
        if (!msgCache.isEmpty()) {
            if (!newGiftTipsView.isShown()) {
                newGiftTipsView.setVisibility(View.VISIBLE);
            }
            // For example, three cached gifts set the tip text with count 3; an empty cache leaves
            // the tip's visibility and text untouched.
            final int newGiftCount = msgCache.size();
            newGiftTipsView.setText(StringFormatter.getString(R.string.talriria_chat_room_new_gift_msg_count, newGiftCount));
        }
    }

    @Override
    public final void onClick(final View v) {
        switch (v.getId()) {
            // Tapping the tip discards the cached events and reloads the whole list from the
            // presenter rather than appending msgCache.
            case R.id.tv_new_gift_tips: {
                clearNewGiftCacheMsg();
                refreshChatRoomGiftList();
                break;
            }
        }
    }

    /**
     * Only caches matching events and updates the tip; the list itself changes only on refresh.
     * For example, an update of two gifts, one of them to myUid, adds one entry on the TO_ME tab
     * and two on TO_ALL.
     */
    @Override
    public final void onNewGiftUpdate(final List<ChatRoomGiftEvent> chatRoomGiftEvents) {
        if (GiftRecordType.TO_ALL.equals(giftRecordType)) {
            msgCache.addAll(chatRoomGiftEvents);
        } else if (GiftRecordType.TO_ME.equals(giftRecordType)) {
            for (final ChatRoomGiftEvent chatRoomGiftEvent : chatRoomGiftEvents) {
                if (chatRoomGiftEvent.getReceiverUid() == myUid) {
                    msgCache.add(chatRoomGiftEvent);
                }
            }
        } else {
            // A type matching neither value returns before the tip check.
            return;
        }
        checkIfNeedShowNewGiftTips();
    }

    /**
     * Holds its own copy of the events, reversed relative to the list given to updateData, and
     * resolves names through the room member presenter.
     */
    final class GiftListAdapter extends BaseAdapter {

        List<ChatRoomGiftEvent> events;
        private RoomMemberPresenter nameLoader;

        GiftListAdapter() {
            this.events = new LinkedList<>();
            nameLoader = RoomManager.getInstance().memberPresenter;
        }

        @Override
        public final int getCount() {
            return events.size();
        }

        @Override
        public final Object getItem(final int position) {
            return events.get(position);
        }

        @Override
        public final long getItemId(final int position) {
            // The row position serves as the id, so ids are not stable across updates.
            return position;
        }

        @Override
        public final View getView(final int position, final View convertView, final ViewGroup parent) {
            ViewHolder viewHolder = null;
            View contentView = convertView;
            // Inflates and caches child views only for a new row; recycled rows reuse the
            // ViewHolder stored in the tag.
            if (contentView == null) {
                contentView = LayoutInflater.from(context).inflate(R.layout.talriria_chat_room_gift_record_item, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.icon = (SimpleDraweeView) contentView.findViewById(R.id.sdv_gift_icon);
                viewHolder.fromView = (TextView) contentView.findViewById(R.id.tv_gift_from);
                viewHolder.toView = (TextView) contentView.findViewById(R.id.tv_gift_to);
                viewHolder.infoView = (TextView) contentView.findViewById(R.id.tv_gift_info);
                viewHolder.timeView = (TextView) contentView.findViewById(R.id.time);
                contentView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) contentView.getTag();
            }

            ChatRoomGiftEvent event = events.get(position);
            viewHolder.icon.setImageURI(event.giftIcon);
            loadName(event.getSenderUid(), viewHolder.fromView);
            loadName(event.getReceiverUid(), viewHolder.toView);
            final String info = StringFormatter.getString(R.string.talriria_voice_room_gift_info, event.giftCount, event.giftName);
            viewHolder.infoView.setText(info);
            long curMillis = System.currentTimeMillis();
            // timestamp is in seconds, scaled here to milliseconds. The offset picks the label:
            // under 60000 ms shows "just now", under 3600000 shows whole minutes, under 86400000
            // shows a time format, and anything else shows a short date-time. For example, 150000
            // ms ago gives 150000 / 60000 = 2 minutes. A future timestamp gives a negative offset
            // and shows "just now".
            long createTimeMillis = event.timestamp * 1000L;
            long offset = curMillis - createTimeMillis;
            if (offset < 60000) {
                viewHolder.timeView.setText(R.string.talriria_community_datetime_just_now);
            } else if (offset < 3600000) {
                long passMins = offset / 60000;
                viewHolder.timeView.setText(StringFormatter.getString(R.string.talriria_community_datetime_n_mins_ago, passMins));
            } else if (offset < 86400000) {
                viewHolder.timeView.setText(TimeFormatUtil.timeFormat.format(new Date(createTimeMillis)));
            } else {
                viewHolder.timeView.setText(TimeFormatUtil.shortDateTimeFormat.format(new Date(createTimeMillis)));
            }

            return contentView;
        }

        // The view id holds the uid so a recycled view ignores late results for another user
        private void loadName(final int uid, final TextView nameView) {
            nameView.setId(uid);
            nameLoader.fetchDisplayName(uid, new RoomMemberPresenter.NameCallback() {
                @Override
                public final void onResult(final String name) {
                    // A result is ignored once the view carries another uid. Otherwise the text is
                    // cleared, and filled only for a non-empty name.
                    if (nameView.getId() != uid) {
                        return;
                    }
                    nameView.setText("");
                    if (!TextUtils.isEmpty(name)) {
                        nameView.setText(name);
                    }
                }
            });
        }

        /**
         * Replaces rather than appends: the list is cleared, refilled and reversed, so the last
         * element passed in becomes row 0. For example, [a, b, c] displays as c, b, a.
         */
        public final void updateData(List<ChatRoomGiftEvent> updateEvents) {
            if (!events.isEmpty()) {
                events.clear();
            }
            events.addAll(updateEvents);
            Collections.reverse(events);
            notifyDataSetChanged();
        }
    }

    /**
     * Per-row cache of child views, stored as the row view's tag.
     */
    final class ViewHolder {

        SimpleDraweeView icon;
        TextView fromView;
        TextView toView;
        TextView infoView;
        TextView timeView;
    }

}
