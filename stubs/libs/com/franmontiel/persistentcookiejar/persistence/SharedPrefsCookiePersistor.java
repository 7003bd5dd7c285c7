// Stand-in for PersistentCookieJar (com.github.franmontiel, JitPack only): keeps the persistent
// cookies in SharedPreferences ("CookiePersistence"), each as its origin URL and Set-Cookie text.
package com.franmontiel.persistentcookiejar.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import com.franmontiel.persistentcookiejar.cache.SetCookieCache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class SharedPrefsCookiePersistor {

    private final SharedPreferences prefs;

    public SharedPrefsCookiePersistor(Context context) {
        prefs = context.getSharedPreferences("CookiePersistence", Context.MODE_PRIVATE);
    }

    public List<Cookie> loadAll() {
        List<Cookie> list = new ArrayList<>();
        for (Object v : prefs.getAll().values()) {
            String[] parts = String.valueOf(v).split("\n", 2);
            HttpUrl url = parts.length == 2 ? HttpUrl.parse(parts[0]) : null;
            Cookie c = url == null ? null : Cookie.parse(url, parts[1]);
            if (c != null) list.add(c);
        }
        return list;
    }

    public void saveAll(Collection<Cookie> cookies) {
        SharedPreferences.Editor e = prefs.edit();
        for (Cookie c : cookies) {
            String origin = (c.secure() ? "https" : "http") + "://" + c.domain() + c.path();
            e.putString(SetCookieCache.key(c), origin + "\n" + c);
        }
        e.apply();
    }

    public void removeAll(Collection<Cookie> cookies) {
        SharedPreferences.Editor e = prefs.edit();
        for (Cookie c : cookies) e.remove(SetCookieCache.key(c));
        e.apply();
    }

    public void clear() {
        prefs.edit().clear().apply();
    }
}
