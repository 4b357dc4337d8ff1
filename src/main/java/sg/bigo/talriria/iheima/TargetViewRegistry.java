/*
 * Keeps a list of TargetViewListener objects with no duplicates. Whenever a target is added, the
 * registry asks every registered target to refresh its view. Removing a target only drops it and
 * notifies no one.
 */
package sg.bigo.talriria.iheima;

import android.content.Context;
import sg.bigo.xhalo.iheima.MyApplication;

import java.util.ArrayList;

/**
 *
 * Basic target view update feature.
 * 
 *
 */
public class TargetViewRegistry<T extends TargetViewListener> {

    public ArrayList<TargetViewListener> targets = new ArrayList<>();
    protected Context context = MyApplication.getAppContext();

    public final void removeTarget(TargetViewListener target) {
        if (targets.contains(target)) {
            targets.remove(target);
        }
    }

    public final void addTarget(TargetViewListener target) {
        if (!targets.contains(target)) {
            targets.add(target);
        }
        // Every registered target refreshes, not only the new one, even when the added target was
        // already present.
        for (TargetViewListener target1 : targets) {
            target1.updateTargetView();
        }
    }
}
