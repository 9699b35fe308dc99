package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.locks.ReentrantLock;

/** The saved sign-in state: one preferences file, read and written under lock. */
public final class SignInStore {

    static final String PREFS_NAME = "com.google.android.gms.signin";

    private static SignInStore instance;

    public final ReentrantLock lock = new ReentrantLock();
    public SharedPreferences prefs;
    private final Context context;

    private SignInStore(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** One store per process, built on the application context. */
    public static synchronized SignInStore getInstance(Context context) {
        if (instance == null) instance = new SignInStore(context.getApplicationContext());
        return instance;
    }

    /** Reloads the preferences if another process changed the file. */
    @SuppressWarnings("deprecation")
    public void refresh() {
        lock.lock();
        try {
            prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_MULTI_PROCESS);
        } finally {
            lock.unlock();
        }
    }

    public String readValue(String key) {
        lock.lock();
        try {
            return prefs.getString(key, null);
        } finally {
            lock.unlock();
        }
    }

    public static String prefKey(String name, String id) {
        return name + ":" + id;
    }
}
