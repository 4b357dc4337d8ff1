/*
 * Describes a card with an image URL, a target URL, four display flags and a list of
 * image/title/link items, and converts it to and from JSON and a Parcel. fromJson(JSONObject) and
 * toJson() share the same keys, and writeToParcel(Parcel, int) and the Parcel constructor share
 * one field order. Each item is an EntityItem, which is itself Parcelable so the list can pass
 * through Parcel.writeList and readList.
 */
package sg.bigo.xhalolib.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YYExpandMessageEntityMulImgTex extends YYExpandMessage.YYExpandMessageEntity {

    public boolean    externalWeb = false;
    public boolean    followWebTitle = false;
    /**
     * hasTopbar defaults to true and the other flags to false; fromJson(JSONObject) keeps these
     * defaults when the keys are absent.
     */
    public boolean    hasTopbar = true;
    public boolean    needToken = false;
    public String imgUrl ;
    public String gotoUrl ;
    public List<EntityItem> items;

    @Override
    public final void fromJson(JSONObject json) {
        if (json == null) {
            return;
        }
        // Passing the current value as the fallback leaves a flag unchanged when its key is
        // missing, unlike the two URLs below.
        externalWeb = json.optBoolean("external_web", externalWeb);
        followWebTitle =  json.optBoolean("follow_web_title", followWebTitle);
        hasTopbar = json.optBoolean("has_topbar", hasTopbar);
        needToken = json.optBoolean("need_token", needToken);

        // optString returns "" for a missing key, so both URLs are overwritten on every call, with
        // "" if absent.
        imgUrl = json.optString("imgurl");
        gotoUrl = json.optString("gotourl");
        // items is replaced only when "items" holds an array; otherwise the previous list,
        // possibly null, stays.
        JSONArray itemsJson = json.optJSONArray("items");
        if (itemsJson != null) {
            items = new ArrayList<EntityItem>();
            for (int i = 0; i < itemsJson.length(); i++) {
                EntityItem item = new EntityItem();
                // If reading an element throws JSONException, the stack trace is printed and the
                // item is still added with whatever fields were set before the failure.
                try {
                    item.gotoUrl = ((JSONObject)itemsJson.get(i)).optString("gotourl");
                    item.title = ((JSONObject)itemsJson.get(i)).optString("title");
                    item.imgUrl = ((JSONObject)itemsJson.get(i)).optString("imgurl");
                } catch (JSONException e) {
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
            ret.put("external_web", externalWeb);
            ret.put("follow_web_title", followWebTitle);
            ret.put("has_topbar", hasTopbar);
            ret.put("need_token", needToken);

            // org.json removes a key when put is given null, so a null imgUrl or gotoUrl is left
            // out and reads back as "".
            ret.put("imgurl", imgUrl);
            ret.put("gotourl", gotoUrl);
            JSONArray jsonArray = new JSONArray();
            // Item key names must match those read in fromJson(JSONObject).
            for (int i = 0; items != null && i < items.size(); i++) {
                JSONObject json = new JSONObject();
                json.put("imgurl",items.get(i).imgUrl );
                json.put("title",items.get(i).title );
                json.put("gotourl",items.get(i).gotoUrl);
                jsonArray.put(json);
            }
            ret.put("items", jsonArray);
        } catch (JSONException e) {
            throw new IllegalArgumentException("YYExpandMessageEntityMulImgTex genMessageText: compose json failed" + e);
        }
        return ret;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean is written as one byte, 1 or 0, in the order the Parcel constructor reads
        // them.
        dest.writeByte((byte) (externalWeb?1:0));
        dest.writeByte((byte) (followWebTitle?1:0));
        dest.writeByte((byte) (hasTopbar?1:0));
        dest.writeByte((byte) (needToken?1:0));

        dest.writeString(imgUrl);
        dest.writeString(gotoUrl);
        // writeList stores each EntityItem as a Parcelable together with its class name, which
        // readList resolves with the class loader given in the constructor.
        dest.writeList(items);
    }

    public final static Creator<YYExpandMessageEntityMulImgTex> CREATOR = new Creator<YYExpandMessageEntityMulImgTex>() {

        @Override
        public YYExpandMessageEntityMulImgTex createFromParcel(Parcel source) {
            return new YYExpandMessageEntityMulImgTex(source);
        }

        @Override
        public YYExpandMessageEntityMulImgTex[] newArray(int size) {
            return new YYExpandMessageEntityMulImgTex[size];
        }
    };
    public YYExpandMessageEntityMulImgTex() {}

    YYExpandMessageEntityMulImgTex(Parcel source) {
        externalWeb = (source.readByte() != 0);
        followWebTitle = (source.readByte() != 0);
        hasTopbar = (source.readByte() != 0);
        needToken = (source.readByte() != 0);

        imgUrl = source.readString();
        gotoUrl = source.readString();
        // items is non-null after reading even if a null list was written, because readList then
        // adds nothing to this fresh list.
        items = new ArrayList<EntityItem>();
        source.readList(items, EntityItem.class.getClassLoader());
    }

    /**
     * One item of the card; writeToParcel and EntityItem(Parcel) must keep imgUrl, title, gotoUrl
     * in the same order.
     */
    public static class EntityItem implements Parcelable
    {
        public String  imgUrl ;
        public String  title;
        public String  gotoUrl ;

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
            dest.writeString(imgUrl);
            dest.writeString(title);
            dest.writeString(gotoUrl);
        }

        public EntityItem() {}

        EntityItem(Parcel source) {
            imgUrl = source.readString();
            title = source.readString();
            gotoUrl = source.readString();
        }
    }


}
