/*
 * Parcelable record of a recommended item with a type, title, URL, cover and visibility flag,
 * rebuilt from a Parcel through CREATOR.
 */
package sg.bigo.talriria.iheima.community.mediashare.data;

import android.os.Parcel;
import android.os.Parcelable;

public class MSRecomItemInfo implements Parcelable{
	
	public static final Creator CREATOR = new MSRecomItemInfoCreator();

	private int type;
	private String title;
	private String url;
	/**
	 * Stays true for items built with the no-argument constructor.
	 */
	private boolean visible = true;
	private String cover;
	
	public MSRecomItemInfo() {
		
	}
	
	/**
	 * Reads fields in the order writeToParcel writes them: type, title, URL, then visibility as an
	 * int where only 1 gives true and any other value gives false.
	 */
	public MSRecomItemInfo(Parcel parcel) {
		type = parcel.readInt();
		title = parcel.readString();
		url = parcel.readString();
		if (parcel.readInt() == 1) {
			visible = true;
		} else {
			visible = false;
		}
	}
	
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public boolean isVisible() {
		return visible;
	}
	public void setVisible(boolean visible) {
		this.visible = visible;
	}
	
	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(type);
		dest.writeString(title);
		dest.writeString(url);
		if (visible) {
			dest.writeInt(1);
		} else {
			dest.writeInt(0);
		}
	}

}
