package sg.bigo.sdk.blivestat.utils;

import java.util.ArrayList;
import java.util.List;

public final class DualSimUtils {
  List<SimInfo> simInfos = new ArrayList<>();
  volatile long lastUpdatedTs = 0;

  private DualSimUtils() {
  }

  public static DualSimUtils getInstance() {
    return Holder.instance;
  }

  public final List<SimInfo> getSimInfos() {
    synchronized (this) {
      return new ArrayList<>(simInfos);
    }
  }

  public static final class SimInfo {
    public int slotIndex;
    public String mccMnc;
    public int simState = -1;
    public String operator;
  }

  static final class Holder {
    private static final DualSimUtils instance = new DualSimUtils();

    private Holder() {
    }
  }
}
