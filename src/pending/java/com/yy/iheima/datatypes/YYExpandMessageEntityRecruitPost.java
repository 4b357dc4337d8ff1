/*
 * Holds a list of job postings in an expanded message, each with a salary, title, post and a
 * "gouri" string. The list crosses process boundaries by parceling each EntityItem through
 * readList and writeList. It is converted to and from JSON under the key "items". Each array
 * element is an object keyed "post", "title", "salary" and "gouri".
 */
package com.yy.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YYExpandMessageEntityRecruitPost extends YYExpandMessage.YYExpandMessageEntity {

    /**
     * Null on a new instance until fromJson finds an "items" array or the parcel constructor fills
     * it.
     */
    private List<EntityItem> items;

    public static final Parcelable.Creator<YYExpandMessageEntityRecruitPost> CREATOR = new RecruitPostEntityCreator();

    public YYExpandMessageEntityRecruitPost() {
        super();
    }

    YYExpandMessageEntityRecruitPost(Parcel in) {
        super();
        readFromParcel(in);
    }

    /**
     * readList appends into the supplied list, so an empty list is created first and then filled
     * with EntityItem objects using that class's loader.
     */
    public void readFromParcel(Parcel in) {
        this.items = new ArrayList<EntityItem>();
        in.readList(this.items, EntityItem.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags2) {
        dest.writeList(this.items);
    }

    /**
     * An absent or non-array "items" leaves the list as it was. A present array replaces it with
     * one item per element, even when reading an element fails partway.
     */
    @Override
    public void fromJson(JSONObject json) {
        if (json != null) {
            JSONArray arr = json.optJSONArray("items");
            if (arr != null) {
                this.items = new ArrayList<EntityItem>();
                for (int i = 0; i < arr.length(); i++) {
                    EntityItem item = new EntityItem();
                    try {
                        item.setPost(((JSONObject) arr.get(i)).optString("post"));
                        item.setTitle(((JSONObject) arr.get(i)).optString("title"));
                        item.setSalary(((JSONObject) arr.get(i)).optString("salary"));
                        item.setGouri(((JSONObject) arr.get(i)).optString("gouri"));
                    } catch (JSONException ex1) {
                        ex1.printStackTrace();
                    }
                    items.add(item);
                }
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Expects items to be set, by fromJson with an "items" array or by the parcel constructor,
     * because the loop calls size on it. An empty list produces "items": [].
     */
    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            JSONArray arr = new JSONArray();
            JSONObject obj;
            for (int i = 0; i < items.size(); i++) {
                obj = new JSONObject();
                obj.put("salary", items.get(i).getSalary());
                obj.put("title", items.get(i).getTitle());
                obj.put("post", items.get(i).getPost());
                obj.put("gouri", items.get(i).getGouri());
                arr.put(obj);
            }
            json.put("items", arr);

        } catch (JSONException ex) {
            throw new IllegalArgumentException("YYExpandMessageEntityRecruitPost genMessageText: compose json failed" + ex);
        }

        return json;
    }

    /**
     * A single posting. Its string fields are read and written in one fixed order by
     * readFromParcel and writeToParcel.
     */
    public static class EntityItem implements Parcelable {
        private String salary;
        private String title;
        private String post;
        private String gouri;

        public EntityItem() {
            super();
        }

        EntityItem(Parcel in) {
            super();
            readFromParcel(in);
        }

        /**
         * Order is salary, title, post, gouri. writeToParcel uses the same order, and the JSON
         * keys do not affect it.
         */
        public void readFromParcel(Parcel in) {
            this.salary = in.readString();
            this.title = in.readString();
            this.post = in.readString();
            this.gouri = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags2) {
            dest.writeString(this.salary);
            dest.writeString(this.title);
            dest.writeString(this.post);
            dest.writeString(this.gouri);
        }

        /**
         * Used by readList in the outer class to rebuild each posting from the parcel.
         */
        public static final Parcelable.Creator<EntityItem> CREATOR = new RecruitPostItemCreator();

        @Override
        public int describeContents() {
            return 0;
        }

        public String getSalary() {
            return salary;
        }

        public String getTitle() {
            return title;
        }

        public String getPost() {
            return post;
        }

        public void setSalary(String salary) {
            this.salary = salary;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setPost(String post) {
            this.post = post;
        }

        public String getGouri() {
            return gouri;
        }

        public void setGouri(String gouri) {
            this.gouri = gouri;
        }

    }

}
