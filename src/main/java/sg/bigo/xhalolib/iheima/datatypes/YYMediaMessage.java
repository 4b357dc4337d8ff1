/*
 * setUrl stores the URL a media message got after upload, raises mUploaded and then calls the
 * onUploaded hook, which does nothing in this class. Only url is written to the Parcel, not
 * mUploaded. An unparceled copy therefore reports isUploaded as false until setUrl is called
 * again.
 */
package sg.bigo.xhalolib.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 由url标识的多媒体消息。
 * 
 */
public class YYMediaMessage extends YYMessage{

    private static final long serialVersionUID = 2956289458711463317L;

    public static final Parcelable.Creator<YYMediaMessage> CREATOR = new Parcelable.Creator<YYMediaMessage>() {

        @Override
        public YYMediaMessage createFromParcel(Parcel source) {
            return new YYMediaMessage(source);
        }

        @Override
        public YYMediaMessage[] newArray(int size) {
            return new YYMediaMessage[size];
        }
    };

    protected String url = "";
    protected boolean mUploaded = false;

    public YYMediaMessage() {}

    public YYMediaMessage(Parcel source) {
        readFromParcel(source);
    }
    
    /**
     * 是否已设置上传后的url。
     * @return true为已上传。
     */
    public final boolean isUploaded(){
        return mUploaded;
    }

    public final void setUrl(String url) {
        // The flag and url are both set before onUploaded runs, so an override sees the new state.
        mUploaded = true; 
        this.url = url;
        onUploaded();
    }

    public final String getUrl() {
        return url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(url);
    }

    @Override
    public void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        url = in.readString();
    }
    
    public boolean isValidUrl(String url) {
        // Accepts any input, including null.
        return true;
    }
    
    /**
     * 设置上传后的url时回调
     */
    public void onUploaded(){
        
    }


}
