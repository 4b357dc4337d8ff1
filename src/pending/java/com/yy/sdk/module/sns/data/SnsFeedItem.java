/*
 * Parcelable holder for a feed entry of two posts and a byte flag, written and read in the order
 * firstPost, secondPost, flag.
 */
package com.yy.sdk.module.sns.data;

import android.os.Parcel;
import android.os.Parcelable;

public class SnsFeedItem implements Parcelable {

    public byte flag;
    public SnsPostItem firstPost;
    public SnsPostItem secondPost;

    public static final Creator<SnsFeedItem> CREATOR = new SnsFeedItemCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(firstPost, 0);
        parcel.writeParcelable(secondPost, 0);
        parcel.writeByte(flag);
    }

    public void readFromParcel(Parcel parcel) {
        // Posts are read with SnsPostItem's class loader; a null post written earlier comes back
        // as null.
        firstPost = parcel.readParcelable(SnsPostItem.class.getClassLoader());
        secondPost = parcel.readParcelable(SnsPostItem.class.getClassLoader());
        flag = parcel.readByte();
    }
}
