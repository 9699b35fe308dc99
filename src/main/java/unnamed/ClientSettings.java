package unnamed;

import java.util.concurrent.TimeUnit;

import okhttp3.CookieJar;
import okhttp3.OkHttpClient;

/**
 * OkHttpClient.Builder's settings as the compiled code writes them: cookie jar j, connect timeout
 * v, read timeout w and ping interval y (milliseconds), retry on connection failure f.
 */
public final class ClientSettings {
    public CookieJar j = CookieJar.NO_COOKIES;
    public int v = 10_000;
    public int w = 10_000;
    public int y;
    public boolean f = true;

    /** An OkHttp builder carrying these settings. */
    public OkHttpClient.Builder a() {
        return new OkHttpClient.Builder()
            .cookieJar(j)
            .connectTimeout(v, TimeUnit.MILLISECONDS)
            .readTimeout(w, TimeUnit.MILLISECONDS)
            .pingInterval(y, TimeUnit.MILLISECONDS)
            .retryOnConnectionFailure(f);
    }
}
