/*
 * Holds a multi-item image-and-text card in an expanded message. The card has four display flags,
 * a main image URL, a target URL and a list of EntityItem entries, each with an image, a title and
 * a link. The entity and its items each implement Parcelable: writeList and readList hand every
 * item to its own parcel methods. JSON uses snake_case keys for the flags and lowercase keys for
 * the URLs. When a key is absent, fromJson falls back to the field's current value.
 */
package com.yy.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YYExpandMessageEntityMulImgTex extends YYExpandMessage.YYExpandMessageEntity {
    /**
     * These initial values act as the defaults in fromJson, because optBoolean is passed the
     * current field value as its fallback.
     */
    private boolean externalWeb = false;
    private boolean followWebTitle = false;
    private boolean hasTopbar = true;
    private boolean needToken = false;
    private String imgUrl;
    private String gotoUrl;
    private List<EntityItem> items;

    public static final Parcelable.Creator<YYExpandMessageEntityMulImgTex> CREATOR = new MulImgTexEntityCreator();

    public YYExpandMessageEntityMulImgTex() {
        super();
    }

    YYExpandMessageEntityMulImgTex(Parcel in) {
        super();
        readFromParcel(in);
    }

    /**
     * The four flags travel as single bytes, with any nonzero byte read as true, followed by two
     * strings and then the list. This order must match writeToParcel.
     */
    public void readFromParcel(Parcel in) {
        this.externalWeb = (in.readByte() != 0);
        this.followWebTitle = (in.readByte() != 0);
        this.hasTopbar = (in.readByte() != 0);
        this.needToken = (in.readByte() != 0);
        this.imgUrl = in.readString();
        this.gotoUrl = in.readString();
        // readList appends to the list it is given, so a fresh list is created first. Without it,
        // items would be null here and the call would fail.
        this.items = new ArrayList<EntityItem>();
        in.readList(this.items, EntityItem.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags2) {
        // Each boolean is written as 1 or 0 in one byte, which readFromParcel reads back as the
        // value compared with zero.
        dest.writeByte((byte) (externalWeb ? 1 : 0));
        dest.writeByte((byte) (followWebTitle ? 1 : 0));
        dest.writeByte((byte) (hasTopbar ? 1 : 0));
        dest.writeByte((byte) (needToken ? 1 : 0));
        dest.writeString(this.imgUrl);
        dest.writeString(this.gotoUrl);
        dest.writeList(this.items);
    }

    @Override
    public void fromJson(JSONObject json) {
        if (json != null) {
            // With the current value as the fallback, a missing "external_web" keeps false, and a
            // missing "has_topbar" keeps true on a fresh instance.
            this.externalWeb = json.optBoolean("external_web", externalWeb);
            this.followWebTitle = json.optBoolean("follow_web_title", followWebTitle);
            this.hasTopbar = json.optBoolean("has_topbar", hasTopbar);
            this.needToken = json.optBoolean("need_token", needToken);
            this.imgUrl = json.optString("imgurl");
            this.gotoUrl = json.optString("gotourl");
            // When "items" is absent or not an array, items is left unchanged, which is null on a
            // new instance. When it is present, the list is replaced rather than appended to.
            JSONArray arr = json.optJSONArray("items");
            if (arr != null) {
                this.items = new ArrayList<EntityItem>();
                for (int i = 0; i < arr.length(); i++) {
                    EntityItem item = new EntityItem();
                    // If get throws, the item is still added with whatever fields were set before
                    // the failure, so the list keeps one entry per array element.
                    try {
                        item.setGotoUrl(((JSONObject) arr.get(i)).optString("gotourl"));
                        item.setTitle(((JSONObject) arr.get(i)).optString("title"));
                        item.setImgUrl(((JSONObject) arr.get(i)).optString("imgurl"));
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

    public String getImgUrl() {
        return imgUrl;
    }

    public String getGotoUrl() {
        return gotoUrl;
    }

    public List<EntityItem> getItems() {
        return items;
    }

    public boolean isNeedToken() {
        return needToken;
    }

    public boolean isHasTopbar() {
        return hasTopbar;
    }

    public boolean isFollowWebTitle() {
        return followWebTitle;
    }

    public boolean isExternalWeb() {
        return externalWeb;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("external_web", externalWeb);
            json.put("follow_web_title", followWebTitle);
            json.put("has_topbar", hasTopbar);
            json.put("need_token", needToken);
            json.put("imgurl", imgUrl);
            json.put("gotourl", gotoUrl);

            JSONArray arr = new JSONArray();
            JSONObject obj;
            // An entity built with the no-arg constructor from JSON without "items" has no list;
            // the array is then written empty.
            for (int i = 0; items != null && i < items.size(); i++) {
                obj = new JSONObject();
                obj.put("imgurl", items.get(i).getImgUrl());
                obj.put("title", items.get(i).getTitle());
                obj.put("gotourl", items.get(i).getGotoUrl());
                arr.put(obj);
            }
            json.put("items", arr);

        } catch (JSONException ex) {
            throw new IllegalArgumentException("YYExpandMessageEntityMulImgTex genMessageText: compose json failed" + ex);
        }

        return json;
    }

    /**
     * A single card entry with an image URL, a title and a link. It is parceled on its own through
     * its CREATOR when the outer list is written or read.
     */
    public static class EntityItem implements Parcelable {
        private String imgUrl;
        private String title;
        private String gotoUrl;

        public static final Parcelable.Creator<EntityItem> CREATOR = new MulImgTexItemCreator();

        public EntityItem() {
            super();
        }

        EntityItem(Parcel in) {
            super();
            readFromParcel(in);
        }

        /**
         * Reads three strings in the order writeToParcel writes them: image, title, link.
         */
        public void readFromParcel(Parcel in) {
            this.imgUrl = in.readString();
            this.title = in.readString();
            this.gotoUrl = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags2) {
            dest.writeString(this.imgUrl);
            dest.writeString(this.title);
            dest.writeString(this.gotoUrl);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getGotoUrl() {
            return gotoUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setGotoUrl(String gotoUrl) {
            this.gotoUrl = gotoUrl;
        }
    }
}
