/*
 * Shows the contacts of an invite task, one row per contact, each with a name or formatted phone
 * number and an avatar. Rows are reused through a ContactViewHolder stored as the view's tag.
 * Avatars missing from the cache are loaded through ContactAvatarCallback, which checks the
 * holder's avatar tag before applying a result.
 */
package sg.bigo.xhalo.iheima.task;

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

import sg.bigo.xhalo.R;
import sg.bigo.talriria.iheima.fgservice.task.InviteCommonContactTask;
import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalolib.iheima.contacts.phonebook.ContactManager;
import sg.bigo.xhalolib.iheima.util.PhoneNumUtil;

public class InviteContactAdapter extends BaseAdapter {

	private List<InviteCommonContactTask.Contact> contacts;

	private Context context;
	private LayoutInflater inflater;

	public InviteContactAdapter(Context context, List<InviteCommonContactTask.Contact> contacts) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.contacts = contacts;
		// A null list is replaced by an empty one so getCount and getItem never see null.
		if (this.contacts == null) {
			this.contacts = new ArrayList<InviteCommonContactTask.Contact>();
		}
	}

	public void setContacts(List<InviteCommonContactTask.Contact> contacts) {
		// Does not notify the list; the caller must call notifyDataSetChanged for rows to refresh.
		this.contacts = contacts;
		if (this.contacts == null) {
			this.contacts = new ArrayList<InviteCommonContactTask.Contact>();
		}

	}
	
	@Override
	public int getCount() {
		 return this.contacts.size();
	}

	@Override
	public Object getItem(int position) {
		return this.contacts.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so an item's id changes whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View itemView, ViewGroup parent) {
		// Only a fresh row is inflated and given a holder; a recycled row keeps the holder already
		// in its tag and is simply rebound.
		if (itemView == null) {
			itemView = this.inflater.inflate(R.layout.talriria_task_item_contact_item,
					parent, false);

			ContactViewHolder holder = new ContactViewHolder();
			holder.findViews(itemView);
			itemView.setTag(holder);
		}
		bindView(itemView, position);
		return itemView;
	}

	private void bindView(View itemView, int position) {
		if (itemView != null) {
			ContactViewHolder holder = (ContactViewHolder) itemView.getTag();
			InviteCommonContactTask.Contact contact = (InviteCommonContactTask.Contact) getItem(position);
			holder.bind(this.context, contact, position);
		}
	}

	static class ContactViewHolder {

		TextView nameView;
		YYAvatar avatar;

		InviteCommonContactTask.Contact contact;
		int position;

		private ContactViewHolder() {
		}

		public void findViews(View itemView) {
			this.nameView = (TextView) itemView
					.findViewById(R.id.task_item_contact_name);
			this.avatar = (YYAvatar) itemView
					.findViewById(R.id.task_item_contact_avater);
			this.avatar
					.setDefaultImageResId(R.drawable.talriria_task_contact_default_icon);
			this.avatar
					.setErrorImageResId(R.drawable.talriria_task_contact_default_icon);
		}

		public void bind(Context context, InviteCommonContactTask.Contact contact, int position) {
			this.contact = contact;
			this.position = position;

			// The uid is put on the avatar tag before loading, so a callback for an earlier
			// contact on this recycled row sees that it no longer matches.
			this.avatar.setTag(contact.uid);

			// For example, uid 0 with a non-empty name still shows the formatted phone number.
			if (contact.uid == 0 || TextUtils.isEmpty(contact.name)) {
				String number = PhoneNumUtil.format(context, contact.phone);
				this.nameView.setText(number);
			} else {
				this.nameView.setText(contact.name);
			}

			BitmapDrawable bd = null;
			// A uid of -1 skips both the cache and the load and leaves no drawable. Any other uid,
			// including 0, tries the cached avatar first and calls loadAvatar only on a miss.
			if (contact.uid != -1) {
				bd = ContactManager.getInstance().getCachedAvatar(contact.uid);
				if (bd == null) {
					bd = ContactManager
							.getInstance()
							.loadAvatar(contact.uid,
									new ContactAvatarCallback(ContactViewHolder.this));
				}
			}
			setAvatar(bd);
		}

		void setAvatar(BitmapDrawable bd) {
			// With no drawable, the avatar's image URL is cleared; the default and error icons
			// were already set in findViews.
			if (bd != null) {
				this.avatar.setImageDrawable(bd);
			} else {
				this.avatar.setImageUrl(null);
			}
		}
	}
}
