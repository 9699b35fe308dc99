package unnamed;

import okhttp3.Request;
import okhttp3.RequestBody;

/** Request.Builder under the names the compiled code calls: m = url, l = method, e = build. */
public final class xh0 extends Request.Builder {
    public xh0 m(String url) {
        url(url);
        return this;
    }

    public xh0 l(String method, RequestBody body) {
        method(method, body);
        return this;
    }

    public Request e() {
        return build();
    }
}
