package sg.bigo.xhalolib.sdk.call;

/**
 * Mutable record of one video setting: id, frame and code rate limits, size, and two int flags,
 * auto and visible.
 */
public class VideoSettings {

    public int maxCodeRate;
    public int maxFrameRate;
    public int id;
    public int width;
    public int height;
    public int visible;
    public int auto;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        // The output starts with a space and lists id, the rates, the size, auto and visible, an
        // order that differs from the field declarations.
        sb
            .append(" id=").append(this.id)
            .append(" maxFrameRate=").append(this.maxFrameRate)
            .append(" maxCodeRate=").append(this.maxCodeRate)
            .append(" width=").append(this.width)
            .append(" height=").append(this.height)
            .append(" auto=").append(this.auto)
            .append(" visible=").append(this.visible)
            ;

        return sb.toString();
    }
}
