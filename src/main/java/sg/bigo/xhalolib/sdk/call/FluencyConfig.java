package sg.bigo.xhalolib.sdk.call;

import java.util.ArrayList;
import java.util.List;

/** The fluency levels the call config offers; MediaSdkManager.setFluency picks one by type. */
public class FluencyConfig {
    public final List<FluencyEntry> entries = new ArrayList<FluencyEntry>();
}
