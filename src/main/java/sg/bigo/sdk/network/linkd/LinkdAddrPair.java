package sg.bigo.sdk.network.linkd;

/**
 * The linkd addresses a connection uses: first its TCP address, second its UDP address (ip 0
 * while none). Each ip is an IPv4 address in network order.
 */
final class LinkdAddrPair {
    final Addr first = new Addr();
    final Addr second = new Addr();

    static final class Addr {
        int ip;
        int port;
    }
}
