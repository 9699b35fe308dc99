package unnamed;

import android.content.Intent;

import java.util.UUID;

/** A fragment as the result routing sees it: a unique who id and its result callback. */
public abstract class FragmentEntry {

    public final String who = UUID.randomUUID().toString();

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
}
