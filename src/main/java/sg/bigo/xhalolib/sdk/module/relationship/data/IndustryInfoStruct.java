/*
 * Carries one industry entry (id, version, name, sort key) across processes as a Parcelable, and
 * can also be Java-serialized; the Parcel constructor reads the fields in the same order
 * writeToParcel writes them, so both must change together.
 */
package sg.bigo.xhalolib.sdk.module.relationship.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class IndustryInfoStruct implements Parcelable , Serializable{

	public int id;
	public int version;
	public String name;
	public int sortKey;
	
	public IndustryInfoStruct(Parcel in){
		id = in.readInt();
		version = in.readInt();
		name = in.readString();
		sortKey = in.readInt();
	}
	
	public IndustryInfoStruct(){
		
	}
	
	@Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    	dest.writeInt(id);
    	dest.writeInt(version);
    	dest.writeString(name);
    	dest.writeInt(sortKey);
    }
    
    /**
     * Parcel uses CREATOR to rebuild entries and to allocate typed arrays of them.
     */
    public static final Parcelable.Creator<IndustryInfoStruct> CREATOR =
            new Parcelable.Creator<IndustryInfoStruct>() {

		@Override
		public IndustryInfoStruct createFromParcel(Parcel source) {
			return new IndustryInfoStruct(source);
		}

		@Override
		public IndustryInfoStruct[] newArray(int size) {
			return new IndustryInfoStruct[size];
		}
    };

}
