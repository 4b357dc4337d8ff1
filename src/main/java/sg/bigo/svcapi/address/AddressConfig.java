package sg.bigo.svcapi.address;

import java.util.ArrayList;

/**
 * The linkd addresses a connection tries in turn.
 */
public class AddressConfig {
    private final ArrayList<LinkdAddress> addresses = new ArrayList<>();

    public synchronized void add(LinkdAddress address) {
        addresses.add(address);
    }

    /** Takes the next address to try, or null when none is left. */
    public synchronized LinkdAddress nextAddress() {
        return addresses.isEmpty() ? null : addresses.remove(0);
    }

    public synchronized boolean isEmpty() {
        return addresses.isEmpty();
    }

    public synchronized void clear() {
        addresses.clear();
    }
}
