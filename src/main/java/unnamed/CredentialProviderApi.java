package unnamed;

import android.content.Context;
import android.os.CancellationSignal;

import java.util.concurrent.Executor;

/** A credential provider: answers sign-in and registration requests through a CredentialCallback on the executor. */
public interface CredentialProviderApi {
    boolean isAvailableOnDevice();

    void onGetCredential(Context context, CredentialRequestData request, CancellationSignal cancellationSignal, Executor executor, CredentialCallback callback);

    void onCreateCredential(Context context, PasskeyCreateRequest request, CancellationSignal cancellationSignal, Executor executor, CredentialCallback callback);
}
