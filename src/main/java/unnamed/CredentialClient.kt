package unnamed

import android.content.Context

/** The credential manager of one context (kind 1, passkeys); createCredential looks its provider up from this context. */
class CredentialClient(val context: Context, @Suppress("UNUSED_PARAMETER") kind: Int)
