package sg.bigo.xhalo.iheima.community.mediashare.staggeredgridview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.community.mediashare.MediaShareDetailActivity;
import sg.bigo.xhalo.iheima.community.mediashare.util.UserInfoCache;
import sg.bigo.xhalo.iheima.community.mediashare.staggeredgridview.view.ScaleImageView;
import sg.bigo.xhalo.iheima.community.mediashare.staggeredgridview.view.XListView;
import sg.bigo.xhalo.iheima.community.common.CommunityUtils;
import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import sg.bigo.talriria.iheima.d.UsagePrefs;
import sg.bigo.common.DensityUtil;
import sg.bigo.xhalolib.iheima.image.ImageManager;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.module.videocommunity.data.VideoSimpleItem;

/**
 * Backs a two-column staggered grid of video previews. Every tile has the same width, and its
 * height follows the video's aspect ratio.
 */
public class FocusVideoAdapter extends BaseAdapter implements View.OnClickListener {
    private String[] PLACEHOLDER_COLORS = new String[]{
            "#e9e8ed", "#eaece8", "#ebf0ed", "#f6e8e6", "#efeee9", "#e3e9ec"
    };
    public static final int MODE_LATEST = 1;
    public static final int MODE_HOT = 2;
    private static final String TAG = "FocusVideoAdapter";

    private List<VideoSimpleItem> items;
    private Context context;
    private XListView listView;
    private int mode;
    private boolean scrolling;
    private int itemWidth = 0;

    public FocusVideoAdapter(Context context, XListView listView) {
        this.context = context;
        this.listView = listView;
        // Column width is half the screen width after 15dp is removed. For example, on a 1080px
        // screen where 15dp is 45px, this gives (1080 - 45) / 2 = 517px.
        itemWidth = (context.getResources().getDisplayMetrics().widthPixels - DensityUtil.dpToPx(15)) / 2;
    }

    public void setMode(int mode){
        this.mode = mode;
    }

    public boolean isFlinging() {
        return scrolling;
    }

    public void setFlinging(boolean scrolling) {
        this.scrolling = scrolling;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup viewGroup) {
        // Items come from setItems. Until then getCount returns 0, so this is not called with a
        // null list.
        VideoSimpleItem item = items.get(position);
        LogUtil.d(TAG,"isScrolling:"+ scrolling + "item :" + item.toString());
        ViewHolder holder;
        if (contentView == null) {
            contentView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.talriria_item_community_mediashare_preview, null);
            // 5dp top and right padding leaves a gap between tiles and between columns.
            contentView.setPadding(0,DensityUtil.dpToPx(5),DensityUtil.dpToPx(5),0);
            holder = new ViewHolder();
            holder.image = (ScaleImageView) contentView.findViewById(R.id.news_pic);
            holder.avatar = (YYAvatar) contentView.findViewById(R.id.news_avatar);
            holder.comment = (TextView) contentView.findViewById(R.id.news_comment);
            holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.image.setNoAdjust(true);
            holder.image.setDrawRound(false);
            contentView.setOnClickListener(this);
            contentView.setTag(holder);

        } else {
            holder = (ViewHolder) contentView.getTag();
        }
        // Placeholder and error backgrounds cycle through six drawables by position, so position 7
        // gets the _01 background.
        switch (position % 6) {
            case 0:
                holder.image.setDefaultImageResId(R.drawable.talriria_ms_preview_default_bg_00);
                holder.image.setErrorImageResId(R.drawable.talriria_ms_preview_default_bg_00);
                break;
            case 1:
                holder.image.setDefaultImageResId(R.drawable.talriria_ms_preview_default_bg_01);
                holder.image.setErrorImageResId(R.drawable.talriria_ms_preview_default_bg_01);
                break;
            case 2:
                holder.image.setDefaultImageResId(R.drawable.talriria_ms_preview_default_bg_02);
                holder.image.setErrorImageResId(R.drawable.talriria_ms_preview_default_bg_02);
                break;
            case 3:
                holder.image.setDefaultImageResId(R.drawable.talriria_ms_preview_default_bg_03);
                holder.image.setErrorImageResId(R.drawable.talriria_ms_preview_default_bg_03);
                break;
            case 4:
                holder.image.setDefaultImageResId(R.drawable.talriria_ms_preview_default_bg_04);
                holder.image.setErrorImageResId(R.drawable.talriria_ms_preview_default_bg_04);
                break;
            case 5:
                holder.image.setDefaultImageResId(R.drawable.talriria_ms_preview_default_bg_05);
                holder.image.setErrorImageResId(R.drawable.talriria_ms_preview_default_bg_05);
                break;
            default:
                break;
        }
        holder.image.setDrawRound(false);
        holder.position = position;
        holder.item = item;

        int videoWidth;
        int videoHeight;

        // Falls back to 480x640 when either dimension is zero. This also keeps the division below
        // from dividing by zero.
        if(item.getVideoWidth() !=0 && item.getVideoHeight() != 0){
            videoWidth = item.getVideoWidth();
            videoHeight = item.getVideoHeight();
        }else{
            videoWidth = 480;
            videoHeight = 640;
        }

        ViewGroup.LayoutParams layoutParams = holder.image.getLayoutParams();
        if (layoutParams != null){
            layoutParams.width = itemWidth;
            // Multiplies before dividing so integer division loses less. For example, 517 * 640 /
            // 480 gives 689.
            layoutParams.height = itemWidth * videoHeight / videoWidth;
            holder.image.setLayoutParams(layoutParams);
        }
        Bitmap bm = null;
        if(!TextUtils.isEmpty(item.coverUrl)){
            bm = ImageManager.getInstance().getMemoryCache().getBitmap(item.coverUrl);
        }

        // A cached cover is shown even while scrolling. Otherwise the network load is skipped
        // during scrolling, and the cover URL is left in the image tag; the other branches clear
        // the tag.
        if(bm != null && !bm.isRecycled()){
            holder.image.setImageBitmapDirectly(bm);
            holder.image.setTag(null);
        }else if(!scrolling){
            // Only URLs starting with "http" are loaded. Any other value clears the image.
            if(!TextUtils.isEmpty(item.coverUrl) && item.coverUrl.startsWith("http")) {
                holder.image.loadImage(item.coverUrl, ImageManager.getInstance().getMemoryImageLoader());
            }else{
                holder.image.setImageUrl(null);
            }
            holder.image.setTag(null);
        }else{
            holder.image.setImageUrl(null);
            holder.image.setTag(item.coverUrl);
        }
        holder.image.setImageWidth(videoWidth);
        holder.image.setImageHeight(videoHeight);

        // The user info lookup is not made while scrolling. A late answer goes to
        // FocusVideoAvatarCallback, which checks that the holder still shows the same poster.
        if(!scrolling){
            UserInfoCache.UserInfo userInfo = UserInfoCache.getInstance().getUserInfo(item.posterUid, new FocusVideoAvatarCallback(this,holder));
            if(userInfo != null){
                holder.avatar.setImageUrl(userInfo.avatarUrl);
                // Storing the URL on the item lets a later bind during scrolling find the avatar
                // in the memory cache.
                item.avatarUrl = userInfo.avatarUrl;
            }else{
                holder.avatar.setImageUrl(null);
            }
            holder.avatar.setTag(null);
        }else{
            // While scrolling, only the in-memory avatar cache is used, and the poster uid is kept
            // in the avatar tag.
            Bitmap avatarPic = null;
            if(!TextUtils.isEmpty(item.avatarUrl)){
                avatarPic = ImageManager.getInstance().getMemoryCache().getBitmap(item.avatarUrl);
            }
            if(avatarPic == null || avatarPic.isRecycled()){
                holder.avatar.setImageUrl(null);
            }else {
                holder.avatar.setImageBitmap(avatarPic);
            }

            holder.avatar.setTag(item.posterUid);
        }


        if(holder.comment != null) {
            // Any mode other than these two leaves whatever text the recycled view already had.
            if(mode == MODE_LATEST) {
                holder.comment.setText("" + item.likeCount);
            }else if (mode == MODE_HOT){
                holder.comment.setCompoundDrawables(null, null, null, null);
                holder.comment.setText(CommunityUtils.formatTime(context, item.postTime));
            }
        }
        return contentView;
    }

    @Override
    public void onClick(View v) {
        LogUtil.d(TAG,"onClick position:"+((ViewHolder)v.getTag()).position);
        // The position comes from the holder, which getView updates on every bind.
        int position = ((ViewHolder)v.getTag()).position;
        Intent intent = new Intent();
        intent.putExtra("key_video_item", items.get(position));
        intent.setClass(context, MediaShareDetailActivity.class);
        context.startActivity(intent);
        //统计视频打开
        int tab = mode == MODE_LATEST ? 0 : 1;
        Property property = new Property();
        property.putString("tab",String.valueOf(tab));
        property.putString("position",String.valueOf(position));
        HiidoSDK.instance().reportTimesEvent(UsagePrefs.cachedUid, "KankanClickVideo", null, property);

    }

    class ViewHolder {
        ScaleImageView image;
        YYAvatar avatar;
        TextView comment;
        VideoSimpleItem item;
        int position;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        return items == null ? null : items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * The list is copied into the adapter's own list, so later changes to the caller's list are
     * not seen. A null argument throws from addAll.
     */
    public void setVideoItems(List<VideoSimpleItem> items) {
        if (this.items == null) {
            this.items = new ArrayList<VideoSimpleItem>();
        }
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }
}
