/*
 * Holds one contact's profile and moves it between processes as a Parcelable. The Parcel
 * constructor and writeToParcel must list the fields in the same order, since a Parcel is read
 * back by position. displayName, alias and searchKey are not parcelled, so they come back null
 * after a round trip. compareTo orders contacts by sortName, then version, and toString gives a
 * one-line dump for logs.
 */
package sg.bigo.xhalolib.sdk.module.relationship.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import sg.bigo.xhalolib.iheima.contacts.BusinessCard;

/** 联系人资料 */
public final class RelationSnsContactStruct implements Parcelable, Comparable {
    public String relation;                // 联系人关系
    public String nickname;        // 昵称
    public String sortName;        // 用于排序的昵称
    public String displayName;           // 最终用于展示的名字
    public String phone;           // 手机号码
    public String headIcon;          // 头像url的标识符
    public String headIconUrlBig;         // 大头像url
    public int headIconVersion;     // 大头像verison
    public String gender;          // 性别
    public String birthday;        // 生日
    public int relationType = 0; // 关系
    public int version = 0; // 对方资料版本号
    public String perStatus;    // 对方状态
    public int verifyLevel = 0; // 认证等级
    public String signature = "";    // 个性签名
    public boolean isVisible = true; // 是否可见
    public int sourceType = -1; // 联系人来源
    
    public String alias;        // 备注名
    public String searchKey;    // 搜索关键字
    public int flag = 0;
    
    public BusinessCard businessCard;		//名片信息

    /**
     * Leaves every field at its declared default: the ints are 0 except sourceType -1, signature
     * is empty, isVisible is true, and the rest are null.
     */
    public RelationSnsContactStruct() {
    }

    public RelationSnsContactStruct(Parcel in) {
        nickname = in.readString();
        sortName = in.readString();
        phone = in.readString();
        gender = in.readString();
        birthday = in.readString();
        relationType = in.readInt();
        version = in.readInt();
        headIcon = in.readString();
        headIconVersion = in.readInt();
        headIconUrlBig = in.readString();
        verifyLevel = in.readInt();
        signature = in.readString();
        // The boolean travels as an int, and any value other than 1 reads back as false.
        isVisible = in.readInt() == 1 ? true : false;
        sourceType = in.readInt();
        perStatus = in.readString();
        relation = in.readString();
        // readValue needs BusinessCard's class loader to rebuild the card that writeValue tagged
        // with its type; a null card comes back null.
        businessCard = (BusinessCard) in.readValue(BusinessCard.class.getClassLoader());
        flag = in.readInt();
    }

    
    @Override
    public final String toString() {
        StringBuilder build = new StringBuilder();
        // StringBuilder prints null fields as "null", so the dump works with missing data; it also
        // includes displayName, alias and searchKey, which are not parcelled.
        build.append("[").append("relation:" + relation).append(",").append(nickname).append(",").append(sortName)
                .append(",").append(displayName).append(",").append(phone)
                .append(",gender:").append(gender).append(",birthday:").append(birthday)
                .append(",,").append(relationType).append(",,")
                .append("Ver:" + version).append(",headIcon").append(headIcon).append(",headIconUrlBig:" + headIconUrlBig)
                .append("," + headIconVersion).append(",").append(verifyLevel).append(",").append(isVisible)
                .append(",per_status:" + perStatus).append(",").append(signature).append(",").append(alias).append(",").append(searchKey).append(",").append(flag).append("]");
        build.append("[BussinessCard]: " + (businessCard == null ? "null" : businessCard.toString()));
        return build.toString();
    }

    @Override
    public final int compareTo(Object another) {

        // Larger sortName sorts first, e.g. this "a" against "b" gives 1, so "b" comes before "a".
        // For equal names the smaller version comes first. If the other name is null, empty or
        // smaller while this name is not, the result is -1. Null and empty names count as equal.
        int result = -1;
        // The cast throws ClassCastException for any object that is not a
        // RelationSnsContactStruct.
        RelationSnsContactStruct contact = (RelationSnsContactStruct) another;
        if (!TextUtils.isEmpty(contact.sortName) || TextUtils.isEmpty(this.sortName)) {
            int value = (contact.sortName == null ? "" : contact.sortName).compareTo(this.sortName == null ? "" : this.sortName);
            if (value >= 0) {
                if (value > 0) {
                    result = 1;
                } else {
                    // With equal names the result is the version difference, e.g. versions 3 and 5
                    // give -2, so version 3 sorts first.
                    result = this.version - contact.version;
                }

            }
        }
        return result;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Each write must sit at the same position as its read in the Parcel constructor, so a new
        // field goes into both methods at matching places.
        dest.writeString(nickname);
        dest.writeString(sortName);
        dest.writeString(phone);
        dest.writeString(gender);
        dest.writeString(birthday);
        dest.writeInt(relationType);
        dest.writeInt(version);
        dest.writeString(headIcon);
        dest.writeInt(headIconVersion);
        dest.writeString(headIconUrlBig);
        dest.writeInt(verifyLevel);
        dest.writeString(signature);
        dest.writeInt(isVisible ? 1 : 0);
        dest.writeInt(sourceType);
        dest.writeString(perStatus);
        dest.writeString(relation);
        // writeValue records the value's type before the card itself, and this is what lets
        // readValue rebuild it; it throws for types Parcel cannot write.
        dest.writeValue(businessCard);
        dest.writeInt(flag);
    }

    /**
     * Parcel uses CREATOR to recreate contacts, and newArray supplies typed arrays for parcelled
     * lists.
     */
    public static final Parcelable.Creator<RelationSnsContactStruct> CREATOR = new Parcelable.Creator<RelationSnsContactStruct>() {

            public RelationSnsContactStruct createFromParcel(Parcel in) {
                return new RelationSnsContactStruct(in);
            }

            public RelationSnsContactStruct[] newArray(int size) {
                return new RelationSnsContactStruct[size];
            }
        };

}
