package sg.bigo.xhalo.iheima.community.mediashare;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.community.mediashare.util.UserInfoCache;
import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import sg.bigo.common.DensityUtil;
import sg.bigo.xhalolib.iheima.outlets.YYServiceHelper;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.protocol.videocommunity.VideoLike;

/**
 * An adapter listing the users of {@link VideoLike} items, each shown with
 * an avatar, a nickname and the follow state.
 */
public class VideoLikeAdapter extends BaseAdapter {
	private static final String TAG = "VideoLikeAdapter";
	List<VideoLike> items = new ArrayList<VideoLike>();
	Context context;
	private long timestamp;
	// max width for TextView nameView
	private int maxTextWidth = 300;
	private View.OnClickListener followClickListener = new FollowClickListener(this);
	private View.OnClickListener deleteClickListener = new DeleteClickListener(this);
	
	// listener for follow click event
	FollowListener followListener;
	
	/**
	 * listener for follow events
	 */
	public interface FollowListener {
		void onFollowStateChanged(int uid, int followState);

		/**
		 * called when userid is clicked
		 * @param userid
		 * @param followFlag user follow flag in {@link VideoLike#likeFlag} 
		 */
		void onFollowClick(int uid);
	}
	
	/**
	 * Name width is screen width minus the avatar, three left margins and two fixed gaps, floored
	 * at half the screen. With a 1080 px screen the floor is 540 px.
	 */
	public VideoLikeAdapter(Context context) {
		this.context = context;
		
		maxTextWidth = context.getResources().getDisplayMetrics().widthPixels
				- context.getResources().getDimensionPixelSize(R.dimen.talriria_avatar_small)
				- context.getResources().getDimensionPixelSize(R.dimen.talriria_list_item_margin_left) * 3
				- DensityUtil.dpToPx(15)
				- DensityUtil.dpToPx(20);
		// Keeps names readable on narrow screens where the subtraction leaves little or goes
		// negative.
		int minWidth = context.getResources().getDisplayMetrics().widthPixels / 2;
		maxTextWidth = Math.max(maxTextWidth, minWidth);
	}
	
	/**
	 * replace all items
	 * @param items
	 * @param timestamp 
	 */
	public void replaceItems(List<VideoLike> items, long timestamp) {
		// The list is cleared before copying, so a null argument throws and leaves the adapter
		// empty. The caller's list is not kept.
		this.items.clear();
		this.items.addAll(items);
		this.timestamp = timestamp;
		notifyDataSetChanged();
	}
	
	/**
	 * append items
	 * @param items
	 */
	public void appendItems(List<VideoLike> items) {
		this.items.addAll(items);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		// Throws for a position outside 0..getCount()-1.
		return items == null ? null : items.get(position);
	}

	/**
	 * find the first item with the given uid
	 * @param uid
	 * @return the item, or null if there is none
	 */
	public VideoLike findByUid(int uid) {
		if (items == null) return null;
		
		for (VideoLike item : items) {
			if (item.likeType == uid) {
				return item;
			}
		}
		return null;
	}
	
	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view;
		if (convertView == null) {
			view = View.inflate(context, R.layout.talriria_item_video_follow_user, null);
			
			holder = new ViewHolder();
			holder.itemView = view;
			holder.avatar = (YYAvatar) view.findViewById(R.id.image_item_avatar);
			holder.nameView = (TextView) view.findViewById(R.id.tv_name);
			holder.statusView = (TextView) view.findViewById(R.id.tv_personal_status);
			holder.genderView = (ImageView) view.findViewById(R.id.iv_gender);
			holder.relationView = (ImageView) view.findViewById(R.id.iv_relationship_user);
			holder.followView = (TextView) view.findViewById(R.id.tv_follow_user);
			// The follow listener is attached once per inflated row. Per-item data reaches
			// listeners only through view tags set in bind.
			holder.followView.setOnClickListener(followClickListener);
			
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		
		Object obj = getItem(position);
		// The instanceof check also skips null entries.
		if (obj instanceof VideoLike) {
			holder.bind(position, (VideoLike) obj);
		}
		return view;
	}
	
	public void setListener(FollowListener listener) {
		followListener = listener;
	}
	
	/**
	 * Returns 0 when the service is unbound; bind treats 0 as an unknown uid.
	 */
	private int getSelfUid() {
	    int uid= 0;
	    try {
            uid = YYServiceHelper.getMyUid();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        return uid;
	}
	
	class ViewHolder {
		View itemView;
		YYAvatar avatar;
		TextView nameView;
		TextView statusView;
		ImageView genderView;
		ImageView relationView; // The actual follow state image
		TextView followView;

		private ViewHolder() {
		}

		public void bind (int position, VideoLike item) {
			this.genderView.setVisibility(View.VISIBLE);
			avatar.colorIndex = position;
			
			// May return cached info right away; the handler fills the row in later if the info
			// arrives asynchronously.
			UserInfoCache.UserInfo ui = UserInfoCache.getInstance().getUserInfo(item.likeType, new ProfileLoadHandler(this, item));
			if (ui != null) {
				avatar.setImageUrl(ui.avatarUrl);
				// signature "1" shows the female icon, "0" the male icon, anything else the
				// neutral one.
				if ("1".equals(ui.signature)) {
					this.genderView.setImageResource(R.drawable.talriria_video_community_like_female);
				} else if ("0".equals(ui.signature)) {
					this.genderView.setImageResource(R.drawable.talriria_video_community_like_male);
				}else {
					this.genderView.setImageResource(R.drawable.talriria_video_community_like_gender_x);
				}
			}
			this.nameView.setText(item.nickName);
			this.nameView.setMaxWidth(maxTextWidth);
			// Current uid
            int selfUid = getSelfUid();
            // Hides the relation button only on the viewer's own row; with an unknown uid of 0 it
            // stays visible.
            if (selfUid != 0 && item.likeType != 0 && item.likeType == selfUid) {
                this.relationView.setVisibility(View.GONE);
            } else {
            	this.relationView.setVisibility(View.VISIBLE);
				// The tag type must match the listener: an Integer uid for DeleteClickListener,
				// the VideoLike for FollowClickListener. Any other tag makes the click a no-op.
				if(item.likeFlag == 0) {
					relationView.setImageResource(R.drawable.talriria_relation_has_focus_button);
					relationView.setTag(null);
					relationView.setOnClickListener(null);
				} else if(item.likeFlag == 1) {
					relationView.setImageResource(R.drawable.talriria_relation_focus_together_button);
					relationView.setTag(Integer.valueOf(item.likeType));
					relationView.setOnClickListener(deleteClickListener);
				} else {
					relationView.setImageResource(R.drawable.talriria_relation_to_add_focus_button);
					relationView.setTag(item);
	    			relationView.setOnClickListener(followClickListener);
				}
            }
			statusView.setVisibility(View.GONE);
		}
	}
}
