package unnamed;

import android.content.SharedPreferences;

import java.util.Collections;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * The client's cookie jar (kind 3, the only one used): keeps the "ht_session" cookie from BASE's
 * host in the repository's sessionPrefs and sends it with every request to that host.
 */
public final class SessionCookieJar implements CookieJar {
    private static final String SESSION = "ht_session";
    private final HermTermRepository repository;

    public SessionCookieJar(int kind, HermTermRepository repository) {
        this.repository = repository;
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        if (!url.host().equals(repository.api.host())) {
            return;
        }
        for (Cookie cookie : cookies) {
            if (!SESSION.equals(cookie.name())) {
                continue;
            }
            SharedPreferences.Editor editor = repository.sessionPrefs.edit();
            // An empty or expired cookie is the server ending the session.
            if (cookie.value().isEmpty() || cookie.expiresAt() < System.currentTimeMillis()) {
                editor.remove(SESSION);
            } else {
                editor.putString(SESSION, cookie.value());
            }
            editor.apply();
        }
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        String value = repository.sessionPrefs.getString(SESSION, null);
        if (value == null || !url.host().equals(repository.api.host())) {
            return Collections.emptyList();
        }
        return Collections.singletonList(new Cookie.Builder().name(SESSION).value(value).hostOnlyDomain(url.host()).build());
    }
}
