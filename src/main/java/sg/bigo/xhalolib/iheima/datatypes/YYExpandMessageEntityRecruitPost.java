/*
 * Holds a list of recruitment entries, each with salary, title, post and a jump URI, and converts
 * the list to and from JSON under "items" and to and from a Parcel. fromJson(JSONObject) and
 * toJson() share the per-entry keys. writeToParcel(Parcel, int) writes only the list, and the
 * Parcel constructor reads it back through EntityItem's CREATOR. The list is private with no
 * accessor here, so only fromJson or unparceling fills it.
 */
package sg.bigo.xhalolib.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YYExpandMessageEntityRecruitPost extends YYExpandMessage.YYExpandMessageEntity {

    /**
     * Null on a default-constructed instance until fromJson(JSONObject) sees an "items" array; the
     * Parcel constructor makes it non-null.
     */
    private List<EntityItem> items;

    public YYExpandMessageEntityRecruitPost()
    {

    }

    @Override
    public final void fromJson(JSONObject json) {
        if (json == null) {
            return;
        }

        // A missing or non-array "items" value leaves the current list untouched, while a present
        // array replaces it outright.
        JSONArray itemsJson = json.optJSONArray("items");
        if (itemsJson != null) {
            items = new ArrayList<EntityItem>();
            for (int i = 0; i < itemsJson.length(); i++) {
                EntityItem item = new EntityItem();
                try {
                    // Each missing key becomes "" through optString, so an entry object {} yields
                    // an item with four empty strings.
                    item.post = ((JSONObject)itemsJson.get(i)).optString("post");
                    item.title = ((JSONObject)itemsJson.get(i)).optString("title");
                    item.salary = ((JSONObject)itemsJson.get(i)).optString("salary");
                    // The wire key "gouri" maps to jumpUri. toJson() writes the same key, so both
                    // places must change together.
                    item.jumpUri = ((JSONObject)itemsJson.get(i)).optString("gouri");
                } catch (JSONException e) {
                    // The partly filled item is still appended after the stack trace is printed.
                    e.printStackTrace();
                }
                items.add(item);
            }
        }
    }

    @Override
    public final JSONObject toJson() {
        JSONObject ret = new JSONObject();
        try {

            JSONArray jsonArray = new JSONArray();
            // A null list writes an empty "items" array.
            for (int i = 0; items != null && i < items.size(); i++) {
                JSONObject json = new JSONObject();
                json.put("salary",items.get(i).salary );
                json.put("title",items.get(i).title );
                json.put("post",items.get(i).post);
                json.put("gouri", items.get(i).jumpUri);
                jsonArray.put(json);
            }
            ret.put("items", jsonArray);
        } catch (JSONException e) {
            throw new IllegalArgumentException("YYExpandMessageEntityRecruitPost genMessageText: compose json failed" + e);
        }
        return ret;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole Parcel payload is the list, so EntityItem must stay Parcelable for writeList
        // to store it.
        dest.writeList(items);
    }

    public final static Creator<YYExpandMessageEntityRecruitPost> CREATOR = new Creator<YYExpandMessageEntityRecruitPost>() {

        @Override
        public YYExpandMessageEntityRecruitPost createFromParcel(Parcel source) {
            return new YYExpandMessageEntityRecruitPost(source);
        }

        @Override
        public YYExpandMessageEntityRecruitPost[] newArray(int size) {
            return new YYExpandMessageEntityRecruitPost[size];
        }
    };

    YYExpandMessageEntityRecruitPost(Parcel source) {
        items = new ArrayList<EntityItem>();
        // readList on a list written as null adds nothing, so items ends up as an empty list
        // rather than null.
        source.readList(items, EntityItem.class.getClassLoader());
    }

    public static class EntityItem implements Parcelable
    {
        /**
         * Package-private, so only code in this package reads or sets these fields.
         */
        String salary;
        String title;
        String post;
        String jumpUri;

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

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order salary, title, post, jumpUri is the layout EntityItem(Parcel) expects.
            dest.writeString(salary);
            dest.writeString(title);
            dest.writeString(post);
            dest.writeString(jumpUri);
        }

        public EntityItem(){}
        EntityItem(Parcel source) {
            salary = source.readString();
            title = source.readString();
            post = source.readString();
            jumpUri = source.readString();
        }
    }

}
