/*
 * Parcelable data holder for one post: ids, texts, byte flags, timestamps, counters, image URLs,
 * and lists of comment and like items. writeToParcel and readFromParcel walk the fields in one
 * fixed order, so both must change together; a field added to only one side shifts every later
 * read. The three lists start empty and are refilled in place on read.
 */
package com.yy.sdk.module.sns.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class SnsPostItem implements Parcelable {

    public long postId;
    public long userId;
    public int postType;
    public String content;
    public String location;
    public String permission;
    public String avatarUrl;
    public byte isLiked;
    public byte isPrivate;
    public byte isTop;
    public long createTime;
    public String title;
    public String description;
    /**
     * Initialized here so readFromParcel can clear and fill it in place instead of needing a new
     * list.
     */
    public List<String> imageUrls = new ArrayList<>();
    public int likeCount;
    public int commentCount;
    public int shareCount;
    public List<SnsCommentItem> comments = new ArrayList<>();
    public List<SnsLikeItem> likes = new ArrayList<>();
    public long updateTime;
    public byte isDeleted;
    public byte isHidden;
    public String extraUrl;
    public String extraInfo;
    public String extraTag;


    public static final Parcelable.Creator<SnsPostItem> CREATOR = new SnsPostItemCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(postId);
        parcel.writeLong(userId);
        parcel.writeInt(postType);
        parcel.writeString(content);
        parcel.writeString(location);
        parcel.writeString(permission);
        parcel.writeString(avatarUrl);
        parcel.writeByte(isLiked);
        parcel.writeByte(isPrivate);
        parcel.writeByte(isTop);
        parcel.writeLong(createTime);
        parcel.writeString(title);
        parcel.writeString(description);
        parcel.writeStringList(imageUrls);
        parcel.writeInt(likeCount);
        parcel.writeInt(commentCount);
        parcel.writeInt(shareCount);
        // writeList stores each comment and like item together with its type, so readList needs a
        // class loader that can find those classes.
        parcel.writeList(comments);
        parcel.writeList(likes);
        parcel.writeLong(updateTime);
        parcel.writeByte(isDeleted);
        parcel.writeByte(isHidden);
        // extraInfo is written before extraUrl, unlike the field declaration order; readFromParcel
        // follows this written order.
        parcel.writeString(extraInfo);
        parcel.writeString(extraUrl);
        parcel.writeString(extraTag);
    }

    public void readFromParcel(Parcel parcel) {
        postId = parcel.readLong();
        userId = parcel.readLong();
        postType = parcel.readInt();
        content = parcel.readString();
        location = parcel.readString();
        permission = parcel.readString();
        avatarUrl = parcel.readString();
        isLiked = parcel.readByte();
        isPrivate = parcel.readByte();
        isTop = parcel.readByte();
        createTime = parcel.readLong();
        title = parcel.readString();
        description = parcel.readString();
        // Clearing first matters when an item is read twice: a list holding 2 URLs read from a
        // parcel with 3 ends with 3, not 5.
        imageUrls.clear();
        parcel.readStringList(imageUrls);
        likeCount = parcel.readInt();
        commentCount = parcel.readInt();
        shareCount = parcel.readInt();
        // comments and likes are cleared for the same reason before readList appends to them.
        comments.clear();
        parcel.readList(comments, SnsCommentItem.class.getClassLoader());
        likes.clear();
        parcel.readList(likes, SnsLikeItem.class.getClassLoader());
        updateTime = parcel.readLong();
        isDeleted = parcel.readByte();
        isHidden = parcel.readByte();
        extraInfo = parcel.readString();
        extraUrl = parcel.readString();
        extraTag = parcel.readString();
    }
}
