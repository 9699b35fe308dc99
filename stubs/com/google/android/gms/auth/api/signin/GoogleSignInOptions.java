// Stand-in for Play services' GoogleSignInOptions: b(json) parses options saved as JSON
// ("scopes" required; "accountName" and "serverClientId" optional).
package com.google.android.gms.auth.api.signin;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoogleSignInOptions {

    public final List<String> scopes;
    public final String accountName;
    public final String serverClientId;

    private GoogleSignInOptions(List<String> scopes, String accountName, String serverClientId) {
        this.scopes = scopes;
        this.accountName = accountName;
        this.serverClientId = serverClientId;
    }

    /**
     * Scopes stay plain strings and any key besides these three is ignored, whereas Play services
     * builds Scope objects from the scopes.
     */
    public static GoogleSignInOptions b(String json) throws JSONException {
        JSONObject obj = new JSONObject(json);
        JSONArray array = obj.getJSONArray("scopes");
        List<String> scopes = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) scopes.add(array.getString(i));
        String account = obj.has("accountName") ? obj.getString("accountName") : null;
        String clientId = obj.has("serverClientId") ? obj.getString("serverClientId") : null;
        return new GoogleSignInOptions(scopes, account, clientId);
    }
}
