// Stand-in for Play services' sign-in service, for tests: answers transaction 2 (callback binder,
// then the request), keeps what it read, and reports status 0 to the callback.
package stubs;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import unnamed.AuthRequest;
import unnamed.AuthServiceProxy;
import unnamed.ResultCallbackStub;

public class SignInServiceStandIn extends Binder {

    public int lastCode = -1;
    public IBinder lastCallback;
    public AuthRequest lastRequest;

    @Override protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 2) return super.onTransact(code, data, reply, flags);
        data.enforceInterface(AuthServiceProxy.DESCRIPTOR);
        lastCode = code;
        lastCallback = data.readStrongBinder();
        lastRequest = data.readInt() != 0 ? AuthRequest.CREATOR.createFromParcel(data) : null;
        Parcel status = Parcel.obtain();
        try {
            status.writeInterfaceToken(ResultCallbackStub.DESCRIPTOR);
            status.writeInt(0);
            lastCallback.transact(ResultCallbackStub.STATUS_RESULT, status, null, 0);
        } finally {
            status.recycle();
        }
        reply.writeNoException();
        return true;
    }
}
