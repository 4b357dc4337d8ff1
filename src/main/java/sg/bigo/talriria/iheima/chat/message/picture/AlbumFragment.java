package sg.bigo.talriria.iheima.chat.message.picture;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of picture albums of the picture browser: one row per album, its name and how many
 * pictures it holds. A tap hands the album's position to the listener.
 */
public class AlbumFragment extends Fragment {

    public interface OnAlbumItemClickListener {
        void onAlbumItemClick(int position);
    }

    private final List<AlbumBean> albums = new ArrayList<>();
    private OnAlbumItemClickListener listener;

    public static AlbumFragment getInstance(Bundle args) {
        AlbumFragment fragment = new AlbumFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnAlbumItemClickListener(OnAlbumItemClickListener listener) {
        this.listener = listener;
    }

    /** The albums to list, in their order; the list keeps its own copy. */
    public void setAlbumDatas(List<AlbumBean> albums) {
        this.albums.clear();
        if (albums != null) {
            this.albums.addAll(albums);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        List<String> rows = new ArrayList<>();
        for (AlbumBean album : albums) {
            rows.add(album.name + " (" + (album.images == null ? 0 : album.images.size()) + ")");
        }
        ListView list = new ListView(inflater.getContext());
        list.setAdapter(new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, rows));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onAlbumItemClick(position);
                }
            }
        });
        return list;
    }
}
