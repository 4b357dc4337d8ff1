/*
 * Backs a list of blocked users. setContacts turns SimpleContactStruct records into BlacklistItem
 * rows, placing those found in the phone contacts (blockType 1) ahead of the rest, and getView
 * renders each row with its avatar, display phone and name. Tapping a row's remove text shows a
 * progress indicator, drops that uid from the list at once, rebuilds the grouped order and
 * refreshes, then calls UserOutlet.updateBlackList, whose callbacks hide the progress. The items
 * list is the state shared by getCount, getItem and getView; setContacts and the remove handler
 * both rewrite it wholesale. The context passed in must be a BaseActivity, because the remove
 * handler casts it.
 */
package sg.bigo.talriria.iheima.settings;

import android.content.Context;
import android.os.IBinder;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import sg.bigo.common.AppContext;
import sg.bigo.sdk.blivestat.BLiveStatisSDK;
import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import sg.bigo.talriria.iheima.widget.listview.ListViewAdapterBase;
import sg.bigo.talriria.util.TextViewUtils;
import sg.bigo.xhalolib.iheima.contacts.SimpleContactStruct;
import sg.bigo.xhalolib.iheima.contacts.phonebook.ContactManager;
import sg.bigo.xhalolib.iheima.outlets.UserOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.util.PhoneNumUtil;
import sg.bigo.xhalolib.iheima.util.StringUtils;
import sg.bigo.xhalolib.sdk.service.ResultListener;

public final class BlacklistAdapter extends ListViewAdapterBase {
    /**
     * Rows in display order, contact rows first and then the others; getItem indexes straight into
     * it.
     */
    private List<BlacklistItem> items = new ArrayList<BlacklistItem>();
    private String[] tabTitles = new String[] { "通讯录", "陌生人" };
    /**
     * Used to inflate rows and, cast to BaseActivity, to show progress and alert dialogs from the
     * remove handler.
     */
    private Context context;

    /**
     * One list row copied from a SimpleContactStruct; when isSection is set, getView shows only
     * the name as a section title.
     */
    final class BlacklistItem {
        public int contactId;
        public String name;
        public String phone;
        public String sortKey;
        public boolean starred;
        public boolean isSection;
        public String remark;
        public String alias;
        public String avatarUrl;
        /**
         * 1 when the uid is found in the phone contacts at construction time, 0 otherwise; the
         * value decides which group the row joins.
         */
        public int blockType = 0;
        public long timestamp;

        public BlacklistItem(SimpleContactStruct contact) {
            this.name = contact.displayName;
            this.phone = contact.phone;
            this.contactId = contact.uid;
            this.avatarUrl = contact.avatar;
            this.sortKey = contact.sortKey;
            this.starred = contact.selected;
            this.remark = contact.alias;
            this.alias = contact.avatar;
            this.timestamp = contact.timestamp;
            // The lookup runs once here, so a later change to the phone contacts does not regroup
            // existing rows until setContacts runs again.
            if (ContactManager.getInstance().isInContacts(this.contactId)) {
                this.blockType = 1;
            }
        }
    }

    public BlacklistAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when a row above is removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 显示的内容
        ViewHolder holder;
        // Child views are looked up only when a row is inflated; recycled rows reuse the holder
        // kept in the tag, which is why each branch below resets every visibility it may have
        // changed.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.talriria_item_blacklist,
                    null);
            holder = new ViewHolder();
            holder.blacklistLayout = (LinearLayout) convertView
                    .findViewById(R.id.layout_blacklist);
            holder.avatarView = (YYAvatar) convertView
                    .findViewById(R.id.img_avatar);
            holder.idText = (TextView) convertView.findViewById(R.id.txt_id);
            holder.sectionText = (TextView) convertView
                    .findViewById(R.id.tv_contact_section);
            holder.telText = (TextView) convertView.findViewById(R.id.tel);
            holder.removeText = (TextView) convertView
                    .findViewById(R.id.tv_remove);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final BlacklistItem item = (BlacklistItem) this.getItem(position);

        // Header rows hide the whole contact layout and show their name as the section title.
        if (item.isSection) {
            holder.sectionText.setVisibility(View.VISIBLE);
            holder.blacklistLayout.setVisibility(View.GONE);
            holder.sectionText.setText(item.name);
        } else {
            holder.sectionText.setVisibility(View.GONE);
            holder.blacklistLayout.setVisibility(View.VISIBLE);
            holder.avatarView.setAvatarImage(item.avatarUrl, item.alias);

            if (!StringUtils.isEmpty(item.phone)) {
                holder.telText.setVisibility(View.VISIBLE);
                // When getPhoneNumPair returns a pair, its second part is shown; on null the raw
                // stored phone is shown instead.
                final Pair<String, String> phoneNumPair = PhoneNumUtil.getPhoneNumPair(
                        context, item.phone);
                String phoneNumForDisplay = item.phone;
                if (phoneNumPair != null) {
                    phoneNumForDisplay = phoneNumPair.second;
                }
                holder.telText.setText(phoneNumForDisplay);
            } else {
                holder.telText.setVisibility(View.GONE);
            }

            if (!StringUtils.isEmpty(item.name)) {
                holder.idText.setText(item.name);
            } else {
                // An empty name falls back to the shared default text, so a recycled row never
                // keeps the previous row's name.
                TextViewUtils.setDefaultText(holder.idText);
            }
        }

        // The listener is attached again on every bind, so it captures this row's item rather than
        // the item the recycled view last showed.
        holder.removeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A contactId of 0 skips the list change and the server call, but the stat
                    // event below is still reported.
                    if (item.contactId != 0) {
                        final BaseActivity activity = (BaseActivity) context;
                        // The progress shown here is hidden only by the result callbacks or by the
                        // catch block below.
                        activity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                activity.showProgress(R.string.talriria_setting_privacy_blacklist_update);
                            }
                        });
                        final int[] uids = new int[] { item.contactId };
                        // Only the first row with a matching uid is removed; any later row with
                        // the same uid stays.
                        Iterator<BlacklistItem> blacklistItemsIter = BlacklistAdapter.this.items
                                .iterator();
                        while (blacklistItemsIter.hasNext()) {
                            BlacklistItem bli = blacklistItemsIter.next();
                            if (bli.contactId == item.contactId) {
                                blacklistItemsIter.remove();
                                break;
                            }
                        }
                        // The remaining rows are copied, and items is refilled grouped again:
                        // contact rows, then the others, skipping nulls and dropping section rows.
                        // For example, with stranger S1 and contacts C1, C2 as [C1, S1, C2],
                        // removing C1 leaves [S1, C2], which regroups to [C2, S1].
                        List<BlacklistItem> _items = new ArrayList<BlacklistItem>();
                        _items.addAll(BlacklistAdapter.this.items);
                        BlacklistAdapter.this.items.clear();
                        List<BlacklistItem> contacts = new ArrayList<BlacklistItem>();
                        List<BlacklistItem> strangers = new ArrayList<BlacklistItem>();

                        boolean hasContact = false;
                        boolean hasStranger = false;
                        for (BlacklistItem _item : _items) {
                            if (_item == null) {
                                continue;
                            }

                            if (_item.blockType == 1) {
                                if (!_item.isSection) {
                                    contacts.add(_item);
                                    hasContact = true;
                                }
                            } else {
                                if (!_item.isSection) {
                                    strangers.add(_item);
                                    hasStranger = true;
                                }
                            }
                        }

                        if (hasContact) {
                            BlacklistAdapter.this.items.addAll(contacts);
                        }
                        if (hasStranger) {
                            BlacklistAdapter.this.items.addAll(strangers);
                        }
                        // The list is refreshed before the server call, so the row is gone from
                        // view whatever the call's outcome.
                        BlacklistAdapter.this.notifyDataSetChanged();
                        UserOutlet.updateBlackList(uids, false,
                                new ResultListener() {

                                    @Override
                                    public void onSuccess() {
                                        // Both callbacks post to the UI thread before touching
                                        // dialogs, so they work on whichever thread the listener
                                        // is invoked.
                                        activity.runOnUiThread(new Runnable() {

                                            @Override
                                            public void run() {
                                                activity.hideProgress();
                                            }
                                        });
                                    }

                                    @Override
                                    public void onFailure(int resCode) {
                                        // On failure the progress is hidden and an alert shown;
                                        // items keeps the row removed.
                                        activity.runOnUiThread(new Runnable() {

                                            @Override
                                            public void run() {
                                                activity.hideProgress();
                                                activity.showCommonAlert(
                                                        R.string.talriria_setting_blacklist,
                                                        AppContext
                                                                .getContext()
                                                                .getString(
                                                                        R.string.talriria_setting_privacy_blacklist_update_failure),
                                                        null);
                                            }
                                        });
                                    }

                                    @Override
                                    public IBinder asBinder() {
                                        return null;
                                    }

                                });
                    }
                } catch (YYServiceUnboundException e) {
                    // Any YYServiceUnboundException raised in the try block lands here; the
                    // progress shown earlier is hidden and the same failure alert appears.
                    e.printStackTrace();
                    final BaseActivity activity = (BaseActivity) context;
                    activity.hideProgress();
                    activity.showCommonAlert(
                            R.string.talriria_setting_blacklist,
                            AppContext
                                    .getContext()
                                    .getString(
                                            R.string.talriria_setting_privacy_blacklist_update_failure),
                            null);
                }

                // The stat event is reported on every tap, whether or not an unblock was attempted
                // or succeeded.
                Map<String, String> report = new HashMap<String, String>();
                report.put("action", "142");
                BLiveStatisSDK.getInstance().reportGeneralEvent(
                        "01010004", report);
            }
        });
        return convertView;
    }

    /**
     * Range changes from the base adapter are ignored; all rows stay in memory.
     */
    @Override
    public void onDataRangeChanged(int start, int end) {
    }

    /**
     * Replaces every row. Each non-null struct is wrapped in a BlacklistItem, and contact rows are
     * appended before the others, keeping input order within each group. For example, input [A
     * stranger, B contact, C stranger] yields [B, A, C]. Null entries are skipped, but a null list
     * throws when iterated.
     */
    public void setContacts(List<SimpleContactStruct> contacts) {
        this.items.clear();
        boolean hasContact = false;
        boolean hasStranger = false;
        List<BlacklistItem> _contacts = new ArrayList<BlacklistItem>();
        List<BlacklistItem> _strangers = new ArrayList<BlacklistItem>();
        for (SimpleContactStruct contact : contacts) {
            if (contact == null) {
                continue;
            }
            BlacklistItem item = new BlacklistItem(contact);
            if (item.blockType == 1) {
                hasContact = true;
                _contacts.add(item);
            } else {
                hasStranger = true;
                _strangers.add(item);
            }
        }

        // The flags only record whether each group is non-empty; appending an empty list would
        // leave items the same.
        if (hasContact) {
            this.items.addAll(_contacts);
        }

        if (hasStranger) {
            this.items.addAll(_strangers);
        }

        this.notifyDataSetChanged();
    }

    /**
     * Caches a row's child views in the view tag, so findViewById runs only when a row is
     * inflated.
     */
    static final class ViewHolder {
        YYAvatar avatarView;
        TextView idText;
        TextView sectionText;
        TextView removeText;
        TextView telText;
        LinearLayout blacklistLayout;
    }
}
