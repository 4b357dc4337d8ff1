/*
 * Backs a list of group admins. A list of SimpleContactStruct rows comes in through setContacts,
 * and getView inflates or recycles one row per contact, keeping its child views in a ViewHolder
 * stored in the row's tag. Each row shows the avatar, name, gender and age, and status text. The
 * role set through setRole decides whether rows get the admin icon. Every bind attaches fresh
 * click listeners to the cancel button, which carries the row position, and to the avatar, which
 * carries the contact.
 */
package sg.bigo.xhalo.iheima.chat.settings;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.common.SmsParser;
import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import sg.bigo.talriria.iheima.widget.textview.GenderAndAgeTextView;
import sg.bigo.xhalolib.iheima.contacts.SimpleContactStruct;
import sg.bigo.xhalolib.iheima.util.StringUtils;

public class AdminListAdapter extends BaseAdapter {
    Context context;
    private List<SimpleContactStruct> contacts;
    /**
     * Starts at 0; only the value 1 makes getView put the admin drawable on the role icon.
     */
    private int role;
    ItemActionListener itemListener;

    public interface ItemActionListener {
        void onItemAction(int i);
    }

    /**
     * Caches one row's child views so recycled rows skip the findViewById lookups; bindViews runs
     * once on a freshly inflated row before it is tagged.
     */
    private static class ViewHolder {
        public YYAvatar avatar;
        public TextView nameView;
        public GenderAndAgeTextView genderAge;
        public TextView statusView;
        public Button cancelButton;
        public ImageView roleIcon;

        private ViewHolder() {
        }

        public void bindViews(View parent) {
            this.avatar = (YYAvatar) parent.findViewById(R.id.img_admin_avatar);
            this.nameView = (TextView) parent.findViewById(R.id.tv_admin_name);
            this.genderAge = (GenderAndAgeTextView) parent.findViewById(R.id.tv_gender_age);
            this.statusView = (TextView) parent.findViewById(R.id.tv_personal_status);
            this.cancelButton = (Button) parent.findViewById(R.id.tv_admin_cancel);
            this.roleIcon = (ImageView) parent.findViewById(R.id.iv_role);
        }
    }

    public AdminListAdapter(Context context) {
        this.contacts = new ArrayList();
        this.role = 0;
        this.context = context;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setItemListener(ItemActionListener listener) {
        this.itemListener = listener;
    }

    public int getCount() {
        return this.contacts.size();
    }

    public Object getItem(int position) {
        return this.contacts.get(position);
    }

    public long getItemId(int position) {
        // The position doubles as the id, so an id names a slot in the current list rather than a
        // particular contact.
        return (long) position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        SimpleContactStruct contactStruct = (SimpleContactStruct) getItem(position);
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated with a null root, so the row is created without the ListView as parent; the
            // ViewHolder is built and stored in the tag only on this path.
            convertView = LayoutInflater.from(this.context).inflate(R.layout.talriria_item_group_setting_manage_admin, null);
            viewHolder.bindViews(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (this.role == 1) {
            viewHolder.roleIcon.setImageResource(R.drawable.talriria_icon_group_admin);
        }
        // A null entry still gets a row: the name falls back to the empty-name text and the avatar
        // URL is cleared with null.
        if (contactStruct != null) {
            viewHolder.avatar.setAvatar(contactStruct.headiconUrl, contactStruct.gender);
            viewHolder.genderAge.setGenderAndAge(contactStruct.gender, contactStruct.birthday);
            // The status is always written, even as an empty string, so a recycled row never keeps
            // the previous contact's status.
            if (TextUtils.isEmpty(contactStruct.personalStatus)) {
                viewHolder.statusView.setText("");
            } else {
                viewHolder.statusView.setText(contactStruct.personalStatus);
            }
            if (StringUtils.isEmpty(contactStruct.name)) {
                SmsParser.setEmptyName(viewHolder.nameView);
            } else {
                viewHolder.nameView.setText(contactStruct.name);
            }
        } else {
            SmsParser.setEmptyName(viewHolder.nameView);
            viewHolder.avatar.setImageUrl(null);
        }
        // Listeners are rebuilt on every bind so a recycled row reports its current position and
        // contact, not those of the row it showed before.
        viewHolder.cancelButton.setOnClickListener(new PositionClickListener(this, position));
        viewHolder.avatar.setOnClickListener(new ContactClickListener(this, contactStruct));
        return convertView;
    }

    /**
     * Keeps the caller's list reference as is and asks the ListView to redraw from it.
     */
    public void setContacts(List<SimpleContactStruct> contacts) {
        this.contacts = contacts;
        notifyDataSetChanged();
    }
}
