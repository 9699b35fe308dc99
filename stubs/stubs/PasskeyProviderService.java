// Stand-in for a passkey provider's service entry: the manifest declares it only to carry the
// androidx.credentials.CREDENTIAL_PROVIDER_KEY meta-data naming PasskeyProviderStandIn.
package stubs;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public final class PasskeyProviderService extends Service {
    /** The stand-in is called in-process, so nothing binds to this service. */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
