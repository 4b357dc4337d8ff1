/*
 * Holds a list of text spans, each with start and end offsets, content and an id, and converts the
 * list to and from JSON under "spans" and to and from a Parcel. Each span is an EntityItem, stored
 * in JSON with the short keys "s", "e", "c" and "i" and in a Parcel as two ints then two strings.
 * writeToParcel(Parcel, int) writes only the list, which the Parcel constructor reads back through
 * EntityItem's CREATOR.
 */
package sg.bigo.xhalolib.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YYExpandMessageEntityTextSpansIntent extends YYExpandMessage.YYExpandMessageEntity {

    /**
     * Null until fromJson(JSONObject) finds a "spans" array or the Parcel constructor runs;
     * toJson() treats null as an empty list.
     */
    public List<EntityItem> spans;

    public YYExpandMessageEntityTextSpansIntent()
    {
    }

    @Override
    public final void fromJson(JSONObject json) {
        if (json == null) {
            return;
        }
        // Without a "spans" array the current list stays as it is; with one, the list is replaced,
        // not merged.
        JSONArray spansJson = json.optJSONArray("spans");
        if (spansJson != null) {
            spans = new ArrayList<EntityItem>();
            for (int i = 0; i < spansJson.length(); i++) {
                EntityItem item = new EntityItem();
                try {
                    // Missing offsets read as 0 and missing text as "". For example,
                    // {"s":2,"c":"hi"} gives start 2, end 0, content "hi" and id "".
                    item.start = ((JSONObject)spansJson.get(i)).optInt("s");
                    item.end = ((JSONObject)spansJson.get(i)).optInt("e");
                    item.content = ((JSONObject)spansJson.get(i)).optString("c");
                    item.id = ((JSONObject)spansJson.get(i)).optString("i");
                } catch (JSONException e) {
                    // The item is added even after a JSONException, holding only the fields read
                    // before it.
                    e.printStackTrace();
                }
                spans.add(item);
            }
        }
    }

    @Override
    public final JSONObject toJson() {
        JSONObject ret = new JSONObject();

        try {
            JSONArray jsonArray = new JSONArray();
            // The keys "s", "e", "c", "i" must match those read in fromJson(JSONObject).
            for (int i = 0; spans != null && i < spans.size(); i++) {
                JSONObject json = new JSONObject();
                json.put("s",spans.get(i).start );
                json.put("e",spans.get(i).end );
                json.put("c",spans.get(i).content);
                json.put("i", spans.get(i).id);
                jsonArray.put(json);
            }
            ret.put("spans", jsonArray);
        } catch (JSONException e) {
            throw new IllegalArgumentException("YYExpandMessageEntityTextSpansIntent genMessageText: compose json failed" + e);
        }
        return ret;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel.writeList stores each span as a Parcelable with its class name, and the reader
        // resolves it with EntityItem's class loader.
        dest.writeList(spans);
    }

    public final static Creator<YYExpandMessageEntityTextSpansIntent> CREATOR = new Creator<YYExpandMessageEntityTextSpansIntent>() {

        @Override
        public YYExpandMessageEntityTextSpansIntent createFromParcel(Parcel source) {
            return new YYExpandMessageEntityTextSpansIntent(source);
        }

        @Override
        public YYExpandMessageEntityTextSpansIntent[] newArray(int size) {
            return new YYExpandMessageEntityTextSpansIntent[size];
        }
    };

    YYExpandMessageEntityTextSpansIntent(Parcel source) {
        spans = new ArrayList<EntityItem>();
        // Reading a list written as null adds nothing, so spans is an empty list rather than null
        // afterwards.
        source.readList(spans, EntityItem.class.getClassLoader());
    }

    public static class EntityItem implements Parcelable
    {
        public int start;
        public int end;
        public String content;
        public String  id;

        public final static Creator<YYExpandMessageEntityTextSpansIntent.EntityItem> CREATOR = new Creator<YYExpandMessageEntityTextSpansIntent.EntityItem>() {

            @Override
            public YYExpandMessageEntityTextSpansIntent.EntityItem createFromParcel(Parcel source) {
                return new YYExpandMessageEntityTextSpansIntent.EntityItem(source);
            }

            @Override
            public YYExpandMessageEntityTextSpansIntent.EntityItem[] newArray(int size) {
                return new YYExpandMessageEntityTextSpansIntent.EntityItem[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order start, end, content, id is the layout EntityItem(Parcel) reads, so both
            // must change together.
            dest.writeInt(start);
            dest.writeInt(end);
            dest.writeString(content);
            dest.writeString(id);
        }

        public EntityItem() {}

        EntityItem(Parcel source) {
            start = source.readInt();
            end = source.readInt();
            content = source.readString();
            id = source.readString();
        }
    }

}
