/*
 * Shows the room's admin uids in a bottom dialog and lets the user remove one. Each show() takes
 * the presenter's adminUids list and switches between the list and an empty label. The inner
 * adapter reads that same field for its count and its rows. Each row starts blank, then fills its
 * avatar and name from the user-info cache or from an async request. Its delete button checks the
 * connection, asks for confirmation, calls setAdmin, and on success drops the uid from the shared
 * list and refreshes the rows.
 */
package sg.bigo.xhalo.iheima.live.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.common.ToastUtil;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.chatroom.avatarframe.RoomManager;
import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import sg.bigo.talriria.iheima.util.UserInfoLoader;
import sg.bigo.xhalo.iheima.widget.dialog.ConfirmDialog;
import sg.bigo.talriria.iheima.widget.listview.ListViewAdapterBase;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.outlets.LinkdOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;

public final class AdminListDialog extends BaseDialog {

    AdminAdapter adapter;
    TextView emptyView;
    ListView listView;
    Context context;
    /**
     * Starts as an empty list so the adapter reports 0 rows before show(); show() replaces it with
     * the presenter's list object.
     */
    List<Integer> adminUids = new ArrayList<>();
    private ProgressBar progressBar;

    public AdminListDialog(final Context context) {
        super(context);
        this.context = context;
        View contentView;
        contentView = View.inflate(context, R.layout.talriria_dialog_live_admin, null);
        setContentView(contentView);
        emptyView = (TextView) contentView.findViewById(R.id.tv_empty);
        progressBar = (ProgressBar) contentView.findViewById(R.id.progress_bar);
        listView = (ListView) contentView.findViewById(R.id.list);
        listView.setDivider(getContext().getResources()
                .getDrawable(R.drawable.talriria_live_rank_divider_paddingleft));
        listView.setDividerHeight(1);
        adapter = new AdminAdapter();
        listView.setAdapter(adapter);
    }

    @Override
    public final void show() {
        super.show();
        // Assigns the presenter's own list object, so the removals made by the delete button below
        // also change memberPresenter.adminUids.
        adminUids = RoomManager.getInstance().memberPresenter.adminUids;
        progressBar.setVisibility(View.GONE);
        // A null list and an empty list are handled alike: the empty label is shown and the list
        // is hidden.
        if (adminUids != null && adminUids.size() > 0) {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.INVISIBLE);
        }
    }

    final class AdminAdapter extends ListViewAdapterBase {

        @Override
        public final int getCount() {
            // Null-guarded because show() may store a null list from the presenter; the list then
            // has no rows.
            return adminUids == null ? 0 : adminUids.size();
        }

        @Override
        public final Object getItem(int position) {
            // An out-of-range position yields a boxed 0 instead of throwing. For example, position
            // 5 on a 5-item list returns 0, which getView renders as a blank row.
            return adminUids.size() > position ? (Object) adminUids.get(position) : 0;
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final View getView(final int position, View convertView, ViewGroup parent) {
            final AdminViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(parent.getContext(), R.layout.talriria_item_admin, null);
                holder = new AdminViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (AdminViewHolder) convertView.getTag();
            }

            // Alternating stripes: even positions are transparent and odd ones are tinted. For
            // example, position 3 gets the tinted colour.
            if (position % 2 == 0) {
                convertView.setBackgroundResource(R.color.talriria_transparent);
            } else {
                convertView.setBackgroundResource(R.color.color14000000);
            }

            // Clears the recycled row first, so a reused view never shows the previous user while
            // this row's info is loading.
            holder.avatar.setImageUrl(null);
            holder.nameView.setText("");

            int uid = (Integer) getItem(position);
            // A 0 uid comes only from getItem's fallback; the row stays blank and gets no uid or
            // delete handler here.
            if (uid == 0) {
                return convertView;
            }
            holder.uid = uid;
            ContactInfoStruct info =
                    UserInfoLoader.getInstance().getContactInfoFromCache(holder.uid);
            if (info != null) {
                holder.avatar.setAvatarImage(info.headIconUrl, info.gender);
                holder.nameView.setText(info.name);
            } else {
                // On a cache miss the row shows blank until the async reply arrives.
                UserInfoLoader.getInstance()
                        .requestUserInfo(holder.uid, new UserInfoLoader.UserInfoCallback() {
                            @Override
                            public void onGetUserInfo(ContactInfoStruct contactInfoStruct) {
                                final int uid =
                                        contactInfoStruct == null ? 0 : contactInfoStruct.uid;
                                // The view may have been rebound to another uid before the reply
                                // came, so data is applied only when the reply's uid still matches
                                // the holder. A null reply maps to uid 0 and is ignored.
                                if (holder.uid == uid && contactInfoStruct != null) {
                                    holder.avatar.setAvatarImage(contactInfoStruct.headIconUrl,
                                            contactInfoStruct.gender);
                                    holder.nameView.setText(contactInfoStruct.name);
                                }
                            }
                        });
            }

            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at click time, so it is the empty string if the user info has not yet
                    // arrived.
                    final String name = holder.nameView.getText().toString();

                    // When not connected, only a toast is shown and no confirmation dialog opens.
                    if (!LinkdOutlet.isLinkdConnected()) {
                        ToastUtil.showToast(
                                R.string.talriria_chat_room_no_network_tips,
                                0);
                    } else {
                        final ConfirmDialog dialog = new ConfirmDialog(context);
                        dialog.setMessage("确定移除该用户的管理员权限？");
                        dialog.setNegativeButton("取消", null);
                        dialog.setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Dismissed before the call, so the confirmation closes even when
                                // setAdmin throws.
                                dialog.dismissDialog();
                                try {
                                    // Uses the position captured when this row was bound to pick
                                    // the uid sent along with the displayed name.
                                    RoomManager.getInstance()
                                            .memberPresenter.setAdmin(adminUids.get
                                                    (position), name);
                                } catch (YYServiceUnboundException e) {
                                    e.printStackTrace();
                                    return;
                                }
                                // The row is removed locally only if setAdmin did not throw
                                // YYServiceUnboundException.
                                adminUids.remove(position);
                                // Rebinds every row because the positions after the removed one
                                // shift down by one.
                                adapter.notifyDataSetChanged();

                                // Mirrors the empty state of show() once the last admin has been
                                // removed.
                                if (adminUids.size() <= 0) {
                                    emptyView.setVisibility(View.VISIBLE);
                                    listView.setVisibility(View.INVISIBLE);
                                }
                            }
                        });
                        dialog.showDialog();

                    }
                }
            });
            return convertView;
        }

    }

    final class AdminViewHolder {
        int uid;
        public YYAvatar avatar;
        public TextView nameView;
        public TextView deleteView;

        public AdminViewHolder(View convertView) {
            this.avatar = (YYAvatar) convertView.findViewById(R.id.img_avatar);
            this.nameView = (TextView) convertView.findViewById(R.id.tv_user_name);
            this.deleteView = (TextView) convertView.findViewById(R.id.tv_delete);
        }
    }
}
