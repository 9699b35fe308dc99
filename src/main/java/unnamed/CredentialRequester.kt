/*
 * Runs passkey sign-in and passkey registration as two-step exchanges with a server API. Each
 * method first fetches a JSON object holding a pending token and request options on the IO
 * dispatcher, then asks an on-device credential provider for a credential, and finally posts the
 * provider's response JSON back with that same token. The provider's callback API is bridged into
 * a suspend call with suspendCancellableCoroutine, and cancelling the coroutine cancels the
 * provider request through a CancellationSignal. ensureTransports normalizes the options before
 * they are serialized.
 */
package unnamed

import android.content.Context
import android.os.CancellationSignal
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

class CredentialRequester(val context: Context, @JvmField val request: ApiRepository) {
    val credentialClient = CredentialClient(context, 1)

    suspend fun getCredential() {
        // Fetch the pending token and the request options
        val optionsAndToken = withContext(Dispatchers.IO) {
            // The result is cast to JSONObject, so any other return type throws ClassCastException
            // before a provider is contacted.
            request.beginAuthentication()
        } as JSONObject
        // getString throws JSONException if the key is missing; the token is kept so
        // finishAuthentication receives the value issued for this attempt.
        val pendingToken = optionsAndToken.getString("pending_token")
        // The options are changed in place and then serialized, e.g.
        // {"allowCredentials":[{"id":"x"}]} becomes
        // {"allowCredentials":[{"id":"x","transports":[]}]}.
        val credentialOptionJson = optionsAndToken.getJSONObject("options").also { ensureTransports(it) }.toString()
        val q = PasskeyGetRequest(listOf(PasskeyGetOption(credentialOptionJson)))

        // Request the credential from the best available provider
        val cred = suspendCancellableCoroutine<GetCredentialResult> { cont ->
            val cancellationSignal = CancellationSignal()
            // Cancelling the waiting coroutine is passed on to the provider through the signal.
            cont.invokeOnCancellation {
                cancellationSignal.cancel()
            }
            val cb = ContinuationCallback(5, cont)
            val ex = DirectExecutor()

            val providerCreds = CredentialHelper.resolveProvider(CredentialHelper(4, context), q)
            // With no resolved provider, the error goes to the same callback a provider would use.
            if (providerCreds != null) {
                providerCreds.onGetCredential(
                    context,
                    q,
                    cancellationSignal,
                    ex,
                    cb
                )
            } else {
                cb.onError(GetCredentialError("getCredentialAsync no provider dependencies found - please ensure the desired provider dependencies are added", 3))
            }
        }

        // Only passkey credentials are accepted
        val credential = cred.credential

        // Any other credential type ends the call with IllegalStateException, and
        // finishAuthentication is not called.
        if (credential !is PasskeyCredential) {
            error("not a passkey")
        }

        // Parse the credential JSON and hand it on with the pending token
        val credentialData = JSONObject(credential.responseJson)
        // The finish call also runs on the IO dispatcher, and its return value is discarded.
        withContext(Dispatchers.IO) {
            request.finishAuthentication(pendingToken, credentialData)
        }
    }

    /**
     * input is passed unchanged to beginRegistration; the rest mirrors getCredential.
     */
    suspend fun createCredential(input: String) {
        // Fetch the pending token and the request options
        val optionsAndToken = withContext(Dispatchers.IO) {
            request.beginRegistration(input)
        } as JSONObject
        val pendingToken = optionsAndToken.getString("pending_token")
        val credentialRequestJson = optionsAndToken.getJSONObject("options").also { ensureTransports(it) }.toString()
        val createRequest = PasskeyCreateRequest(credentialRequestJson)

        // Execute the passkey registration request
        val result = suspendCancellableCoroutine<CreateCredentialResult> { cont ->
            val cancellationSignal = CancellationSignal()
            cont.invokeOnCancellation {
                cancellationSignal.cancel()
            }
            // Unlike the get flow, the callback here is a CredentialHelper wrapping the
            // continuation in a PendingContinuation.
            val cb = CredentialHelper(3, PendingContinuation(cont))
            val ex = DirectExecutor()

            // The provider is resolved with the context of credentialClient, while
            // onCreateCredential receives this class's context.
            val providerCreds = CredentialHelper.resolveProvider(CredentialHelper(4, credentialClient.context), createRequest)
            if (providerCreds != null) {
                providerCreds.onCreateCredential(
                    context,
                    createRequest,
                    cancellationSignal,
                    ex,
                    cb
                )
            } else {
                cb.onError(CreateCredentialError("createCredentialAsync no provider dependencies found - please ensure the desired provider dependencies are added", 4))
            }
        }

        // Only passkey responses are accepted
        val passkeyResponse = result as? PasskeyCreateResult
        // as? gives null for a non-passkey result, which leads to the same error as a wrong type.
        if (passkeyResponse == null) {
            error("not a passkey")
        }

        // Parse the response JSON and hand it on with the pending token
        val credentialData = JSONObject(passkeyResponse.responseJson)
        withContext(Dispatchers.IO) {
            request.finishRegistration(pendingToken, credentialData)
        }
    }
    companion object {
        /**
         * Ensures all credentials in allowCredentials have a transports array (empty if missing).
         */
        @JvmStatic
        fun ensureTransports(obj: JSONObject) {
            // The method returns without changes when the key is absent or is not an array.
            val allowCredentials = obj.optJSONArray("allowCredentials") ?: return
            val length = allowCredentials.length()
            for (i in 0 until length) {
                // Entries that are not JSON objects are skipped.
                val cred = allowCredentials.optJSONObject(i) ?: continue
                // A missing key and an explicit JSON null both get an empty array, and existing
                // arrays are left as they are.
                if (!cred.has("transports") || cred.isNull("transports")) {
                    cred.put("transports", JSONArray())
                }
            }
        }
    }
}
