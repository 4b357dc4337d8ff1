/*
 * Backs a list of invite contacts, inflating each row once and reusing it through a view holder
 * kept in the row's tag. Each bind shows a name or a formatted phone number and an avatar taken
 * from the photo cache or loaded asynchronously. The avatar view's tag holds the bound uid, so a
 * late photo is applied only if the row still shows that contact.
 */
package sg.bigo.talriria.iheima.task;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.fgservice.task.InviteCommonContactTask;
import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalolib.iheima.contacts.phonebook.ContactManager;
import sg.bigo.xhalolib.iheima.contacts.cache.ContactPhotoLoader;
import sg.bigo.xhalolib.iheima.util.PhoneNumUtil;

public class TaskContactAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    public List<InviteCommonContactTask.ContactEntry> mItems;

    public TaskContactAdapter(Context context, List<InviteCommonContactTask.ContactEntry> items) {
        super();
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        // A null list is replaced with an empty one so getCount and getItem never dereference
        // null.
        mItems = items;
        if (mItems == null) {
            mItems = new ArrayList<InviteCommonContactTask.ContactEntry>();
        }
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not stay with an entry when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // Rows are inflated only when no recycled view is passed in; the default and error avatar
        // images are set once here and kept across reuses.
        if (view == null) {
            view = mInflater.inflate(R.layout.talriria_task_item_contact_item, parent, false);
            ContactViewHolder holder = new ContactViewHolder();
            holder.nameView = (TextView) view.findViewById(R.id.task_item_contact_name);
            holder.avatarView = (YYAvatar) view.findViewById(R.id.task_item_contact_avater);
            holder.avatarView.setDefaultImageResId(R.drawable.talriria_task_contact_default_icon);
            holder.avatarView.setErrorImageResId(R.drawable.talriria_task_contact_default_icon);
            view.setTag(holder);
        }

        if (view != null) {
            final ContactViewHolder tag = (ContactViewHolder) view.getTag();
            final InviteCommonContactTask.ContactEntry icp = (InviteCommonContactTask.ContactEntry) getItem(position);
            tag.initData(mContext, icp, position);
        }

        return view;
    }

    static final class ContactViewHolder {
        TextView nameView;
        YYAvatar avatarView;
        InviteCommonContactTask.ContactEntry contact;

        int position;

        void initData(Context context, final InviteCommonContactTask.ContactEntry cp, final int position) {
            contact = cp;
            this.position = position;
            // Set before any loading starts so the decode callback can compare it with the decoded
            // id.
            avatarView.setTag(contact.uid);
            // A uid of 0 or an empty name falls back to the phone number formatted for display.
            if (cp.uid != 0L && !TextUtils.isEmpty(cp.name)) {
                nameView.setText(cp.name);
            } else {
                nameView.setText(PhoneNumUtil.formatPhone(context, cp.phone));
            }

            BitmapDrawable drawable = null;
            // A uid of -1 skips photo lookup entirely, leaving drawable null.
            if (cp.uid != -1L) {
                drawable = ContactManager.getInstance().getCachedPhoto(cp.uid);
                if (drawable == null) {
                    drawable = ContactManager.getInstance().loadPhoto(cp.uid,
                            new ContactPhotoLoader.ContactPhotoListener() {

                        @Override
                        public void onContactPhotoDecoded(final long ycid, BitmapDrawable bitmap) {

                            long tagId = -1L;
                            // A missing or non-Long tag leaves tagId at -1, which never matches,
                            // so the bitmap is dropped. Example: a row bound to uid 42 and then
                            // rebound to 57 has tag 57, so the decode for 42 is ignored.
                            try {
                                tagId = (Long) avatarView.getTag();
                            } catch (Exception e) {
                            }
                            // the view may have been reused for another contact meanwhile
                            if (tagId != -1L && tagId == ycid) {
                                setAvatar(bitmap);
                            }

                        }
                    });
                }
            }
            // Runs at once even while a load is pending: a null drawable clears the image so a
            // reused row does not keep the previous contact's photo until the callback arrives.
            setAvatar(drawable);
        }

        void setAvatar(BitmapDrawable drawable) {
            if (drawable != null) {
                avatarView.setImageDrawable(drawable);
            } else {
                avatarView.setImageUrl(null);
            }
        }
    }
}
