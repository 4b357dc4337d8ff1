package sg.bigo.xhalo.iheima.login;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the sign-up screens collect and pass on to each other in an intent: the phone (long form),
 * its country code and SMS pin, the profile (nick name, gender, birthday, avatar urls), the
 * server's answers to the pin check (user name, cookies, salt, credit), how the pin was entered
 * (1 typed, 2 filled in from the SMS), whether the sign-up is forced (1), and the extra strings
 * handed to the service. Screens were written against different names for some of these; each
 * name is its own field and travels in the parcel.
 */
public class UserRegisterInfo implements Parcelable {
    public static final Parcelable.Creator<UserRegisterInfo> CREATOR = new UserRegisterInfoCreator();

    public long phone;
    public String countryCode;
    public String pinCode;
    public String nickName;
    public String nickname;
    public String gender;
    public String birthday;
    public String headIconUrl;
    public String bigHeadIconUrl;
    public String bigUrl;
    public byte[] userName;
    public byte[] cookie;
    public byte[] tempCookie;
    public byte[] token;
    public byte[] sessionKey;
    public byte[] salt;
    public byte[] credit;
    public int verifyType;
    public int source;
    public int signupType;
    public int forceRegister;
    public int registerMode;
    public int registType;
    public int passwordRequired;
    public int type;
    public int registerType;
    public String businessAccount;
    public String card;
    public String cardName;
    public String origin;
    public String extraInfo;
    public String data1;
    public String extraData;
    public String extras;
    public String extraParams;
    public String registerExtra;

    public UserRegisterInfo() {
    }

    UserRegisterInfo(Parcel in) {
        phone = in.readLong();
        countryCode = in.readString();
        pinCode = in.readString();
        nickName = in.readString();
        nickname = in.readString();
        gender = in.readString();
        birthday = in.readString();
        headIconUrl = in.readString();
        bigHeadIconUrl = in.readString();
        bigUrl = in.readString();
        userName = in.createByteArray();
        cookie = in.createByteArray();
        tempCookie = in.createByteArray();
        token = in.createByteArray();
        sessionKey = in.createByteArray();
        salt = in.createByteArray();
        credit = in.createByteArray();
        verifyType = in.readInt();
        source = in.readInt();
        signupType = in.readInt();
        forceRegister = in.readInt();
        registerMode = in.readInt();
        registType = in.readInt();
        passwordRequired = in.readInt();
        type = in.readInt();
        registerType = in.readInt();
        businessAccount = in.readString();
        card = in.readString();
        cardName = in.readString();
        origin = in.readString();
        extraInfo = in.readString();
        data1 = in.readString();
        extraData = in.readString();
        extras = in.readString();
        extraParams = in.readString();
        registerExtra = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(phone);
        dest.writeString(countryCode);
        dest.writeString(pinCode);
        dest.writeString(nickName);
        dest.writeString(nickname);
        dest.writeString(gender);
        dest.writeString(birthday);
        dest.writeString(headIconUrl);
        dest.writeString(bigHeadIconUrl);
        dest.writeString(bigUrl);
        dest.writeByteArray(userName);
        dest.writeByteArray(cookie);
        dest.writeByteArray(tempCookie);
        dest.writeByteArray(token);
        dest.writeByteArray(sessionKey);
        dest.writeByteArray(salt);
        dest.writeByteArray(credit);
        dest.writeInt(verifyType);
        dest.writeInt(source);
        dest.writeInt(signupType);
        dest.writeInt(forceRegister);
        dest.writeInt(registerMode);
        dest.writeInt(registType);
        dest.writeInt(passwordRequired);
        dest.writeInt(type);
        dest.writeInt(registerType);
        dest.writeString(businessAccount);
        dest.writeString(card);
        dest.writeString(cardName);
        dest.writeString(origin);
        dest.writeString(extraInfo);
        dest.writeString(data1);
        dest.writeString(extraData);
        dest.writeString(extras);
        dest.writeString(extraParams);
        dest.writeString(registerExtra);
    }
}
