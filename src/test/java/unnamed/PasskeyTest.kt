/*
 * Exercises CredentialRequester on the application's api against the shared Gateway. It covers
 * passkey sign-in, refusal, registering a second passkey with a setup code, the transports fix-up
 * of request options, and provider lookup through TaggedHolder.resolveProvider. setUp resets the
 * one Gateway and builds a fresh requester for every test. The Gateway itself is created once
 * before the class runs.
 */
package unnamed

import android.content.ComponentName
import app.hermterm.HermTermApp
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.Gateway
import stubs.PasskeyProviderStandIn

/** Passkey sign-in and registration through CredentialRequester, the manifest's provider and the gateway stand-in. */
@RunWith(RobolectricTestRunner::class)
class PasskeyTest {
    private lateinit var gateway: Gateway
    private lateinit var app: HermTermApp
    private lateinit var requester: CredentialRequester

    companion object {
        @JvmStatic
        @BeforeClass
        fun startGateway() {
            Gateway.shared() // before the app reads BASE
        }
    }

    @Before
    fun setUp() {
        // The same Gateway instance serves every test, so reset clears what earlier tests left in
        // it.
        gateway = Gateway.shared().apply { reset() }
        app = RuntimeEnvironment.getApplication() as HermTermApp
        requester = CredentialRequester(app, app.api)
    }

    @Test
    fun passkeySignsIn() = runBlocking {
        assertFalse(app.api.checkAuth())
        requester.getCredential()
        assertTrue(app.api.checkAuth())
    }

    @Test
    fun refusedCredentialLeavesSignedOut() = runBlocking {
        // With refusal on, getCredential must throw with a message containing "credential
        // refused", and the api must stay signed out.
        gateway.refuseCredentials = true
        val failure = runCatching { requester.getCredential() }.exceptionOrNull()
        assertTrue(failure?.message.orEmpty().contains("credential refused"))
        assertFalse(app.api.checkAuth())
    }

    @Test
    fun setupCodeRegistersAnotherPasskey() = runBlocking {
        requester.getCredential()
        // A wrong setup code fails and leaves the count at 1. Only the code from
        // gateway.setupCode() adds a second passkey.
        assertTrue(runCatching { requester.createCredential("000000") }.isFailure)
        assertEquals(1, gateway.passkeyCount())
        requester.createCredential(gateway.setupCode())
        assertEquals(2, gateway.passkeyCount())
    }

    @Test
    fun ensureTransportsFillsMissingArrays() {
        // Covers four cases: an entry with no transports, one with null, one that already has a
        // list, and a bare string. The first two get an empty array, the list is kept, and the
        // string is left alone.
        val options = JSONObject("""{"allowCredentials":[{"id":"a"},{"id":"b","transports":null},{"id":"c","transports":["usb"]},"d"]}""")
        CredentialRequester.ensureTransports(options)
        val list = options.getJSONArray("allowCredentials")
        assertEquals("[]", list.getJSONObject(0).getJSONArray("transports").toString())
        assertEquals("[]", list.getJSONObject(1).getJSONArray("transports").toString())
        assertEquals("[\"usb\"]", list.getJSONObject(2).getJSONArray("transports").toString())
        assertEquals("d", list.getString(3))
        // Options without allowCredentials come back unchanged.
        val bare = JSONObject("""{"challenge":"x"}""")
        CredentialRequester.ensureTransports(bare)
        assertEquals("""{"challenge":"x"}""", bare.toString())
    }

    @Test
    fun providerComesFromTheManifest() = runBlocking {
        // A TaggedHolder with tag 4 resolves the provider declared in the manifest for a
        // PasskeyGetRequest.
        assertTrue(TaggedHolder.resolveProvider(TaggedHolder(4, app), PasskeyGetRequest(emptyList())) is PasskeyProviderStandIn)
        requester.getCredential()
        // Removing the declared service leaves no provider for any request, whatever its type.
        shadowOf(app.packageManager).removeService(ComponentName(app, "stubs.PasskeyProviderService"))
        assertNull(TaggedHolder.resolveProvider(TaggedHolder(4, app), "any"))
        // Without a provider both requests fail through their callbacks.
        assertTrue(runCatching { requester.getCredential() }.exceptionOrNull() is GetCredentialError)
        assertTrue(runCatching { requester.createCredential(gateway.setupCode()) }.exceptionOrNull() is CreateCredentialError)
        // The failed registration adds nothing, so the count stays at 1.
        assertEquals(1, gateway.passkeyCount())
    }
}
