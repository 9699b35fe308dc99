/*
 * Sets up a fixed set of shared constants once in the static initializer, and offers a helper that
 * turns a missing lookup result into Boolean.FALSE. Each gd0 field is built with the same leading
 * argument, 25, and a pair of values taken from oc, el0, ta1 or ra1. The three sa1 fields take
 * only the pair.
 */
package unnamed;

public abstract class HeaderFields {

    public static final gd0 okHttpGet;
    public static final gd0 okHttpPost;
    public static final gd0 okHttpPathRoot;
    public static final gd0 okHttpPathIndex;
    public static final gd0 okHttpScheme;
    public static final gd0 okHttpHost;
    public static final gd0 okHttpStatus;
    public static final gd0 okHttpUserAgent;
    public static final gd0 okHttpAccept;
    public static final gd0 okHttpConnection;
    public static final gd0 okHttpCookie;
    public static final gd0 okHttpReferer;
    public static final gd0 okHttpIfModifiedSince;
    public static final gd0 okHttpAcceptEncoding;
    public static final gd0 okHttpContentType;
    public static final sa1 okHttpContentLength;
    public static final sa1 okHttpAuthority;
    public static final sa1 okHttpRange;
    public static final gd0 okHttpCacheControl;
    public static final gd0 okHttpDateHeader;

    static {
        new gd0(25, oc.y, el0.C);
        okHttpGet = new gd0(25, oc.z, el0.D);
        okHttpPost = new gd0(25, oc.A, el0.E);
        okHttpPathRoot = new gd0(25, ta1.p, ra1.t);
        okHttpPathIndex = new gd0(25, ta1.o, ra1.s);
        okHttpScheme = new gd0(25, oc.F, el0.J);
        okHttpHost = new gd0(25, oc.C, el0.G);
        okHttpStatus = new gd0(25, oc.J, ra1.j);
        okHttpUserAgent = new gd0(25, ta1.h, ra1.l);
        okHttpAccept = new gd0(25, ta1.l, ra1.p);
        okHttpConnection = new gd0(25, ta1.i, ra1.m);
        okHttpCookie = new gd0(25, ta1.j, ra1.n);
        okHttpReferer = new gd0(25, ta1.k, ra1.o);
        okHttpIfModifiedSince = new gd0(25, oc.E, el0.I);
        okHttpAcceptEncoding = new gd0(25, oc.B, el0.F);
        new gd0(25, ta1.m, ra1.q);
        okHttpContentType = new gd0(25, oc.K, ra1.k);
        // Unlike the gd0 fields around them, these three sa1 constants are built from two
        // arguments, with no leading 25.
        okHttpContentLength = new sa1(oc.D, el0.H);
        okHttpAuthority = new sa1(ta1.n, ra1.r);
        okHttpRange = new sa1(oc.I, ra1.i);
        okHttpCacheControl = new gd0(25, oc.G, el0.K);
        okHttpDateHeader = new gd0(25, oc.H, ra1.h);
    }

    // Returns grammarRegistry.g(lexerProfile, astSum) for a non-null value, otherwise Boolean.FALSE.
    public static final Object resolveOrFalse(Object astSum, pa1 grammarRegistry, v91 lexerProfile) {
        // A null input returns before grammarRegistry is consulted at all.
        if (astSum == null) {
            return Boolean.FALSE;
        }
        Object result = grammarRegistry.g(lexerProfile, astSum);
        // A null from g is also mapped to Boolean.FALSE, so callers get either a non-null lookup
        // result or FALSE and never null.
        if (result == null) {
            return Boolean.FALSE;
        }
        return result;
    }
}
