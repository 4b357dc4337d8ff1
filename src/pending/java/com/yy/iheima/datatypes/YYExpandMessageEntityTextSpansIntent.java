/*
 * Holds a list of text spans in an expanded message. Each span has start and end ints, a colour
 * string and an image id string. Spans are parceled through readList and writeList of EntityItem.
 * In JSON they appear under "spans" as objects with the single-letter keys "s", "e", "c" and "i".
 */
package com.yy.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YYExpandMessageEntityTextSpansIntent extends
        YYExpandMessage.YYExpandMessageEntity {

    /**
     * Null on a new instance until fromJson finds a "spans" array or the parcel constructor fills
     * it.
     */
    public List<EntityItem> spans;

    public static final Parcelable.Creator<YYExpandMessageEntityTextSpansIntent> CREATOR = new TextSpansIntentEntityCreator();

    public YYExpandMessageEntityTextSpansIntent() {
        super();
    }

    YYExpandMessageEntityTextSpansIntent(Parcel in) {
        super();
        readFromParcel(in);
    }

    /**
     * A fresh list is needed because readList appends into the given list rather than creating
     * one.
     */
    public void readFromParcel(Parcel in) {
        this.spans = new ArrayList<EntityItem>();
        in.readList(this.spans, EntityItem.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags2) {
        dest.writeList(this.spans);
    }

    @Override
    public void fromJson(JSONObject json) {
        if (json != null) {
            // An absent or non-array "spans" leaves the current list untouched. A present array
            // replaces it entirely.
            JSONArray arr = json.optJSONArray("spans");
            if (arr != null) {
                this.spans = new ArrayList<EntityItem>();
                for (int i = 0; i < arr.length(); i++) {
                    EntityItem item = new EntityItem();
                    try {
                        // optInt gives 0 for a missing "s" or "e", and optString gives "" for a
                        // missing "c" or "i". So {"s":2} becomes start 2, end 0 with empty
                        // strings.
                        item.start = ((JSONObject) arr.get(i)).optInt("s");
                        item.end = ((JSONObject) arr.get(i)).optInt("e");
                        item.color = ((JSONObject) arr.get(i)).optString("c");
                        item.imageId = ((JSONObject) arr.get(i))
                                .optString("i");
                    } catch (JSONException ex1) {
                        ex1.printStackTrace();
                    }
                    spans.add(item);
                }
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            JSONArray arr = new JSONArray();
            JSONObject obj;
            // Expects spans to be set, because the loop calls size on it. An empty list writes
            // "spans": [].
            for (int i = 0; i < spans.size(); i++) {
                obj = new JSONObject();
                obj.put("s", spans.get(i).start);
                obj.put("e", spans.get(i).end);
                obj.put("c", spans.get(i).color);
                obj.put("i", spans.get(i).imageId);
                arr.put(obj);
            }
            json.put("spans", arr);
        } catch (JSONException ex) {
            throw new IllegalArgumentException("YYExpandMessageEntityTextSpansIntent genMessageText: compose json failed"
                    + ex);
        }

        return json;
    }

    /**
     * One span. Its public fields are read and written directly by the outer class's JSON methods
     * and by its own parcel methods.
     */
    public static class EntityItem implements Parcelable {

        public EntityItem() {
            super();
        }

        EntityItem(Parcel in) {
            super();
            readFromParcel(in);
        }

        /**
         * Two ints and then two strings, matching the order in writeToParcel.
         */
        public void readFromParcel(Parcel in) {
            this.start = in.readInt();
            this.end = in.readInt();
            this.color = in.readString();
            this.imageId = in.readString();
        }

        /**
         * readList in the outer class uses this to rebuild each span from the parcel.
         */
        public static final Parcelable.Creator<EntityItem> CREATOR = new TextSpansIntentItemCreator();

        @Override
        public void writeToParcel(Parcel dest, int flags2) {
            dest.writeInt(this.start);
            dest.writeInt(this.end);
            dest.writeString(this.color);
            dest.writeString(this.imageId);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The offsets are stored as given and are not checked against the text or against each
         * other.
         */
        public int start;
        public int end;
        public String color;
        public String imageId;

    }

}
