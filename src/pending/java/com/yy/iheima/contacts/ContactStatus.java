/*
 * Holds five integer status codes for a contact and moves them among JSON, Parcel and copies.
 * Reading JSON maps each missing or non-numeric key to 0, and writing JSON leaves out zero fields,
 * so a toJson result parses back to the same values.
 */
package com.yy.iheima.contacts;

import android.os.Parcel;
import android.os.Parcelable;

import com.yy.iheima.util.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public final class ContactStatus implements Parcelable {
    // 帐号状态
    public int accountStat;
    // 昵称状态
    public int nameStat;
    // 个人信息状态
    public int personalStat;
    // 头像状态
    public int headIconStat;
    // 兴趣状态
    public int interestStat;

    public ContactStatus() {
    }

    /**
     * A string that is not valid JSON is only logged, leaving every code at 0.
     */
    public ContactStatus(String contactStatus) {
        try {
            JSONObject json = new JSONObject(contactStatus);
            fromJson(json);
        } catch (JSONException e) {
            AppLog.d("", "Parse ContactStatus json failed: " + e);
        }
    }

    public ContactStatus(JSONObject contactStatus) {
        fromJson(contactStatus);
    }

    /**
     * Both JSON constructors share this, so they map keys identically.
     */
    private void fromJson(JSONObject json) {
        accountStat = json.optInt("accountStat");
        nameStat = json.optInt("nameStat");
        personalStat = json.optInt("personalStat");
        headIconStat = json.optInt("headIconStat");
        interestStat = json.optInt("interestStat");
    }

    /**
     * Reads the five ints in writeToParcel's order; the two must stay in step.
     */
    public ContactStatus(Parcel in) {
        accountStat = in.readInt();
        nameStat = in.readInt();
        personalStat = in.readInt();
        headIconStat = in.readInt();
        interestStat = in.readInt();
    }

    public void copyFrom(ContactStatus other) {
        if (other != null) {
            accountStat = other.accountStat;
            nameStat = other.nameStat;
            personalStat = other.personalStat;
            headIconStat = other.headIconStat;
            interestStat = other.interestStat;
        }
    }

    /**
     * Returns null only on a JSONException. With every code at 0 the result is an empty object,
     * which toJsonString renders as {}.
     */
    public JSONObject toJson() {
        JSONObject json = null;
        try {
            json = new JSONObject();
            if (accountStat != 0)
                json.put("accountStat", accountStat);
            if (nameStat != 0)
                json.put("nameStat", nameStat);
            if (personalStat != 0)
                json.put("personalStat", personalStat);
            if (headIconStat != 0)
                json.put("headIconStat", headIconStat);
            if (interestStat != 0)
                json.put("interestStat", interestStat);
        } catch (JSONException e) {
            AppLog.d("", "Gen ContactStatus json failed: " + e);
            json = null;
        }
        return json;
    }

    public String toJsonString() {
        JSONObject json = toJson();
        return (json != null ? json.toString() : null);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flag) {
        dest.writeInt(accountStat);
        dest.writeInt(nameStat);
        dest.writeInt(personalStat);
        dest.writeInt(headIconStat);
        dest.writeInt(interestStat);
    }

    public static final Parcelable.Creator<ContactStatus> CREATOR = new Parcelable.Creator<ContactStatus>() {

        @Override
        public ContactStatus createFromParcel(Parcel source) {
            return new ContactStatus(source);
        }

        @Override
        public ContactStatus[] newArray(int size) {
            return new ContactStatus[size];
        }

    };

    @Override
    public String toString() {
        return "ContactStatus [accountStatus=" + accountStat + ", nameStatus=" + nameStat + ", personalStatus=" + personalStat
            + ", headIconStatus=" + headIconStat + ", interestStatus=" + interestStat + "]";
    }

    /**
     * Only an accountStat of 2 counts as verified; the other status codes play no part.
     */
    public boolean isAccountVerified() {
        if (2 == accountStat) {
            return true;
        }

        return false;
    }

}
