/*
 * Bottom sound effect picker: four effects are shown in a horizontal list, ordered by how often
 * each was clicked. A click records itself in AppPreferences, starts loading that effect's mp3
 * through SoundEffectLoader with its own callback, and closes the dialog at once without waiting
 * for the load. The order is computed only once, when the dialog is built, so new clicks reorder
 * the list only for a later instance.
 */
package sg.bigo.xhalo.iheima.live.dialog;

import android.content.Context;
import androidx.core.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.live.sound.SoundEffectLoader;
import sg.bigo.talriria.iheima.preferences.AppPreferences;
import sg.bigo.talriria.iheima.widget.listview.HorizontalListView;

public class SoundEffectPopupDialog extends BottomDialog implements AdapterView.OnItemClickListener {
    public static final String TAG = "SoundEffectPopupDialog";
    HorizontalListView listView;
    /**
     * Held in sorted order, so list positions and effect ids differ; a row must be mapped through
     * its effectId.
     */
    List<SoundEffectItem> effects = new ArrayList<SoundEffectItem>();
    SoundEffectAdapter adapter;
    /**
     * The context passed in, used for preferences and effect loading.
     */
    private Context context;

    public SoundEffectPopupDialog(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    // effect ids: 0 handclap, 1 cheer, 2 boo, 3 laugh
    private void initView(Context context) {
        View view = View.inflate(getContext(), R.layout.talriria_dialog_live_sound_effect, null);
        setContentView(view);
        listView = (HorizontalListView) view.findViewById(R.id.lv_container);
        // Each item's sortOrder is that effect's stored click count.
        effects.add(new SoundEffectItem(R.drawable.talriria_live_sound_effect_handclap, 0, AppPreferences.getLiveSoundEffectClickTimes(context, 0)));
        effects.add(new SoundEffectItem(R.drawable.talriria_live_sound_effect_cheer, 1, AppPreferences.getLiveSoundEffectClickTimes(context, 1)));
        effects.add(new SoundEffectItem(R.drawable.talriria_live_sound_effect_boo, 2, AppPreferences.getLiveSoundEffectClickTimes(context, 2)));
        effects.add(new SoundEffectItem(R.drawable.talriria_live_sound_effect_laugh, 3, AppPreferences.getLiveSoundEffectClickTimes(context, 3)));
        // Collections.sort is stable, so ties keep insertion order; counts handclap 1, cheer 4,
        // boo 0, laugh 4 give cheer, laugh, handclap, boo.
        Collections.sort(effects, new SoundEffectComparator(this));

        adapter = new SoundEffectAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        ViewCompat.setOverScrollMode(listView, View.OVER_SCROLL_NEVER);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The count is stored before loading, keyed by effectId rather than by row position.
        AppPreferences.incrementLiveSoundEffectClickTimes(context, effects.get(i).effectId);
        // An effectId outside 0 to 3 loads nothing but the dialog is still dismissed.
        if (effects.get(i).effectId == 0) {
            SoundEffectLoader.load(context, "handclap.mp3", new HandclapSoundCallback(this));
        } else if (effects.get(i).effectId == 1) {
            SoundEffectLoader.load(context, "cheer.mp3", new CheerSoundCallback(this));
        } else if (effects.get(i).effectId == 2) {
            SoundEffectLoader.load(context, "boo.mp3", new BooSoundCallback(this));
        } else if (effects.get(i).effectId == 3) {
            SoundEffectLoader.load(context, "laugh.mp3", new LaughSoundCallback(this));
        }
        dismiss();
    }

    /**
     * Holder for one effect: icon resource, fixed id and the click count used for ordering.
     */
    public static class SoundEffectItem {
        int iconRes;
        int effectId;
        int sortOrder;

        SoundEffectItem(int iconRes, int effectId, int sortOrder) {
            this.iconRes = iconRes;
            this.effectId = effectId;
            this.sortOrder = sortOrder;
        }
    }


    private class SoundEffectAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return effects.size();
        }

        @Override
        public Object getItem(int i) {
            return effects.get(i);
        }

        /**
         * Every row reports id 0.
         */
        @Override
        public long getItemId(int i) {
            return 0;
        }

        /**
         * Recycles rows through the view holder stored in the tag, then sets the icon and the
         * label chosen by effectId.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            SoundEffectViewHolder holder = null;
            // A new row is inflated only when none is passed in for reuse.
            if (view == null) {
                view = View.inflate(getContext(), R.layout.talriria_live_sound_effect_item_simple, null);
                holder = new SoundEffectViewHolder();
                holder.iconView = (ImageView) view.findViewById(R.id.iv_icon);
                holder.textView = (TextView) view.findViewById(R.id.tv_content);
                view.setTag(holder);
            } else {
                holder = (SoundEffectViewHolder) view.getTag();
            }

            Object item = getItem(i);
            // The check always passes here, since effects holds only SoundEffectItems.
            if (item instanceof SoundEffectItem) {
                SoundEffectItem soundEffectItem = (SoundEffectItem) item;
                holder.iconView.setImageResource(soundEffectItem.iconRes);
                if (soundEffectItem.effectId == 0) {
                    holder.textView.setText("鼓掌");
                } else if (soundEffectItem.effectId == 1) {
                    holder.textView.setText("欢呼");
                } else if (soundEffectItem.effectId == 2) {
                    holder.textView.setText("倒彩");
                } else if (soundEffectItem.effectId == 3) {
                    holder.textView.setText("笑声");
                }
            }
            return view;
        }

        class SoundEffectViewHolder {
            ImageView iconView;
            TextView textView;
        }
    }
}
