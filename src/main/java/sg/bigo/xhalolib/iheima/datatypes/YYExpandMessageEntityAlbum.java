/*
 * Carries an album's pictures both as JSON, for the message content, and as a Parcel, for handing
 * between components. fromJson replaces the list only when an "items" array is present, and keeps
 * the current uploaded flag when its key is absent. toJson writes the flag and each item's url,
 * thumburl and previewurl. The Parcel form holds the flag as a byte followed by the list, which
 * the Parcel constructor reads back in the same order, with each item going through EntityItem's
 * own Parcelable methods.
 */
package sg.bigo.xhalolib.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Album payload (expand type 7): the pictures of one message. Each item keeps the local file it
 * was picked from (path, not sent) and, once uploaded, its url and thumbUrl; uploaded is set when
 * every item has both.
 */
public class YYExpandMessageEntityAlbum extends YYExpandMessage.YYExpandMessageEntity {

    public ArrayList<EntityItem> items = new ArrayList<EntityItem>();
    public boolean uploaded;

    public ArrayList<EntityItem> getItems() {
        return items;
    }

    @Override
    public final void fromJson(JSONObject json) {
        if (json == null) {
            return;
        }
        // With no "uploaded" key the flag keeps its current value instead of falling back to
        // false.
        uploaded = json.optBoolean("uploaded", uploaded);
        JSONArray itemsJson = json.optJSONArray("items");
        // Without an "items" array the existing list stays as it is; an array that is present,
        // even an empty one, replaces the list.
        if (itemsJson != null) {
            items = new ArrayList<EntityItem>();
            for (int i = 0; i < itemsJson.length(); i++) {
                JSONObject o = itemsJson.optJSONObject(i);
                EntityItem item = new EntityItem();
                // A non-object entry still adds an item whose fields stay null, so positions in
                // the list match those in the array.
                if (o != null) {
                    // optString gives "" for a missing key, so an item parsed from an object never
                    // holds a null url.
                    item.url = o.optString("url");
                    item.thumbUrl = o.optString("thumburl");
                    item.previewUrl = o.optString("previewurl");
                }
                items.add(item);
            }
        }
    }

    @Override
    public final JSONObject toJson() {
        JSONObject ret = new JSONObject();
        try {
            ret.put("uploaded", uploaded);
            JSONArray jsonArray = new JSONArray();
            // path is not put into the JSON, so it comes back only through a Parcel and not
            // through fromJson.
            for (EntityItem item : items) {
                JSONObject json = new JSONObject();
                json.put("url", item.url);
                json.put("thumburl", item.thumbUrl);
                json.put("previewurl", item.previewUrl);
                jsonArray.put(json);
            }
            ret.put("items", jsonArray);
        } catch (JSONException e) {
            throw new IllegalArgumentException("YYExpandMessageEntityAlbum genMessageText: compose json failed" + e);
        }
        return ret;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The constructor that takes a Parcel reads the byte first and then the list, so this
        // order must stay.
        dest.writeByte((byte) (uploaded ? 1 : 0));
        dest.writeList(items);
    }

    public final static Creator<YYExpandMessageEntityAlbum> CREATOR = new Creator<YYExpandMessageEntityAlbum>() {

        @Override
        public YYExpandMessageEntityAlbum createFromParcel(Parcel source) {
            return new YYExpandMessageEntityAlbum(source);
        }

        @Override
        public YYExpandMessageEntityAlbum[] newArray(int size) {
            return new YYExpandMessageEntityAlbum[size];
        }
    };

    public YYExpandMessageEntityAlbum() {}

    YYExpandMessageEntityAlbum(Parcel source) {
        uploaded = source.readByte() != 0;
        // readList appends to the list the field already holds, which is still empty at this
        // point.
        source.readList(items, EntityItem.class.getClassLoader());
    }

    public static class EntityItem implements Parcelable {
        public String url;
        public String thumbUrl;
        public String previewUrl;
        /**
         * The local file the picture was picked from; only the Parcel form carries it.
         */
        public String path;

        public String getUrl() {
            return url;
        }

        public String getThumbUrl() {
            return thumbUrl;
        }

        public String getPath() {
            return path;
        }

        public final static Creator<EntityItem> CREATOR = new Creator<EntityItem>() {

            @Override
            public EntityItem createFromParcel(Parcel source) {
                return new EntityItem(source);
            }

            @Override
            public EntityItem[] newArray(int size) {
                return new EntityItem[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /** The order url, thumbUrl, previewUrl, path must match EntityItem(Parcel). */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(url);
            dest.writeString(thumbUrl);
            dest.writeString(previewUrl);
            dest.writeString(path);
        }

        public EntityItem() {}

        EntityItem(Parcel source) {
            url = source.readString();
            thumbUrl = source.readString();
            previewUrl = source.readString();
            path = source.readString();
        }
    }
}
