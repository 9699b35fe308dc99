/*
 * Binds BinderProxyBase to the sign-in service's interface token, which starts every request
 * parcel.
 */
package unnamed;

import android.os.IBinder;

/** The sign-in service's client side. */
public final class AuthServiceProxy extends BinderProxyBase {

    public static final String DESCRIPTOR = "com.google.android.gms.auth.api.signin.internal.ISignInService";

    public AuthServiceProxy(IBinder remote) {
        super(remote, DESCRIPTOR);
    }
}
