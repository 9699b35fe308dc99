// Stand-in for a passkey provider, the device's sign-in service (a password manager or the platform's
// passkey store). The app finds it through the manifest (PasskeyProviderService's meta-data). It
// answers at once, without UI or crypto: the response carries the request's challenge and rpId in
// clientDataJSON, which is what the gateway stand-in checks.
package stubs;

import android.content.Context;
import android.os.CancellationSignal;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.UUID;
import java.util.concurrent.Executor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CredentialCallback;
import unnamed.CredentialProviderApi;
import unnamed.CredentialRequestData;
import unnamed.CreateCredentialError;
import unnamed.GetCredentialError;
import unnamed.GetCredentialResult;
import unnamed.PasskeyCreateRequest;
import unnamed.PasskeyCreateResult;
import unnamed.PasskeyCredential;

public final class PasskeyProviderStandIn implements CredentialProviderApi {
    /** The lookup builds providers with the app's context; this one needs nothing from it. */
    public PasskeyProviderStandIn(Context context) {
    }

    @Override
    public boolean isAvailableOnDevice() {
        return true;
    }

    /** Signs in with the first allowed credential (or one named after the rpId when none is listed). */
    @Override
    public void onGetCredential(Context context, CredentialRequestData request, CancellationSignal cancellationSignal, Executor executor, CredentialCallback callback) {
        executor.execute(() -> {
            try {
                JSONObject options = new JSONObject(request.options.get(0).requestJson);
                String rpId = options.getString("rpId");
                JSONArray allowed = options.optJSONArray("allowCredentials");
                String id = allowed != null && allowed.length() > 0 ? allowed.getJSONObject(0).getString("id") : encode(rpId);
                JSONObject response = new JSONObject()
                        .put("clientDataJSON", clientData("webauthn.get", options.getString("challenge"), rpId))
                        .put("authenticatorData", encode(rpId))
                        .put("signature", encode("stand-in:" + id));
                callback.onResult(new GetCredentialResult(new PasskeyCredential(credential(id, response))));
            } catch (JSONException e) {
                callback.onError(new GetCredentialError(e.getMessage(), 1));
            }
        });
    }

    /** Registers a new credential with a fresh id for the request's rp. */
    @Override
    public void onCreateCredential(Context context, PasskeyCreateRequest request, CancellationSignal cancellationSignal, Executor executor, CredentialCallback callback) {
        executor.execute(() -> {
            try {
                JSONObject options = new JSONObject(request.requestJson);
                String id = encode(UUID.randomUUID().toString());
                JSONObject response = new JSONObject()
                        .put("clientDataJSON", clientData("webauthn.create", options.getString("challenge"), options.getJSONObject("rp").getString("id")))
                        .put("attestationObject", encode("none"))
                        .put("transports", new JSONArray().put("internal"));
                callback.onResult(new PasskeyCreateResult(credential(id, response)));
            } catch (JSONException e) {
                callback.onError(new CreateCredentialError(e.getMessage(), 2));
            }
        });
    }

    private static String clientData(String type, String challenge, String rpId) throws JSONException {
        return encode(new JSONObject().put("type", type).put("challenge", challenge).put("origin", "https://" + rpId).toString());
    }

    private static String credential(String id, JSONObject response) throws JSONException {
        return new JSONObject().put("id", id).put("rawId", id).put("type", "public-key")
                .put("authenticatorAttachment", "platform").put("response", response)
                .put("clientExtensionResults", new JSONObject()).toString();
    }

    private static String encode(String text) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }
}
