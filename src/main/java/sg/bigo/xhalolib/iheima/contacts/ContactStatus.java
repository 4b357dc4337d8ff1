/*
 * Carries a contact's status codes and family group id, and moves them between JSON text and
 * Android Parcels. readFromJson fills the fields for both JSON constructors and toJson writes them
 * back. writeToParcel and the Parcel constructor used by CREATOR copy the same six fields in one
 * fixed order.
 */
package sg.bigo.xhalolib.iheima.contacts;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.chunk.Logger;

public final class ContactStatus implements Parcelable {
    public int         accountStatus;
    public int         nameStatus;
    public int         personalStatus;
    public int         headIconStatus;
    public int         interestStatus;

    public long        familyGid;

    public ContactStatus() {

    }

    /**
     * Malformed JSON is only logged, leaving every field at 0.
     */
    public ContactStatus(String json) {
        try {
            readFromJson(new JSONObject(json));
        } catch (JSONException e) {
            Logger.w("", "Parse ContactStatus json failed: " + e);
        }
    }

    public ContactStatus(JSONObject object) {
        readFromJson(object);
    }

    private void readFromJson(JSONObject object) {
        // optInt gives 0 for a missing key, which matches toJson leaving out zero fields, so a
        // JSON round trip restores them.
        accountStatus = object.optInt("accountStat");
        nameStatus = object.optInt("nameStat");
        personalStatus = object.optInt("personalStat");
        headIconStatus = object.optInt("headIconStat");
        interestStatus = object.optInt("interestStat");
        // optString gives an empty string for a missing key. Parsing that throws, the exception is
        // dropped, and familyGid keeps its current value, which is 0 on a new object; a
        // non-numeric value behaves the same.
        String familyGidStr = object.optString("duangfamily");
        if (familyGidStr != null) {
            try {
                familyGid = Long.parseLong(familyGidStr);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Must read the fields in exactly the order writeToParcel writes them; reordering either side
     * shifts values into the wrong fields.
     */
    public ContactStatus(Parcel in) {
        accountStatus = in.readInt();
        nameStatus = in.readInt();
        personalStatus = in.readInt();
        headIconStatus = in.readInt();
        interestStatus = in.readInt();
        familyGid = in.readLong();
    }

    /**
     * A null source leaves this object unchanged.
     */
    public final void copyFrom(ContactStatus contactStatus) {
        if (contactStatus != null) {
            accountStatus = contactStatus.accountStatus;
            nameStatus = contactStatus.nameStatus;
            personalStatus = contactStatus.personalStatus;
            headIconStatus = contactStatus.headIconStatus;
            interestStatus = contactStatus.interestStatus;
            familyGid = contactStatus.familyGid;
        }
    }

    /**
     * Only non-zero fields are written, so a status whose fields are all zero becomes "{}". The
     * JSONException branch returns null, which toJsonString passes on.
     */
    private JSONObject toJson() {
        try {
            JSONObject object = new JSONObject();
            if (accountStatus != 0) {
                object.put("accountStat", accountStatus);
            }
            if (nameStatus != 0) {
                object.put("nameStat", nameStatus);
            }
            if (personalStatus != 0) {
                object.put("personalStat", personalStatus);
            }
            if (headIconStatus != 0) {
                object.put("headIconStat", headIconStatus);
            }
            if (interestStatus != 0) {
                object.put("interestStat", interestStatus);
            }
            if (familyGid != 0) {
                object.put("duangfamily", familyGid);
            }
            return object;
        } catch (JSONException e) {
            Logger.w("", "Gen ContactStatus json failed: " + e);
        }
        return null;
    }

    public final String toJsonString() {
        JSONObject object = toJson();
        if (object != null) {
            return object.toString();
        }
        return null;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(accountStatus);
        dest.writeInt(nameStatus);
        dest.writeInt(personalStatus);
        dest.writeInt(headIconStatus);
        dest.writeInt(interestStatus);
        dest.writeLong(familyGid);
    }

    /**
     * Rebuilds instances through the Parcel constructor, as the Parcelable contract requires.
     */
    public static final Parcelable.Creator<ContactStatus> CREATOR = new Parcelable.Creator<ContactStatus>() {
        @Override
        public final ContactStatus[] newArray(int size) {
            return new ContactStatus[size];
        }

        @Override
        public final ContactStatus createFromParcel(Parcel source) {
            return new ContactStatus(source);
        }

    };

    @Override
    public final String toString() {
        return "ContactStatus [accountStatus=" + accountStatus + ", nameStatus=" + nameStatus + ", personalStatus="
                + personalStatus + ", headIconStatus=" + headIconStatus + ", interestStatus=" + interestStatus
                + ", familyGid=" + familyGid + "]";
    }

    /**
     * Returns true only when accountStatus is exactly 2; any other code, including 0 from a
     * missing JSON key, returns false.
     */
    public final boolean isAccountActive() {
        return accountStatus == 2;
    }
}
