package app.hermterm;

/**
 * Robolectric builds this test version of the app (the "Test" name prefix) in every test: the
 * gateway stand-in is up before the client reads its base address, whichever test class runs first.
 */
public class TestHermTermApp extends HermTermApp {
    @Override
    public void onCreate() {
        stubs.Gateway.shared();
        super.onCreate();
    }
}
