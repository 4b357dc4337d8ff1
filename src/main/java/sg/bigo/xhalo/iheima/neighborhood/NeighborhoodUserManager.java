package sg.bigo.xhalo.iheima.neighborhood;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import sg.bigo.xhalolib.iheima.contacts.NeighborhoodContactInfoStruct;
import sg.bigo.xhalolib.iheima.outlets.UserOutlet;
import sg.bigo.xhalolib.iheima.outlets.UserServiceOutlets;
import sg.bigo.xhalolib.iheima.util.location.LocationInfo;
import sg.bigo.xhalolib.iheima.util.location.LocationManager;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.module.appuser.NeighborListener;
import sg.bigo.xhalolib.sdk.protocol.friend.NeighborInfo;
import sg.bigo.xhalolib.sdk.service.ResultListener;

/**
 * Loads the people nearby through the service's neighbour search, filtered by the last-login
 * window and gender the caller gives, after telling the server where the device last was. A reload starts over; a later page hands back only the
 * neighbours not delivered since the last reload.
 */
public class NeighborhoodUserManager {

    public interface NeighborhoodListener {
        void onLoaded(List<NeighborhoodContactInfoStruct> list);

        void onLoadFailed();
    }

    final Context context;
    private final Set<Integer> delivered = new HashSet<>();
    /** True while a search is out, so paging does not ask twice. */
    public volatile boolean loading;

    public NeighborhoodUserManager(Context context) {
        this.context = context;
    }

    public void loadNeighbours(boolean reload, final int lastLoginTime, final int gender, final NeighborhoodListener listener) {
        if (reload) {
            synchronized (delivered) {
                delivered.clear();
            }
        }
        loading = true;
        // the server finds the people near the place it holds for this user: the device's last fix goes first
        LocationInfo here = LocationManager.getInstance().getLastLocation();
        if (here == null) {
            findNeighbours(lastLoginTime, gender, listener);
            return;
        }
        try {
            UserOutlet.setUserCoordinateReq(here.longitude, here.latitude, here.areaCode, new ResultListener.Stub() {
                @Override
                public void onSuccess() {
                    findNeighbours(lastLoginTime, gender, listener);
                }

                @Override
                public void onFailure(int code) {
                    findNeighbours(lastLoginTime, gender, listener);
                }
            });
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            loading = false;
            listener.onLoadFailed();
        }
    }

    void findNeighbours(int lastLoginTime, int gender, final NeighborhoodListener listener) {
        try {
            UserServiceOutlets.startFindNeighbors(lastLoginTime, gender, new NeighborListener.Stub() {
                @Override
                public void onNeighbors(NeighborInfo[] neighbors) {
                    loading = false;
                    listener.onLoaded(toStructs(neighbors));
                }

                @Override
                public void onSuccess() {
                }

                @Override
                public void onFailure(int resCode) {
                    loading = false;
                    listener.onLoadFailed();
                }
            });
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            loading = false;
            listener.onLoadFailed();
        }
    }

    List<NeighborhoodContactInfoStruct> toStructs(NeighborInfo[] neighbors) {
        List<NeighborhoodContactInfoStruct> list = new ArrayList<>();
        if (neighbors == null) {
            return list;
        }
        synchronized (delivered) {
            for (NeighborInfo info : neighbors) {
                if (info == null || !delivered.add(info.uid)) {
                    continue;
                }
                NeighborhoodContactInfoStruct struct = new NeighborhoodContactInfoStruct();
                struct.uid = info.uid;
                // The struct's readers (FindFragment) take the uid from latitude, as its constructor fills it.
                struct.latitude = info.uid;
                struct.name = info.name;
                struct.distance = info.distance;
                list.add(struct);
            }
        }
        return list;
    }

    /** The uids of the given neighbours, in list order. */
    public int[] getUids(List<NeighborhoodContactInfoStruct> list) {
        int[] uids = new int[list.size()];
        for (int i = 0; i < uids.length; i++) {
            uids[i] = list.get(i).uid;
        }
        return uids;
    }
}
