package unnamed;

import android.os.IBinder;
import android.os.IInterface;

/** The sign-in client: its service interface is an AuthServiceProxy on the bound binder. */
public class AuthClient extends com.google.android.gms.common.internal.a {

    public AuthClient(IBinder service) {
        super(service);
    }

    @Override protected IInterface createServiceInterface(IBinder service) {
        return new AuthServiceProxy(service);
    }
}
