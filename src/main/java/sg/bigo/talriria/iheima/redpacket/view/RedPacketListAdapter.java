/*
 * Backs the claim list on the red packet detail screen. setPacketInfos turns each non-null
 * UserRedPacketInfo into a RedPacketItem and may mark one of them as best luck. getView binds
 * items into recycled rows through ViewHolder. A row whose contact is still unknown requests it
 * from UserInfoLoader and binds it only if the row is still visible and still holds that item when
 * the answer comes. The ListHost in host must be assigned before setPacketInfos runs; it supplies
 * visible positions and the best-luck decision, while the scrolling flag makes rows skip avatars
 * that are not cached.
 */
package sg.bigo.talriria.iheima.redpacket.view;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.chunk.Logger;
import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.image.avatar.AvatarChecker;
import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import sg.bigo.talriria.iheima.redpacket.model.RedPacketItem;
import sg.bigo.xhalo.iheima.util.TimeFormatUtil;
import sg.bigo.talriria.iheima.util.UserInfoLoader;
import sg.bigo.talriria.iheima.util.UserInfoLoader.UserInfoCallback;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.sdk.protocol.redpacket.UserRedPacketInfo;

public class RedPacketListAdapter extends BaseAdapter {

    private final String tag = RedPacketListAdapter.class.getSimpleName();
    private final Context context;
    private Handler handler;
    /**
     * Rebuilt in place by setPacketInfos; getView and the loader callbacks read it by position.
     */
    ArrayList<RedPacketItem> items = new ArrayList<RedPacketItem>();
    private boolean scrolling = false;
    ListHost host;

    public RedPacketListAdapter(Context ctx, Handler handler) {
        super();
        context = ctx;
        this.handler = handler;
        this.scrolling = false;
    }

    public final void setScrolling(Boolean b) {
        scrolling = b.booleanValue();
    }

    /**
     * Replaces every item but does not notify the list, so callers must call notifyDataSetChanged
     * afterwards. needShowBestLuck is read once, before the loop.
     */
    public final void setPacketInfos(List<UserRedPacketInfo> userInfoList) {
        final boolean needShowBestLuck = host.needShowBestLuck();
        items.clear();

        // For getting best luck
        int indexBestLuck = 0;
        int maxMoney = 0;
        int minTimeStamp = 0;

        for (int i = 0; i < userInfoList.size(); i++) {
            UserRedPacketInfo item = userInfoList.get(i);
            if (item != null) {
                if (needShowBestLuck) {
                    // A higher amount wins, and an equal amount wins only with a smaller
                    // timestamp. For amounts 30, 50, 50 with timestamps 10, 20, 15, the picks are
                    // index 0, then index 1, then index 2. indexBestLuck uses items.size(), so
                    // skipped null entries do not shift the index.
                    if ((item.packetMoney > maxMoney) ||
                            (item.packetMoney == maxMoney && item.timestamp < minTimeStamp)) {
                        indexBestLuck = items.size();
                        maxMoney = item.packetMoney;
                        minTimeStamp = item.timestamp;
                    }
                }

                RedPacketItem rpItem = new RedPacketItem(item);
                items.add(rpItem);
            }
        }
        if (needShowBestLuck) {
            RedPacketItem item = items.get(indexBestLuck);
            if (item != null) {
                item.selected = true;
            }
        }
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions past the end give null instead of throwing.
        return (items != null && items.size() > position) ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // All rows share id 0 and a single view type, so every row can be recycled for any other.
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    /**
     * ViewHolder of RedPacketListAdapter
     */
    final class ViewHolder {

        /**
         * Requires item.contact to be set; getView calls this only once a contact is present.
         */
        public void bind(RedPacketItem item) {
            if (item != null) {
                // bind avatar
                AvatarChecker.isCached(item.contact.headIconUrl);
                Logger.v("TAG", "");
                // While scrolling, an avatar that is not cached gets only the gender-based image,
                // with no URL, so nothing is fetched mid-scroll.
                if (scrolling && !AvatarChecker.isCached(item.contact.headIconUrl)) {
                    avatar.setAvatarImage(null, item.contact.gender);
                } else {
                    avatar.setAvatarImage(item.contact.headIconUrl, item.contact.gender);
                }

                // bind viewholder name.
                name.setText(item.contact.name);

                // bind packet time
                Long currentTime = (long) item.packetNum;
                currentTime = currentTime & 0xffffffffL;
                String buf = TimeFormatUtil.formatChatTime(currentTime * 1000L);
                time.setText(buf);

                // bind diamond count
                float tempF = (item.diamondTotal / 100f);
                diamond.setText(String.format("%.2f", tempF));

                // bind best luck
                int flag = item.selected ? View.VISIBLE : View.GONE;
                bestLuck.setVisibility(flag);

            } else {
                avatar.setImageUrl(null);
            }
        }

        YYAvatar avatar;
        TextView name;
        TextView time;
        TextView diamond;
        TextView bestLuck;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.talriria_item_red_packet_detail, null);
            holder = new ViewHolder();
            holder.avatar = (YYAvatar) convertView.findViewById(R.id.image_item_avatar);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.diamond = (TextView) convertView.findViewById(R.id.tv_diamond);
            holder.bestLuck = (TextView) convertView.findViewById(R.id.tv_best_luck);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (holder != null) {
            // reset data
            holder.name.setText("");
            holder.time.setText("");
            holder.diamond.setText("");
            holder.bestLuck.setVisibility(View.GONE);

            if (items != null && items.size() > position) {
                final RedPacketItem item = items.get(position);
                if (item != null && holder != null) {
                    if (item != null) {
                        if (item.contact != null) {
                            holder.bind(item);
                        } else {
                            // set data asynchronously.
                            UserInfoLoader.getInstance();
                            // The avatar is cleared only when no contact is cached for this id, so
                            // a recycled row does not show another person's picture.
                            if (null == UserInfoLoader.getContactInfoFromCache(item.packetId)) {
                                holder.avatar.setImageUrl(null);
                            }

                            // item.packetId is the uid used for this request and is compared with
                            // info.uid in the answer.
                            UserInfoLoader.getInstance().requestUserInfo(item.packetId, new UserInfoCallback() {

                                @Override
                                public void onGetUserInfo(ContactInfoStruct info) {
                                    if (info != null) {
                                        int firstVisiblePosition = host.getFirstVisiblePosition();
                                        int lastVisiblePosition = host.getLastVisiblePosition();
                                        Logger.v("TAG", "");
                                        // The contact is stored on the item even when the row is
                                        // no longer shown, so a later getView can bind it
                                        // directly. A uid mismatch stores null, which triggers a
                                        // new request on the next bind.
                                        item.contact = item.packetId == info.uid ? info : null;
                                        int index = items.indexOf(item);
                                        // The row is bound only if its position is still visible,
                                        // the item still sits at that index, and the uid matches.
                                        // Otherwise the recycled row may already belong to another
                                        // item.
                                        if (position >= firstVisiblePosition && position <= lastVisiblePosition &&
                                                index == position && item.packetId == info.uid) {
                                            Logger.v("TAG", "");
                                            holder.bind(item);
                                        } else {
                                            Logger.v("TAG", "");
                                            return;
                                        }
                                    }
                                }
                            });
                        }
                    }
                }
            }

        }
        return convertView;
    }

    /**
     * Implemented by the screen that owns the list. The adapter calls it from setPacketInfos and
     * from the contact callbacks in getView.
     */
    public interface ListHost {
        int getFirstVisiblePosition();
        int getLastVisiblePosition();
        boolean needShowBestLuck();
    }
}
