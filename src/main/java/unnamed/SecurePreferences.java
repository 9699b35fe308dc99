/*
 * Opens the app's preferences through androidx.security's EncryptedSharedPreferences, so keys and
 * values are stored encrypted under the given schemes.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.EncryptedSharedPreferences.PrefKeyEncryptionScheme;
import androidx.security.crypto.EncryptedSharedPreferences.PrefValueEncryptionScheme;

import java.io.IOException;
import java.security.GeneralSecurityException;

/** Opens the encrypted preferences file "hermterm_secure" under the given master key. */
public final class SecurePreferences {
    private SecurePreferences() {}

    /**
     * The alias comes before the context here, as create expects, and the file name is fixed, so
     * every call opens the same file; keystore or key failures surface as
     * GeneralSecurityException.
     */
    public static SharedPreferences a(String masterKeyAlias, Context context, PrefKeyEncryptionScheme keyScheme,
            PrefValueEncryptionScheme valueScheme) throws GeneralSecurityException, IOException {
        return EncryptedSharedPreferences.create("hermterm_secure", masterKeyAlias, context, keyScheme, valueScheme);
    }
}
