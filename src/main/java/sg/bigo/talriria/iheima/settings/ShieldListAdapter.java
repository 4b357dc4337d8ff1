/*
 * Binds rows of a shield-list cursor to list views. newView inflates a row and attaches a
 * ShieldViewHolder; bindView reads the current cursor row into a ShieldRecord, stores it on the
 * holder, and fills the summary, avatar, subtitle and remove action from it. The holder's record
 * marks what a view shows right now: the asynchronous avatar and name callbacks compare their
 * captured record id against it and drop results meant for a row the view no longer shows. Removal
 * goes through HarassShieldHelper or deletes matching rows from HarassShieldProvider, depending on
 * the shield type.
 */
package sg.bigo.talriria.iheima.settings;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import java.util.HashMap;

import sg.bigo.common.AppContext;
import sg.bigo.chunk.Logger;
import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import sg.bigo.talriria.iheima.util.AvatarLoader;
import sg.bigo.xhalo.iheima.util.HarassShieldHelper;
import sg.bigo.xhalolib.content.HarassShieldProvider;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.contacts.ContactNames;
import sg.bigo.xhalolib.iheima.contacts.SimpleContactStruct;
import sg.bigo.xhalolib.iheima.contacts.phonebook.ContactManager;
import sg.bigo.xhalolib.iheima.outlets.ContactInfoPuller;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.util.PhoneNumUtil;

public final class ShieldListAdapter extends CursorAdapter {
    private LayoutInflater inflater = null;
    Context context;

    public ShieldListAdapter(Context context, Cursor cursor, boolean autoRequery) {
        super(context, cursor, autoRequery);
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // A null view is logged and left unbound.
        if (view == null) {
            Logger.e("ShieldListAdapter", "#ShieldListAdapter bindView view = null");
            return;
        }
        final ShieldViewHolder holder;
        Object tag = view.getTag();
        // Views from newView already carry a holder; a view without one gets a holder built here,
        // so binding still works.
        if (tag instanceof ShieldViewHolder) {
            holder = (ShieldViewHolder) tag;
        } else {
            holder = new ShieldViewHolder();
            holder.bindViews(view);
            view.setTag(holder);
        }
        final ShieldRecord record = new ShieldRecord();
        record.readFromCursor(cursor);
        // This must be set before buildSummary, which reads this.record.phone and whose name
        // callback compares ids against this field.
        holder.record = record;

        String summary = holder.buildSummary(record);
        holder.summaryView.setText(summary);

        // Picks whose avatar to load. Type 1 uses contactId; type 3 uses roomContactId when it is
        // non-zero and inviteUid otherwise; every other type uses inviteUid. For example, type 3
        // with roomContactId 0 and inviteUid 42 loads uid 42.
        int uid = 0;
        if (record.shieldType == 1) {
            uid = record.contactId;
        } else if (record.shieldType == 3) {
            if (record.roomContactId != 0) {
                uid = record.roomContactId;
            } else {
                uid = record.inviteUid;
            }
        } else {
            uid = record.inviteUid;
        }
        long uidFromPhone = 0;

        final Context appContext = this.context;

        SimpleContactStruct simpleContactStruct = ContactManager.getInstance().getContactByUid(uid);
        // The avatar is cleared in both branches, so a recycled view does not show the previous
        // row's picture while loading. The phone used for the contact-id lookup comes from the
        // stored contact when it has one, and from the record otherwise.
        if (simpleContactStruct == null || TextUtils.isEmpty(simpleContactStruct.phone)) {
            holder.avatarView.setAvatarImage((String) null, (String) null);

            uidFromPhone = ContactManager.getInstance().getContactIdByPhone(
                    record.phone);
        } else {
            holder.avatarView.setAvatarImage((String) null, (String) null);
            uidFromPhone = ContactManager.getInstance().getContactIdByPhone(
                    simpleContactStruct.phone);
        }
            // Loaded results are applied only while the holder still shows this record's id,
            // because the view may have been rebound to another row before the load finishes.
            AvatarLoader.getInstance().loadAvatarForContact(appContext, uidFromPhone,
                    uid, null, null, record.position, new AvatarLoader.AvatarCallback() {
                        @Override
                        public void onAvatarLoaded(Bitmap bm, Object from) {
                            if (record.id == holder.record.id) {
                                holder.avatarView.setImageBitmap(bm);
                            }
                        }

                        @Override
                        public void onAvatarUrlLoaded(String url, String key, Object from) {
                            if (record.id == holder.record.id) {
                                holder.avatarView.setAvatarImage(url, key);
                            }
                        }
            }, null);

        // The listener is attached again on every bind, so it acts on this row's record.
        holder.removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (record.shieldType) {
                case 1:
                    HarassShieldHelper.removeShield(ShieldListAdapter.this.context, record.contactId, record.phone, null);
                    break;
                case 2:
                    // Deletes every type 2 row with this inviteUid, not just the row with this
                    // record's id.
                    String shieldUserWhere = "invite_uid=" + record.inviteUid + " AND shield_type=2";
                    ShieldListAdapter.this.context.getContentResolver().delete(HarassShieldProvider.CONTENT_URI, shieldUserWhere,
                            null);
                    break;
                case 3:
                    // Deletes every type 3 row with this roomId.
                    String shieldRoomWhere = "room_id=" + record.roomId + " AND shield_type=3";
                    ShieldListAdapter.this.context.getContentResolver().delete(HarassShieldProvider.CONTENT_URI, shieldRoomWhere,
                            null);
                    break;
                default:
                    break;
                }

            }
        });
        // Type 1 gets no subtitle. For types 2 and 3, an expireTime of -1 selects the _auto string
        // and any other value the _24h string. Any other type leaves the subtitle as the recycled
        // view last had it.
        final int type = record.shieldType;
        switch (type) {
        case 1:
            holder.setSubTitle((String) null);
            break;
        case 2:
            if (record.expireTime == -1) {
                holder.setSubTitle(AppContext.getContext().getString(R.string.talriria_shield_invite_user_auto));
            } else {
                holder.setSubTitle(AppContext.getContext().getString(R.string.talriria_shield_invite_user_24h));
            }
            break;
        case 3:
            if (record.expireTime == -1) {
                holder.setSubTitle(AppContext.getContext().getString(R.string.talriria_shield_invite_room_auto));
            } else {
                holder.setSubTitle(AppContext.getContext().getString(R.string.talriria_shield_invite_room_24h));
            }
            break;
        default:
            break;
        }
    }

    /**
     * Plain copy of one cursor row. readFromCursor reads columns by fixed index 0 to 12, so the
     * cursor's projection must list them in exactly the order of these assignments.
     */
    public static final class ShieldRecord {
        public int id;
        public String phone;
        public int contactId;
        public long roomId;
        public int inviteUid;
        public long expireTime;
        public int shieldType;
        public int status;
        public String displayName;
        public String nickname;
        public String alias;
        public String summaryText;
        public int roomContactId;

        /**
         * Cursor position at read time, handed to the avatar loader.
         */
        public int position;

        public void readFromCursor(Cursor cursor) {
            this.position = cursor.getPosition();
            this.id = cursor.getInt(0);
            this.phone = cursor.getString(1);
            this.contactId = cursor.getInt(2);
            this.roomId = cursor.getLong(3);
            this.inviteUid = cursor.getInt(4);
            this.expireTime = cursor.getLong(5);
            this.shieldType = cursor.getInt(6);
            this.status = cursor.getInt(7);
            this.displayName = cursor.getString(8);
            this.nickname = cursor.getString(9);
            this.alias = cursor.getString(10);
            this.summaryText = cursor.getString(11);
            this.roomContactId = cursor.getInt(12);
        }
    }

    /**
     * Holds a row's child views and the record it currently shows; it is an inner class because
     * buildSummary uses the adapter's context.
     */
    final class ShieldViewHolder {
        TextView summaryView;
        YYAvatar avatarView;
        private TextView subTitleView;
        TextView removeButton; // 解除按钮
        ShieldRecord record;

        public void bindViews(View view) {
            this.avatarView = (YYAvatar) view.findViewById(R.id.avatar_shield_icon);
            this.summaryView = (TextView) view.findViewById(R.id.tv_shield_summary);
            this.subTitleView = (TextView) view.findViewById(R.id.tv_shield_sub_title);
            this.removeButton = (TextView) view.findViewById(R.id.tv_remove);
        }

        /**
         * Picks the row title. Types 1 and 2 resolve a name from nickname, displayName and alias;
         * type 3 prefers summaryText, then displayName, then the room id as text. Other types, or
         * an empty result, fall back to the formatted phone of the holder's record. When contactId
         * is non-zero, that fallback also starts an asynchronous pull of the user, which later
         * overwrites the summary view with the resolved name.
         */
        final String buildSummary(ShieldRecord record) {
            String displayStr = null;
            switch (record.shieldType) {
            case 1:
            case 2:
                displayStr = ContactNames.resolveDisplayName(context, record.nickname,
                        record.displayName, record.alias, null, false);
                break;
            case 3:
                if (!TextUtils.isEmpty(record.summaryText)) {
                    displayStr = record.summaryText;
                } else if (!TextUtils.isEmpty(record.displayName)) {
                    displayStr = record.displayName;
                } else {
                    displayStr = String.valueOf(record.roomId);
                }
                break;
            }

            if (TextUtils.isEmpty(displayStr)) {
                displayStr = PhoneNumUtil.formatPhoneNum(context, this.record.phone);
                final int contactId = record.contactId;
                if (contactId != 0) {
                    try {
                        int[] uids = {contactId};
                        ContactInfoPuller.getInstance(context).pullUsersByUids(uids, new ContactInfoPuller.PullCallback() {
                            @Override
                            public void onPullDone(HashMap<Integer, ContactInfoStruct> userInfos) {
                                // The result is ignored when the holder has moved on to another
                                // record, since summaryView then belongs to a different row.
                                if (userInfos == null || record.id != ShieldViewHolder.this.record.id) {
                                    Logger.e("ShieldListAdapter",
                                            "setSummary onPullDone userInfos=" + userInfos);
                                    return;
                                }
                                // userInfos is keyed by uid, so the boxed contactId finds the
                                // entry.
                                ContactInfoStruct struct = userInfos.get(contactId);
                                if (struct != null) {
                                    String name = ContactNames.resolveDisplayName(context,
                                            struct.nickname, struct.name, struct.remark, null, false);
                                    summaryView.setText(name);
                                } else {
                                    Logger.e("ShieldListAdapter",
                                            "setSummary onPullDone struct=" + struct);
                                }
                            }

                            @Override
                            public void onPullFailed() {
                                Logger.e("ShieldListAdapter", "setSummary onPullFailed");
                            }
                        });
                    } catch (YYServiceUnboundException e) {
                        // With the service unbound, the formatted phone stays as the summary.
                        e.printStackTrace();
                    }
                }
            }
            return displayStr;
        }

        void setSubTitle(String subTitle) {
            // Empty or null text hides the view; the text is set in both cases, so a hidden view
            // holds no stale text.
            if (TextUtils.isEmpty(subTitle)) {
                subTitleView.setVisibility(View.GONE);
            } else {
                if (subTitleView.getVisibility() == View.GONE) {
                    subTitleView.setVisibility(View.VISIBLE);
                }
            }
            subTitleView.setText(subTitle);
        }
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Inflated with a null parent, so layout parameters on the layout's root are not applied.
        View view = this.inflater.inflate(R.layout.talriria_item_shield_list, null);
        ShieldViewHolder holder = new ShieldViewHolder();
        holder.bindViews(view);
        view.setTag(holder);
        return view;
    }
}
