package sg.bigo.talriria.iheima.emotion;

public final class EmotionInfo {
    /**
     * Each constant's ordinal is the value stored in the int field type, and other code compares
     * against these ordinals. Reordering or inserting constants changes what stored values mean.
     */
    public enum TYPE {
        INVALID,
        GIF,
        GIF_WITH_RESULT,
        SVGA,
        SLOT_MACHINE
    }

    public int id; // emotion id
    /**
     * Holds a TYPE ordinal. Only GIF and GIF_WITH_RESULT get frame images here; SVGA plays from
     * svgaImageUrl.
     */
    public int type; // type
    public int sendEnable; // 1: enabled
    public String cnName; // chinese name
    public String enName; // english name
    public String resourceUrl; // zip url
    public int totalImageCount; // frames total count
    public int repeatCount; // repeat count
    public int iconImageIndex; // icon frame index
    public int animationIndexStart; // animation frames start index
    public int animationIndexEnd; // animation frames end index
    /**
     * Used as milliseconds. It is split across the animation frames and also feeds the delay that
     * ends playback.
     */
    public float animationDuration; // duration of one animation pass
    public int resultIndexStart; // result frames start index
    public int resultIndexEnd; // result frames end index
    public int resultDuration; // result frame duration
    public String needClientVersion; // need clientVer
    public String svgaImageUrl;  // svga file url

    /**
     * Any value other than exactly 1 means disabled.
     */
    public boolean isSendEnable() {
        return sendEnable == 1;
    }

    @Override
    public String toString() {
        return "EmotionInfo{" +
                "id=" + id +
                ", type=" + type +
                ", sendEnable=" + sendEnable +
                ", cnName='" + cnName + '\'' +
                ", enName='" + enName + '\'' +
                ", resourceUrl='" + resourceUrl + '\'' +
                ", totalImageCount=" + totalImageCount +
                ", repeatCount=" + repeatCount +
                ", iconImageIndex=" + iconImageIndex +
                ", animationIndexStart=" + animationIndexStart +
                ", animationIndexEnd=" + animationIndexEnd +
                ", animationDuration=" + animationDuration +
                ", resultIndexStart=" + resultIndexStart +
                ", resultIndexEnd=" + resultIndexEnd +
                ", resultDuration=" + resultDuration +
                ", needClientVersion='" + needClientVersion + '\'' +
                ", svgaImageUrl='" + svgaImageUrl + '\'' +
                '}';
    }
}
