/*
 * Holds one purchasable car entry and moves it in two forms. The byte layout is written by
 * marshall and read back by unmarshall in the same fixed field order. The Android Parcel form is
 * written by writeToParcel and rebuilt by CREATOR in that same order. size reports the byte length
 * marshall will use, so a caller can allocate the ByteBuffer first. The static helpers turn
 * saleDate into display text relative to the current time, taking format patterns and labels from
 * app resources through AppContext.
 */
package sg.bigo.xhalolib.sdk.protocol.car;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import sg.bigo.common.AppContext;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoEncoder;
import sg.bigo.xhalolib.R;

/**
 * CBPurchasedCarInfoV2 {
 * int carId;                                // 座驾ID
 * String carName;                           // 座驾名字
 * int vmTypeId;                             // VM类型ID
 * int vmCount;                              // 价格数量
 * int validity;                             // 有效期
 * String imgUrl;                            // 静态图片Url
 * Deprecated String animationSlowUrl;       // 慢速动画Url
 * Deprecated int animationTss;
 * int saleDate;                             // 售卖日期
 * int stock;                                // 库存
 * int groupId;                              // 组id
 * int status;                               // 状态
 * String dynamicAnimationUrl;               // 动态图片Url
 * byte version;                             // 版本
 * String entranceWord;                      // 座驾相关入场词
 * }
 */
public class CBPurchasedCarInfoV2 implements Parcelable, Marshallable {

    public int carId = 0;
    public String carName = "";
    public int vmTypeId = 0;
    public int vmCount = 0;
    public int validity = 0;
    public String imgUrl = "";
    @Deprecated
    public String animationSlowUrl = "";
    @Deprecated
    public int animationTss = 0;
    /**
     * Read as seconds since the epoch, since formatSaleDate multiplies it by 1000 to get
     * milliseconds.
     */
    public int saleDate = 0;
    public int stock = 0;
    public int groupId = 0;
    public int status = 0;
    public String dynamicAnimationUrl = "";
    /**
     * Takes a single byte on the wire and in the Parcel, unlike the int fields around it.
     */
    public byte version = 0;
    public String entranceWord = ""; // 座驾相关入场词

    @Override
    public final int size() {
        // The fixed part is 37 bytes: 4 for carId, 12 for vmTypeId, vmCount and validity, 20 for
        // animationTss, saleDate, stock, groupId and status, and 1 for version. The five strings
        // add their encoded sizes, and this sum must change whenever marshall's fields change.
        return ProtoEncoder.stringSize(this.carName) + 4 + 12 + ProtoEncoder.stringSize(this.imgUrl) + ProtoEncoder.stringSize(this.animationSlowUrl) + 20 + ProtoEncoder.stringSize(this.dynamicAnimationUrl) + 1 + ProtoEncoder.stringSize(this.entranceWord);
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        // The order here is the wire format, and unmarshall must read in exactly this order. The
        // deprecated fields are still written so every later field keeps its position.
        out.putInt(this.carId);
        ProtoEncoder.putString(out, this.carName);
        out.putInt(this.vmTypeId);
        out.putInt(this.vmCount);
        out.putInt(this.validity);
        ProtoEncoder.putString(out, this.imgUrl);
        ProtoEncoder.putString(out, this.animationSlowUrl);
        out.putInt(this.animationTss);
        out.putInt(this.saleDate);
        out.putInt(this.stock);
        out.putInt(this.groupId);
        out.putInt(this.status);
        ProtoEncoder.putString(out, this.dynamicAnimationUrl);
        out.put(this.version);
        ProtoEncoder.putString(out, this.entranceWord);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // Reads the same sequence marshall writes. A buffer shorter than this layout makes a
        // ByteBuffer getter throw BufferUnderflowException, which is not caught here.
        this.carId = in.getInt();
        this.carName = ProtoEncoder.getString(in);
        this.vmTypeId = in.getInt();
        this.vmCount = in.getInt();
        this.validity = in.getInt();
        this.imgUrl = ProtoEncoder.getString(in);
        this.animationSlowUrl = ProtoEncoder.getString(in);
        this.animationTss = in.getInt();
        this.saleDate = in.getInt();
        this.stock = in.getInt();
        this.groupId = in.getInt();
        this.status = in.getInt();
        this.dynamicAnimationUrl = ProtoEncoder.getString(in);
        this.version = in.get();
        this.entranceWord = ProtoEncoder.getString(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The Parcel order must match createFromParcel field by field, or every later value
        // shifts.
        out.writeInt(this.carId);
        out.writeString(this.carName);
        out.writeInt(this.vmTypeId);
        out.writeInt(this.vmCount);
        out.writeInt(this.validity);
        out.writeString(this.imgUrl);
        out.writeString(this.animationSlowUrl);
        out.writeInt(this.animationTss);
        out.writeInt(this.saleDate);
        out.writeInt(this.stock);
        out.writeInt(this.groupId);
        out.writeInt(this.status);
        out.writeString(this.dynamicAnimationUrl);
        out.writeByte(this.version);
        out.writeString(this.entranceWord);
    }

    public static final Parcelable.Creator<CBPurchasedCarInfoV2> CREATOR = new Creator<CBPurchasedCarInfoV2>() {

        @Override
        public final CBPurchasedCarInfoV2 createFromParcel(Parcel in) {
            // Starts from the defaults declared on the fields, then overwrites each one in
            // writeToParcel's order.
            CBPurchasedCarInfoV2 pcs = new CBPurchasedCarInfoV2();
            pcs.carId = in.readInt();
            pcs.carName = in.readString();
            pcs.vmTypeId = in.readInt();
            pcs.vmCount = in.readInt();
            pcs.validity = in.readInt();
            pcs.imgUrl = in.readString();
            pcs.animationSlowUrl = in.readString();
            pcs.animationTss = in.readInt();
            pcs.saleDate = in.readInt();
            pcs.stock = in.readInt();
            pcs.groupId = in.readInt();
            pcs.status = in.readInt();
            pcs.dynamicAnimationUrl = in.readString();
            pcs.version = in.readByte();
            pcs.entranceWord = in.readString();
            return pcs;
        }

        @Override
        public final CBPurchasedCarInfoV2[] newArray(int size) {
            return new CBPurchasedCarInfoV2[size];
        }
    };

    @Override
    public String toString() {
        return "CBPurchasedCarInfoV2{" + "carId=" + carId + ", carName='" + carName + '\'' + ", vmTypeId=" + vmTypeId + ", vmCount=" + vmCount + ", validity=" + validity + ", imgUrl='" + imgUrl + '\'' + ", animationSlowUrl='" + animationSlowUrl + '\'' + ", animationTss=" + animationTss + ", saleDate=" + saleDate + ", stock=" + stock + ", groupId=" + groupId + ", status=" + status + ", dynamicAnimationUrl='" + dynamicAnimationUrl + '\'' + ", version=" + version + ", entranceWord='" + entranceWord + '\'' + '}';
    }

    /**
     * These formatters are shared, built once with the device locale when the class loads.
     * timeFormat gives the hour:minute text used for a sale on the current day.
     */
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

    private static final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    static final SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy-MM", Locale.getDefault());

    /**
     * Returns an empty string when either argument is null; otherwise the context is not used,
     * because resource strings come from AppContext. Casting to long before multiplying avoids int
     * overflow: 1,700,000,000 seconds times 1000 is outside the int range but fits in a long.
     */
    public static String formatSaleDate(Context context, CBPurchasedCarInfoV2 cbPurchasedCarInfoV2) {
        return context == null || cbPurchasedCarInfoV2 == null ? "" : formatTimestamp(((long) cbPurchasedCarInfoV2.saleDate) * 1000, "yyyy-MM-dd");
    }

    /**
     * Picks the text by comparing calendar fields with now. A different year uses the dayFormat
     * pattern passed in, and a different month uses the short-date resource pattern. The same day
     * of month gives hours and minutes, yesterday's day of month gives the yesterday label, and
     * any other day gets the short date. The dayFormat parameter hides the static field of the
     * same name.
     */
    private static String formatTimestamp(long time, String dayFormat) {
        Date requestTime = new Date(time);
        Date now = new Date();
        long nowTimeMillis = now.getTime();
        // Subtracting 86400000 ms, one day, gives yesterday's day of month for the check below.
        // For example, with now on the 15th, a sale on the 14th of the same month returns the
        // yesterday label.
        Date yesterdayTime = new Date(nowTimeMillis - 86400000);
        SimpleDateFormat formatter = monthFormat;
        try {
          if (now.getYear() != requestTime.getYear()) {
            formatter = new SimpleDateFormat(dayFormat, Locale.getDefault());
            return formatter.format(requestTime);
          } else if (now.getMonth() != requestTime.getMonth()) {
            formatter = new SimpleDateFormat(AppContext.getContext().getString(R.string.talriria_timestamp_short_date), Locale.getDefault());
            return formatter.format(requestTime);
          } else if (now.getDate() == requestTime.getDate()) {
            return timeFormat.format(requestTime);
          } else if (yesterdayTime.getDate() == requestTime.getDate()) {
            return AppContext.getContext().getString(R.string.talriria_yesterday);
          } else {
            formatter = new SimpleDateFormat(AppContext.getContext().getString(R.string.talriria_timestamp_short_date), Locale.getDefault());
            return formatter.format(requestTime);
          }
        } catch (Exception ex) {
          ex.printStackTrace();
        }
        return formatter.format(requestTime);
    }

}
