/*
 * Keeps the client's connection data: a versioned table of default LBS servers, the last address
 * that worked per URI, resolved addresses cached per server and host, and a queue of linkd
 * connection candidates. The persisted maps are guarded by this object's monitor and changed only
 * through synchronized setters that call scheduleSave, which posts saveTask on the ThreadUtils
 * handler five seconds after the latest change. The linkd queue lives in transient fields guarded
 * by the pendingAddresses monitor: refreshPending rebuilds it from server lists, and
 * pollNextAddress hands out entries in order and records the current one. The constructor restores
 * saved state from network.dat in the app's files directory through ConfigCipher and Java
 * deserialization.
 */
package com.yy.sdk.config;

import android.content.Context;
import android.text.TextUtils;

import sg.bigo.xhalolib.sdk.proto.IpInfo;
import com.yy.sdk.proto.lbs.LinkdIpInfo;
import com.yy.sdk.util.Checks;
import sg.bigo.xhalolib.sdk.util.Logger;
import com.yy.sdk.util.ThreadUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class NetworkData implements Serializable {

    /**
     * One connection candidate: a TCP endpoint plus up to two UDP endpoints, either of which is
     * null when refreshPending finds none.
     */
    public static class LinkdAddress {
        @Override
        public String toString() {
            return "TCP=" + tcpAddress + ", UDP L1=" + udpAddressL1 + ", UDP L2=" + udpAddressL2;
        }

        public InetSocketAddress tcpAddress;

        public InetSocketAddress udpAddressL1;

        public InetSocketAddress udpAddressL2;
    }

    private static final long serialVersionUID = 1L;
    /**
     * Version tag of mDefaultLbsAddresses; setDefaultLbs replaces the table only when a positive
     * version that differs from this one arrives.
     */
    private short mDefaultLbsVersion;
    /**
     * Maps an IP held as an int (turned back into text by Checks.intToIp) to a port held as a
     * signed short.
     */
    private LinkedHashMap<Integer, Short> mDefaultLbsAddresses;
    private int mLastFeedbackOperator;
    private LinkedHashMap<String, InetSocketAddress> mLastSuccessLbsAddresses;
    private HashMap<String, HashMap<String, ArrayList<InetAddress>>> mResolvedLbsAddresses;
    private List<IpInfo> mLinkAddresses;
    private int mConfigVersion = 0;
    /**
     * Transient fields are skipped by serialization, so a deserialized copy has no context,
     * pending queue or save task; that is why loadFromFile copies fields out of it rather than
     * using it directly.
     */
    transient Context context;

    private final transient ArrayList<LinkdAddress> pendingAddresses = new ArrayList<LinkdAddress>();
    /**
     * Last entry handed out by pollNextAddress; clearing or refreshing the queue leaves it
     * unchanged.
     */
    private transient LinkdAddress currentAddress = null;
    private transient Runnable saveTask = new OneKeyAddFriends(this);

    public NetworkData(Context context) {
        this.context = context;
        loadFromFile();
    }

    /**
     * Builds a fresh list on each call, in the map's insertion order, and returns null rather than
     * an empty list when no table is set. Masking with 0xFFFF reads ports as unsigned: a stored
     * (short)-25536 becomes port 40000.
     */
    public synchronized ArrayList<InetSocketAddress> getLbsAddresses() {
        if (mDefaultLbsAddresses == null) {
            return null;
        }
        ArrayList<InetSocketAddress> list = new ArrayList<InetSocketAddress>();
        for (Map.Entry<Integer, Short> entry : mDefaultLbsAddresses.entrySet()) {
            Integer intIp = entry.getKey();
            Short port = entry.getValue();
            String ip = Checks.intToIp(intIp);
            list.add(new InetSocketAddress(ip, port & 0xFFFF));
        }
        return list;
    }

    public synchronized short getDefaultLbsVersion() {
        return mDefaultLbsVersion;
    }

    public synchronized void setDefaultLbs(short ver, LinkedHashMap<Integer, Short> ads) {
        // Rejects zero or negative versions, a repeat of the current version and a null map; the
        // map is kept by reference, so later changes by the caller show up here.
        if (ver > 0 && mDefaultLbsVersion != ver && ads != null) {
            mDefaultLbsVersion = ver;
            mDefaultLbsAddresses = ads;
            scheduleSave();
        }
    }

    public synchronized InetSocketAddress getLastSuccessAddress(String uri) {
        if (mLastSuccessLbsAddresses == null || TextUtils.isEmpty(uri)) {
            return null;
        }
        return mLastSuccessLbsAddresses.get(uri);
    }

    public synchronized void putLastSuccessAddress(String uri, InetSocketAddress addr) {
        if (TextUtils.isEmpty(uri) || addr == null) {
            return;
        }
        if (mLastSuccessLbsAddresses == null) {
            mLastSuccessLbsAddresses = new LinkedHashMap<String, InetSocketAddress>();
        }
        // Cap: once the map already holds 32 entries it is emptied before the next put, even when
        // that put only updates an existing URI.
        if (mLastSuccessLbsAddresses.size() > 31) {
            mLastSuccessLbsAddresses.clear();
        }
        mLastSuccessLbsAddresses.put(uri, addr);
        scheduleSave();
    }

    public synchronized ArrayList<InetAddress> getResolvedAddresses(String server, String addr) {
        if (mResolvedLbsAddresses == null || TextUtils.isEmpty(server) || TextUtils.isEmpty(addr)) {
            return null;
        }
        ArrayList<InetAddress> res = null;
        HashMap<String, ArrayList<InetAddress>> tmp = mResolvedLbsAddresses.get(server);
        if (tmp != null) {
            ArrayList<InetAddress> list = tmp.get(addr);
            if (list != null) {
                // Returns a copy, so callers can change the list without touching the cache; null
                // means nothing is cached for that server and host.
                res = new ArrayList<InetAddress>();
                res.addAll(list);
            }
        }
        return res;
    }

    public synchronized void putResolvedAddresses(String server, String addr, ArrayList<InetAddress> list) {
        if (TextUtils.isEmpty(server) || TextUtils.isEmpty(addr) || list == null) {
            return;
        }
        if (mResolvedLbsAddresses == null) {
            mResolvedLbsAddresses = new HashMap<String, HashMap<String, ArrayList<InetAddress>>>();
        }
        HashMap<String, ArrayList<InetAddress>> tmp = mResolvedLbsAddresses.get(server);
        if (tmp == null) {
            tmp = new HashMap<String, ArrayList<InetAddress>>();
            // The server table is emptied only when a new server would join 32 existing ones;
            // adding hosts under a known server never clears it.
            if (mResolvedLbsAddresses.size() > 31) {
                mResolvedLbsAddresses.clear();
            }
            mResolvedLbsAddresses.put(server, tmp);
        }
        // The caller's list is stored as given, not copied.
        tmp.put(addr, list);
        scheduleSave();
    }

    public boolean isPendingEmpty() {
        // Queue operations lock pendingAddresses instead of this, so they do not contend with the
        // persisted-map methods.
        synchronized (pendingAddresses) {
            return pendingAddresses.size() == 0;
        }
    }

    public void clearPending() {
        synchronized (pendingAddresses) {
            pendingAddresses.clear();
        }
    }

    public boolean hasCurrentAddress() {
        synchronized (pendingAddresses) {
            // True only after pollNextAddress has returned an entry with a TCP endpoint, and it
            // stays true after the queue is cleared.
            return currentAddress != null && currentAddress.tcpAddress != null;
        }
    }

    public LinkdAddress pollNextAddress() {
        synchronized (pendingAddresses) {
            if (pendingAddresses.size() > 0) {
                currentAddress = pendingAddresses.remove(0);
                return currentAddress;
            }
            return null;
        }
    }

    /**
     * Replaces the queue with one entry per resolvable TCP address in list, pairing each with UDP
     * endpoints from list_l1; both lists must be non-null because toSocketAddresses iterates them
     * directly.
     */
    public void refreshPending(List<LinkdIpInfo> list, List<LinkdIpInfo> list_l1) {
        synchronized (pendingAddresses) {
            pendingAddresses.clear();
            ArrayList<InetSocketAddress> list_unpacked = toSocketAddresses(list);
            ArrayList<InetSocketAddress> list_l1_unpacked = toSocketAddresses(list_l1);
            ArrayList<InetSocketAddress> list_l2_unpacked;

            for (InetSocketAddress tcpAddressList : list_unpacked) {
                InetSocketAddress udpAddressList = null, udpAddress2List = null;

                /* UDP address with the same IP as the TCP address, plus a random other one */
                if (list_l1_unpacked.size() > 0) {
                    // L1 is the first UDP address whose IP equals the TCP IP, whatever its port.
                    for (InetSocketAddress udpAddressListItem : list_l1_unpacked) {
                        if (udpAddressListItem.getAddress()
                                .equals(tcpAddressList.getAddress())) {
                            udpAddressList = udpAddressListItem;
                            break;
                        }
                    }

                    // The L2 pool is rebuilt for every TCP entry, so the same UDP address can be
                    // picked for several entries; only the L1 match is excluded.
                    list_l2_unpacked = new ArrayList<InetSocketAddress>();
                    list_l2_unpacked.addAll(list_l1_unpacked);

                    if (udpAddressList != null) {
                        list_l2_unpacked.remove(udpAddressList);
                    }
                    if (list_l2_unpacked.size() > 0) {
                        // Example: with UDP list [A, B, C] and L1 = B, the pick is A or C at
                        // random; a new time-seeded Random is made for each pick.
                        udpAddress2List = list_l2_unpacked.remove(new Random(System.currentTimeMillis())
                                .nextInt(list_l2_unpacked.size()));
                    }

                }

                LinkdAddress linkdAddress = new LinkdAddress();
                linkdAddress.tcpAddress = tcpAddressList;
                linkdAddress.udpAddressL1 = udpAddressList;
                linkdAddress.udpAddressL2 = udpAddress2List;
                pendingAddresses.add(linkdAddress);

                Logger.info("lorlator-linkd", "Get Linkd: " + linkdAddress);
            }
        }
    }

    /**
     * Copies only the serialized fields, sharing the loaded object's collections rather than
     * cloning them.
     */
    private void copyFrom(NetworkData o) {
        this.mDefaultLbsVersion = o.mDefaultLbsVersion;
        this.mDefaultLbsAddresses = o.mDefaultLbsAddresses;
        this.mLastFeedbackOperator = o.mLastFeedbackOperator;
        this.mLastSuccessLbsAddresses = o.mLastSuccessLbsAddresses;
        this.mResolvedLbsAddresses = o.mResolvedLbsAddresses;
        this.mLinkAddresses = o.mLinkAddresses;
        setConfigVersion(o.mConfigVersion);
    }

    private void setConfigVersion(int ver) {
        if (ver != 1) {
            mConfigVersion = 1;
        }
    }

    @Override
    public synchronized String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("NetworkData mDefaultLbsVersion=").append(mDefaultLbsVersion);
        sb.append(", mDefaultLbsAddresses=")
                .append(mDefaultLbsAddresses == null ? "null" : mDefaultLbsAddresses.size());
        if (mDefaultLbsAddresses != null) {
            sb.append("[");
            for (Map.Entry<Integer, Short> entry : mDefaultLbsAddresses.entrySet()) {
                sb.append(Checks.intToIp(entry.getKey()))
                        .append(":").append(entry.getValue())
                        .append(";");
            }
            sb.append("]");
        }
        sb.append(", mLastFeedbackOperator=").append(mLastFeedbackOperator);
        sb.append(", mLastSuccessLbsAddresses=")
                .append(mLastSuccessLbsAddresses == null ? "null" : mLastSuccessLbsAddresses.size());
        if (mLastSuccessLbsAddresses != null) {
            sb.append("[");
            for (Map.Entry<String, InetSocketAddress> entry : mLastSuccessLbsAddresses.entrySet()) {
                sb.append(entry.getKey()).append(":").append(entry.getValue()).append(";");
            }
            sb.append("]");
        }
        sb.append(", mResolvedLbsAddresses=")
                .append(mResolvedLbsAddresses == null ? "null" : mResolvedLbsAddresses.size());
        if (mResolvedLbsAddresses != null) {
            sb.append("[");
            for (Map.Entry<String, HashMap<String, ArrayList<InetAddress>>> entry : mResolvedLbsAddresses
                    .entrySet()) {
                sb.append(entry.getKey()).append(":");
                HashMap<String, ArrayList<InetAddress>> tmp = entry.getValue();
                if (tmp != null) {
                    sb.append("[");
                    for (Map.Entry<String, ArrayList<InetAddress>> entry2 : tmp.entrySet()) {
                        sb.append(entry2.getKey()).append(":");
                        ArrayList<InetAddress> list = entry2.getValue();
                        if (list != null) {
                            sb.append("[");
                            for (InetAddress addr : list) {
                                sb.append(addr.getHostAddress()).append(";");
                            }
                            sb.append("]");
                        }
                    }
                    sb.append("]");
                }
            }
            sb.append("]");
        }
        sb.append(", mLinkAddresses=").append(mLinkAddresses == null ? "null" : mLinkAddresses.size());
        if (mLinkAddresses != null) {
            sb.append("[");
            for (IpInfo info : mLinkAddresses) {
                sb.append(info.toString()).append(";");
            }
            sb.append("]");
        }
        return sb.toString();
    }

    /**
     * When readFile yields null nothing is loaded; data ConfigCipher cannot decrypt causes the
     * file to be deleted; any other failure, such as a bad cast after readObject, is logged. In
     * every failure case the fields keep their defaults.
     */
    private synchronized void loadFromFile() {
        ObjectInputStream in = null;
        try {
            byte[] data = Checks.readFile(new File(context.getFilesDir(), "network.dat"));
            if (data == null) {
                return;
            }
            data = ConfigCipher.decrypt(context, data);
            if (data == null) {
                Logger.error("lorlator-svc", "## network data decrypt failed, remove.");
                context.deleteFile("network.dat");
                return;
            }
            ByteArrayInputStream bis = new ByteArrayInputStream(data);
            in = new ObjectInputStream(bis);
            NetworkData netData = (NetworkData) (in.readObject());
            copyFrom(netData);
        } catch (Exception e) {
            Logger.warn("lorlator-svc", "NetworkData load failed", e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Logger.warn("lorlator-svc", "close network data input stream failed", e);
                }
            }
        }
    }

    /**
     * Removing before posting collapses a burst of changes into one run of saveTask, five seconds
     * after the last change. Callers hold this object's monitor, but the task itself runs later on
     * the handler's thread.
     */
    private void scheduleSave() {
        ThreadUtils.getHandler().removeCallbacks(saveTask);
        ThreadUtils.getHandler().postDelayed(saveTask, 5000L);
    }

    /**
     * Resolves each entry's IP string and picks a port so that consecutive entries spread over
     * different ports. Example: three entries all offering [8000, 8001] get 8000, then 8001, then
     * 8000 again after the used list resets. Entries with a null ip or ports list are skipped.
     */
    private ArrayList<InetSocketAddress> toSocketAddresses(List<LinkdIpInfo> list) {
        ArrayList<Short> packetPorts = new ArrayList<Short>();
        ArrayList<InetSocketAddress> rawAddressList = new ArrayList<>();
        for (LinkdIpInfo entry : list) {
            if (entry.ip == null || entry.ports == null) {
                continue;
            }
            short ver = 0;

            /* Get a port */

            // 1) find a port which is not yet in the used list
            for (Short tmpVer : entry.ports) {
                if (!packetPorts.contains(tmpVer)) {
                    ver = tmpVer;
                    packetPorts.add(ver);
                    break;
                }
            }

            // 2) if all ports are already in the used list, reset the list.
            if (ver == 0) {
                packetPorts.clear();
                if (entry.ports.size() > 0) {
                    ver = entry.ports.get(0);
                    packetPorts.add(ver);
                }
            }

            // 3) fall back to port 80 if ver = 0
            if (ver == 0) {
                // An entry whose ports list is empty ends up here with port 80.
                ver = 80;
            }

            /* Get the actual address with the port */
            InetAddress addr = null;
            try {
                // A name that fails to resolve drops the entry from the result, so the output can
                // be shorter than the input.
                addr = InetAddress.getByName(entry.ip);
            } catch (UnknownHostException e) {
                e.printStackTrace();
            }

            if (addr != null) {
                rawAddressList.add(new InetSocketAddress(addr, ver & 0xFFFF));
            }
        }
        return rawAddressList;
    }
}
