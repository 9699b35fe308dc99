package unnamed;

/** Receives an activity result (an ActivityResultData). */
public interface ActivityResultHandler {
    void onActivityResult(Object result);
}
