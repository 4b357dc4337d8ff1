/*
 * Holds one app update offer (version codes, download URL, language, explanation text, version
 * name, MD5 string and an optional array of patches) and carries it across Android Parcels.
 * writeToParcel and readFromParcel share one layout: seven scalar fields in fixed order, then a
 * patch count followed by four values per patch, so the two must change together. The Parcel
 * constructor just runs readFromParcel, and CREATOR is the factory the platform calls to rebuild
 * instances.
 */
package sg.bigo.xhalolib.sdk.config;

import android.os.Parcel;
import android.os.Parcelable;

public class AppVersion implements Parcelable {
    private String explain;
    /**
     * May be null; writeToParcel sends a count of 0 for null, and toString prints the patch
     * section only when the array is non-empty.
     */
    private PatchInfo[] patches;
    private String url;
    private int versionCode;
    private int miniVersionCode;
    private String versionName;
    private String md5Value;
    /**
     * Has a setter but no getter, yet it is still parceled and printed by toString.
     */
    private String lang;

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int v) {
        versionCode = v;
    }

    public int getMiniVersionCode() {
        return miniVersionCode;
    }

    public void setMiniVersionCode(int miniVersionCode) {
        this.miniVersionCode = miniVersionCode;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String mVersionName) {
        this.versionName = mVersionName;
    }

    public String getMd5Value() {
        return md5Value;
    }

    public void setMd5Value(String md5Value) {
        this.md5Value = md5Value;
    }

    public PatchInfo[] getPatches() {
        return patches;
    }

    public void setPatches(PatchInfo[] patches) {
        this.patches = patches;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("AppVersion [versionCode=")
                .append(versionCode)
                .append(", miniVersionCode=")
                .append(miniVersionCode)
                .append(", url=")
                .append(url)
                .append(", lang=")
                .append(lang)
                .append(", explain=")
                .append(explain)
                .append(", versionName=")
                .append(versionName)
                .append(", md5Value=")
                .append(md5Value);
        if (patches != null && patches.length > 0) {
            sb.append(" [");
            for (PatchInfo p : patches) {
                // Each patch becomes its own bracketed group followed by a space, and all groups
                // sit inside one outer pair of brackets before the object's closing bracket.
                sb.append("PatchInfo [")
                        .append("patchVersionCode").append(p.getPatchVersionCode())
                        .append(", patchUrl=").append(p.getPatchUrl())
                        .append(", patchMd5Value=").append(p.getPatchMd5Value())
                        .append(", patchSizeText=").append(p.getPatchSizeText())
                        .append("] ");
            }
            sb.append("]");
        }
        sb.append("]");
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here is the wire contract: readFromParcel reads the same ints and strings in
        // exactly this sequence, and any mismatch shifts every later value.
        dest.writeInt(versionCode);
        dest.writeInt(miniVersionCode);
        dest.writeString(url);
        dest.writeString(lang);
        dest.writeString(explain);
        dest.writeString(versionName);
        dest.writeString(md5Value);

        // A null array and an empty array both go out as count 0; each patch then adds one int and
        // three strings.
        if (patches == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(patches.length);
            for (PatchInfo p : patches) {
                dest.writeInt(p.getPatchVersionCode());
                dest.writeString(p.getPatchUrl());
                dest.writeString(p.getPatchMd5Value());
                dest.writeString(p.getPatchSizeText());
            }
        }
    }

    public void readFromParcel(Parcel in) {
        versionCode = in.readInt();
        miniVersionCode = in.readInt();
        url = in.readString();
        lang = in.readString();
        explain = in.readString();
        versionName = in.readString();
        md5Value = in.readString();
        // With a count of 0 the loop never runs and patches keeps whatever it held before (null on
        // a freshly constructed object); otherwise, when patches is null, the first pass allocates
        // exactly len slots.
        int len = in.readInt();
        for (int i = 0; i < len; i++) {
            if (patches == null) {
                patches = new PatchInfo[len];
            }
            // PatchInfo is an inner class, so each new patch is bound to the AppVersion being
            // read.
            patches[i] = new PatchInfo();
            patches[i].setPatchVersionCode(in.readInt());
            patches[i].setPatchUrl(in.readString());
            patches[i].setPatchMd5Value(in.readString());
            patches[i].setPatchSizeText(in.readString());
        }
    }

    public static final Parcelable.Creator<AppVersion> CREATOR = new FgTaskHelper();

    public AppVersion() {
        super();
    }

    /**
     * Reads every field through readFromParcel, so the parcel must be positioned at data produced
     * by writeToParcel.
     */
    AppVersion(Parcel in) {
        readFromParcel(in);
    }


    /**
     * One patch: version code, URL, MD5 string and size text, parceled as four consecutive values
     * inside AppVersion.
     */
    public class PatchInfo {
        private int patchVersionCode;
        private String patchUrl;
        private String patchMd5Value;
        private String patchSizeText;

        public int getPatchVersionCode() {
            return patchVersionCode;
        }

        public void setPatchVersionCode(int patchVersionCode) {
            this.patchVersionCode = patchVersionCode;
        }

        public String getPatchUrl() {
            return patchUrl;
        }

        public void setPatchUrl(String patchUrl) {
            this.patchUrl = patchUrl;
        }

        public String getPatchMd5Value() {
            return patchMd5Value;
        }

        public void setPatchMd5Value(String patchMd5Value) {
            this.patchMd5Value = patchMd5Value;
        }

        public String getPatchSizeText() {
            return patchSizeText;
        }

        public void setPatchSizeText(String patchSizeText) {
            this.patchSizeText = patchSizeText;
        }

    }
}
