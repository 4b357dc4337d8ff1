/*
 * Receives the cache-update broadcast, unpacks a list of KeyName records from its extra, and
 * applies each record to the shared cache according to its type. The types are phone name,
 * username, user remark, group name and group-member remark. KeyName is the Parcelable record that
 * carries them. Its write and read methods must keep the same field order for each type, because a
 * Parcel carries values in sequence with no field names.
 */
package sg.bigo.xhalolib.cache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

class NameCacheReceiver extends BroadcastReceiver {

    public static final String tag = "NameCacheReceiver";

    /**
     * The action NameCacheImpl.init registers this receiver for.
     */
    static final String broadcastAction = "sg.bigo.talriria.cache.NameCacheManagerImpl.BROADCAST";

    /**
     * Extra key for the ArrayList of KeyName records.
     */
    static final String dataExtra = "data_extra";

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent is ignored. When the extra is absent, the list is null and nothing is
        // applied.
        if (null == intent) return;
        ArrayList<KeyName> items = intent.getParcelableArrayListExtra(dataExtra);
        if (items != null) {
            for (KeyName keyName : items) {
                // For typeUserName, the name field carries the phone number and value carries its
                // display name.
                if (keyName.type == KeyName.typeUserName) {
                    NameCacheFactory.getCache().putPhoneName(keyName.name, keyName.value);
                } else if (keyName.type == KeyName.typeUid) {
                    NameCacheFactory.getCache().setUserUsername(keyName.uid, keyName.value);
                } else if (keyName.type == KeyName.typeUidRemark) {
                    NameCacheFactory.getCache().setUserName(keyName.uid, keyName.value);
                } else if (keyName.type == KeyName.typeGroupRemark) {
                    // For typeGroupRemark, the uid field carries the group id.
                    NameCacheFactory.getCache().setGroupName(keyName.uid, keyName.value);
                } else if (keyName.type == KeyName.typeGroupUserRemark) {
                    NameCacheFactory.getCache().setGroupUserRemark(keyName.uid, keyName.groupId, keyName.value);
                }
            }
        }
    }

    /**
     * One cache update: type selects which of name, uid and groupId are meaningful, and value is
     * the new text.
     */
    public static class KeyName implements Parcelable {

        static final int typeUserName = 0x01;

        static final int typeUid = 0x02;

        static final int typeUidRemark = 0x03;

        static final int typeGroupRemark = 0x04;

        static final int typeGroupUserRemark = 0x05;

        String name;

        int uid;

        int groupId;

        String value;

        int type;

        public KeyName(int t) {
            this.type = t;
        }

        public KeyName(Parcel source) {
            readFromParcel(source);
        }

        /**
         * Parcelable requires a static CREATOR, and getParcelableArrayListExtra uses it to rebuild
         * each item.
         */
        public static final Creator<KeyName> CREATOR =
                new KeyNameCreator();

        public void readFromParcel(Parcel source) {
            // The type is read first, so the reader knows which layout follows. A type outside the
            // five reads nothing more and leaves the other fields at their defaults.
            type = source.readInt();
            if (type == typeUserName)
                readNameValue(source);
            else if (type == typeUid ||
                    type == typeUidRemark)
                readUidValue(source);
            else if (type == typeGroupRemark)
                readUidRemark(source);
            else if (type == typeGroupUserRemark)
                readGroupValue(source);
        }

        private void readNameValue(Parcel source) {
            name = source.readString();
            value = source.readString();
        }

        private void readUidValue(Parcel source) {
            uid = source.readInt();
            value = source.readString();
        }

        /**
         * Same int-then-string layout as readUidValue; it must match writeUidRemark.
         */
        private void readUidRemark(Parcel source) {
            uid = source.readInt();
            value = source.readString();
        }

        private void readGroupValue(Parcel source) {
            // The order uid, groupId, value must match writeGroupValue.
            uid = source.readInt();
            groupId = source.readInt();
            value = source.readString();
        }

        @Override
        public int describeContents() {
            // 0 declares that the parcel holds no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The type is written first so readFromParcel can pick the matching layout.
            dest.writeInt(type);
            if (type == typeUserName)
                writeNameValue(dest);
            else if (type == typeUid || type == typeUidRemark)
                writeUidValue(dest);
            else if (type == typeGroupRemark)
                writeUidRemark(dest);
            else if (type == typeGroupUserRemark)
                writeGroupValue(dest);

        }

        private void writeNameValue(Parcel dest) {
            dest.writeString(name);
            dest.writeString(value);
        }

        private void writeUidValue(Parcel dest) {
            dest.writeInt(uid);
            dest.writeString(value);
        }

        private void writeUidRemark(Parcel dest) {
            dest.writeInt(uid);
            dest.writeString(value);
        }

        private void writeGroupValue(Parcel dest) {
            dest.writeInt(uid);
            dest.writeInt(groupId);
            dest.writeString(value);
        }

    }
}
