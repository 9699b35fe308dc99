package unnamed;

import okhttp3.OkHttpClient;

/** The app's OkHttpClient, built from the settings in a ClientSettings. */
public final class AppHttpClient extends OkHttpClient {
    public AppHttpClient(ClientSettings settings) {
        super(settings.a());
    }
}
