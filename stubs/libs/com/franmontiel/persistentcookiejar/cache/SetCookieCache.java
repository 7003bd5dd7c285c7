// Stand-in for PersistentCookieJar (com.github.franmontiel, JitPack only): the in-memory cookie
// set, one cookie per name + domain + path (+ secure, host-only), a newer one replacing an older.
package com.franmontiel.persistentcookiejar.cache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;

public class SetCookieCache implements Iterable<Cookie> {

    private final Map<String, Cookie> cookies = new LinkedHashMap<>();

    public static String key(Cookie c) {
        return (c.secure() ? "https" : "http") + "://" + c.domain() + c.path() + "|" + c.name() + "|" + c.hostOnly();
    }

    public synchronized void addAll(Collection<Cookie> newCookies) {
        for (Cookie c : newCookies) cookies.put(key(c), c);
    }

    public synchronized void clear() {
        cookies.clear();
    }

    /** A copy, so callers may remove through the iterator while others add. */
    @Override
    public synchronized Iterator<Cookie> iterator() {
        final List<Cookie> copy = new ArrayList<>(cookies.values());
        return new Iterator<Cookie>() {
            int i;
            @Override public boolean hasNext() { return i < copy.size(); }
            @Override public Cookie next() { return copy.get(i++); }
            @Override public void remove() {
                synchronized (SetCookieCache.this) { cookies.remove(key(copy.get(i - 1))); }
            }
        };
    }
}
