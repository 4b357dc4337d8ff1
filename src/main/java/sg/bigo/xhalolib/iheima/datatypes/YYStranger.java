/*
 * Holds one stranger record as public fields and turns it into an Android Parcel or a debug
 * string. writeToParcel writes every field in declaration order, with url last, so any reader of
 * that parcel must take values in exactly that order and with the same types.
 */
package sg.bigo.xhalolib.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 陌生人记录
 */
public class YYStranger implements Parcelable {

    public long strangerId;
    // 商店ID
    public String shopId;
    public String name;
    public String phoneDesc;
    public int phoneType;
    public String phone;
    public String phoneLocal;
    public int phoneRank;
    public boolean highRisk;
    public int flagNum;
    public String flagType;
    public String logoUrl;
    public String imageUrl;
    public String address;
    public String intro;
    public String webUrl;
    public long lastUpdateTime;

    /**
     * Returns 0 because the parcel carries no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these calls is the parcel layout: longs, strings and ints follow the field
        // declarations, and url, though declared after the methods, goes last.
        dest.writeLong(strangerId);
        dest.writeString(shopId);
        dest.writeString(name);
        dest.writeString(phoneDesc);
        dest.writeInt(phoneType);
        dest.writeString(phone);
        dest.writeString(phoneLocal);
        dest.writeInt(phoneRank);
        // highRisk is written as an int, 1 for true and 0 for false, so a reader must read an int
        // and compare it.
        dest.writeInt(highRisk ? 1 : 0);
        dest.writeInt(flagNum);
        dest.writeString(flagType);
        dest.writeString(logoUrl);
        dest.writeString(imageUrl);
        dest.writeString(address);
        dest.writeString(intro);
        dest.writeString(webUrl);
        dest.writeLong(lastUpdateTime);
        dest.writeString(url);
    }

    @Override
    public String toString() {
        // Builds one line such as YYStranger [_id=7, shopId=null, ...]; some labels differ from
        // the field names (_id, addr, web, lastUpdate), and url is not printed.
        StringBuilder str = new StringBuilder("YYStranger [");
        str.append("_id=").append(strangerId).append(", ");
        str.append("shopId=").append(shopId).append(", ");
        str.append("name=").append(name).append(", ");
        str.append("phoneDesc=").append(phoneDesc).append(", ");
        str.append("phoneType=").append(phoneType).append(", ");
        str.append("phone=").append(phone).append(", ");
        str.append("phoneLocal=").append(phoneLocal).append(", ");
        str.append("phoneRank=").append(phoneRank).append(", ");
        str.append("highRisk=").append(highRisk).append(", ");
        str.append("flagNum=").append(flagNum).append(", ");
        str.append("flagType=").append(flagType).append(", ");
        str.append("logoUrl=").append(logoUrl).append(", ");
        str.append("imageUrl=").append(imageUrl).append(", ");
        str.append("addr=").append(address).append(", ");
        str.append("intro=").append(intro).append(", ");
        str.append("web=").append(webUrl).append(", ");
        str.append("lastUpdate=").append(lastUpdateTime).append("]");
        return str.toString();
    }

    /** The stranger's page address (the stranger table's url column), besides webUrl. */
    public String url;
}
