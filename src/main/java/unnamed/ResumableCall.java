/*
 * Continuation state for a suspended createCredential call: resume stores the incoming result in
 * input, sets the sign bit of labelBits, and calls createCredential again on the owner with this
 * object and a null first argument.
 */
package unnamed;

import android.content.pm.PackageManager;

import org.json.JSONException;

public final class ResumableCall extends ContinuationBase {
    public final CredentialRequester owner;
    public int labelBits;
    public Object input;
    public String savedText;

    public ResumableCall(CredentialRequester owner, ContinuationBase completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object resume(Object result) throws PackageManager.NameNotFoundException, JSONException {
        this.input = result;
        this.labelBits |= Integer.MIN_VALUE;
        return this.owner.createCredential(null, this);
    }
}
