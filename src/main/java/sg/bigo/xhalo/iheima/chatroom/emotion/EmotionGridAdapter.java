/*
 * Supplies the cells for one page's emotion grid; each cell shows an icon and a name. The icon
 * source depends on the emotion type: a remote SVGA image URL, a local file path for other
 * ordinary types, or a bundled drawable for the slot machine. The package-visible enableSend flag
 * is set by the pager adapter before the grid is attached. It switches every cell between white
 * text with a normal icon and grey text with a desaturated icon.
 */
package sg.bigo.xhalo.iheima.chatroom.emotion;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.talriria.iheima.emotion.EmotionFiles;
import sg.bigo.talriria.iheima.emotion.EmotionInfo;
import sg.bigo.xhalo.iheima.util.blur.BlurImageUtils;

final class EmotionGridAdapter extends BaseAdapter {
    boolean enableSend = true;
    private Context context;
    /**
     * Built once per adapter. A saturation of 0 turns the icon grayscale while sending is
     * disabled.
     */
    private ColorMatrixColorFilter grayFilter;
    private List<EmotionInfo> itemList;

    final class ViewHolder {
        SimpleDraweeView icon;
        TextView nameView;

        private ViewHolder() {
        }
    }

    @Override
    public final long getItemId(int i) {
        return (long) i;
    }

    public EmotionGridAdapter(Context context, List<EmotionInfo> list) {
        this.context = context;
        this.itemList = list;
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(0.0f);
        this.grayFilter = new ColorMatrixColorFilter(colorMatrix);
    }

    @Override
    public final int getCount() {
        // A null list, which the pager passes when it has no emotions, yields an empty grid.
        if (this.itemList == null) {
            return 0;
        }
        return this.itemList.size();
    }

    @Override
    public final Object getItem(int i) {
        return this.itemList.get(i);
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // View-holder pattern: a new cell keeps its two child views in its tag, and a recycled
        // cell reads them back instead of calling findViewById again.
        if (view == null) {
            view = View.inflate(viewGroup.getContext(), R.layout.chat_room_emotion_item, null);
            viewHolder = new ViewHolder();
            viewHolder.nameView = (TextView) view.findViewById(R.id.tv_emotion_name);
            viewHolder.icon = (SimpleDraweeView) view.findViewById(R.id.sdv_emotion_view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        EmotionInfo emotionInfo = this.itemList.get(i);
        // Only types strictly between the INVALID and SLOT_MACHINE ordinals count as ordinary
        // images. Types outside that range, other than the slot machine, set no icon here.
        if (emotionInfo.type > EmotionInfo.TYPE.INVALID.ordinal() && emotionInfo.type < EmotionInfo.TYPE.SLOT_MACHINE.ordinal()) {
            if (emotionInfo.type == EmotionInfo.TYPE.SVGA.ordinal()) {
                viewHolder.icon.setImageURI(Uri.parse(emotionInfo.svgaImageUrl));
            } else {
                String emotionImagePath = EmotionFiles.getEmotionImagePath(emotionInfo);
                Uri uri = TextUtils.isEmpty(emotionImagePath) ? null : Uri.parse("file://".concat(String.valueOf(emotionImagePath)));
                viewHolder.icon.setImageURI(uri);
            }
        } else if (emotionInfo.type == EmotionInfo.TYPE.SLOT_MACHINE.ordinal()) {
            viewHolder.icon.setImageURI(BlurImageUtils.getResourceUri(R.drawable.ic_laohuji));
        }
        viewHolder.nameView.setText(emotionInfo.cnName);
        // Both branches set the text colour and the colour filter, so a recycled cell never keeps
        // the state of its previous item.
        if (this.enableSend) {
            viewHolder.nameView.setTextColor(this.context.getResources().getColor(android.R.color.white));
            viewHolder.icon.setColorFilter(null);
        } else {
            viewHolder.nameView.setTextColor(this.context.getResources().getColor(R.color.talriria_gray));
            viewHolder.icon.setColorFilter(this.grayFilter);
        }
        return view;
    }
}
