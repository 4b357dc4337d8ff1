/*
 * Backs a list of gift exchange records. addItems wraps each VGiftExchangeInfo in an
 * ExchangeRecord and refreshes the list, and getView binds one record to a recycled row through
 * ExchangeViewHolder. The role given at construction decides whether each row shows the sender or
 * the receiver. That user's name arrives later from UserInfoLoader and is written only if the row
 * still shows the same uid. A row is highlighted while its record is flagged and its exchange time
 * is later than lastSeenTime, which callers set directly.
 */
package sg.bigo.talriria.iheima.settings.gift;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalo.iheima.util.TimeFormatUtil;
import sg.bigo.talriria.iheima.util.UserInfoLoader;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.VGiftExchangeInfo;

public final class ExchangeHistoryAdapter extends BaseAdapter {

  /**
   * 1 makes each row show the sender's uid; any other value shows the receiver's.
   */
  private int role;

  /**
   * Compared with each record's exchange time in the same units; while it is 0, no row is
   * highlighted.
   */
  public long lastSeenTime;

  /**
   * List order is display order, so a list position indexes straight into this list.
   */
  ArrayList<ExchangeRecord> records = new ArrayList<ExchangeRecord>();

  public static final class ExchangeRecord {

    public VGiftExchangeInfo exchangeInfo;
    /**
     * Starts true for every new record; highlighting also needs the record to be newer than
     * lastSeenTime.
     */
    public boolean highlighted = true;

  }

  public ExchangeHistoryAdapter(int role) {
    this.role = role;
  }

  @Override
  public int getCount() {
    return records.size();
  }

  @Override
  public Object getItem(int location) {
    return records.get(location);
  }

  @Override
  public long getItemId(int position) {
    // The id is just the position, so it changes whenever records are inserted before a row.
    return position;
  }

  @SuppressWarnings("deprecation")
  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // Only a freshly inflated row builds a holder; a recycled row reuses the one stored in its tag
    // below.
    if (convertView == null) {
      convertView = View.inflate(parent.getContext(), R.layout.talriria_item_gift_exchange_history, null);
      ExchangeViewHolder holder = new ExchangeViewHolder(convertView);

      holder.container = (LinearLayout) convertView.findViewById(R.id.ll_container);
      holder.giftNameView = (TextView) convertView.findViewById(R.id.tv_gift_name);
      holder.giftCountView = (TextView) convertView.findViewById(R.id.tv_gift_count);
      holder.avatar = (YYAvatar) convertView.findViewById(R.id.img_avatar);
      // The gift icon shows while the image loads and when it fails.
      holder.avatar.setDefaultImageResId(R.drawable.talriria_icon_gift);
      holder.avatar.setErrorImageResId(R.drawable.talriria_icon_gift);
      holder.nameView = (TextView) convertView.findViewById(R.id.tv_user_name);
      holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);

      convertView.setTag(holder);
    }

    final ExchangeViewHolder holder = (ExchangeViewHolder) convertView.getTag();

    ExchangeRecord record = (ExchangeRecord) getItem(position);
    VGiftExchangeInfo r = record.exchangeInfo;

    final int uid;
    if (role == 1) {
      uid = r.fromUid;
    } else {
      uid = r.toUid;
    }

    // Stored before the request so the callback can tell whether this recycled row now shows a
    // different user by the time the reply arrives.
    holder.uid = uid;
    UserInfoLoader.getInstance().requestUserInfo(uid, new UserInfoLoader.UserInfoCallback() {

      @Override
      public void onGetUserInfo(ContactInfoStruct struct) {
        final int sendId = struct != null ? struct.uid : 0;
        // A null struct yields sendId 0 and is still rejected by the null check. An empty name
        // leaves the row's current text unchanged.
        if (holder.uid == sendId && struct != null && !TextUtils.isEmpty(struct.name)) {
          holder.nameView.setText(struct.name);
        }
      }
    });

    // The time is divided by 1000 before formatting; for example, 1500000 becomes 1500.
    holder.timeView.setText(TimeFormatUtil.formatChatTime(r.time/1000));
    // A fallback label is used when the gift has no name.
    holder.giftNameView.setText(TextUtils.isEmpty(r.giftName) ? "神秘礼物" : r.giftName);
    holder.giftCountView.setText("X"+r.giftCount);
    holder.avatar.setNormalImageNotRound(r.giftImgUrl);

    // For example, with lastSeenTime 5000, a record at time 6000 is highlighted and one at 5000 is
    // not. The else branch also restores the normal background on a recycled row that was
    // highlighted.
    if (record.highlighted && lastSeenTime != 0 && lastSeenTime < record.exchangeInfo.time) {
      holder.container.setBackgroundResource(R.drawable.talriria_listview_item_highlight);
    } else {
      holder.container.setBackgroundResource(R.drawable.talriria_listview_item_btn);
    }

    return convertView;
  }

  @Override
  public boolean isEmpty() {
    return records.isEmpty();
  }

  final class ExchangeViewHolder {

    /**
     * Kept from the constructor; this adapter never reads it.
     */
    public View root;

    public LinearLayout container;
    public TextView nameView;
    public YYAvatar avatar;
    public TextView giftNameView;
    public TextView giftCountView;
    public TextView timeView;
    public int uid;

    public ExchangeViewHolder(View root) {
      this.root = root;
    }
  }

  /** Appends one page of records at the end of the list. */
  public void addItems(java.util.List<VGiftExchangeInfo> infos) {
    // Each new record starts highlighted. The list is notified once, after the whole page has been
    // added.
    for (VGiftExchangeInfo info : infos) {
      ExchangeRecord record = new ExchangeRecord();
      record.exchangeInfo = info;
      records.add(record);
    }
    notifyDataSetChanged();
  }
}
