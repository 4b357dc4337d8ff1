/*
 * Lists a group's or family's admins in rows, each with the member's name and a button whose
 * clicks are reported by position to onItemButtonClickListener. The public fields are set by the
 * caller, and only extraFrom changes the button's label.
 */
package sg.bigo.talriria.iheima.chat.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.talriria.R;
import sg.bigo.xhalolib.iheima.contacts.SimpleContactStruct;

/**
 * The admins of a group or family, one row each with the member's name and a button that asks to
 * take the admin right away (reported with the row's position). extraFrom tells which screen
 * lists them: GroupManageAdminActivity.SET_GROUP_MANAGE labels the button for a group.
 */
public class GroupAdminAdapter extends BaseAdapter {
    public interface OnItemButtonClickListener {
        void onItemButtonClick(int position);
    }

    public List<SimpleContactStruct> data = new ArrayList<SimpleContactStruct>();
    public int extraFrom;
    public OnItemButtonClickListener onItemButtonClickListener;
    private final Context context;

    public GroupAdminAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions give null instead of throwing.
        return position >= 0 && position < getCount() ? data.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.talriria_item_group_admin, parent,
                    false);
        }
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(data.get(position).displayName);
        TextView button = (TextView) convertView.findViewById(R.id.btn_cancel_admin);
        button.setText(extraFrom == GroupManageAdminActivity.SET_GROUP_MANAGE
                ? R.string.talriria_group_setting_cancel_group_admin
                : R.string.talriria_group_setting_cancel_admin);
        // Set again on every bind, so a recycled row reports its current position, not the one it
        // was first built for.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemButtonClickListener != null) {
                    onItemButtonClickListener.onItemButtonClick(position);
                }
            }
        });
        return convertView;
    }
}
