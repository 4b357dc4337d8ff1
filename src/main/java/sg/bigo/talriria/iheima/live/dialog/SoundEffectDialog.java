/*
 * Shows a horizontal strip of four sound effects and plays the chosen one into the room. The
 * constructor builds one SoundEffectItem per effect type, 0 to 3, using its stored click count as
 * the priority, and sorts them so the most used come first. SoundEffectAdapter renders that same
 * effects list, so a tapped position indexes it directly. onItemClick bumps the stored count and
 * asks AssetCache for the effect's mp3. Once the file path comes back and the file exists, it
 * passes the path to GroupController for playback, then closes the dialog.
 */
package sg.bigo.talriria.iheima.live.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import sg.bigo.chunk.Logger;
import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.talriria.iheima.live.cache.AssetCache;
import sg.bigo.talriria.iheima.widget.listview.HorizontalListView;
import sg.bigo.xhalolib.iheima.prefs.AppPreferences;
import sg.bigo.xhalolib.sdk.module.group.GroupController;
import sg.bigo.xhalo.iheima.live.dialog.BaseDialog;

public final class SoundEffectDialog extends BaseDialog implements AdapterView.OnItemClickListener {
    /**
     * Kept for the preference and asset calls in onItemClick.
     */
    private Context context;
    HorizontalListView listView;
    /**
     * Ordered once in the constructor. Positions in the list view map one to one onto indexes
     * here, since the adapter reads this list.
     */
    List<SoundEffectItem> effects = new ArrayList();
    SoundEffectAdapter adapter;

    public SoundEffectDialog(Context context) {
        super(context);
        this.context = context;
        View inflate = View.inflate(getContext(), R.layout.talriria_dialog_live_sound_effect, null);
        setContentView(inflate);
        this.listView = (HorizontalListView) inflate.findViewById(R.id.lv_container);
        // Each item's type selects its label in getView and its mp3 in onItemClick. The stored
        // click count for that type becomes its priority.
        this.effects.add(new SoundEffectItem(R.drawable.talriria_live_sound_effect_handclap, 0, AppPreferences.getLiveSoundEffectClickTimes(context, 0)));
        this.effects.add(new SoundEffectItem(R.drawable.talriria_live_sound_effect_cheer, 1, AppPreferences.getLiveSoundEffectClickTimes(context, 1)));
        this.effects.add(new SoundEffectItem(R.drawable.talriria_live_sound_effect_boo, 2, AppPreferences.getLiveSoundEffectClickTimes(context, 2)));
        this.effects.add(new SoundEffectItem(R.drawable.talriria_live_sound_effect_laugh, 3, AppPreferences.getLiveSoundEffectClickTimes(context, 3)));
        // Highest priority first
        Collections.sort(this.effects, new Comparator<SoundEffectItem>() {
            @Override // java.util.Comparator
            public final int compare(SoundEffectItem soundEffectItem, SoundEffectItem soundEffectItem2) {
                // Returning 1 when the first priority is lower places it after the second, which
                // gives descending order. Collections.sort is stable, so ties keep the order in
                // which items were added. For example, counts 2, 5, 0, 5 for types 0 to 3 give the
                // order 1, 3, 0, 2.
                if (soundEffectItem.priority < soundEffectItem2.priority) {
                    return 1;
                }
                return soundEffectItem.priority > soundEffectItem2.priority ? -1 : 0;
            }

            @Override // java.util.Comparator
            public final boolean equals(Object obj) {
                return false;
            }
        });
        this.adapter = new SoundEffectAdapter((byte) 0);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(this);
        // 2 is OVER_SCROLL_NEVER, so the strip shows no overscroll effect.
        ViewCompat.setOverScrollMode(this.listView, 2);
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The new count is saved, but the items here keep their old priority. The order changes
        // only the next time a dialog is constructed.
        AppPreferences.incrementLiveSoundEffectClickTimes(this.context, this.effects.get(position).type);
        if (this.effects.get(position).type == 0) {
            // The callback plays the file only if it exists, so a missing file plays nothing.
            // Playback goes through the application context rather than this dialog's context.
            AssetCache.loadAsset(this.context, "handclap.mp3", new AssetCache.FileCallback() {
                @Override // sg.bigo.talriria.iheima.live.cache.AssetCache.FileCallback
                public final void onFileReady(String str) {
                    File file = new File(str);
                    Logger.v("TAG", "");
                    if (file.exists()) {
                        GroupController.getInstance(MyApplication.getAppContext()).playEffectFile(str);
                    }
                }
            });
        } else if (this.effects.get(position).type == 1) {
            AssetCache.loadAsset(this.context, "cheer.mp3", new AssetCache.FileCallback() {
                @Override // sg.bigo.talriria.iheima.live.cache.AssetCache.FileCallback
                public final void onFileReady(String str) {
                    File file = new File(str);
                    Logger.v("TAG", "");
                    if (file.exists()) {
                        GroupController.getInstance(MyApplication.getAppContext()).playEffectFile(str);
                    }
                }
            });
        } else if (this.effects.get(position).type == 2) {
            AssetCache.loadAsset(this.context, "boo.mp3", new AssetCache.FileCallback() {
                @Override // sg.bigo.talriria.iheima.live.cache.AssetCache.FileCallback
                public final void onFileReady(String str) {
                    File file = new File(str);
                    Logger.v("TAG", "");
                    if (file.exists()) {
                        GroupController.getInstance(MyApplication.getAppContext()).playEffectFile(str);
                    }
                }
            });
        } else if (this.effects.get(position).type == 3) {
            AssetCache.loadAsset(this.context, "laugh.mp3", new AssetCache.FileCallback() {
                @Override // sg.bigo.talriria.iheima.live.cache.AssetCache.FileCallback
                public final void onFileReady(String str) {
                    File file = new File(str);
                    Logger.v("TAG", "");
                    if (file.exists()) {
                        GroupController.getInstance(MyApplication.getAppContext()).playEffectFile(str);
                    }
                }
            });
        }
        // Called right after each load is requested, without waiting for the callback.
        dismiss();
    }

    final class SoundEffectAdapter extends BaseAdapter {
        private SoundEffectAdapter() {
        }

        SoundEffectAdapter(byte b) {
            this();
        }

        @Override // android.widget.Adapter
        public final int getCount() {
            return SoundEffectDialog.this.effects.size();
        }

        @Override // android.widget.Adapter
        public final Object getItem(int i) {
            return SoundEffectDialog.this.effects.get(i);
        }

        @Override // android.widget.Adapter
        public final long getItemId(int i) {
            // Every row reports id 0.
            return 0L;
        }

        @Override // android.widget.Adapter
        public final View getView(int i, View view, ViewGroup viewGroup) {
            SoundEffectViewHolder soundEffectViewHolder;
            // A new row is inflated and its views are cached in a holder stored as the tag. A
            // recycled row reuses that holder, so findViewById runs once per row view.
            if (view == null) {
                view = View.inflate(SoundEffectDialog.this.getContext(), R.layout.talriria_live_sound_effect_item_simple, null);
                SoundEffectViewHolder soundEffectViewHolder2 = new SoundEffectViewHolder();
                soundEffectViewHolder2.icon = (ImageView) view.findViewById(R.id.iv_icon);
                soundEffectViewHolder2.label = (TextView) view.findViewById(R.id.tv_content);
                view.setTag(soundEffectViewHolder2);
                soundEffectViewHolder = soundEffectViewHolder2;
            } else {
                soundEffectViewHolder = (SoundEffectViewHolder) view.getTag();
            }
            Object item = getItem(i);
            if (item instanceof SoundEffectItem) {
                SoundEffectItem soundEffectItem = (SoundEffectItem) item;
                soundEffectViewHolder.icon.setImageResource(soundEffectItem.resId);
                // A type outside 0 to 3 leaves the label with whatever text the recycled row
                // already had.
                if (soundEffectItem.type == 0) {
                    soundEffectViewHolder.label.setText("鼓掌");
                } else if (soundEffectItem.type == 1) {
                    soundEffectViewHolder.label.setText("欢呼");
                } else if (soundEffectItem.type == 2) {
                    soundEffectViewHolder.label.setText("倒彩");
                } else if (soundEffectItem.type == 3) {
                    soundEffectViewHolder.label.setText("笑声");
                }
            }
            return view;
        }

        final class SoundEffectViewHolder {
            ImageView icon;
            TextView label;

            SoundEffectViewHolder() {
            }
        }
    }

    public static final class SoundEffectItem {
        /**
         * The stored click count for this type. Higher values sort earlier in the strip.
         */
        int priority;
        int resId;
        int type;

        SoundEffectItem(int resId, int type, int priority) {
            this.resId = resId;
            this.type = type;
            this.priority = priority;
        }
    }
}
