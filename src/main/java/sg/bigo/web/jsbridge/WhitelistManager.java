/*
 * Process-wide registry of allowed and blocked host entries, reached through a lazily created
 * singleton. Domains are lower-cased on entry, matching is delegated to UrlUtils, and any
 * throwable from matching counts as no match. Listeners registered here receive messages pushed
 * through notifyListeners.
 */
package sg.bigo.web.jsbridge;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import sg.bigo.web.utils.UrlUtils;

public final class WhitelistManager {
    /**
     * Both host sets are backed by ConcurrentHashMap so they can be read and updated from several
     * threads.
     */
    private final Set<String> blacklist = Collections.newSetFromMap(new ConcurrentHashMap<>());
    public boolean debug = false;
    private final Set<EventListener> listeners = new HashSet<>();
    private boolean allowAll = false;
    private boolean blockAll = false;
    private final Set<String> whitelist = Collections.newSetFromMap(new ConcurrentHashMap<>());

    public interface EventListener {
        void onMessage(String message, String info);
    }

    /**
     * Class initialization of this holder creates INSTANCE once, on first access.
     */
    public static final class InstanceHolder {
        private static final WhitelistManager INSTANCE = new WhitelistManager();

        public static WhitelistManager getInstance() {
            return INSTANCE;
        }
    }

    public static WhitelistManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Null arrays and null or empty entries are skipped; entries are stored lower-case, and a
     * repeated domain leaves the set unchanged.
     */
    public final void addWhitelist(String... domains) {
        if (domains != null) {
            for (String domain : domains) {
                if (!TextUtils.isEmpty(domain)) {
                    this.whitelist.add(domain.toLowerCase());
                }
            }
        }
    }

    public final void setDebug(boolean debug) {
        this.debug = debug;
    }

    public final void allowAll() {
        this.allowAll = true;
    }

    public final void addListener(EventListener eventListener) {
        this.listeners.add(eventListener);
    }

    public final void notifyListeners(String message, String info) {
        // Iterates over a copy, so a listener may register further listeners from onMessage
        // without disturbing the loop.
        for (EventListener eventListener : new ArrayList<>(this.listeners)) {
            eventListener.onMessage(message, info);
        }
    }

    /**
     * A null url is refused even when allowAll is set; otherwise allowAll bypasses the whitelist
     * lookup.
     */
    public final boolean isAllowed(String url) {
        if (url == null) {
            return false;
        }
        if (this.allowAll) {
            return true;
        }
        return isWhitelisted(url);
    }

    /**
     * isAllowed passes its url argument here unchanged.
     */
    public final boolean isWhitelisted(String domain) {
        try {
            return UrlUtils.isHostInList(this.whitelist, domain);
        } catch (Throwable ignored) {
            return false;
        }
    }

    public final boolean isBlocked(String domain) {
        if (domain == null) {
            return false;
        }
        if (this.blockAll) {
            return false;
        }
        return matchesBlacklist(domain);
    }

    private boolean matchesBlacklist(String domain) {
        try {
            return UrlUtils.hostContainsListed(this.blacklist, domain);
        } catch (Throwable ignored) {
            return false;
        }
    }
}
