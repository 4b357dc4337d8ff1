/*
 * Holds a user's login session and notification preferences, and persists them as an encrypted,
 * Java-serialized copy of the whole object in the app-private file yyuser.dat. The constructor
 * calls load and then pushes the loaded notification settings into NotifyUtil. save serializes,
 * encrypts with DataCipher and writes the file. load reverses this and copies each field from the
 * read copy into this instance. clear resets every session and preference field and deletes the
 * file, while clearSession resets only session fields and saves.
 */
package com.yy.sdk.config;

import android.content.Context;

import com.yy.sdk.proto.lbs.LoginLbsAuthType;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import sg.bigo.xhalolib.sdk.config.DataCipher;
import sg.bigo.xhalolib.sdk.service.NotifyUtil;
import sg.bigo.xhalolib.sdk.util.Logger;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;

public class SDKUserData implements Serializable {
    /**
     * Fixed so stored files stay readable while it is unchanged; a mismatch makes readObject
     * throw, and load then logs and keeps defaults.
     */
    private static final long serialVersionUID = 1000;
    /**
     * Transient, so save never writes the Context; load does not copy it, so this instance keeps
     * its own.
     */
    private transient Context context;
    public String accessToken;
    public int appId;
    public String appIdStr;
    public String appSecret;
    public LoginLbsAuthType authType;
    public String broadcastAction;
    public int clientIp;
    public byte[] cookie;
    public boolean enable1v1MediaCall;
    public boolean enableGroupMediaCall;
    public boolean enableGroupRing;
    public boolean enableGroupVibrate;
    public boolean enableKeypadTone;
    public boolean enableLedTwinkle;
    public boolean enableMsgDetailed;
    public boolean enableMsgNotify;
    public boolean enableMsgRing;
    public boolean enableMsgVibrate;
    public boolean enableNightMode;
    public boolean enableSaveDataFlow;
    public boolean enableSnsMsgPush;
    public int[] encryptedPasswordMd5;
    public boolean isFirstActivated;
    public boolean isFirstLogin;
    public boolean keepBackground;
    public String loginIMSI;
    public int loginTS;
    public String name;
    public int nightModeBeginHour;
    public int nightModeEndHour;
    public int shortId;
    public int uid;
    public String weihuiName;

    public SDKUserData(Context context) {
        // Same value clear and clearSession reset to; it remains if load returns early or fails.
        this.appId = -1;
        this.context = context;
        // Must run before the NotifyUtil calls, which read the fields it fills; with no stored
        // file they get Java defaults (false and 0).
        load();
        NotifyUtil.setNotifyEnabled(this.enableMsgNotify);
        NotifyUtil.setRingEnabled(this.enableMsgRing);
        NotifyUtil.setRingForChat(this.enableGroupRing);
        NotifyUtil.setVibrateEnabled(this.enableMsgVibrate);
        NotifyUtil.setVibrateForChat(this.enableGroupVibrate);
        NotifyUtil.setShowSenderName(this.enableMsgDetailed);
        NotifyUtil.setNightModeEnabled(this.enableNightMode);
        NotifyUtil.setNightHours(this.nightModeBeginHour, this.nightModeEndHour);
    }

    private synchronized void load() {
        ObjectInputStream inputStream = null;
        try {
            byte[] buf = NetworkUtil.readFile(new File(this.context.getFilesDir(), "yyuser.dat"));
            // Nothing stored to restore, so all fields keep their defaults.
            if (buf == null) {
                return;
            }
            // the stored file is encrypted; an undecryptable file is discarded
            byte[] dbuf = DataCipher.decrypt(this.context, buf);
            if (dbuf == null) {
                Logger.error("lorlator-svc", "## sdk user data decrypt failed, remove.");
                this.context.deleteFile("yyuser.dat");
                return;
            }
            inputStream = new ObjectInputStream(new ByteArrayInputStream(dbuf));
            // The stream holds a full SDKUserData written by save; fields are copied one by one
            // instead of replacing this object, so a field added to the class must also be copied
            // here to survive a restart.
            SDKUserData saveBuff = (SDKUserData) inputStream.readObject();
            this.uid = saveBuff.uid;
            this.name = saveBuff.name;
            this.weihuiName = saveBuff.weihuiName;
            this.cookie = saveBuff.cookie;
            this.loginTS = saveBuff.loginTS;
            this.appId = saveBuff.appId;
            this.clientIp = saveBuff.clientIp;
            this.keepBackground = saveBuff.keepBackground;
            this.broadcastAction = saveBuff.broadcastAction;
            this.appIdStr = saveBuff.appIdStr;
            this.appSecret = saveBuff.appSecret;
            this.enableMsgNotify = saveBuff.enableMsgNotify;
            this.enableMsgRing = saveBuff.enableMsgRing;
            this.enableGroupRing = saveBuff.enableGroupRing;
            this.enableMsgVibrate = saveBuff.enableMsgVibrate;
            this.enableGroupVibrate = saveBuff.enableGroupVibrate;
            this.enableLedTwinkle = saveBuff.enableLedTwinkle;
            this.enableMsgDetailed = saveBuff.enableMsgDetailed;
            this.enableNightMode = saveBuff.enableNightMode;
            this.enableSaveDataFlow = saveBuff.enableSaveDataFlow;
            this.enable1v1MediaCall = saveBuff.enable1v1MediaCall;
            this.enableGroupMediaCall = saveBuff.enableGroupMediaCall;
            this.enableKeypadTone = saveBuff.enableKeypadTone;
            this.nightModeBeginHour = saveBuff.nightModeBeginHour;
            this.nightModeEndHour = saveBuff.nightModeEndHour;
            this.isFirstActivated = saveBuff.isFirstActivated;
            this.encryptedPasswordMd5 = saveBuff.encryptedPasswordMd5;
            this.loginIMSI = saveBuff.loginIMSI;
            this.enableSnsMsgPush = saveBuff.enableSnsMsgPush;
            this.isFirstLogin = saveBuff.isFirstLogin;
            this.shortId = saveBuff.shortId;
            this.accessToken = saveBuff.accessToken;
            this.authType = saveBuff.authType;
        } catch (Exception ex) {
            Logger.error("lorlator-svc", "SdkUserData load failed", ex);
        } finally {
            // Still null when the method failed or returned before the stream was built.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Logger.error("lorlator-svc", "close SdkUserData input stream failed", e);
                }
            }
        }
    }

    /**
     * Writes every non-transient field; synchronized on the same monitor as load, clear and
     * clearSession so a save never sees a half-reset object.
     */
    public final synchronized void save() {
        ObjectOutputStream outputStream = null;
        try {
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            outputStream = new ObjectOutputStream(byteOut);
            outputStream.writeObject(this);
            outputStream.flush();
            byte[] ebuf = DataCipher.encrypt(byteOut.toByteArray());
            // On encryption failure the file is not touched, so the previously saved copy stays
            // and will be loaded next time.
            if (ebuf == null) {
                Logger.error("lorlator-svc", "## sdk user data encrypt failed.");
            } else {
                // Same file name load reads and clear deletes.
                NetworkUtil.writeFile(new File(this.context.getFilesDir(), "yyuser.dat"), ebuf);
            }
        } catch (Exception e) {
            Logger.error("lorlator-svc", "SdkUserData save failed", e);
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    Logger.error("lorlator-svc", "close SdkUserData output stream failed", e);
                }
            }
        }
    }

    /**
     * Deletes the file but does not save, so a new instance loads nothing until save is called
     * again; enableKeypadTone and enableSnsMsgPush keep their current values, and NotifyUtil is
     * not updated here.
     */
    public final synchronized void clear() {
        this.uid = 0;
        this.name = "";
        this.weihuiName = "";
        this.cookie = null;
        this.loginTS = 0;
        this.appId = -1;
        this.clientIp = 0;
        this.keepBackground = false;
        this.broadcastAction = null;
        this.appIdStr = "YOUR_APP_ID";
        this.appSecret = "YOUR_APP_SECRET";
        this.enableMsgNotify = false;
        this.enableMsgRing = true;
        this.enableGroupRing = true;
        this.enableMsgVibrate = true;
        this.enableGroupVibrate = true;
        this.enableLedTwinkle = true;
        this.enableMsgDetailed = true;
        this.enableNightMode = false;
        this.enableSaveDataFlow = false;
        this.enable1v1MediaCall = true;
        this.enableGroupMediaCall = true;
        this.nightModeBeginHour = 0;
        this.nightModeEndHour = 0;
        this.isFirstActivated = false;
        this.encryptedPasswordMd5 = null;
        this.loginIMSI = null;
        this.isFirstLogin = false;
        this.shortId = 0;
        this.accessToken = null;
        this.authType = null;
        this.context.getFileStreamPath("yyuser.dat").delete();
    }

    /**
     * Keeps uid, name, weihuiName, shortId and the notification preferences, resetting only login
     * and session fields, then saves so the next load sees the reset session.
     */
    public final synchronized void clearSession() {
        this.cookie = null;
        this.loginTS = 0;
        this.appId = -1;
        this.clientIp = 0;
        this.keepBackground = false;
        this.broadcastAction = null;
        this.appIdStr = "YOUR_APP_ID";
        this.appSecret = "YOUR_APP_SECRET";
        this.isFirstActivated = false;
        this.encryptedPasswordMd5 = null;
        this.loginIMSI = null;
        this.isFirstLogin = false;
        this.accessToken = null;
        this.authType = null;
        save();
    }

    @Override
    public String toString() {
        // cookie and encryptedPasswordMd5 are shown only by their length, or "null"; all other
        // fields are printed by value.
        String str = "SDKUserData uid=" + this.uid + ", name=" + this.name + ", weihuiName=" + this.weihuiName + ", cookie=" + (this.cookie == null ? "null" : Integer.valueOf(this.cookie.length)) + ", loginTS=" + this.loginTS + ", appId=" + this.appId + ", clientIp=" + this.clientIp + ", keepBackground=" + this.keepBackground + ", broadcastAction=" + this.broadcastAction + ", appIdStr=" + this.appIdStr + ", appSecret=" + this.appSecret + ", enableMsgNotify=" + this.enableMsgNotify + ", enableMsgRing=" + this.enableMsgRing + ", enableGroupRing=" + this.enableGroupRing + ", enableMsgVibrate=" + this.enableMsgVibrate + ", enableGroupVibrate=" + this.enableGroupVibrate + ", enableLedTwinkle=" + this.enableLedTwinkle + ", enableMsgDetailed=" + this.enableMsgDetailed + ", enableNightMode=" + this.enableNightMode + ", enableSaveDataFlow=" + this.enableSaveDataFlow + ", enable1v1MediaCall=" + this.enable1v1MediaCall + ", enableGroupMediaCall=" + this.enableGroupMediaCall + ", nightModeBeginHour=" + this.nightModeBeginHour + ", nightModeEndHour=" + this.nightModeEndHour + ", isFirstActivated=" + this.isFirstActivated + ", encryptedPasswordMd5=" + (this.encryptedPasswordMd5 == null ? "null" : Integer.valueOf(this.encryptedPasswordMd5.length)) + ", loginIMSI=" + this.loginIMSI + ", isFirstLogin=" + this.isFirstLogin + ", shortId=" + this.shortId + ", accessToken=" + this.accessToken + ", authType=" + (this.authType == null ? "null" : this.authType);
        return str;
    }
}
