package unnamed;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The callback binder a remote sign-in call hands the service. The service answers with
 * transaction STATUS_RESULT carrying a status code: 0 completes the task source with that code,
 * any other fails it. Kind 0, the only one used, is a status-only result.
 */
public class ResultCallbackStub extends Binder {

    public static final String DESCRIPTOR = "com.google.android.gms.auth.api.signin.internal.ISignInCallbacks";
    public static final int STATUS_RESULT = 1;

    private final TaskSource taskSource;
    public final int kind;

    public ResultCallbackStub(TaskSource taskSource, int kind) {
        this.taskSource = taskSource;
        this.kind = kind;
    }

    @Override protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != STATUS_RESULT) return super.onTransact(code, data, reply, flags);
        data.enforceInterface(DESCRIPTOR);
        int status = data.readInt();
        if (status == 0) taskSource.complete(status);
        else taskSource.completeExceptionally(new IllegalStateException("Sign-in call failed with status " + status));
        if (reply != null) reply.writeNoException();
        return true;
    }
}
