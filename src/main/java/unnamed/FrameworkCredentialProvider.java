/*
 * Turns the app's sign-in and registration requests into android.credentials calls and converts
 * the platform's outcomes back for a CredentialCallback. requestData wraps each request JSON in a
 * bundle, which is sent with the public-key type. Successes return as GetCredentialResult or
 * PasskeyCreateResult, and failures as GetCredentialError or CreateCredentialError. The manager is
 * looked up once, in the constructor, and both request methods share it.
 */
package unnamed;

import android.content.Context;
import android.credentials.CreateCredentialException;
import android.credentials.CreateCredentialRequest;
import android.credentials.CreateCredentialResponse;
import android.credentials.Credential;
import android.credentials.CredentialManager;
import android.credentials.CredentialOption;
import android.credentials.GetCredentialException;
import android.credentials.GetCredentialRequest;
import android.credentials.GetCredentialResponse;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.OutcomeReceiver;

import java.util.concurrent.Executor;

/** The platform's credential service (API 34 and up) through android.credentials.CredentialManager. */
public final class FrameworkCredentialProvider implements CredentialProviderApi {
    /**
     * Serves as the type of every option and registration request, and tells a passkey answer
     * apart from other credential types.
     */
    private static final String TYPE = "androidx.credentials.TYPE_PUBLIC_KEY_CREDENTIAL";
    private final CredentialManager manager;

    /**
     * manager stays null below API 34 or without the feature. Both request methods call it
     * directly, so they need isAvailableOnDevice to be true.
     */
    public FrameworkCredentialProvider(Context context) {
        // The platform runs its credential service only on devices with the credentials feature.
        manager = Build.VERSION.SDK_INT >= 34 && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CREDENTIALS)
                ? (CredentialManager) context.getSystemService(Context.CREDENTIAL_SERVICE) : null;
    }

    /** False without a credential service (Robolectric declares no credentials feature). */
    @Override
    public boolean isAvailableOnDevice() {
        return manager != null;
    }

    @Override
    public void onGetCredential(Context context, CredentialRequestData request, CancellationSignal cancellationSignal, Executor executor, CredentialCallback callback) {
        // Each option gets its own bundle, passed both as retrieval data and as candidate query
        // data, while the outer request bundle stays empty.
        GetCredentialRequest.Builder builder = new GetCredentialRequest.Builder(new Bundle());
        for (CredentialOptionData option : request.options) {
            Bundle data = requestData(option.requestJson);
            builder.addCredentialOption(new CredentialOption.Builder(TYPE, data, data).build());
        }
        // The platform delivers the outcome through executor, and both branches forward it to
        // callback wrapped in the requester's types.
        manager.getCredential(context, builder.build(), cancellationSignal, executor, new OutcomeReceiver<GetCredentialResponse, GetCredentialException>() {
            @Override
            public void onResult(GetCredentialResponse response) {
                Credential credential = response.getCredential();
                // Other credential types are handed on as they are; the requester refuses them.
                callback.onResult(new GetCredentialResult(TYPE.equals(credential.getType())
                        ? new PasskeyCredential(credential.getData().getString("androidx.credentials.BUNDLE_KEY_AUTHENTICATION_RESPONSE_JSON"))
                        : credential));
            }

            @Override
            public void onError(GetCredentialException error) {
                // A failure of type T with message M becomes the message "T: M", with code 1
                // marking a refused sign-in.
                callback.onError(new GetCredentialError(error.getType() + ": " + error.getMessage(), 1));
            }
        });
    }

    @Override
    public void onCreateCredential(Context context, PasskeyCreateRequest request, CancellationSignal cancellationSignal, Executor executor, CredentialCallback callback) {
        Bundle data = requestData(request.requestJson);
        manager.createCredential(context, new CreateCredentialRequest.Builder(TYPE, data, data).build(), cancellationSignal, executor, new OutcomeReceiver<CreateCredentialResponse, CreateCredentialException>() {
            @Override
            public void onResult(CreateCredentialResponse response) {
                // Bundle.getString gives null when the registration JSON key is absent, and that
                // null is passed on.
                callback.onResult(new PasskeyCreateResult(response.getData().getString("androidx.credentials.BUNDLE_KEY_REGISTRATION_RESPONSE_JSON")));
            }

            @Override
            public void onError(CreateCredentialException error) {
                // Uses the same message form as a sign-in error, with code 2 marking a refused
                // registration.
                callback.onError(new CreateCredentialError(error.getType() + ": " + error.getMessage(), 2));
            }
        });
    }

    private static Bundle requestData(String requestJson) {
        Bundle data = new Bundle();
        data.putString("androidx.credentials.BUNDLE_KEY_REQUEST_JSON", requestJson);
        return data;
    }
}
