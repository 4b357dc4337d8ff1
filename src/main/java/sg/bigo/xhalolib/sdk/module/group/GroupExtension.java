/*
 * Holds a group's logo and big-logo strings and carries them in two forms. One is JSON under the
 * keys Logo and BigLogo, through toJson and fromJson. The other is an Android Parcel, where
 * bigLogo is written before logo and read back in that same order.
 */
package sg.bigo.xhalolib.sdk.module.group;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupExtension implements Parcelable {
    public String bigLogo;
    public String logo;
    /**
     * The key names are instance fields set by the constructor and are not parcelled, so every
     * instance gets them from new GroupExtension().
     */
    private final String logoKey;
    private final String bigLogoKey;

    static class GroupExtensionCreator implements Parcelable.Creator<GroupExtension> {
        GroupExtensionCreator() {
        }

        @Override // android.os.Parcelable.Creator
        public GroupExtension createFromParcel(Parcel parcel) {
            GroupExtension _tmpExtension = new GroupExtension();
            _tmpExtension.bigLogo = parcel.readString();
            _tmpExtension.logo = parcel.readString();
            return _tmpExtension;
        }

        @Override // android.os.Parcelable.Creator
        public GroupExtension[] newArray(int count) {
            return new GroupExtension[count];
        }
    }

    public static final Parcelable.Creator<GroupExtension> CREATOR = new GroupExtensionCreator();

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    public GroupExtension() {
        this.logoKey = "Logo";
        this.bigLogoKey = "BigLogo";
    }

    public String toJson() {
        JSONObject extObj = new JSONObject();
        try {
            // In org.json, put with a null value removes the key instead of storing it, so a null
            // logo is simply absent from the output.
            extObj.put(this.bigLogoKey, this.bigLogo);
            extObj.put(this.logoKey, this.logo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return extObj.toString();
    }

    public static GroupExtension fromJson(String json) {
        GroupExtension _tmpExtension = new GroupExtension();
        try {
            JSONObject _extObj = new JSONObject(json);
            // optString yields an empty string for a missing key. If the text does not parse, the
            // exception is swallowed and both logos stay null.
            _tmpExtension.bigLogo = _extObj.optString(_tmpExtension.bigLogoKey);
            _tmpExtension.logo = _extObj.optString(_tmpExtension.logoKey);
        } catch (Exception e) {
        }
        return _tmpExtension;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.bigLogo);
        dest.writeString(this.logo);
    }
}
