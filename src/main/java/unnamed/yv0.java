package unnamed;

import okhttp3.OkHttpClient;

/** The app's OkHttpClient, built from the settings in an xv0. */
public final class yv0 extends OkHttpClient {
    public yv0(xv0 settings) {
        super(settings.a());
    }
}
