package sg.bigo.sdk.network.util;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Hands out the request sequence ids of one link.
 */
public final class SeqGenerator {
    public final AtomicInteger seq = new AtomicInteger(0);
}
