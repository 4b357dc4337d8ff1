/*
 * Holds the MediaStore and file data of one gallery image, plus a selected flag that the picker
 * grid toggles. It is Parcelable so it can travel in an Intent or a Bundle. Only the fields that
 * writeToParcel writes survive that trip.
 */
package sg.bigo.talriria.iheima.chat.message.picture;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 这些是所有相册里面用来表示图片的实体类，以 Bean 的形式保存，
 * 因为可能会用于 Bundle 来跳页面传递，所以实现了 Parcelable
 * 接口保证其可序列化。
 */
public class ImageBean implements Parcelable {

    // 媒体库中的id
    public long id;

    // 媒体库记录的旋转角度
    public int orientation;

    // 文件的全路径
    public String path;

    // 文件的缩略图路径，可以根据需求自行设置
    public String thumbPath;

    // 文件存在媒体库中的的uri路径
    public String uriPath;

    // 缩略图在媒体库中的的uri路径
    public String thumbUriPath;

    public String displayName;

    public String mimeType;

    // 添加时间
    public long addedTime;

    // 最后一次时间
    public long modifiedTime;

    // 所在文件夹的路径，相册按它分组
    public String parentPath;

    // 图片高度
    public int height;

    // 文件字节大小
    public int size;

    // 记录当前图片是否被选中
    boolean selected;

    public int type = 0;

    @Override
    public String toString() {
        // Includes only path, thumbPath, addedTime, height and size, for logging.
        StringBuilder sb = new StringBuilder();
        sb.append("[path = ").append(path).append("],");
        sb.append("[thumbPath = ").append(thumbPath).append("],");
        sb.append("[addedTime = ").append(addedTime).append("],");
        sb.append("[height = ").append(height).append("],");
        sb.append("[size = ").append(size).append("]");
        return sb.toString();
    }

    public ImageBean() {

    }

    /**
     * Must read the fields in exactly the order writeToParcel writes them; any field added to one
     * side must be added to the other at the same position.
     */
    public ImageBean(Parcel parcel) {
        path = parcel.readString();
        thumbPath = parcel.readString();
        displayName = parcel.readString();
        mimeType = parcel.readString();
        addedTime = parcel.readLong();
        modifiedTime = parcel.readLong();
        height = parcel.readInt();
        size = parcel.readInt();
        // The selected flag travels as an int, where 1 means true and anything else means false.
        selected = parcel.readInt() == 1 ? true : false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Fields not written here, such as id, orientation, uriPath, thumbUriPath, parentPath and
        // type, come back at their defaults after a round trip.
        parcel.writeString(path);
        parcel.writeString(thumbPath);
        parcel.writeString(displayName);
        parcel.writeString(mimeType);
        parcel.writeLong(addedTime);
        parcel.writeLong(modifiedTime);
        parcel.writeInt(height);
        parcel.writeInt(size);
        parcel.writeInt(selected ? 1 : 0);
    }

    /** 当用多进程传递数据的时候，要申明 Creator 对象 */
    public static final Parcelable.Creator<ImageBean> CREATOR = new Parcelable.Creator() {

        @Override
        public Object createFromParcel(Parcel parcel) {
            // Rebuilds the bean through the Parcel constructor.
            return new ImageBean(parcel);
        }

        @Override
        public Object[] newArray(int size) {
            return new ImageBean[size];
        }
    };

}
