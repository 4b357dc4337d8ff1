/*
 * A followed contact: the base fields are copied from other through copyFrom, and follow status
 * and follow time are added, both starting at 0.
 */
package com.yy.iheima.contacts;

/**
 * 关注好友
 */
public final class FollowContactInfoStruct extends ContactInfoStruct {
    // 关注状态
    public int followStatus;
    // 关注时间
    public long followTime;

    public FollowContactInfoStruct(ContactInfoStruct other) {
        super();
        copyFrom(other);
    }

}
