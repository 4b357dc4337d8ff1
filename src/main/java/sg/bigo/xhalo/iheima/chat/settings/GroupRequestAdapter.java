package sg.bigo.xhalo.iheima.chat.settings;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.talriria.iheima.contactinfo.ContactInfoHelper;
import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import sg.bigo.talriria.iheima.widget.textview.GenderAndAgeTextView;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.group.GroupRequestData;
import sg.bigo.xhalolib.iheima.outlets.YYServiceHelper;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.protocol.groupchat.GroupChatConstants;

/**
 * List adapter for group join requests. It keeps its own list, so later changes to the caller's
 * list do not reach the rows until setRequests is called again.
 */
public class GroupRequestAdapter extends BaseAdapter {

   private View.OnClickListener acceptListener;
   private Context context;
   private List<GroupRequestData> requests = new ArrayList<>();


   public GroupRequestAdapter(Context context) {
      this.context = context;
   }


   public void setAcceptListener(View.OnClickListener listener) {
      this.acceptListener = listener;
   }

   /**
    * Replaces the whole list, and null leaves it empty. The elements are copied into the adapter's
    * own list, then the view is refreshed.
    */
   public void setRequests(List<GroupRequestData> contacts) {
      this.requests.clear();
      if(contacts != null) {
         this.requests.addAll(contacts);
      }

      this.notifyDataSetChanged();
   }

   @Override
   public int getCount() {
      return this.requests == null?0:this.requests.size();
   }

   @Override
   public Object getItem(int position) {
      // Out-of-range positions return null instead of throwing. The accept listener
      // relies on this.
      return position >= 0 && position < this.requests.size()?this.requests.get(position):null;
   }

   @Override
   public long getItemId(int position) {
      // Ids are plain positions, so they change whenever setRequests reorders or replaces rows.
      return (long)position;
   }

   @Override
   public View getView(int position, View contentView, ViewGroup parent) {
      RequestViewHolder holder;
      View retView;
      // Recycled rows keep their holder in the view tag.
      if(contentView == null) {
         retView = LayoutInflater.from(this.context).inflate(R.layout.talriria_item_group_request, (ViewGroup)null);
         holder = new RequestViewHolder();
         holder.bindViews(retView);
         retView.setTag(holder);
      } else {
         retView = contentView;
         holder = (RequestViewHolder)contentView.getTag();
      }

      // The position is stored on the button so one shared accept listener can find this row's
      // request.
      holder.acceptButton.setTag(Integer.valueOf(position));
      holder.acceptButton.setOnClickListener(this.acceptListener);
      GroupRequestData request = this.requests.get(position);
      this.bindRequest(request, holder);
      return retView;
   }

   private void bindRequest(GroupRequestData request, GroupRequestAdapter.RequestViewHolder holder) {
      // Status 0 shows the accept button. Any other status shows the handled text instead.
      if(request.finalOption == 0) {
         holder.acceptButton.setVisibility(View.VISIBLE);
         holder.handledLayout.setVisibility(View.GONE);
         holder.acceptButton.setText(request.getStatusText());
      } else {
         holder.acceptButton.setVisibility(View.GONE);
         holder.handledLayout.setVisibility(View.VISIBLE);
         holder.finalOptionView.setText(request.getStatusText());
         // Status 2 is drawn in red. Every other handled status uses the OK tip color.
         if(request.finalOption == 2) {
            holder.finalOptionView.setTextColor(this.context.getResources().getColor(R.color.talriria_red));
         } else {
            holder.finalOptionView.setTextColor(this.context.getResources().getColor(R.color.talriria_friend_request_ok_tips));
         }

         // The reason line is shown only when a different user handled the request, meaning
         // adminUid is neither 0 nor the current uid.
         if(!this.isOwnRequest(request) && request.adminUid != 0) {
            holder.adminNameView.setVisibility(View.VISIBLE);
            holder.adminNameView.setText(request.adminName);
         } else {
            holder.adminNameView.setVisibility(View.GONE);
         }
      }

      // Order of precedence: the verify message, then the family-join text for admin-flagged
      // request types, then the group name.
      if(!TextUtils.isEmpty(request.leaveMsg)) {
         holder.requestView.setText(this.context.getResources().getString(R.string.talriria_group_verify_title, new Object[]{request.leaveMsg}));
      } else if(GroupChatConstants.PermissionFlags.hasAdmin(request.groupAttr)) {
         holder.requestView.setText("申请加入家族");
      } else {
         holder.requestView.setText("申请加入群:" + request.groupName);
      }

      // The uid tag lets ContactLoadCallback tell whether this recycled row still shows the same
      // request when the async result arrives.
      holder.nameView.setTag(String.valueOf(request.uid));
      ContactInfoStruct contactInfo = ContactInfoHelper.getInstance().getContactInfo(request.uid);
      if(contactInfo != null) {
         this.bindContact(request, holder, contactInfo);
      } else {
         // On a cache miss, the request's nickname is shown until the query returns.
         holder.avatar.setImageUrl("");
         holder.genderAgeView.setVisibility(View.GONE);
         ContactInfoHelper.getInstance().queryContactInfo(request.uid, new ContactLoadCallback(this, holder, request), String.valueOf(request.uid));
         holder.nameView.setText(request.name);
      }

      // Unread requests keep the highlight background.
      if(request.isRead != 0) {
         holder.friendRequestLayout.setBackgroundResource(R.drawable.talriria_listview_item_btn);
      } else {
         holder.friendRequestLayout.setBackgroundResource(R.drawable.talriria_listview_item_highlight);
      }

   }

   /**
    * Also called later from ContactLoadCallback. The request's nickname is used when the display
    * name is empty.
    */
   final void bindContact(GroupRequestData request, GroupRequestAdapter.RequestViewHolder holder, ContactInfoStruct contactInfo) {
      String displayName = null;
      if(contactInfo != null) {
         displayName = sg.bigo.talriria.iheima.util.AvatarLoader.getDisplayName(this.context, contactInfo.remark, contactInfo.name);
         holder.avatar.setAvatarImage(contactInfo.headIconUrl, contactInfo.gender);
         holder.genderAgeView.setVisibility(View.VISIBLE);
         holder.genderAgeView.setGenderAndAge(contactInfo.gender, contactInfo.birthday);
      } else {
         // A null contact clears the avatar.
         holder.avatar.setImageUrl("");
      }

      if(TextUtils.isEmpty(displayName)) {
         displayName = request.name;
      }

      holder.nameView.setText(displayName);
   }

   /**
    * If the service is unbound, myUid stays 0, so a request with adminUid 0 counts as the current
    * user's own.
    */
   private boolean isOwnRequest(GroupRequestData request) {
      boolean own = false;

      int myUid = 0;
      try {
         myUid = YYServiceHelper.getMyUid();
      } catch (YYServiceUnboundException e) {
         e.printStackTrace();
      }

      if(request.adminUid == myUid) {
         own = true;
      }
      return own;
   }

   static class RequestViewHolder {
      YYAvatar avatar;
      TextView nameView;
      TextView requestView;
      TextView acceptButton;
      View handledLayout;
      TextView finalOptionView;
      TextView adminNameView;
      LinearLayout friendRequestLayout;
      GenderAndAgeTextView genderAgeView;

      RequestViewHolder() {
      }

      public void bindViews(View root) {
         this.friendRequestLayout = (LinearLayout)root.findViewById(R.id.friend_req);
         this.avatar = (YYAvatar)root.findViewById(R.id.iv_avatar);
         this.nameView = (TextView)root.findViewById(R.id.tv_name);
         this.requestView = (TextView)root.findViewById(R.id.tv_request);
         this.acceptButton = (TextView)root.findViewById(R.id.btn_accept);
         // Keeps the button from taking focus away from the list row, so row clicks still reach
         // the item listener.
         this.acceptButton.setFocusable(false);
         this.handledLayout = root.findViewById(R.id.handled_layout);
         this.adminNameView = (TextView)root.findViewById(R.id.admin_name);
         this.finalOptionView = (TextView)root.findViewById(R.id.final_option);
         this.genderAgeView = (GenderAndAgeTextView)root.findViewById(R.id.tv_gender_age);
      }
   }
}
