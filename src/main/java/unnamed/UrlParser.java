package unnamed;

import okhttp3.HttpUrl;

/** Parses a URL the way HttpUrl.Builder does (c = parse, a = build). */
public final class UrlParser {
    private HttpUrl url;

    /** Parses input, resolved against base when one is given; an invalid URL throws. */
    public UrlParser c(HttpUrl base, String input) {
        url = base == null ? HttpUrl.get(input) : base.resolve(input);
        if (url == null) {
            throw new IllegalArgumentException("Invalid URL: " + input);
        }
        return this;
    }

    public HttpUrl a() {
        return url;
    }
}
