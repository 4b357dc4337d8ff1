/*
 * Carries one search suggestion, a keyword and its weight, across processes as a Parcelable;
 * writeToParcel writes the keyword and then the weight, and the Parcel constructor reads them back
 * in that order, so the two must change together.
 */
package sg.bigo.xhalolib.sdk.module.relationship.data;

import android.os.Parcel;
import android.os.Parcelable;

public class SearchAdviceStruct implements Parcelable {

	public String keyword;		//关键字
	public int weight;			//权值
	
	public SearchAdviceStruct(Parcel in){
		keyword = in.readString();
		weight = in.readInt();
	}
	
	public SearchAdviceStruct(){
		
	}
	
	@Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    	dest.writeString(keyword);
    	dest.writeInt(weight);
    }
    
    /**
     * Parcel uses CREATOR to rebuild suggestions and typed arrays of them.
     */
    public static final Parcelable.Creator<SearchAdviceStruct> CREATOR =
            new Parcelable.Creator<SearchAdviceStruct>() {

		@Override
		public SearchAdviceStruct createFromParcel(Parcel source) {
			return new SearchAdviceStruct(source);
		}

		@Override
		public SearchAdviceStruct[] newArray(int size) {
			return new SearchAdviceStruct[size];
		}
    };

}
