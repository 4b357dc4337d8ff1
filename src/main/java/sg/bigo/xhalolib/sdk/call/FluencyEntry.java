package sg.bigo.xhalolib.sdk.call;

/** One fluency level of the call config: its type (1 HD, 2 normal) and the video settings it sets. */
public class FluencyEntry {
    public int type;
    public int frameRate;
    public int bitrateKbps;
    public int width;
    public int height;
    public int mode;
}
